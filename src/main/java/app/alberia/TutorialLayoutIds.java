/*
 * Holds five int constants named after tutorial fragments; as static final literals they are
 * compile-time constants, inlined wherever they are read.
 */
package app.alberia;

public final class TutorialLayoutIds{


    public static final int tutorial_discover_fragment = 2131558719;


    public static final int tutorial_pager_fragment = 2131558720;


    public static final int tutorial_register_fragment = 2131558721;


    public static final int tutorial_tap_a_tag_fragment = 2131558722;


    public static final int tutorial_welcome_fragment = 2131558723;
}
