/*
 * Holds one cue's index, name, string values and type, each set once; unlike the events here, it
 * does not extend PlayerEvent.
 */
package events;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class CueEntry {

    private final int index;
    @NonNull
    private final String name;

    /**
     * The caller's ArrayList is stored itself, not copied, so later changes to it show here.
     */
    @NonNull
    private final ArrayList<String> values;

    @NonNull
    private final String type;

    public CueEntry(int index, @NonNull String name, @NonNull ArrayList<String> values, @NonNull String type) {
        this.index = index;
        this.name = name;
        this.values = values;
        this.type = type;
    }

}
