/*
 * One argument-free call per account, settings, theme, sign-in and help screen action; since no
 * call carries data, the method chosen is all an event says.
 */
package analytics

/**
 * My account, settings and theme events (implemented by app.analytics2.SettingsAnalytics).
 */
interface SettingsTracker {
    fun trackTermsOpened()
    fun trackPrivacyOpened()
    fun trackDevOptionsOpened()
    fun trackPrivacyNotificationToggled()
    fun trackFeedbackAppOpened()
    fun trackFeedbackOpened()
    fun trackRulesFeedbackOpened()
    fun trackEditorialFeedbackOpened()
    fun trackCommentingOpened()
    fun trackPrivacyPolicyOpened()
    fun trackMyDetailsOpened()
    fun trackShareAppClicked()
    /**
     * Theme choice is reported as three separate calls, one per theme, rather than one call with
     * the theme as an argument.
     */
    fun trackDefaultThemeSelected()
    fun trackLightThemeSelected()
    fun trackDarkThemeSelected()
    fun trackSsoLoginDialogOpened()
    fun trackSsoMoreInfoOpened()
    fun trackSsoAlreadyVerifiedOpened()
    fun trackThemePickerOpened()
    fun trackDevModeChanged()
    fun trackProfile()
    fun trackSettings()
    fun trackHelp()
    fun trackVerify()
    fun trackLinks()
    fun trackDocs()
    fun trackSupport()
    fun trackWebContent()
    fun trackAbout()
}
