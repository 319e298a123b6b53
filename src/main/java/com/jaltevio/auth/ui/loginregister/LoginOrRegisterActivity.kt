package com.jaltevio.auth.ui.loginregister

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.navigation.fragment.NavHostFragment
import app.binding.LoginOrRegisterBinding
import app.ui.InjectedActivity
import com.jaltevio.auth.R
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordActivity
import com.jaltevio.domain.model.auth.SsoEvent

/**
 * Hosts the login and register screens. The flow it is started with picks the first screen (login: the
 * choice to log in or register; register: the register form); the forgot-password flow hands over to
 * ForgotPasswordActivity with the e-mail. Screens read the origin ("sso_origin") and e-mail ("email")
 * from this activity's extras.
 */
class LoginOrRegisterActivity : InjectedActivity() {

    enum class Flow { LOGIN, REGISTER, FORGOT_PASSWORD }

    private var onBackPressedListener: (() -> Unit)? = null

    fun setOnBackPressedListener(listener: () -> Unit) {
        onBackPressedListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val flow = intent.getStringExtra(EXTRA_FLOW)?.let(Flow::valueOf) ?: Flow.LOGIN
        if (flow == Flow.FORGOT_PASSWORD) {
            ForgotPasswordActivity.start(this, intent.getStringExtra(EXTRA_EMAIL).orEmpty())
            finish()
            return
        }
        val binding = LoginOrRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        onBackPressedDispatcher.addCallback(this) {
            onBackPressedListener?.invoke() ?: finish()
        }
        if (savedInstanceState == null) {
            val host = NavHostFragment()
            supportFragmentManager.beginTransaction()
                .replace(binding.fcvLoginOrRegisterFragment.id, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
        // The graph is set in code, so a recreated host (rotation) gets it again; its restored back stack is kept.
        val navController = (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
        navController.setGraph(
            navController.navInflater.inflate(R.navigation.login_register).apply {
                if (flow == Flow.REGISTER) setStartDestination(R.id.registerEmailFragment)
            },
            intent.extras,
        )
    }

    companion object {
        private const val EXTRA_FLOW = "flow"
        private const val EXTRA_ORIGIN = "sso_origin"
        private const val EXTRA_EMAIL = "email"

        fun loginFlow() = Flow.LOGIN
        fun registerFlow() = Flow.REGISTER
        fun forgotPasswordFlow() = Flow.FORGOT_PASSWORD

        fun start(context: Context, origin: SsoEvent.SsoEventOrigin, flow: Flow) =
            context.startActivity(intent(context, flow).putExtra(EXTRA_ORIGIN, origin))

        fun startWithEmail(context: Context, email: String, flow: Flow) =
            context.startActivity(intent(context, flow).putExtra(EXTRA_EMAIL, email))

        /** New task: the callers hold the application context. */
        private fun intent(context: Context, flow: Flow) =
            Intent(context, LoginOrRegisterActivity::class.java)
                .putExtra(EXTRA_FLOW, flow.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
