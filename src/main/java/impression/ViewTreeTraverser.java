/*
 * Walks the direct children of a ViewGroup and passes each to the visitor, together with this
 * traverser so that the visitor can recurse. Children go either in child-index order or grouped by
 * ascending Z. describe reports a view's on-screen position and size as JSON.
 */
package impression;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import util.ViewGeometry;

import org.json.JSONObject;

public class ViewTreeTraverser implements ViewTraverser
{
  /**
   * Reused by every describe call on this instance, so each call overwrites the previous location
   * before it reads it.
   */
  private final int[] locationBuffer = new int[2];

  private void traverseChildren(ViewGroup group, JSONObject parent, ViewVisitor visitor, boolean isVisible) {
    int childCount = group.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = group.getChildAt(i);
      visitor.visit(child, this, parent, isVisible);
    }
  }

  /**
   * View.getZ exists only from API 21, and the annotation only silences lint, so callers must pass
   * byZ only on those platforms.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void traverseChildrenByZ(ViewGroup group, JSONObject parent, ViewVisitor visitor, boolean isVisible) {
    // Children are bucketed by boxed Z, so equal Zs share one list in child-index order. For
    // example, A at z 1, B at z 0 and C at z 1 are visited as B, A, C.
    HashMap<Float, ArrayList<View>> zs = new HashMap<Float, ArrayList<View>>();
    int childCount = group.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = group.getChildAt(i);
      Float z = child.getZ();
      ArrayList<View> views = zs.get(z);
      if (views == null) {
        views = new ArrayList<View>();
        zs.put(z, views);
      }
      views.add(child);
    }

    ArrayList<Float> keys = new ArrayList<Float>(zs.keySet());
    // Float.compareTo orders -0.0 before 0.0 and puts NaN last; the HashMap also keeps -0.0 and
    // 0.0 as separate keys.
    Collections.sort(keys);

    for(Float z : keys) {
      ArrayList<View> views = zs.get(z);
      for (View child : views) {
        visitor.visit(child, this, parent, isVisible);
      }
    }
  }

  @Override
  public JSONObject describe(View view) {
    if (view == null) {
      return ViewGeometry.toJson(0, 0, 0, 0);
    } else {
      int width = view.getWidth();
      int height = view.getHeight();
      view.getLocationOnScreen(locationBuffer);
      return ViewGeometry.toJson(
          locationBuffer[0],
          locationBuffer[1],
          width,
          height
      );
    }
  }

  @Override
  public void traverse(View view, JSONObject parent, ViewVisitor visitor, boolean byZ, boolean isVisible) {
    // Leaf views and null have no children, so nothing is visited.
    if (! (view instanceof ViewGroup)) {
      return;
    }
    ViewGroup group = (ViewGroup) view;
    if (byZ) {
      traverseChildrenByZ(group, parent, visitor, isVisible);
    } else {
      traverseChildren(group, parent, visitor, isVisible);
    }
  }
}
