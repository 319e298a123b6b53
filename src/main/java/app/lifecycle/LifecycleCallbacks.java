/*
 * Extends the LifecycleEventDispatcher observer contract with an onDestroy callback that
 * implementers must provide.
 */
package app.lifecycle;

import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

public interface LifecycleCallbacks extends LifecycleEventDispatcher.Observer{

	void onDestroy();

}
