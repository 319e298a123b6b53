/*
 * Listener type whose one method, onQualityLevels, receives a QualityLevelsEvent.
 */
package listeners;

import events.Listener;

import events.QualityLevelsEvent;

public interface QualityLevelsListener extends Listener {
    void onQualityLevels(QualityLevelsEvent event);
}
