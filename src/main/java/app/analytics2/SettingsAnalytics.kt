/*
 * Turns settings, account, feedback, theme and SSO screen actions into Firebase events. Each is
 * sent through the repository's logEvent with Bundle.EMPTY, so only the event name tells them
 * apart. None of the methods reads or changes repository state, so they can be called in any order
 * and any number of times, and each call logs one event.
 */
package app.analytics2

import android.os.Bundle
import analytics.SettingsTracker

class SettingsAnalytics(
    private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository
) : SettingsTracker {

    override fun trackTermsOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_terms_conditions_opened",
            Bundle.EMPTY
        )
    }
    /**
     * This is separate from trackPrivacyPolicyOpened, which logs apps_privacy_policy_opened under
     * its own name.
     */
    override fun trackPrivacyOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_privacy_opened",
            Bundle.EMPTY
        )
    }
    /**
     * Opening dev options and changing dev mode are logged as two separate events.
     */
    override fun trackDevOptionsOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_dev_options_opened",
            Bundle.EMPTY
        )
    }
    override fun trackPrivacyNotificationToggled() {
        firebaseAnalyticsRepository.logEvent(
            "apps_privacy_notification_toggle",
            Bundle.EMPTY
        )
    }
    /**
     * apps_feedback_app_opened and apps_feedback_opened below are separate events with no
     * parameter to tell them apart.
     */
    override fun trackFeedbackAppOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_feedback_app_opened",
            Bundle.EMPTY
        )
    }
    override fun trackFeedbackOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_feedback_opened",
            Bundle.EMPTY
        )
    }
    override fun trackRulesFeedbackOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_feedback_rules_opened",
            Bundle.EMPTY
        )
    }
    override fun trackEditorialFeedbackOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_feedback_editorial_opened",
            Bundle.EMPTY
        )
    }
    override fun trackCommentingOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_feedback_commenting_opened",
            Bundle.EMPTY
        )
    }
    override fun trackPrivacyPolicyOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_privacy_policy_opened",
            Bundle.EMPTY
        )
    }
    /**
     * Its event name, apps_open_my_details, does not follow the apps_my_account_ prefix used by
     * the profile, settings and help events.
     */
    override fun trackMyDetailsOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_open_my_details",
            Bundle.EMPTY
        )
    }
    override fun trackShareAppClicked() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_share_app_clicked",
            Bundle.EMPTY
        )
    }
    /**
     * Each theme choice has its own event name rather than one event with a mode parameter, so
     * adding a theme needs a new event.
     */
    override fun trackDefaultThemeSelected() {
        firebaseAnalyticsRepository.logEvent(
            "apps_theme_selected_default_mode",
            Bundle.EMPTY
        )
    }
    override fun trackLightThemeSelected() {
        firebaseAnalyticsRepository.logEvent(
            "apps_theme_selected_light_mode",
            Bundle.EMPTY
        )
    }
    override fun trackDarkThemeSelected() {
        firebaseAnalyticsRepository.logEvent(
            "apps_theme_selected_dark_mode",
            Bundle.EMPTY
        )
    }
    /**
     * At 39 characters this name is one short of the 40-character limit annotated on logEvent.
     */
    override fun trackSsoLoginDialogOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_sso_login_dialog_opened_fr_account",
            Bundle.EMPTY
        )
    }
    override fun trackSsoMoreInfoOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_sso_more_info_opened",
            Bundle.EMPTY
        )
    }
    override fun trackSsoAlreadyVerifiedOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_sso_already_verified_opened",
            Bundle.EMPTY
        )
    }
    override fun trackThemePickerOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_theme_picker_opened",
            Bundle.EMPTY
        )
    }
    /**
     * Logged on any dev mode change; no new value is attached, so switching on and switching off
     * look the same.
     */
    override fun trackDevModeChanged() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_dev_mode_changed",
            Bundle.EMPTY
        )
    }
    /**
     * From here on each account event is named apps_my_account_<area>_opened; the longest,
     * apps_my_account_web_content_opened, is 34 characters.
     */
    override fun trackProfile() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_profile_opened",
            Bundle.EMPTY
        )
    }
    override fun trackSettings() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_settings_opened",
            Bundle.EMPTY
        )
    }
    override fun trackHelp() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_help_opened",
            Bundle.EMPTY
        )
    }
    override fun trackVerify() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_verify_opened",
            Bundle.EMPTY
        )
    }
    override fun trackLinks() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_links_opened",
            Bundle.EMPTY
        )
    }
    override fun trackDocs() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_docs_opened",
            Bundle.EMPTY
        )
    }
    override fun trackSupport() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_support_opened",
            Bundle.EMPTY
        )
    }
    override fun trackWebContent() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_web_content_opened",
            Bundle.EMPTY
        )
    }
    override fun trackAbout() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_account_about_opened",
            Bundle.EMPTY
        )
    }
}
