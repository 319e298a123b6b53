package media;

import ads.AdsState;
import app.resume.ResumeGuard;
import autoplay.AutoPlayer;
import playlist.PlaylistLoader;

/**
 * The hold flags of the player's media: whether it is held (a resume or an ad holds the
 * controls back), whether auto-advance to the next item is blocked, and whether the next-up
 * loader is locked.
 */
public final class MediaSource implements ResumeGuard, AdsState, AutoPlayer, PlaylistLoader {
    private boolean active;
    private boolean blocked;
    private boolean locked;

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isBlocked() {
        return blocked || locked;
    }

    @Override
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
