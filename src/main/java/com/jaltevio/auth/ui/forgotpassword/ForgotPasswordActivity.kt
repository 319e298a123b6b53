/*
 * Hosts the forgot-password navigation graph. The launching intent's extras, including the "email"
 * that start puts in, become the arguments of the graph's start destination.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.binding.ForgotPasswordBinding
import app.ui.InjectedActivity
import com.jaltevio.auth.R

/** Hosts the forgot-password flow (form, sent, not found); the form starts with the e-mail it was opened with. */
class ForgotPasswordActivity : InjectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Runs only on a first creation: after a recreation the fragment manager restores the host
        // itself, and adding another would stack a second one.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.forgot_password, intent.extras)
            // Making the host the primary navigation fragment lets it handle system back presses
            // for its own back stack.
            supportFragmentManager.beginTransaction()
                .replace(binding.fcvForgotPasswordFragment.id, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }

    companion object {
        fun start(activity: Activity, email: String) {
            activity.startActivity(Intent(activity, ForgotPasswordActivity::class.java).putExtra("email", email))
        }
    }
}
