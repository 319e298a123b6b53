/*
 * Adapts an external DRM callback to ExoPlayer's MediaDrmCallback, so the player's DRM session can
 * use it for license and provisioning requests. Before each request is forwarded, its payload is
 * passed to a KeyRequestObserver. The delegate's result is then returned unchanged.
 */
package app.player3;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

public final class DrmCallbackWrapper implements MediaDrmCallback {
    public interface KeyRequestObserver {
        void onKeyRequest(UUID uuid, byte[] data);
    }

    private com.jwplayer.pub.api.media.drm.MediaDrmCallback delegate;
    private KeyRequestObserver requestObserver;

    @Override
    public final byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        // The observer runs before the delegate, so it sees the request even when the license call
        // then fails.
        this.requestObserver.onKeyRequest(uuid, request.getData());
        byte[] result = null;
        try {
            result = this.delegate.executeKeyRequest(uuid, request);
        } catch (Exception e) {
            // Any exception from the delegate, checked or not, is rethrown wrapped in a
            // RuntimeException, because this override declares no checked exceptions.
            throw new RuntimeException(e);
        }
        return result;
    }

    @Override
    public final byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        this.requestObserver.onKeyRequest(uuid, request.getData());
        byte[] result = null;
        try {
            result = this.delegate.executeProvisionRequest(uuid, request);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Both references are used on every request, so neither may be null.
     */
    public DrmCallbackWrapper(com.jwplayer.pub.api.media.drm.MediaDrmCallback callback, KeyRequestObserver observer) {
        this.delegate = callback;
        this.requestObserver = observer;
    }
}
