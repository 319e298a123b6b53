package com.jaltevio.auth.ui.emailverification;

/** A fragment-level injector ScreenEntryPointBase lists; no screen of the tree injects through it (it declares no method). */
public interface EmailVerificationScreenInjector {
}
