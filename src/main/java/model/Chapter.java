package model;

/** One chapter of a media item: its title and its start and end, in seconds. Sorted by start. */
public final class Chapter implements Comparable<Chapter> {
    private final String text;
    private final long start;
    private final long end;

    public Chapter(String text, long start, long end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    public String getText() {
        return text;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public int compareTo(Chapter other) {
        return Long.compare(start, other.start);
    }
}
