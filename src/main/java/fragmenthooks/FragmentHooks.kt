package fragmenthooks

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleEventObserver
import logging.Logger

/** Logs the fragment's lifecycle, so a screen's steps show in the debug log. */
fun installFragmentHooks(fragment: Fragment) {
    fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        Logger.d("%s %s", fragment.javaClass.simpleName, event)
    })
}
