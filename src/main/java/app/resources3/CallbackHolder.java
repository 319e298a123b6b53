package app.resources3;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base of the hand-written Hilt activity bases; holds the lifecycle callbacks that
 * {@link LifecycleCallbacksHelper} gives it.
 */
public abstract class CallbackHolder extends AppCompatActivity {
    Application.ActivityLifecycleCallbacks callbacks;
}
