package fragmentutil

import androidx.fragment.app.Fragment
import featurediscovery.FeatureDiscoveryKey
import featurediscovery.FeatureDiscoveryManager

/** Whether the add-topic hint was already shown on this device. */
fun Fragment.isTopicHintShown(): Boolean =
    FeatureDiscoveryManager.isShown(requireContext(), FeatureDiscoveryKey.ADD_TOPIC.key())
