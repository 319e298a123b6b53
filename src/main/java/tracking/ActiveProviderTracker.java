/*
 * Tracks which provider is active, with script in a WebView choosing it by id: the tracker
 * registers itself as the JavaScript interface "activeProviderTracker", so page script can call
 * setActiveProvider. It starts with the first provider in the list. After each such call,
 * listeners held in a copy-on-write set are notified on the handler's thread.
 */
package tracking;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import providers.Provider;

public final class ActiveProviderTracker
        implements ActiveProviderSource {

    /**
     * A set, so a listener added twice is notified once; copy-on-write lets listeners add or
     * remove themselves during notification without disturbing the loop.
     */
    private final CopyOnWriteArraySet<ProviderListener> listeners = new CopyOnWriteArraySet<>();
    private final List<Provider> providers;
    private Provider activeProvider;

    private final Handler handler;

    public ActiveProviderTracker(List<Provider> providers, Handler handler, WebView webView) {
        this.providers = providers;
        this.handler = handler;
        // Requires a non-empty list; get(0) throws IndexOutOfBoundsException otherwise.
        Provider provider = providers.get(0);
        this.activeProvider = provider;
        // Registration is posted, so it happens on the handler's thread after the constructor
        // returns.
        this.handler.post(() -> registerJsInterface(webView));
    }

    private void notifyListeners() {
        Iterator<ProviderListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onProviderChanged(this.activeProvider);
        }
    }

    @Override
    public final void removeListener(ProviderListener providerListener) {
        this.listeners.remove(providerListener);
    }

    @JavascriptInterface
    public final void setActiveProvider(String providerId) {
        // No break: if several providers share the id, the last one wins; an unknown id keeps the
        // current provider but still notifies listeners.
        for (Provider next : this.providers) {
            String uid = next.getProviderId();
            if (uid != null && uid.equals(providerId)) {
                this.activeProvider = next;
            }
        }
        // JavaScript interface methods run on a WebView background thread, so notification is
        // moved onto the handler's thread.
        this.handler.post(() -> notifyListeners());
    }

    @Override
    public final Provider getActiveProvider() {
        return this.activeProvider;
    }

    private void registerJsInterface(WebView webView) {
        webView.addJavascriptInterface(this, "activeProviderTracker");
    }

    @Override
    public final void addListener(ProviderListener listener) {
        this.listeners.add(listener);
    }
}
