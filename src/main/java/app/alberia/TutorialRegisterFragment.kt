package app.alberia

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * The tutorial's last screen: signing in (by e-mail or Google) opens the login screen; Not now
 * leaves the tutorial.
 */
class TutorialRegisterFragment : Fragment(TutorialLayoutIds.tutorial_register_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val openLogin = View.OnClickListener { findNavController().navigate(TutorialViewIds.actionToLoginOrRegister) }
        view.findViewById<View>(TutorialViewIds.btnTutorialRegisterSignIn).setOnClickListener(openLogin)
        view.findViewById<View>(TutorialViewIds.btnTutorialRegisterGoogle).setOnClickListener(openLogin)
        view.findViewById<View>(TutorialViewIds.btnTutorialRegisterNotNow).setOnClickListener {
            findNavController().popBackStack(TutorialViewIds.tutorialPagerFragment, true)
        }
    }
}
