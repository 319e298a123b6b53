/*
 * Holds navigation resource IDs; names such as email_verification also appear in IdRes2 with
 * different values, so the fields are not interchangeable.
 */
package app.resources;

public final class NavigationRes {
    public static final int auth_flow = 2131820544;
    public static final int email_verification = 2131820547;
    public static final int forgot_password = 2131820548;
    public static final int login_register = 2131820550;
    public static final int nested_email_verification = 2131820554;
    public static final int update_password = 2131820558;
}
