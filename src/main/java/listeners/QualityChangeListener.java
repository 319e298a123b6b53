/*
 * Listener type whose one method, onQualityChange, receives a QualityChangeEvent.
 */
package listeners;

import events.Listener;

import events.QualityChangeEvent;

public interface QualityChangeListener extends Listener {
    void onQualityChange(QualityChangeEvent qualityChangeEvent);
}
