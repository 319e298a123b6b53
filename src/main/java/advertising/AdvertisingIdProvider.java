package advertising;

import android.content.Context;

/**
 * The advertising id source of one player controller, for the context it runs in. The component
 * factory builds one per controller; no caller reads it yet.
 */
public final class AdvertisingIdProvider {

    public AdvertisingIdProvider(Context context) {
    }
}
