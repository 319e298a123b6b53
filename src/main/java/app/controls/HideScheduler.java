/*
 * Schedules or cancels a delayed hide; AutoHideController keeps one pending runnable for this.
 */
package app.controls;

public interface HideScheduler {
    void scheduleHide();

    void cancelHide();
}
