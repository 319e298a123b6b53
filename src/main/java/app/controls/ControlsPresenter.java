/*
 * Links the container view to the models through a ControlsRegistry and, on request, posts a pass
 * that updates each managed region's view from the registry's visible set.
 */
package app.controls;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.ui.views.ControlsContainerView;

import ui.ControlRegion;

import uistate.DefaultInteractionSource;
import uistate.UnmanagedRegions;

public final class ControlsPresenter {
    public ControlsRegistry controller;
    public ControlsManager model;
    private Handler handler;



    public ControlsPresenter(@NonNull ControlsContainerView view, @NonNull Handler handler, @NonNull ControlsManager model, @NonNull LifecycleOwner lifecycleOwner) {
        this.model = model;
        this.handler = handler;
        this.controller = new ControlsRegistry(view, model.configsByRegion, new DefaultInteractionSource(), lifecycleOwner);
    }

    /**
     * For each region outside UnmanagedRegions.all, three cases apply. In visibleRegions with a
     * view that is not visible: applyState. Not in visibleRegions: show. In the set and already
     * visible: nothing. visibleRegions must be non-null when this runs.
     */
    private void refreshControls(RefreshContext context) {
        ControlRegion[] regions = ControlRegion.values();
        int count = regions.length;

        for (int index = 0; index < count; ++index) {
            ControlRegion region = regions[index];
            ControlsRegistry controller = this.controller;
            if (!UnmanagedRegions.all.contains(region)) {
                boolean isVisible = controller.visibleRegions.contains(region);
                ControlView view = controller.viewsByRegion.get(region);
                if (isVisible && !view.isVisible()) {
                    view.applyState(controller);
                } else if (!isVisible) {
                    view.show();
                }
            }
        }

    }

    /**
     * Posted, so the pass runs on the handler's thread after tasks already queued there.
     */
    public final void requestRefresh() {
        RefreshContext context = new RefreshContext();
        this.handler.post(() -> {
            this.refreshControls(context);
        });
    }
}
