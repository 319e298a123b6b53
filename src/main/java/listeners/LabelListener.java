/*
 * Callback type, not extending Listener, whose one method onLabel receives a Label.
 */
package listeners;

import events.Label;

public interface LabelListener {
    void onLabel(Label label);
}
