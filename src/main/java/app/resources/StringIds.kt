/*
 * Exposes the string resource ids of the login dialog titles and the registration form as
 * constants for code outside the resource package.
 */
package app.resources

import com.mippin.android.bw.m1170.R

/** The string resources of the login dialog titles and the e-mail registration form. */
object StringIds {
    /**
     * Login dialog titles, one for each section named in the constant.
     */
    val login_dialog_title_bookmarks = R.string.login_dialog_title_bookmarks
    val login_dialog_title_notifications = R.string.login_dialog_title_notifications
    val login_dialog_title_comments = R.string.login_dialog_title_comments
    val login_dialog_title_topics = R.string.login_dialog_title_topics
    val login_dialog_title_authors = R.string.login_dialog_title_authors
    val login_dialog_title_my_account = R.string.login_dialog_title_my_account
    val login_dialog_title_puzzle = R.string.login_dialog_title_puzzle
    val login_dialog_title_news_digest = R.string.login_dialog_title_news_digest
    /**
     * Titles and button labels of the e-mail registration form.
     */
    val trinity_mirror_register_form_title = R.string.trinity_mirror_register_form_title
    val trinity_mirror_register_form_optional_title = R.string.trinity_mirror_register_form_optional_title
    val trinity_mirror_register_email_continue_button = R.string.trinity_mirror_register_email_continue_button
    val trinity_mirror_register_email_register_button = R.string.trinity_mirror_register_email_register_button
}
