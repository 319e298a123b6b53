/*
 * Shows one switch for the developer config source's debug mode, starting from isReady, and one
 * switch per FeatureConfig teaser key, each starting from and writing back that key's boolean. A
 * new DevRemoteConfigSource is made each time the view is created, and each switch writes through
 * as soon as it changes.
 */
package com.jaltevio.myaccount.ui.devoptions.remoteconfig

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.findNavController
import app.ui.BaseFragment
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentRemoteConfigBinding
import config2.FeatureConfig
import remoteconfig.DevRemoteConfigSource
import viewbinding.viewBinding

/**
 * Developer remote config: switches the local config on in place of the fetched one and sets its
 * feature flags.
 */
class RemoteConfigFragment : BaseFragment(R.layout.fragment_remote_config) {

    private val binding by viewBinding(FragmentRemoteConfigBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = DevRemoteConfigSource(requireContext())
        binding.tbRemoteConfig.setNavigationOnClickListener { findNavController().popBackStack() }
        // The value is set before the listener is attached, so this does not call setDebugMode.
        binding.switchDevConfig.isChecked = config.isReady()
        binding.switchDevConfig.setOnCheckedChangeListener { _, checked -> config.setDebugMode(checked) }
        FeatureConfig.getTeaserKeys().forEach { key ->
            binding.flags.addView(SwitchCompat(requireContext()).apply {
                text = key
                isChecked = config.getBoolean(key)
                setOnCheckedChangeListener { _, checked -> config.setBoolean(key, checked) }
            })
        }
    }
}
