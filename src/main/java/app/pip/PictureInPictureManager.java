/*
 * Drives Android picture-in-picture for the player. It checks the AppOps permission, works out the
 * window's aspect ratio and source bounds, and keeps a row of rewind, play-or-pause and
 * fast-forward buttons in the system PiP window. setActivity must be called first: it stores the
 * activity, registers a broadcast receiver and hooks playback and ad-break listeners, and passing
 * null undoes all of that. Player events set playerState, which updateActions turns into an icon
 * and a broadcast extra. Tapping a button broadcasts that extra back to MediaControlReceiver,
 * which calls the matching PlaybackControls method; the receiver also enters PiP on
 * ACTION_CLOSE_SYSTEM_DIALOGS unless onHide has suppressed it.
 */
package app.pip;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.BaseBundle;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Rational;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import app.controls.ControlsManager;
import app.cues.Colors;
import app.cues.Drawables;
import app.hooks.LifecycleHooks;
import app.hooks.LifecycleListener;
import app.player2.ClickOverlayViewModel;
import app.player2.PlayerViewModel2;
import app.webbridge.PlaybackStateModel;

import com.jwplayer.lifecycle.LifecycleWrapper;
import com.jwplayer.pub.view.JWPlayerView;

import dispatch.AdEventBus;
import dispatch.PlaybackDispatcher;

import events.ConfigEvent;
import events.ControlEvent;
import events.SetupEvent;
import events.SourceEvent;

import eventtypes.AdEventType;
import eventtypes.PlaybackEvent;

import java.util.ArrayList;

import jsbridge.LogEventBridge;

import jsevents.PipEventBridge;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.ErrorEventListener;
import listeners.PauseEventListener;

import playback.PlaybackControls;

import ui.ControlRegion;

public final class PictureInPictureManager implements LifecycleListener, AdEventListener, AdBreakStartListener,
        PauseEventListener, ErrorEventListener, PictureInPictureController
{
  /**
   * Action string for the control broadcasts. It is static, so every instance shares it, and
   * setActivity overwrites it with the activity's package name before the receiver filter and
   * updateActions' intents use it.
   */
  private static String mediaControlAction = "media_control";
  final private Rational defaultRatio;
  final private Rational maxRatio;
  @NonNull
  final private PipEventBridge webController;
  final private LogEventBridge logger;
  final private ControlsManager pipHost;
  final private PlaybackStateModel pipConfig;
  private final JWPlayerView playerView;
  /**
   * These codes serve two purposes. They index updateActions' icon table (0 pause icon, 1 play
   * icon, 2 transparent), and they are the broadcast extra MediaControlReceiver decodes (0 pause,
   * 1 play, 3 rewind, 4 fast forward). Changing a value changes both meanings, and playerState
   * must stay within 0 to 2 because it indexes a three-entry array.
   */
  private final int stateNormal = 1;
  private final int stateStart = 0;
  private final int stateEnd = 1;
  private final int stateNone = 0;
  private final int stateInitial = 2;
  private final int stateSkip = 3;
  private final int stateDone = 4;
  // Android components
  private BroadcastReceiver receiver;
  private ActionBar actionBar;
  private int playerState = 1;
  private boolean enabled = true;
  /**
   * Set by onHide and cleared by onReset; while it is true, the close-system-dialogs broadcast
   * does not trigger automatic PiP entry.
   */
  private boolean suppressed = false;
  private boolean pipPermitted = false;
  // PiP internals
  public Activity activity;
  /**
   * Null below Android O, where the constructor does not create it; on O and later it always
   * exists.
   */
  private PictureInPictureParams.Builder paramsBuilder;
  private Rational aspectRatio = null;
  private Rect sourceRect = null;
  private PlayerViewModel2 centerControls;
  private ClickOverlayViewModel controlsContainer;
  /**
   * Set to this::enterPip in setActivity and handed to the center controls so that their PiP
   * button calls enterPip; cleared again when the activity is removed.
   */
  private Condition actionListener;
  private final AdEventBus adBus;
  private final PlaybackDispatcher eventBus;
  private final PlaybackControls eventListener;

  public PictureInPictureManager(@NonNull PlaybackControls eventListener, @NonNull ControlsManager pip,
                                 @NonNull PlaybackStateModel pipConfig,
                                 @NonNull LogEventBridge logBridge, @NonNull PlaybackDispatcher eventBus,
                                 @NonNull AdEventBus adBus, @NonNull PipEventBridge webController,
                                 @NonNull JWPlayerView playerView, @NonNull Rational defaultRatio,
                                 @NonNull Rational maxRatio, @NonNull LifecycleWrapper lifecycleWrapper)
  {
    this.webController = webController;
    this.activity = null;
    this.logger = logBridge;
    this.pipHost = pip;
    this.pipConfig = pipConfig;
    this.playerView = playerView;
    this.eventListener = eventListener;
    this.eventBus = eventBus;
    this.adBus = adBus;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      this.paramsBuilder = new PictureInPictureParams.Builder();
    }

    this.defaultRatio = defaultRatio;
    this.maxRatio = maxRatio;
    lifecycleWrapper.a(this);
  }

  @Override
  public void onControl(final ControlEvent controlEvent)
  {
    // Code 0 shows the pause icon, and its button broadcasts a pause request.
    playerState = stateNone;

    if (isActive())
    {
      updateActions(playerState);
    }
  }

  /**
   * Asks AppOpsManager whether this app's uid may use picture-in-picture, and returns false when
   * no activity is registered or the device is below Android O. isSupported, isActive, enterPip,
   * exitPip and updateActions all call it, so the check runs again on every use and a revoked
   * permission is seen on the next call.
   */
  public boolean isPipPermitted()
  {
    boolean granted = false;

    if (activity != null)
    {
      AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
              && appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
              activity.getApplicationInfo().uid, activity.getPackageName()) == AppOpsManager.MODE_ALLOWED)
      {
        granted = true;
      }

      if (granted)
      {
        pipPermitted = true;
      }
    }

    return granted;
  }

  @Override
  public void onSource(final SourceEvent sourceEvent)
  {
    playerState = stateNone;

    // Unlike onControl, this refreshes the buttons even outside PiP, so the params are already
    // current when PiP is entered.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipPermitted())
    {
      updateActions(playerState);
    }
  }

  @Override
  public void onHide()
  {
    suppressed = true;
  }

  @Override
  public boolean isActive()
  {
    if ((activity != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipPermitted()))
    {
      return activity.isInPictureInPictureMode();
    }

    return false;
  }

  @Override
  public void onSetup(final SetupEvent setupEvent)
  {
    // Code 2 puts a transparent placeholder in the middle slot; its broadcast carries 2, which the
    // receiver ignores.
    playerState = stateInitial;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipPermitted())
    {
      updateActions(playerState);
    }
  }

  @Override
  public void onConfig(final ConfigEvent configEvent)
  {
    playerState = stateNormal;

    if (isActive())
    {
      updateActions(playerState);
    }
  }

  @Override
  public void setActivity(Activity activity, ActionBar actionBar)
  {
    // Both control configs are looked up on every call, including the null call, so the PiP button
    // is disabled on the same center-controls object it was enabled on. A missing region leaves
    // the field null and the button untouched.
    centerControls = (PlayerViewModel2) (pipHost.configsByRegion.containsKey(ControlRegion.CENTER_CONTROLS)
            ? pipHost.configsByRegion.get(ControlRegion.CENTER_CONTROLS) : null);
    controlsContainer = (ClickOverlayViewModel) (pipHost.configsByRegion.containsKey(ControlRegion.PLAYER_CONTROLS_CONTAINER)
            ? pipHost.configsByRegion.get(ControlRegion.PLAYER_CONTROLS_CONTAINER) : null);

    if (activity != null)
    {
      this.activity = activity;
      // The static action must be replaced before the filter below, and any later updateActions
      // call, builds intents with it.
      PictureInPictureManager.mediaControlAction = activity.getPackageName();
      eventBus.addListener(PlaybackEvent.PLAY, this);
      eventBus.addListener(PlaybackEvent.PAUSE, this);

      receiver = new MediaControlReceiver();
      adBus.addListener(AdEventType.AD_BREAK_START, this);
      adBus.addListener(AdEventType.AD_BREAK_END, this);

      this.actionBar = actionBar;

      // Register media control intent receiver
      //
      IntentFilter filter = new IntentFilter();
      filter.addAction(PictureInPictureManager.mediaControlAction);
      filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
      // From Android 13 a receiver export flag is required; RECEIVER_NOT_EXPORTED keeps other apps
      // from sending broadcasts to this receiver.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
      }
      else
      {
        activity.registerReceiver(receiver, filter);
      }

      actionListener = this::enterPip;

      if (centerControls != null)
      {
        centerControls.pipEnabled = true;
        centerControls.pipAction = actionListener;
      }
    }
    else
    {
      // On the removal path, the receiver is unregistered only if an activity had been registered,
      // because unregistering a receiver that was never registered throws.
      eventBus.removeListener(PlaybackEvent.PLAY, this);
      eventBus.removeListener(PlaybackEvent.PAUSE, this);
      adBus.removeListener(AdEventType.AD_BREAK_START, this);
      adBus.removeListener(AdEventType.AD_BREAK_END, this);

      if (this.activity != null)
      {
        this.activity.unregisterReceiver(receiver);
      }

      this.activity = activity;
      this.actionBar = null;
      receiver = null;

      if (centerControls != null)
      {
        centerControls.pipEnabled = false;
        centerControls.pipAction = null;
      }
      actionListener = null;
    }

    boolean isSupported = false;

    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipPermitted()))
    {
      isSupported = true;
    }

    // The warning is logged only when registering a real activity; clearing with null stays
    // silent.
    if (!isSupported && activity != null)
    {
      logger.warnWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
    }
  }

  /**
   * Whether picture in picture is supported on the device and permitted for the registered activity.
   *
   * @return picture in picture is supported
   */
  @Override
  public boolean isSupported()
  {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipPermitted();
  }

  /**
   * Enter picture in picture mode if supported and allowed.
   *
   * @return Success if player enters PiP
   */
  @Override
  public boolean enterPip()
  {
    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipPermitted()))
    {
      logger.warnWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
      return false;
    }
    else if (activity != null && paramsBuilder != null && !isActive())
    {
      // Computed from the current view size on every entry. For example, a
      // 1920×1080 view gives a 1920:1080 ratio.
      int viewWidth = playerView.getWidth();
      int viewHeight = playerView.getHeight();
      // A view that has not been laid out yet reports 0 by 0, so the configured default ratio is
      // used instead.
      if (viewWidth <= 0 || viewHeight <= 0)
      {
        aspectRatio = defaultRatio;
      }
      else
      {
        aspectRatio = new Rational(viewWidth, viewHeight);
        // The lower bound is maxRatio inverted, which makes the allowed range the same for
        // landscape and portrait. If maxRatio were 239:100, a 3000×1000 view (3.0) would be
        // lowered to 239:100, and a 1000×3000 view (0.33) would be raised to 100:239.
        Rational minRatio = new Rational(maxRatio.getDenominator(), maxRatio.getNumerator());
        if (aspectRatio.compareTo(maxRatio) > 0)
        {
          aspectRatio = maxRatio;
        }
        else if (aspectRatio.compareTo(minRatio) < 0)
        {
          aspectRatio = minRatio;
        }
      }

      paramsBuilder.setAspectRatio(aspectRatio);

      int[] locations = new int[2];
      // The source rect is the player's on-screen bounds, taken from its top-left screen position
      // plus its current size.
      playerView.getLocationOnScreen(locations);
      sourceRect = new Rect(locations[0], locations[1], locations[0] + playerView.getWidth(),
              locations[1] + playerView.getHeight());

      paramsBuilder.setSourceRectHint(sourceRect);
      // Buttons are applied before the mode switch so the window opens with the current buttons;
      // updateActions also pushes the params to the activity.
      updateActions(playerState);

      pipHost.autoHideController.updateHideSchedule(false);
      pipConfig.setControlBarVisible(false);

      // The controls container stays visible only on tablets (screen diagonal of at least 7 inches)
      //
      if (controlsContainer != null)
      {
        boolean isTablet = false;

        if (activity instanceof Activity)
        {
          DisplayMetrics metrics = new DisplayMetrics();
          activity.getWindowManager()
                  .getDefaultDisplay()
                  .getMetrics(metrics);
          // Screen size in inches is pixels divided by dots per inch on each axis. For example,
          // 1080×1920 pixels at 480 dpi gives 2.25 by 4 inches, a diagonal of about 4.6, so the
          // container is hidden.
          float yInches = metrics.heightPixels / metrics.ydpi;
          float xInches = metrics.widthPixels / metrics.xdpi;
          double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);

          if (diagonalInches >= 7.0)
          {
            isTablet = true;
          }
        }
        if (!isTablet)
        {
          controlsContainer.setVisibleState(false);
        }
        else
        {
          controlsContainer.setVisibleState(true);
        }
      }

      if (actionBar != null)
      {
        actionBar.hide();
      }

      // Only a successful mode switch notifies the web player with playerInstance.trigger('open',
      // {}) and returns true. If the system refuses, control falls through to return false without
      // a warning.
      if (activity.enterPictureInPictureMode(paramsBuilder.build()))
      {
        String script = String.format("trigger('%s', %s);", "open", "{}");
        webController.scriptRunner.runScript(String.format("playerInstance.%s", script), true, true);
        return true;
      }
    }
    else if (activity == null)
    {
      logger.warnWithCode("Error Code: 272102 Activity was not registered for picture in picture", 272102);
    }
    else
    {
      // Reached only when PiP is already active, because the first branch already rules out a
      // missing activity and, on Android O and later, a null builder.
      logger.warnWithCode("Error Code: 272103 There was an error entering picture in picture", 272103);
    }

    return false;
  }

  /**
   * Rebuilds the three PiP buttons from a state code and pushes them to the activity. It uses
   * activity without a null check and relies on isPipPermitted returning true, which requires an
   * activity.
   */
  private void updateActions(int playerState)
  {
    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipPermitted()))
    {
      return;
    }

    // Construct actions list
    //
    final ArrayList<RemoteAction> actions = new ArrayList<>();

    int[] playerStateMap = {Drawables.exo_icon_pause, Drawables.exo_icon_play,
            Colors.jw_transparent
    };

    Icon icon = Icon.createWithResource(activity.getApplicationContext(), playerStateMap[playerState]);
    Icon rewindIcon = Icon.createWithResource(activity.getApplicationContext(), Drawables.exo_icon_rewind);
    Icon fastForwardIcon = Icon.createWithResource(activity.getApplicationContext(), Drawables.exo_icon_fastforward);

    // Setup center actions - Play / Pause
    //
    Intent playerStateIntent = new Intent(mediaControlAction).putExtra("player_state", playerState);
    Intent rewindIntent = new Intent(mediaControlAction).putExtra("player_state", stateSkip);
    Intent fastForwardIntent = new Intent(mediaControlAction).putExtra("player_state", stateDone);

    // Each PendingIntent gets its own request code (the state code, 3 or 4) because the three
    // intents differ only in extras, which PendingIntent matching ignores. With a single code they
    // would collapse into one, and every button would send the same extra.
    PendingIntent playerStatePendIntent =
            PendingIntent.getBroadcast(activity.getApplicationContext(), playerState, playerStateIntent,
                    PendingIntent.FLAG_IMMUTABLE);
    PendingIntent rewindPendIntent =
            PendingIntent.getBroadcast(activity.getApplicationContext(), stateSkip, rewindIntent,
                    PendingIntent.FLAG_IMMUTABLE);
    PendingIntent fastForwardPendIntent =
            PendingIntent.getBroadcast(activity.getApplicationContext(), stateDone, fastForwardIntent,
                    PendingIntent.FLAG_IMMUTABLE);

    RemoteAction rewindAction = new RemoteAction(rewindIcon, "", "", rewindPendIntent);
    RemoteAction playerStateAction = new RemoteAction(icon, "", "", playerStatePendIntent);
    RemoteAction fastForwardAction = new RemoteAction(fastForwardIcon, "", "", fastForwardPendIntent);

    actions.add(rewindAction);
    actions.add(playerStateAction);
    actions.add(fastForwardAction);

    // Apply actions
    //
    paramsBuilder.setActions(actions);
    activity.setPictureInPictureParams(paramsBuilder.build());
  }

  /**
   * Exit picture in picture mode.
   *
   * @return Success if player exits PiP
   */
  @Override
  public boolean exitPip()
  {
    // The same availability check as enterPip comes first; it also fails when no activity is
    // registered.
    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipPermitted()))
    {
      logger.warnWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
      return false;
    }
    else if (activity != null && isActive())
    {
      if (actionBar != null)
      {
        actionBar.show();
      }

      // Starting the activity's own class with REORDER_TO_FRONT brings the existing instance
      // forward instead of creating a new one. true is returned without waiting for the mode
      // change, and when PiP is not active the method returns false silently.
      Intent intent = new Intent();
      intent.setClass(activity, activity.getClass());
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      activity.startActivity(intent);
      webController.notifyExit();
      return true;
    }
    else if (activity == null)
    {
      logger.warnWithCode("Error Code: 272102 Activity was not registered for picture in picture", 272102);
    }

    return false;
  }

  @Override
  public void onShow()
  {
    LifecycleHooks.detach(this);
  }

  @Override
  public void onReset()
  {
    suppressed = false;
  }

  @Override
  public void onDestroy()
  {
    LifecycleHooks.register(this);
  }

  /**
   * Single-method callback type; enterPip matches its signature, which lets actionListener be
   * created from a method reference.
   */
  public interface Condition
  {
    boolean check();
  }

  // -------------------------------------------------------------------------
  // Inner classes
  // -------------------------------------------------------------------------

  public final class MediaControlReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (intent == null)
      {
        return;
      }

      // Control broadcasts are matched by the package-name action set in setActivity; codes other
      // than 0, 1, 3 and 4 are ignored.
      if (PictureInPictureManager.mediaControlAction.equals(intent.getAction()))
      {
        if (intent.hasExtra("player_state"))
        {
          // Defaults to 0, so a missing bundle or value is treated as a pause request.
          int playerState = 0;
          BaseBundle extras = intent.getExtras();
          if (extras != null)
          {
            playerState = extras.getInt("player_state", 0);
          }

          if (playerState == 0)
          {
            // Pause content
            //
            eventListener.pause();
          }
          else if (playerState == 1)
          {
            // Play content
            //
            eventListener.play();
          }
          else if (playerState == 3)
          {
            // Rewind
            //
            eventListener.rewind();
          }
          else if (playerState == 4)
          {
            // Fast forward
            //
            eventListener.fastForward();
          }
        }

        return;
      }

      // This broadcast enters PiP automatically only while enabled is true, onHide has not
      // suppressed it, and PiP is not already active.
      if (intent.getAction()
              .equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) && enabled && !suppressed)
      {
        if (!isActive())
        {
          enterPip();
        }
      }
    }
  }
}
