/*
 * Holds what a refresh pass needs: the view for each control region, read once from the container,
 * and the region-to-model map, along with the visible set, an interaction source and a lifecycle
 * owner. The model map is stored by reference, so entries that ControlsManager adds after
 * construction are seen here.
 */
package app.controls;

import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.ui.views.ControlsContainerView;

import app.player2.BaseViewModel;

import ui.ControlRegion;

import uistate.InteractionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ControlsRegistry {
    /**
     * Built once in the constructor. Regions not named in createViewsByRegion have no entry, so
     * lookups for them return null.
     */
    final Map<ControlRegion, ControlView> viewsByRegion;
    public final Map<ControlRegion, BaseViewModel> configsByRegion;
    /**
     * Public and not set by the constructor; it must be assigned before ControlsPresenter's
     * refresh pass reads it.
     */
    public Set<ControlRegion> visibleRegions;
    public final InteractionSource eventSource;
    public final LifecycleOwner lifecycleOwner;

    public ControlsRegistry(ControlsContainerView view, Map<ControlRegion, BaseViewModel> map, InteractionSource interactionEvents, LifecycleOwner lifecycleOwner) {
        this.viewsByRegion = createViewsByRegion(view);
        this.configsByRegion = map;
        this.eventSource = interactionEvents;
        this.lifecycleOwner = lifecycleOwner;
    }
    /**
     * Visits every ControlRegion value and stores only the 15 named in the switch, each under its
     * own key; any other value falls to default and is left out. These are the same 15 regions
     * that get models in ControlsManager.buildControls. The container itself serves as the
     * PLAYER_CONTROLS_CONTAINER view, which compiles only because ControlsContainerView is a
     * ControlView. The four settings submenus are read from the menu view.
     */
    private static Map<ControlRegion, ControlView> createViewsByRegion(ControlsContainerView viewRoot) {
        Map<ControlRegion, ControlView> viewsByRegion = new HashMap();
        ControlRegion[] regions = ControlRegion.values();
        int count = regions.length;

        for(int index = 0; index < count; ++index) {
            switch (regions[index]) {
                case OVERLAY:
                    viewsByRegion.put(ControlRegion.OVERLAY, viewRoot.getOverlayView());
                    break;
                case CONTROLBAR:
                    viewsByRegion.put(ControlRegion.CONTROLBAR, viewRoot.getControlbarView());
                    break;
                case CENTER_CONTROLS:
                    viewsByRegion.put(ControlRegion.CENTER_CONTROLS, viewRoot.getCenterControlsView());
                    break;
                case NEXT_UP:
                    viewsByRegion.put(ControlRegion.NEXT_UP, viewRoot.getNextUpView());
                    break;
                case SIDE_SEEK:
                    viewsByRegion.put(ControlRegion.SIDE_SEEK, viewRoot.getSideSeekView());
                    break;
                case PLAYER_CONTROLS_CONTAINER:
                    viewsByRegion.put(ControlRegion.PLAYER_CONTROLS_CONTAINER, viewRoot);
                    break;
                case ERROR:
                    viewsByRegion.put(ControlRegion.ERROR, viewRoot.getErrorView());
                    break;
                case PLAYLIST:
                    viewsByRegion.put(ControlRegion.PLAYLIST, viewRoot.getPlaylistView());
                    break;
                case CASTING_MENU:
                    viewsByRegion.put(ControlRegion.CASTING_MENU, viewRoot.getCastingMenuView());
                    break;
                case CHAPTERS:
                    viewsByRegion.put(ControlRegion.CHAPTERS, viewRoot.getChaptersView());
                    break;
                case SETTINGS_MENU:
                    viewsByRegion.put(ControlRegion.SETTINGS_MENU, viewRoot.getMenuView());
                    break;
                case SETTINGS_QUALITY_SUBMENU:
                    viewsByRegion.put(ControlRegion.SETTINGS_QUALITY_SUBMENU, viewRoot.getMenuView().getQualitySubmenuView());
                    break;
                case SETTINGS_CAPTIONS_SUBMENU:
                    viewsByRegion.put(ControlRegion.SETTINGS_CAPTIONS_SUBMENU, viewRoot.getMenuView().getCaptionsSubmenuView());
                    break;
                case SETTINGS_PLAYBACK_SUBMENU:
                    viewsByRegion.put(ControlRegion.SETTINGS_PLAYBACK_SUBMENU, viewRoot.getMenuView().getPlaybackRatesSubmenuView());
                    break;
                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    viewsByRegion.put(ControlRegion.SETTINGS_AUDIOTRACKS_SUBMENU, viewRoot.getMenuView().getAudiotracksSubmenuView());
                    break;
                default:
                    break;
            }
        }

        return viewsByRegion;
    }
}
