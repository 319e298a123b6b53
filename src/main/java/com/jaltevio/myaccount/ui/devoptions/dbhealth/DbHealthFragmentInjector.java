package com.jaltevio.myaccount.ui.devoptions.dbhealth;

/**
 * The fragment component implements this; BaseFragment injects DbHealthFragment through the method whose parameter
 * is its class.
 */
public interface DbHealthFragmentInjector {
    void injectDbHealthFragment(DbHealthFragment dbHealthFragment);
}
