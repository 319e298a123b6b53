package app.injection

import androidx.fragment.app.Fragment
import app.ui.BaseFragment

/**
 * Screens are injected by [BaseFragment] when attached (through the fragment component's injector
 * for their class); a screen asks for it at construction, which holds only on that base.
 */
fun Fragment.inject() {
    check(this is BaseFragment) { "${javaClass.name} is injected only as a BaseFragment" }
}
