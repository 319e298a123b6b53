package host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Android hands a bound service's binder to the caller of bindService; Robolectric hands over null unless told the
 * service. This creates the app's media browser services (the ones the manifest declares for the
 * MediaBrowserService action, as MediaBrowserCompat binds them) and gives bindService their binders.
 */
public final class BoundServices {
  private static final String MEDIA_BROWSER = "android.media.browse.MediaBrowserService";

  private BoundServices() {}

  public static void register(Application app) throws ClassNotFoundException {
    Intent query = new Intent(MEDIA_BROWSER).setPackage(app.getPackageName());
    for (ResolveInfo found : app.getPackageManager().queryIntentServices(query, 0)) {
      ComponentName name = new ComponentName(app, found.serviceInfo.name);
      Intent bind = new Intent(MEDIA_BROWSER).setComponent(name);
      Service service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), bind)
          .create().get();
      shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
    }
  }
}
