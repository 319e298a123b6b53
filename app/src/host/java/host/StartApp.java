package host;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sites.SiteMap;

import com.mippin.android.bw.m1170.BuildConfig;
import com.mippin.android.bw.m1170.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric, as Android does: the Application named by the manifest, then the
 * launcher activity (or the activity the manifest resolves for -Dstart.uri / -Dstart.extras), and prints the
 * texts the screen shows and writes a PNG of it (-Dstart.png). Not a test: run it with `mvn -Pstart ...`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  public static void main(String[] args) {
    Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    try (NewsServer news = newsServer(app)) {
      startProviders(app);
      BoundServices.register(app);
      show(app);
    }
  }

  /**
   * Android starts the manifest's content providers with the process (androidx.startup's runs the app's
   * initializers); Robolectric leaves them to the test, so they start here, right after the Application.
   */
  @SuppressWarnings("unchecked")
  private static void startProviders(Application app) throws Exception {
    PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
    if (info.providers == null) return;
    for (ProviderInfo provider : info.providers) {
      Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
      System.out.println("Provider started: " + provider.name);
      ProviderInfo withData = app.getPackageManager().getProviderInfo(
          new android.content.ComponentName(app, provider.name), PackageManager.GET_META_DATA);
      if (withData.metaData == null) continue;
      for (String key : withData.metaData.keySet()) {
        if ("androidx.startup".equals(withData.metaData.getString(key))) {
          boolean run = androidx.startup.AppInitializer.getInstance(app).isEagerlyInitialized((Class<? extends androidx.startup.Initializer<?>>) Class.forName(key));
          System.out.println("  initializer " + (run ? "run: " : "not run: ") + key);
        }
      }
    }
  }

  /**
   * The news backend stand-in, started before the app (as the backend is up before the app starts) when the app's
   * base URL (as UrlBuilderInitializer picks it) names this machine.
   */
  private static NewsServer newsServer(Application app) throws Exception {
    String url = BuildConfig.BASE_URL.isEmpty() ? app.getString(R.string.base_url) : BuildConfig.BASE_URL;
    Uri base = Uri.parse(url);
    if (!"localhost".equals(base.getHost())) return null;
    // Its articles are published on one of the app's sites, by which the comments service knows them.
    NewsServer news = NewsServer.start(base.getPort()).site(SiteMap.INSTANCE.getSites().keySet().iterator().next()).routeFirebase();
    System.out.println("News server stand-in at " + url + " (also Firebase's remote config)");
    return news;
  }

  private void show(Application app) throws Exception {
    System.out.println("Application: " + app.getClass().getName());
    Intent intent = intent(app);
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
    if (found.isEmpty()) {
      System.out.println("No activity in the manifest answers " + intent);
      return;
    }
    String name = found.get(0).activityInfo.name;
    intent.setClassName(app, name);
    System.out.println("Activity: " + name);
    Class<? extends Activity> activityClass;
    try {
      activityClass = Class.forName(name).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      System.out.println("That activity is not compiled yet (README, Files left out)");
      return;
    }
    Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
    settle();
    View root = activity.getWindow().getDecorView();
    for (String tap : System.getProperty("start.tap", "").split(";")) {
      if (tap.isEmpty()) continue;
      View target = find(root, tap);
      System.out.println(target == null ? "Nothing shows the text " + tap : "Tapped: " + tap);
      if (target == null) break;
      target.performClick();
      settle();
    }
    printTexts(root);
    String png = System.getProperty("start.png", "");
    if (!png.isEmpty() && root.getWidth() > 0 && root.getHeight() > 0) {
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (OutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screen written to " + png);
    }
  }

  /**
   * Runs the main looper while the screen's background work (its first loads from the news server) posts
   * its results: for start.wait milliseconds (3000 unless told), in steps of 100, the looper's clock going along
   * (it stands still otherwise, so a screen's delayed steps, such as the article page's resume, never ran).
   */
  private static void settle() throws InterruptedException {
    long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000L);
    do {
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      Thread.sleep(100);
    } while (System.currentTimeMillis() < end);
    ShadowLooper.idleMainLooper();
  }

  /** The launcher intent, or a VIEW intent for start.uri; start.extras adds string extras "k=v;k2=v2". */
  private static Intent intent(Application app) {
    String uri = System.getProperty("start.uri", "");
    Intent intent = uri.isEmpty()
        ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    intent.setPackage(app.getPackageName());
    for (String pair : System.getProperty("start.extras", "").split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
    }
    return intent;
  }

  /** The shown view whose text is [text] (case ignored, as buttons may show it in capitals). */
  private static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
    }
  }
}
