// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package e0;

import d0.l_2;

import org.json.JSONException;
import org.json.JSONObject;

/** A session's media events: a() the ad was skipped, b() the player's volume changed. */
public final class b {
    public final l_2 a;

    public b(l_2 session) {
        this.a = session;
    }

    public void a() {
        h0.c_2.a(a);
        f0.d_2.a().b(a.e.a.get(), "skipped", null);
    }

    public void b(float volume) {
        if (volume < 0 || volume > 1) throw new IllegalArgumentException("Invalid Media volume");
        h0.c_2.a(a);
        JSONObject data = new JSONObject();
        try {
            data.put("mediaPlayerVolume", volume);
            data.put("deviceVolume", f0.e_2.b().a);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        f0.d_2.a().b(a.e.a.get(), "volumeChange", data);
    }
}
