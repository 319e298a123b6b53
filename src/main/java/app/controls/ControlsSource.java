/*
 * Reports a component's control region and its observable visibility.
 */
package app.controls;

import androidx.lifecycle.LiveData;

import ui.ControlRegion;

public interface ControlsSource {
    ControlRegion getRegion();

    LiveData<Boolean> isVisibleLiveData();
}
