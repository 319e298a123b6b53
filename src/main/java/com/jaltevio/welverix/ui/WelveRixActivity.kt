/*
 * Hosts the news digest fragment and shows any message it is given in a short Snackbar anchored to
 * the fragment container. Navigating up simply finishes the activity, and start launches it from
 * another activity.
 */
package com.jaltevio.welverix.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ui.InjectedActivity
import app.welverix.res.WelveRixIds
import app.welverix.res.WelveRixLayouts
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.sharedui.utils.SnackbarUtils

/** The news digest screen: hosts [WelveRixFragment] and shows its messages. */
class WelveRixActivity : InjectedActivity(), SnackbarUtils.SnackBarContainer {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WelveRixLayouts.activity_welverix)
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment and a replace would put a second, fresh one over it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(WelveRixIds.fcvWelveRixFragment, WelveRixFragment())
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun showMessage(message: String) {
        Snackbar.make(findViewById(WelveRixIds.fcvWelveRixFragment), message, Snackbar.LENGTH_SHORT).show()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, WelveRixActivity::class.java))
        }
    }
}
