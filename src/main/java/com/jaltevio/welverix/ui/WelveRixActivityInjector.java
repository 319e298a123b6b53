package com.jaltevio.welverix.ui;

/** The activity component implements this; InjectedActivity injects WelveRixActivity through it. */
public interface WelveRixActivityInjector {
  void injectWelveRixActivity(WelveRixActivity welveRixActivity);
}
