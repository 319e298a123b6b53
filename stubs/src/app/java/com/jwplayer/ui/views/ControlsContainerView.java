// Stands in for the JW Player SDK's controls container view (not served by any registry). Unlike the other
// stand-ins it is compiled with the app (app/pom.xml copies this folder beside the app's sources): the container
// and its region views are the app's own app.controls.ControlView, which a class compiled before the app cannot be.
package com.jwplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.controls.ControlView;
import app.controls.ControlsRegistry;
import app.player2.BaseViewModel;
import ui.ControlRegion;

/**
 * The player's controls: one view per region. A region view bound through applyState shows while
 * its region's view model has the controls visible; show() unbinds it again.
 */
public class ControlsContainerView extends FrameLayout implements ControlView {
    private final Binding binding = new Binding(this, ControlRegion.PLAYER_CONTROLS_CONTAINER);
    private final RegionView overlay, controlbar, centerControls, nextUp, sideSeek, error, playlist, castingMenu, chapters;
    private final MenuView menu;

    public ControlsContainerView(Context context) {
        this(context, null);
    }

    public ControlsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlay = add(new RegionView(context, ControlRegion.OVERLAY));
        controlbar = add(new RegionView(context, ControlRegion.CONTROLBAR));
        centerControls = add(new RegionView(context, ControlRegion.CENTER_CONTROLS));
        nextUp = add(new RegionView(context, ControlRegion.NEXT_UP));
        sideSeek = add(new RegionView(context, ControlRegion.SIDE_SEEK));
        error = add(new RegionView(context, ControlRegion.ERROR));
        playlist = add(new RegionView(context, ControlRegion.PLAYLIST));
        castingMenu = add(new RegionView(context, ControlRegion.CASTING_MENU));
        chapters = add(new RegionView(context, ControlRegion.CHAPTERS));
        menu = add(new MenuView(context));
    }

    private <V extends View> V add(V view) {
        addView(view);
        return view;
    }

    public RegionView getOverlayView() { return overlay; }
    public RegionView getControlbarView() { return controlbar; }
    public RegionView getCenterControlsView() { return centerControls; }
    public RegionView getNextUpView() { return nextUp; }
    public RegionView getSideSeekView() { return sideSeek; }
    public RegionView getErrorView() { return error; }
    public RegionView getPlaylistView() { return playlist; }
    public RegionView getCastingMenuView() { return castingMenu; }
    public RegionView getChaptersView() { return chapters; }
    public MenuView getMenuView() { return menu; }

    @Override
    public void applyState(ControlsRegistry registry) { binding.bind(registry); }

    @Override
    public void show() { binding.unbind(); }

    @Override
    public boolean isVisible() { return binding.bound(); }

    /** One region's view. */
    public static class RegionView extends FrameLayout implements ControlView {
        private final Binding binding;

        public RegionView(Context context, ControlRegion region) {
            super(context);
            this.binding = new Binding(this, region);
            setVisibility(GONE);
        }

        @Override
        public void applyState(ControlsRegistry registry) { binding.bind(registry); }

        @Override
        public void show() { binding.unbind(); }

        @Override
        public boolean isVisible() { return binding.bound(); }
    }

    /** The settings menu, with its four submenus. */
    public static class MenuView extends RegionView {
        private final RegionView quality, captions, playbackRates, audiotracks;

        public MenuView(Context context) {
            super(context, ControlRegion.SETTINGS_MENU);
            quality = submenu(context, ControlRegion.SETTINGS_QUALITY_SUBMENU);
            captions = submenu(context, ControlRegion.SETTINGS_CAPTIONS_SUBMENU);
            playbackRates = submenu(context, ControlRegion.SETTINGS_PLAYBACK_SUBMENU);
            audiotracks = submenu(context, ControlRegion.SETTINGS_AUDIOTRACKS_SUBMENU);
        }

        private RegionView submenu(Context context, ControlRegion region) {
            RegionView view = new RegionView(context, region);
            addView(view);
            return view;
        }

        public RegionView getQualitySubmenuView() { return quality; }
        public RegionView getCaptionsSubmenuView() { return captions; }
        public RegionView getPlaybackRatesSubmenuView() { return playbackRates; }
        public RegionView getAudiotracksSubmenuView() { return audiotracks; }
    }

    /** Shows a view while its region's view model has the controls visible. */
    private static final class Binding implements Observer<Boolean> {
        private final View view;
        private final ControlRegion region;
        private LiveData<Boolean> visible;

        Binding(View view, ControlRegion region) {
            this.view = view;
            this.region = region;
        }

        void bind(ControlsRegistry registry) {
            BaseViewModel model = registry.configsByRegion.get(region);
            if (model == null || visible != null) return;
            visible = model.getControlsVisible();
            visible.observe(registry.lifecycleOwner, this);
        }

        void unbind() {
            if (visible != null) visible.removeObserver(this);
            visible = null;
            view.setVisibility(GONE);
        }

        boolean bound() {
            return visible != null;
        }

        @Override
        public void onChanged(Boolean shown) {
            view.setVisibility(Boolean.TRUE.equals(shown) ? VISIBLE : GONE);
        }
    }
}
