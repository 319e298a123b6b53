package eventtypes;

import events.Listener;

import java.util.Locale;

/**
 * A category event type: its name in the web player's JavaScript and the listener interface its
 * dispatcher casts registered listeners to.
 */
public interface EventType {

    String getName();

    Class<? extends Listener> getListenerClass();

    /** The JavaScript name of a constant: PLAYLIST_ITEM gives "playlistItem". */
    static String jsName(Enum<?> type) {
        String[] words = type.name().toLowerCase(Locale.US).split("_");
        StringBuilder name = new StringBuilder(words[0]);
        for (int i = 1; i < words.length; i++) {
            name.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
        }
        return name.toString();
    }
}
