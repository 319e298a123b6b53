/*
 * Holds six int constants named for feedback email, sharing and key strings; all are compile-time
 * constants inlined wherever they are read.
 */
package app.melnolia;

public final class FeedbackResourceIds{


    public static final int email_app_feedback = 2132017392;

    public static final int email_commenting_feedback = 2132017394;

    public static final int email_send_action = 2132017397;

    public static final int email_type = 2132017398;

    public static final int share_id_type = 2132017873;

    public static final int youtube_dev_key = 2132018209;
}
