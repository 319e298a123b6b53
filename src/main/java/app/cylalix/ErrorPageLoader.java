/*
 * Turns an error URL template into a page request: loadError clears the d() collection of the
 * object made by p_2.a(context), fills in the reason code and passes the CallbackFactoryKt.create
 * result to its a(). ON_DESTROY from the lifecycle dispatcher calls its i().
 */
package app.cylalix;

import android.content.Context;

import app.lifecycle.LifecycleCallbacks;
import app.lifecycle.LifecycleEvent;

import app.webplayer.CallbackFactoryKt;

import c1.o_2;

import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import d1.p_2;

public final class ErrorPageLoader implements LifecycleCallbacks {
    private CallbackFactoryKt pageSource;
    private o_2 webView;

    public ErrorPageLoader(Context context, CallbackFactoryKt pageSource, LifecycleEventDispatcher lifecycleEventDispatcher) {
        this.pageSource = pageSource;
        webView = p_2.a(context);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    public final void loadError(String videoEventUrl, int errorReason) {
        webView.d().clear();
        // Every literal [REASON] is replaced, so a template ending "r=[REASON]" with reason 3
        // becomes "r=3".
        String htmlString = videoEventUrl.replace("[REASON]", String.valueOf(errorReason));
        webView.a(CallbackFactoryKt.create(htmlString));
    }

    @Override // app.lifecycle.LifecycleCallbacks
    public final void onDestroy() {
        webView.i();
    }
}
