package app.player2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.controls.ControlsSource;
import app.controls.HideScheduler;

import dispatch.ControlsDispatcher;

import ui.ControlRegion;

/**
 * A settings submenu of one region: the items it offers, the selected one, and whether it has
 * anything to offer (visible). The region counts as shown while its controls are visible.
 */
public abstract class SettingsSubmenuViewModel<T> extends HideableViewModel implements ControlsSource {
    private final ControlRegion region;
    protected final MutableLiveData<List<T>> items = new MutableLiveData<>();
    protected final MutableLiveData<T> selected = new MutableLiveData<>();
    protected final MutableLiveData<Boolean> visible = new MutableLiveData<>();

    public SettingsSubmenuViewModel(@NonNull ControlsDispatcher controlsDispatcher, @NonNull ControlRegion region,
                                    @NonNull HideScheduler hideScheduler) {
        super(controlsDispatcher, hideScheduler);
        this.region = region;
    }

    /** Marks item as the selected one. */
    public void selectItem(T item) {
        this.selected.setValue(item);
    }

    public LiveData<T> getSelectedValue() {
        return this.selected;
    }

    public LiveData<Boolean> getVisible() {
        return this.visible;
    }

    @Override
    public ControlRegion getRegion() {
        return this.region;
    }

    @Override
    public LiveData<Boolean> isVisibleLiveData() {
        return getControlsVisible();
    }
}
