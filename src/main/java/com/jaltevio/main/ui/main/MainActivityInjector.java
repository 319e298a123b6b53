package com.jaltevio.main.ui.main;

/**
 * The activity component implements this; BaseActivity injects MainActivity through the method whose parameter
 * is its class.
 */
public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
