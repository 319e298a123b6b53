/*
 * Walks the direct children of one view, handing each to a ViewVisitor with this walker passed
 * along for the visitor's use. Children are visited either in child-index order or, when
 * requested, grouped by elevation from lowest to highest z. It also reports a view's on-screen
 * bounds as JSON through JsonUtils.createBounds. One location array is reused across calls, so an
 * instance should serve one thread at a time.
 */
package view.traversal;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import util.JsonUtils;

public class ChildViewWalker implements ViewTreeWalker {
    /**
     * Scratch buffer for getLocationOnScreen, which fills x at index 0 and y at index 1; reused so
     * no array is allocated per call.
     */
    private final int[] locationOnScreen = new int[2];

    public ChildViewWalker() {
    }

    /**
     * Visits children in index order, forwarding the flag z unchanged to each visit.
     */
    private void visitChildren(ViewGroup viewGroup, JSONObject jSONObject, ViewTreeWalker.ViewVisitor viewVisitor, boolean z) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewVisitor.visit(viewGroup.getChildAt(i), this, jSONObject, z);
        }
    }

    @TargetApi(21)
    private void visitByZOrder(ViewGroup viewGroup, JSONObject jSONObject, ViewTreeWalker.ViewVisitor viewVisitor, boolean z) {
        HashMap hashMap = new HashMap();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            // Boxed Float keys use Float.equals, so equal z values share one list, though 0.0f and
            // -0.0f would count as distinct keys.
            ArrayList arrayList = (ArrayList) hashMap.get(Float.valueOf(childAt.getZ()));
            if (arrayList == null) {
                arrayList = new ArrayList();
                hashMap.put(Float.valueOf(childAt.getZ()), arrayList);
            }
            arrayList.add(childAt);
        }
        ArrayList arrayList2 = new ArrayList(hashMap.keySet());
        // Ascending sort of the z keys fixes the group visit order.
        Collections.sort(arrayList2);
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            Iterator it2 = ((ArrayList) hashMap.get((Float) it.next())).iterator();
            while (it2.hasNext()) {
                viewVisitor.visit((View) it2.next(), this, jSONObject, z);
            }
        }
    }

    @Override
    public JSONObject getViewBounds(View view) {
        // A null view yields an all-zero bounds object instead of throwing.
        if (view == null) {
            return JsonUtils.createBounds(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // Fills the shared buffer with the view's screen position; a view at (10, 20) sized 100 by
        // 50 gives createBounds(10, 20, 100, 50).
        view.getLocationOnScreen(this.locationOnScreen);
        int[] iArr = this.locationOnScreen;
        return JsonUtils.createBounds(iArr[0], iArr[1], width, height);
    }

    @Override
    public void traverse(View view, JSONObject jSONObject, ViewTreeWalker.ViewVisitor viewVisitor, boolean z, boolean z2) {
        // Only a ViewGroup has children to visit; any other view, null included, produces no
        // visits.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // The first flag chooses z-ordered visiting; the second is only forwarded to the
            // visitor.
            if (!z) {
                visitChildren(viewGroup, jSONObject, viewVisitor, z2);
            } else {
                visitByZOrder(viewGroup, jSONObject, viewVisitor, z2);
            }
        }
    }
}
