/*
 * Holds three int constants named for Lottie animations, read by name as compile-time constants.
 */
package app.alberia;

public final class TutorialRawIds{


    public static final int lottie_follow_a_tags = 2131951619;


    public static final int lottie_tutorial_discover = 2131951620;


    public static final int lottie_tutorial_welcome = 2131951621;
}
