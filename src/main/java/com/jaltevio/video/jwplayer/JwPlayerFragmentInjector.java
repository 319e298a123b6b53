package com.jaltevio.video.jwplayer;

/**
 * The fragment component implements this; BaseFragment injects JwPlayerFragment through the method whose parameter
 * is its class.
 */
public interface JwPlayerFragmentInjector {
    void injectJwPlayerFragment(JwPlayerFragment jwPlayerFragment);
}
