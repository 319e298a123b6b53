/*
 * Application base that builds the app-wide component on demand and injects the running MirrorApp
 * from it once. The manager's supplier makes a DaggerAppComponent whose AppContextModule wraps
 * this application. onCreate calls injectOnce, which casts that component to MirrorAppInjector and
 * passes this instance to it.
 */
package app.hilt;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.solrodor.news.MirrorApp;

import appcontext.AppContextModule;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import ui.CastUtil;
import ui.ComponentManager;

public abstract class MirrorBaseApplication extends Application implements ComponentManager {
  private boolean injected = false;
  private final ApplicationComponentManager componentManager =
    new ApplicationComponentManager(new ComponentSupplier() {
      @Override
      public Object get() {
        return DaggerAppComponent.builder()
          .appContextModule(new AppContextModule(MirrorBaseApplication.this))
          .build();
      }
    });

  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((MirrorAppInjector) generatedComponent()).inject((MirrorApp) CastUtil.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting before super.onCreate fills the injected fields before any code that follows a
    // subclass's own super.onCreate call; the injected flag turns repeat calls into no-ops.
    injectOnce();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }
}
