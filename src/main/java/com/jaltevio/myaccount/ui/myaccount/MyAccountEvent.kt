/*
 * Every event the my account screen sends to its view model. Most are objects; only SwitchChanged
 * and DevLabelShown carry data.
 */
package com.jaltevio.myaccount.ui.myaccount

sealed class MyAccountEvent {
    object EditProfileClicked : MyAccountEvent()
    object EditEmailClicked : MyAccountEvent()
    /**
     * The view model drops this event when isChecked equals the value already shown.
     */
    data class SwitchChanged(val isChecked: Boolean) : MyAccountEvent()
    object ClickProfileClicked : MyAccountEvent()
    object ClickPrivacyClicked : MyAccountEvent()
    object ClickHelpClicked : MyAccountEvent()
    object ClickTermsClicked : MyAccountEvent()
    object ClickCompanyLinkClicked : MyAccountEvent()
    object ClickContactClicked : MyAccountEvent()
    object ShowAboutClicked : MyAccountEvent()
    object Resumed : MyAccountEvent()
    object LogoutClicked : MyAccountEvent()
    object LoginOrRegisterClicked : MyAccountEvent()
    object MoreInfoClicked : MyAccountEvent()
    object AlreadyVerifiedClicked : MyAccountEvent()
    object DeleteAccountClicked : MyAccountEvent()
    data class DevLabelShown(val message: String) : MyAccountEvent()
}
