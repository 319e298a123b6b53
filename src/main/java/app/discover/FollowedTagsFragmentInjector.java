/*
 * Declares the injection call that FollowedTagsBaseFragment.injectOnce makes on its generated
 * component.
 */
package app.discover;

import com.jaltevio.discover.ui.followedcontent.tags.FollowedTagsFragment;

public interface FollowedTagsFragmentInjector {
  void injectFollowedTagsFragment(FollowedTagsFragment followedTagsFragment);
}
