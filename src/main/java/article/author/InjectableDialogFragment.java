/*
 * Base class for a Hilt-injected dialog fragment whose fields are filled into a
 * FollowAuthorsContract. On attach it wraps the host context and then injects once, through the
 * fragment component cast to DialogInjector. getContext and the layout inflater both hand out the
 * wrapped context, so lookups resolve to this fragment's component. The component manager is
 * created lazily under a lock, and ViewModel factories are routed through ViewModelFactories.
 */
package article.author;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import contexts.ContextUtils;

import viewmodels.ViewModelFactories;

import components.ComponentCasts;
import components.GeneratedComponent;
import provision.ProvisionChecks;

public abstract class InjectableDialogFragment extends DialogFragment implements GeneratedComponent {

    /**
     * The volatile field and componentLock together give double-checked lazy creation in
     * getComponentManager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper baseContext;
    /**
     * Records whether the context seen at first wrap was a wrapper; getContext uses it to decide
     * whether a null host context means unattached.
     */
    private boolean contextInjected;
    /**
     * Guards inject so that the two onAttach overloads, which can both run for one attach, inject
     * only once.
     */
    private boolean injected = false;

    InjectableDialogFragment(int layoutResource) {
        super(layoutResource);
    }

    /**
     * Wraps only once, so later calls keep the first wrapper; onAttach(Activity) checks that the
     * activity has not changed.
     */
    private void initContext() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = ContextUtils.isWrapper(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        // The flag is set before injecting, so an inject that throws is not retried on the next
        // attach.
        if (!injected) {
            injected = true;
            DialogInjector dialogInjector = (DialogInjector) generatedComponent();
            dialogInjector.inject((FollowAuthorsContract) ComponentCasts.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach, when no wrapper was recorded, this returns null as a plain fragment
        // would.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContext();
        return baseContext;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here get a context wrapped around this fragment, so they can reach its
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @MainThread
    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An existing wrapper must belong to the same activity; a fragment re-attached to a new
        // activity fails this check.
        ProvisionChecks.check(
                baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    /**
     * Subclasses may override this to supply another manager; getComponentManager calls it at most
     * once per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the fragment's default factory to ViewModelFactories.createFactory and returns
        // the resulting factory.
        return ViewModelFactories.createFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
