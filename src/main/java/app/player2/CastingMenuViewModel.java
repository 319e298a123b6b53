/*
 * Backs the casting menu with three live values: whether it shows, the connection state and the
 * device name. setControlsVisible is the single path for showing and hiding. On show it reads the
 * current Cast session and stops the controls' hide timer; on hide it restarts that timer. Every
 * call passes the new visibility to the listeners, and dismiss is the same call with false.
 */
package app.player2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import java.util.List;

import app.controls.HideScheduler;
import app.controls.BooleanBroadcaster;
import app.controls.VisibilityListener;
import app.playerstate.ConnectionState;
import app.webbridge.PlaybackModel;
import app.webbridge.PlayerBridge;
import dispatch.ControlsDispatcher;
import dispatch.PlaybackDispatcher;
import v4.CastSessionSource;

/**
 * The casting menu: whether it shows, the state of the cast connection and the name of the device
 * cast to, read from the Cast session manager when the menu opens. While it shows the controls
 * do not hide by themselves, and the controls it covers are told when it shows or hides.
 */
public final class CastingMenuViewModel extends BaseViewModel {
    private final MutableLiveData<Boolean> visibleLive = new MutableLiveData<>(false);
    private final MutableLiveData<ConnectionState> stateLive = new MutableLiveData<>(ConnectionState.DISCONNECTED);
    private final MutableLiveData<String> deviceNameLive = new MutableLiveData<>("");
    private final List<VisibilityListener> listeners;
    private final SessionManager sessionManager;
    private HideScheduler autoHide;

    public CastingMenuViewModel(@NonNull ControlsDispatcher controls, @NonNull CastSessionSource player,
                                @NonNull PlaybackModel state, @NonNull List<VisibilityListener> listeners,
                                @NonNull HideScheduler autoHide, MediaRouter mediaRouter,
                                SessionManager sessionManager, @NonNull PlaybackDispatcher playbackEvents,
                                @NonNull PlayerBridge bridge) {
        super(controls);
        this.listeners = listeners;
        this.autoHide = autoHide;
        this.sessionManager = sessionManager;
    }

    @Override
    public void setControlsVisible(Boolean visible) {
        // A null value counts as hidden.
        boolean show = visible != null && visible;
        super.setControlsVisible(show);
        visibleLive.setValue(show);
        // The session is read only when the menu opens, so the state and name stay as they were at
        // that moment while it shows.
        if (show) readSession();
        // After detach the scheduler is null, and the timer is left alone.
        if (autoHide != null) {
            if (show) autoHide.cancelHide();
            else autoHide.scheduleHide();
        }
        // Listeners are told on every call, even when the visibility did not change.
        BooleanBroadcaster.notifyAll(listeners, show);
    }

    public void dismiss() {
        setControlsVisible(false);
    }

    @Override
    public void detach() {
        super.detach();
        autoHide = null;
    }

    public LiveData<Boolean> getVisibleLive() {
        return visibleLive;
    }

    public LiveData<ConnectionState> getStateLive() {
        return stateLive;
    }

    public LiveData<String> getDeviceNameLive() {
        return deviceNameLive;
    }

    private void readSession() {
        // A missing session manager is handled the same as having no session.
        CastSession session = sessionManager == null ? null : sessionManager.getCurrentCastSession();
        if (session == null) {
            stateLive.setValue(ConnectionState.DISCONNECTED);
            deviceNameLive.setValue("");
            return;
        }
        // Connected takes precedence over connecting; a session that is neither reads as
        // disconnected.
        stateLive.setValue(session.isConnected() ? ConnectionState.CONNECTED
                : session.isConnecting() ? ConnectionState.CONNECTING : ConnectionState.DISCONNECTED);
        CastDevice device = session.getCastDevice();
        // No device gives an empty name rather than null.
        deviceNameLive.setValue(device == null ? "" : device.getFriendlyName());
    }
}
