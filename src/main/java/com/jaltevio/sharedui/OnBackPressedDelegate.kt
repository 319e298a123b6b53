package com.jaltevio.sharedui

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Gives a screen's toolbar its title and an up arrow, and sends both the arrow and the system back
 * press to the screen's handler while its lifecycle is started.
 */
class OnBackPressedDelegate {
    fun setup(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        toolbar: Toolbar,
        title: String,
        onBackPressed: () -> Unit,
    ) {
        toolbar.title = title
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackPressed()
        }
        // Added each time the screen starts, after the nav host's callback (which its host adds again when it starts),
        // and dropped when it is destroyed.
        val screen = lifecycle
        activity?.onBackPressedDispatcher?.addCallback(object : LifecycleOwner { override val lifecycle = screen }, callback)
    }
}
