/*
 * Base for an OverflowTextView layout that injects itself as soon as it is constructed. The
 * constructor calls injectView, which gets the component from a ViewComponentManager created on
 * first use and passes this view to it through ConstraintLayoutInjector.
 */
package ui.constraint;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import ui.CastUtil;
import ui.ComponentManager;

public abstract class ComponentConstraintLayout extends ConstraintLayout implements ComponentManager {
  private ViewComponentManager componentManager;

  private boolean injected;

  ComponentConstraintLayout(Context context, @Nullable AttributeSet attributeSet,
      int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);

    // This runs during construction, so overrides of injectView or createComponentManager execute
    // before the subclass's own field initializers have run.
    injectView();
  }

  public final ViewComponentManager getComponentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }

    return componentManager;
  }

  protected void injectView() {
    if (!injected) {
      injected = true;
      ((ConstraintLayoutInjector) generatedComponent()).inject((OverflowTextView) CastUtil.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }
}
