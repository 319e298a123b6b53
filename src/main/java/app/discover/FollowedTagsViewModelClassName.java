/*
 * Returns a fixed, fully qualified view model class name used by FollowedTagsViewModelKeyProvider.
 */
package app.discover;

public final class FollowedTagsViewModelClassName {
  public static String viewModelClassName() {
    return "com.jaltevio.discover.ui.followedcontent.tags.FollowedTagsViewModel";
  }
}
