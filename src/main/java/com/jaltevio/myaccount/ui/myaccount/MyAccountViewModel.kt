/*
 * Owns the my account store, built with a DefaultStoreFactory and an executor given
 * Dispatchers.Main and the injected dispatcher, and connects a fragment to it while the fragment's
 * lifecycle lasts. States go straight to the fragment, and each label becomes navigation or a
 * SideEffect call on it. Each screen event maps to at most one store intent, except the sign-in
 * prompt, which is shown here directly. The devMode flag is set by a DevModeEnabled label and
 * decides what a version tap does for as long as the view model lives.
 */
package com.jaltevio.myaccount.ui.myaccount

import analytics.SettingsTracker
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import app.auth4.AuthService
import app.info.AppInfo
import app.observer.Observer2
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import config.SyncController
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import routing.navigateIfAvailable
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.Effect
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.Intent
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.SideEffect

/** Holds the my account store and connects the screen to it while its view exists. */
class MyAccountViewModel @Inject constructor(
    ssoRepository: AuthService,
    appInfo: AppInfo,
    notificationsRepository: SyncController,
    analytics: SettingsTracker,
    ioContext: CoroutineDispatcher
) : ViewModel() {

    private val store = MyAccountStore.create(
        DefaultStoreFactory(),
        MyAccountExecutor(ssoRepository, appInfo, notificationsRepository, analytics, Dispatchers.Main, ioContext)
    )

    /** Once dev mode is on, the version opens the dev options. */
    private var devMode = false

    fun attachView(view: MyAccountFragment, lifecycle: Lifecycle) {
        val states = store.states(observer(onNext = view::accept))
        val effects = store.labels(observer(onNext = { effect -> onEffect(view, effect) }))
        val events = view.subscribe(object : Observer2<MyAccountEvent> {
            override fun onNext(value: MyAccountEvent) {
                // LoginOrRegisterClicked never reaches the store; intentOf would also map it to
                // null.
                if (value == MyAccountEvent.LoginOrRegisterClicked) view.handleSideEffect(SideEffect.SsoPrompt)
                else intentOf(value)?.let(store::accept)
            }

            override fun onComplete() = Unit
        })
        // Disposing all three subscriptions lets a recreated view attach again without duplicate
        // deliveries.
        lifecycle.doOnDestroy {
            states.dispose()
            effects.dispose()
            events.dispose()
        }
    }

    private fun onEffect(view: MyAccountFragment, effect: Effect) {
        val navController = view.findNavController()
        when (effect) {
            // A Loading label opens the dev options screen.
            Effect.Loading -> navController.navigateIfAvailable(MyAccountFragmentDirections.toDevOptions())
            is Effect.VerifyAccount -> view.handleSideEffect(SideEffect.SsoSignIn)
            Effect.OpenFeedback -> navController.navigateIfAvailable(MyAccountFragmentDirections.toFeedback())
            Effect.OpenProfile -> navController.navigateIfAvailable(MyAccountFragmentDirections.toProfile())
            Effect.OpenSettings -> view.handleSideEffect(SideEffect.ShowLoading)
            Effect.OpenHelp -> view.handleSideEffect(SideEffect.NavHelp)
            Effect.OpenLinks -> view.handleSideEffect(SideEffect.NavTerms)
            // OpenDocs and OpenAbout both show the about page.
            Effect.OpenDocs, Effect.OpenAbout -> view.handleSideEffect(SideEffect.NavAbout)
            Effect.OpenSupport -> view.handleSideEffect(SideEffect.NavContact)
            Effect.OpenWebContent -> view.handleSideEffect(SideEffect.NavPrivacy)
            Effect.RequestPermission -> view.handleSideEffect(SideEffect.NotificationSettings)
            is Effect.NotificationsToggled -> view.handleSideEffect(SideEffect.SetChecked(effect.enabled))
            is Effect.DevModeEnabled -> {
                // Only ever set to true, so once set, every later version tap sends
                // OpenDevOptions.
                devMode = true
                view.handleSideEffect(SideEffect.ShowError(effect.baseUrl))
            }
        }
    }

    private fun intentOf(event: MyAccountEvent): Intent? = when (event) {
        MyAccountEvent.EditProfileClicked, MyAccountEvent.ClickProfileClicked -> Intent.OpenProfile
        MyAccountEvent.EditEmailClicked -> Intent.OpenSettings
        is MyAccountEvent.SwitchChanged ->
            if (event.isChecked == isCheckedShown()) null else Intent.SetDevMode(event.isChecked)
        MyAccountEvent.ClickPrivacyClicked -> Intent.OpenWebContent
        MyAccountEvent.ClickHelpClicked -> Intent.OpenHelp
        MyAccountEvent.ClickTermsClicked -> Intent.OpenLegal
        MyAccountEvent.ClickCompanyLinkClicked -> Intent.OpenAbout
        MyAccountEvent.ClickContactClicked -> Intent.OpenSupport
        // Before any DevModeEnabled label a version tap sends VersionClicked; after one it sends
        // OpenDevOptions.
        MyAccountEvent.ShowAboutClicked -> if (devMode) Intent.OpenDevOptions else Intent.VersionClicked
        MyAccountEvent.LogoutClicked -> Intent.Logout
        MyAccountEvent.MoreInfoClicked, MyAccountEvent.AlreadyVerifiedClicked -> Intent.Verify
        // The executor reads the shown state for it, which a label shown at start (dev mode already on) precedes.
        is MyAccountEvent.DevLabelShown -> Intent.ShowBaseUrl.takeIf { store.state is MyAccountStore.State.Show }
        // These events send no intent.
        MyAccountEvent.LoginOrRegisterClicked, MyAccountEvent.DeleteAccountClicked,
        MyAccountEvent.Resumed -> null
    }

    /**
     * Null unless the state is Loaded, so a SwitchChanged event then never equals it and always
     * sends SetDevMode. With Loaded showing true, an event of true is dropped and an event of
     * false sends SetDevMode(false).
     */
    private fun isCheckedShown() = (store.state as? MyAccountStore.State.Loaded)?.isChecked

    override fun onCleared() {
        // Disposes the store together with the view model.
        store.dispose()
    }
}
