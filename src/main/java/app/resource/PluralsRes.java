/*
 * Names one plural-kind resource as a compile-time int constant.
 */
package app.resource;

public final class PluralsRes {


    public static final int trinity_mirror_comments_count = 2131886083;
}
