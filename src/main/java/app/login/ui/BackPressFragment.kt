package app.login.ui

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.jaltevio.auth.ui.loginregister.LoginOrRegisterActivity

/**
 * This is a base fragment class that allows subclasses to override the [onBackPressed] function
 * when the back button/gesture is used.
 */
internal abstract class BackPressFragment(@LayoutRes private val layoutId: Int) : Fragment(layoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the callback only intercepts back while the
        // fragment is started.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this) {
                onBackPressed()
            }
    }

    /**
     * Throws unless hosted by LoginOrRegisterActivity; the listener is set again on each new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as LoginOrRegisterActivity).setOnBackPressedListener {
            onBackPressed()
        }
    }

    abstract fun onBackPressed()

}
