/*
 * Contract shared by the root and child walkers: traverse feeds views to a ViewVisitor, and
 * getViewBounds reports a view's bounds as JSON.
 */
package view.traversal;

import android.view.View;

import org.json.JSONObject;

public interface ViewTreeWalker {
    interface ViewVisitor {
        void visit(View view, ViewTreeWalker viewTreeWalker, JSONObject jSONObject, boolean z);
    }

    JSONObject getViewBounds(View view);

    void traverse(View view, JSONObject jSONObject, ViewVisitor viewVisitor, boolean z, boolean z2);
}
