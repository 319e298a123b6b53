package app.resources3;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the injected activities: an AppCompatActivity that holds the activity lifecycle callbacks
 * {@link LifecycleCallbacksHelper#setCallbacks} gives it.
 */
public abstract class CallbackHolder extends AppCompatActivity {
  Application.ActivityLifecycleCallbacks callbacks;
}
