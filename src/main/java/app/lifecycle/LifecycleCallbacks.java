package app.lifecycle;

import androidx.lifecycle.LifecycleObserver;

public interface LifecycleCallbacks extends LifecycleObserver{

	/**
	 * Takes no event argument, so implementations cannot tell which stage fired.
	 */
	void onLifecycleEvent();

}
