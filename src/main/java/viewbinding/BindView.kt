package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/** The fragment's view binding under the name some screens use for [viewBinding]. */
fun <T : ViewBinding> Fragment.bindView(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindings.viewBinding(this, bind)
