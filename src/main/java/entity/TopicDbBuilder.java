/*
 * Collects topic fields through chained setters and turns them into a TopicDb. Each setter
 * overwrites one field and returns this builder, so calls can come in any order and a field set
 * twice keeps the last value.
 */
package entity;

/** Fluent builder of {@link TopicDb}; fields not set stay null, false or 0. */
public final class TopicDbBuilder {
    /**
     * Package-private so TopicDb's constructor can read the fields directly; code outside the
     * entity package sets them only through the setters.
     */
    String name;
    String key;
    String type;
    boolean defaultSelection;
    boolean userSelection;
    boolean selectable;
    String adId;
    String videoAdId;
    String restUrl;
    String category;
    int itemsCount;
    String etag;
    boolean deprecated;
    String iconText;
    boolean subscriptionRequired;

    public TopicDbBuilder name(String v) { name = v; return this; }
    public TopicDbBuilder key(String v) { key = v; return this; }
    public TopicDbBuilder type(String v) { type = v; return this; }
    public TopicDbBuilder defaultSelection(boolean v) { defaultSelection = v; return this; }
    public TopicDbBuilder userSelection(boolean v) { userSelection = v; return this; }
    public TopicDbBuilder selectable(boolean v) { selectable = v; return this; }
    public TopicDbBuilder adId(String v) { adId = v; return this; }
    public TopicDbBuilder videoAdId(String v) { videoAdId = v; return this; }
    public TopicDbBuilder restUrl(String v) { restUrl = v; return this; }
    public TopicDbBuilder category(String v) { category = v; return this; }
    public TopicDbBuilder itemsCount(int v) { itemsCount = v; return this; }
    public TopicDbBuilder etag(String v) { etag = v; return this; }
    public TopicDbBuilder deprecated(boolean v) { deprecated = v; return this; }
    public TopicDbBuilder iconText(String v) { iconText = v; return this; }
    public TopicDbBuilder subscriptionRequired(boolean v) { subscriptionRequired = v; return this; }

    /**
     * Each call makes a new TopicDb from the current values, so one builder can yield several
     * rows.
     */
    public TopicDb build() { return new TopicDb(this); }
}
