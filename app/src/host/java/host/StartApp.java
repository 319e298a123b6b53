package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.sites.SiteMap;

import com.google.android.material.textfield.TextInputLayout;
import com.mippin.android.bw.m1170.BuildConfig;
import com.mippin.android.bw.m1170.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as Android does: the Application named by the manifest, then the
 * launcher activity (or the activity the manifest resolves for -Dstart.uri / -Dstart.extras), then the user's
 * steps (-Dstart.tap: tap a text or a list's row, type into a field, open a mail, press Back), and prints the texts
 * the screen shows and writes a PNG of it (-Dstart.png). Not a test: run it with `mvn -Pstart ...`.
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
    try (NewsServer news = newsServer(app); SignInServers signIn = signInServers()) {
      onlineNetwork(app);
      startProviders(app);
      BoundServices.register(app);
      show(app, signIn);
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
    // -Dstart.remoteConfig="k=v;k2=v2": remote config values the stand-in's Firebase answers give.
    for (String pair : System.getProperty("start.remoteConfig", "").split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) news.remoteConfig(pair.substring(0, eq), pair.substring(eq + 1));
    }
    System.out.println("News server stand-in at " + url + " (also Firebase's remote config)");
    return news;
  }

  /** The sign-in stand-ins, started before the app as the news server is (README, Stand-ins). */
  private static SignInServers signInServers() throws Exception {
    SignInServers servers = new SignInServers(3_600_000);
    System.out.println("Sign-in stand-in at " + servers.server.url() + " (the LoginRadius hosts are tunnelled to it)");
    return servers;
  }

  /**
   * The device is on Wi-Fi, as a phone that reaches the news server would be: the active network is connected and
   * offers internet access (Robolectric's reports no capabilities, so the app would take itself to be offline).
   */
  private static void onlineNetwork(Application app) {
    ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
  }

  private void show(Application app, SignInServers signIn) throws Exception {
    System.out.println("Application: " + app.getClass().getName());
    Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    ActivityController<? extends Activity> activity = launch(app, intent(app));
    if (activity == null) return;
    activities.push(activity);
    settle();
    for (String tap : System.getProperty("start.tap", "").split(";")) {
      if (tap.isEmpty()) continue;
      if (tap.startsWith("mail:")) {
        // The user opens the link of the last mail the sign-in stand-in sent to that address, as a mail app would.
        String link = signIn.server.lastMailLink(tap.substring(5));
        System.out.println(link == null ? "No mail to " + tap.substring(5) : "Opened the mail to " + tap.substring(5) + ": " + link);
        if (link == null) break;
        app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      } else if (tap.equals("Scroll")) {
        // The user scrolls the shown list (the topmost window's first that can go further down) by its height.
        View list = null;
        for (View window : windows(activities.peek().get())) {
          if (list == null) list = search(window, v -> v.canScrollVertically(1) && v.getGlobalVisibleRect(new Rect()));
        }
        System.out.println(list == null ? "Nothing shows a list to scroll" : "Scrolled");
        if (list == null) break;
        list.scrollBy(0, list.getHeight());
      } else if (tap.equals("Back")) {
        // The user presses the system Back: the topmost window, a dialog that shows or else the activity, takes it.
        List<Dialog> dialogs = dialogs(activities.peek().get());
        if (dialogs.isEmpty()) activities.peek().get().onBackPressed();
        else dialogs.get(0).onBackPressed();
        System.out.println("Pressed: Back");
      } else {
        int eq = tap.indexOf('=');
        View target = null;
        for (View window : windows(activities.peek().get())) {
          if (target == null) target = eq > 0 ? field(window, tap.substring(0, eq)) : find(window, tap);
        }
        System.out.println(target == null ? "Nothing shows the text " + tap : (eq > 0 ? "Typed: " : "Tapped: ") + tap);
        if (target == null) break;
        if (eq > 0) ((TextView) target).setText(tap.substring(eq + 1));
        else if (!target.isClickable() && target.getParent() instanceof AdapterView) choose((AdapterView<?>) target.getParent(), target);
        else target.performClick();
      }
      settle();
      follow(app, activities);
    }
    View root = activities.peek().get().getWindow().getDecorView();
    List<View> windows = windows(activities.peek().get());
    for (int i = windows.size() - 1; i >= 0; i--) printTexts(windows.get(i));
    if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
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

  /** Launches the activity the manifest resolves for intent, as Android does, or says why none. */
  private static ActivityController<? extends Activity> launch(Application app, Intent intent) {
    if (!resolve(app, intent)) return null;
    String name = intent.getComponent().getClassName();
    System.out.println("Activity: " + name);
    try {
      return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
    } catch (ClassNotFoundException e) {
      System.out.println("That activity is not compiled yet (README, Files left out)");
      return null;
    }
  }

  /** Names the activity the manifest resolves for intent in it, or says that none answers. */
  private static boolean resolve(Application app, Intent intent) {
    if (intent.getComponent() != null) return true;
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
    if (found.isEmpty()) System.out.println("No activity in the manifest answers " + intent);
    else intent.setClassName(app, found.get(0).activityInfo.name);
    return !found.isEmpty();
  }

  /**
   * As Android does after a tap: the activities the app started come to the front (one whose manifest entry is
   * singleTask and that runs already gets the intent, and those above it go; a singleTop one gets it when it is on
   * top), and a finished one goes.
   */
  public static void follow(Application app, Deque<ActivityController<? extends Activity>> activities) throws Exception {
    for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
      if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
        allow(app, activities.peek().get());
        continue;
      }
      if (!resolve(app, started)) continue;
      ActivityController<? extends Activity> running = null;
      int mode = app.getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode;
      for (ActivityController<? extends Activity> activity : activities) {
        if (running == null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && activity == activities.peek())
            && activity.get().getClass().getName().equals(started.getComponent().getClassName())) running = activity;
      }
      if (running != null) {
        while (activities.peek() != running) activities.pop();
        System.out.println("Activity: " + started.getComponent().getClassName() + " (new intent)");
        running.newIntent(started);
      } else {
        ActivityController<? extends Activity> activity = launch(app, started);
        if (activity != null) activities.push(activity);
      }
      settle();
    }
    while (activities.size() > 1 && activities.peek().get().isFinishing()) activities.pop();
  }

  /** The user allows what the activity asked for in the system's permission dialog. */
  private static void allow(Application app, Activity activity) {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    shadowOf(app).grantPermissions(request.requestedPermissions);
    System.out.println("Allowed: " + String.join(", ", request.requestedPermissions));
    int[] granted = new int[request.requestedPermissions.length];
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
  }

  /** A tap on a row of a list (a list dialog's choice) chooses that row, as the list's item click. */
  private static void choose(AdapterView<?> list, View row) {
    int position = list.getPositionForView(row);
    list.performItemClick(row, position, list.getItemIdAtPosition(position));
  }

  /** The windows the user sees, the topmost first: the activity's dialogs that show, the latest first, then its own. */
  private static List<View> windows(Activity activity) {
    List<View> windows = new ArrayList<>();
    for (Dialog dialog : dialogs(activity)) windows.add(dialog.getWindow().getDecorView());
    windows.add(activity.getWindow().getDecorView());
    return windows;
  }

  /** The activity's dialogs that show, the latest first. */
  private static List<Dialog> dialogs(Activity activity) {
    List<Dialog> shown = new ArrayList<>();
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    for (int i = dialogs.size() - 1; i >= 0; i--) {
      Context context = dialogs.get(i).getContext();
      while (context instanceof ContextWrapper && context != activity) context = ((ContextWrapper) context).getBaseContext();
      if (dialogs.get(i).isShowing() && context == activity) shown.add(dialogs.get(i));
    }
    return shown;
  }

  /**
   * Runs the main looper while the screen's background work (its first loads from the news server) posts
   * its results: for start.wait milliseconds (3000 unless told), in steps of 100, the looper's clock going along
   * (it stands still otherwise, so a screen's delayed steps, such as the article page's resume, never ran).
   */
  public static void settle() throws InterruptedException {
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

  /**
   * The shown view whose text is [text] (case ignored, as buttons may show it in capitals) or, as for an icon, whose
   * label is, or the clickable view it lies in, or the list row it lies in.
   */
  public static View find(View view, String text) {
    View found = search(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)
        || text.equalsIgnoreCase(String.valueOf(v.getContentDescription())));
    while (found != null && !found.isClickable() && found.getParent() instanceof View && !(found.getParent() instanceof AdapterView)) {
      found = (View) found.getParent();
    }
    return found;
  }

  /** The text field the shown field with that hint (case ignored) holds, as a user types into it. */
  private static View field(View view, String hint) {
    View found = search(view, v -> (v instanceof TextInputLayout || v instanceof EditText)
        && hint.equalsIgnoreCase(String.valueOf(v instanceof TextInputLayout ? ((TextInputLayout) v).getHint() : ((EditText) v).getHint())));
    return found instanceof TextInputLayout ? ((TextInputLayout) found).getEditText() : found;
  }

  private static View search(View view, Predicate<View> matches) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (matches.test(view)) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = search(group.getChildAt(i), matches);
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
