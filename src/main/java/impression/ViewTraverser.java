package impression;

import android.view.View;

import org.json.JSONObject;

/**
 * Describes a view's geometry and hands the views below it to a visitor.
 */
public interface ViewTraverser {
    JSONObject describe(View view);

    void traverse(View view, JSONObject parent, ViewVisitor visitor, boolean byZ, boolean isVisible);

    interface ViewVisitor {
        /** traverser is the one to use to descend into view. */
        void visit(View view, ViewTraverser traverser, JSONObject parent, boolean isVisible);
    }
}
