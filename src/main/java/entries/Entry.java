package entries;

/** An entry of a list event; events carry them as given. */
public final class Entry {
}
