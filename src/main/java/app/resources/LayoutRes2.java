/*
 * Holds integer layout resource identifiers for the auth activities, fragments, login dialog and
 * jaltevio sso widgets. The fields are compile-time constants that Java copies into the classes
 * reading them, so any change needs those classes recompiled; values rise down the list.
 */
package app.resources;

public final class LayoutRes2 {
    /**
     * Activity layouts; the numbering skips between entries (2131558433 then 2131558435), so the
     * values are not contiguous and must not be computed by offset.
     */
    public static final int activity_forgot_password = 2131558433;
    public static final int activity_login_email = 2131558435;
    public static final int activity_login_or_register = 2131558436;
    public static final int activity_register_email = 2131558440;
    /**
     * Fragment layouts; fragment_delete_error, fragment_delete_loading and
     * fragment_delete_main_content share names with IdRes2 view IDs but carry different values, so
     * fields of the two classes are not interchangeable.
     */
    public static final int fragment_account_created = 2131558524;
    public static final int fragment_delete_account = 2131558530;
    public static final int fragment_delete_error = 2131558531;
    public static final int fragment_delete_loading = 2131558532;
    public static final int fragment_delete_main_content = 2131558533;
    public static final int fragment_deleted_account = 2131558534;
    public static final int fragment_email_verification = 2131558537;
    public static final int fragment_email_verification_error_with_two_buttons = 2131558538;
    public static final int fragment_email_verification_initial = 2131558539;
    public static final int fragment_email_verification_success = 2131558540;
    public static final int fragment_email_verification_with_single_button = 2131558541;
    public static final int fragment_forgot_password = 2131558544;
    public static final int fragment_forgot_password_error = 2131558545;
    public static final int fragment_forgot_password_success = 2131558546;
    public static final int fragment_form = 2131558547;
    public static final int fragment_login_email = 2131558549;
    public static final int fragment_login_or_register = 2131558550;
    public static final int fragment_register = 2131558562;
    public static final int fragment_register_email = 2131558563;
    public static final int fragment_update_password = 2131558569;
    public static final int fragment_update_password_success = 2131558570;
    public static final int login_dialog = 2131558587;
    /**
     * Layouts for the jaltevio sso buttons, notice centre, register field definitions, hint
     * chooser rows and username dialog.
     */
    public static final int jaltevio_sso_button_social_def = 2131558694;
    public static final int jaltevio_sso_button_social_network = 2131558695;
    public static final int jaltevio_sso_notice_centre = 2131558696;
    public static final int jaltevio_sso_register_combo_field_def = 2131558697;
    public static final int jaltevio_sso_register_field_def = 2131558698;
    public static final int jaltevio_sso_row_hint_chooser = 2131558699;
    public static final int jaltevio_sso_row_hint_chooser_resume = 2131558700;
    public static final int jaltevio_sso_username_dialog = 2131558701;
}
