/*
 * Wraps a single non-null string, set once, with no tracker and no getter.
 */
package events;

import androidx.annotation.NonNull;

public class Label {

    @NonNull
    private final String text;

    public Label(@NonNull String text) {
        this.text = text;
    }
}
