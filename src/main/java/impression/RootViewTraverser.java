/*
 * Serves as the top-level traverser, turning the tracked views held by TrackedViewRegistry into
 * their distinct visible root views, ordered by Z. traverse ignores its view and byZ arguments and
 * visits each root with the wrapped traverser, which handles the descent into each root's
 * children.
 */
package impression;

import android.view.View;

import androidx.annotation.NonNull;

import tracking.TrackedView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import registry.TrackedViewRegistry;

import util.ViewGeometry;
import util.ViewUtils;

import org.json.JSONObject;

public class RootViewTraverser implements ViewTraverser
{
  /**
   * Traverser handed to the visitor for every root, so the walk below each root uses it rather
   * than this class.
   */
  private final ViewTraverser viewTraverser;

  public RootViewTraverser(ViewTraverser viewTraverser) {
    this.viewTraverser = viewTraverser;
  }

  /**
   * Has no geometry of its own, so it always reports zero position and size whatever view is
   * given.
   */
  @Override
  public JSONObject describe(View view) {
    return ViewGeometry.toJson(0, 0, 0, 0);
  }

  @Override
  public void traverse(View view, JSONObject parent, ViewVisitor visitor, boolean byZ, boolean isVisible) {
    ArrayList<View> rootViews = collectRootViews();
    for (View rootView : rootViews) {
      visitor.visit(rootView, viewTraverser, parent, isVisible);
    }
  }

  @NonNull
  ArrayList<View> collectRootViews() {
    final ArrayList<View> rootViews = new ArrayList<View>();

    final TrackedViewRegistry trackedViews = TrackedViewRegistry.getInstance();
    if (trackedViews != null) {
      final Collection<TrackedView> players = trackedViews.getTrackedViews();
      // Keyed by identity, so two tracked views sharing one window root produce that root once.
      final IdentityHashMap<View, View> seenRoots = new IdentityHashMap<View, View>(players.size() * 2 + 3);

      // Collect the distinct root views of the visible tracked views,
      // ordered by their Z
      for (TrackedView player : players) {
        final View view = player.getView();
        if (view != null && ViewUtils.isVisible(view)) {
          final View root = view.getRootView();
          if (root == null) {
            continue;
          }
          if (seenRoots.containsKey(root)) {
            continue;
          }
          seenRoots.put(root, root);

          float rootZ = ViewUtils.getZ(root);
          // Insertion sort from the end: with root Zs [0, 2] a new root at Z 1 stops at i = 1,
          // giving [0, 1, 2]; an equal Z never moves left, so ties keep first-seen order.
          int i = rootViews.size();
          while ((i > 0) && ViewUtils.getZ(rootViews.get(i - 1)) > rootZ) {
            i--;
          }
          rootViews.add(i, root);
        }
      }
    }
    return rootViews;
  }
}
