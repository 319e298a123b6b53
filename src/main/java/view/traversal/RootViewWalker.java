/*
 * Starts a traversal at the root views of the tracked sessions rather than at a given view. It
 * collects the distinct root of each visible session view, keeps them ordered by ascending z, and
 * hands each to the visitor along with the delegate walker it was built with.
 */
package view.traversal;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

import registry.SessionRegistry;

import session.TrackedSession;

import util.JsonUtils;
import util.ViewUtils;

public class RootViewWalker implements ViewTreeWalker {
    private final ViewTreeWalker delegate;

    public RootViewWalker(ViewTreeWalker viewTreeWalker) {
        this.delegate = viewTreeWalker;
    }

    @Override
    public JSONObject getViewBounds(View view) {
        // Root-level bounds are reported as all zeros for any view passed.
        return JsonUtils.createBounds(0, 0, 0, 0);
    }

    @Override
    public void traverse(View view, JSONObject jSONObject, ViewTreeWalker.ViewVisitor viewVisitor, boolean z, boolean z2) {
        // The view argument and the z-order flag are ignored; only the second flag is forwarded,
        // and each root goes out with the delegate so deeper levels follow its rules.
        for (View visit : collectRootViews()) {
            viewVisitor.visit(visit, this.delegate, jSONObject, z2);
        }
    }

    @NonNull
    ArrayList<View> collectRootViews() {
        SessionRegistry registry = SessionRegistry.getInstance();
        ArrayList<View> arrayList = new ArrayList<>();
        // With no registry instance the list stays empty, so traverse visits nothing.
        if (registry != null) {
            Collection<TrackedSession> sessions = registry.getSessions();
            // Sized from the session count; keying by the root itself in an IdentityHashMap tracks
            // which roots are already listed, comparing by reference rather than equals.
            IdentityHashMap identityHashMap = new IdentityHashMap((sessions.size() * 2) + 3);
            for (TrackedSession session : sessions) {
                View view = session.getView();
                View rootView;
                // Skips sessions with no view, an invisible view or no root, and roots already
                // added, so two sessions inside one window yield that root once.
                if (!(view == null || !ViewUtils.isVisible(view) || (rootView = view.getRootView()) == null || identityHashMap.containsKey(rootView))) {
                    identityHashMap.put(rootView, rootView);
                    float rootZ = ViewUtils.getZ(rootView);
                    // insert so that the list stays sorted by ascending z
                    int size = arrayList.size();
                    // Walks back past entries with strictly greater z, so equal z stays after and
                    // keeps session order; inserting z 1 into [0, 2, 3] stops at index 1, giving
                    // [0, 1, 2, 3].
                    while (size > 0 && ViewUtils.getZ(arrayList.get(size - 1)) > rootZ) {
                        size--;
                    }
                    arrayList.add(size, rootView);
                }
            }
        }
        return arrayList;
    }
}
