/*
 * Holds one topic row as a value: the package-private constructor copies every field from a
 * TopicDbBuilder, so instances come from TopicDbBuilder.build(), and each getter returns its field
 * unchanged. Fields the builder never set keep Java's defaults: null for strings, false for flags
 * and 0 for itemsCount.
 */
package entity;

/** One row of the topics table; built with {@link TopicDbBuilder}. */
public final class TopicDb {
    private final String name;
    private final String key;
    private final String type;
    private final boolean defaultSelection;
    private final boolean userSelection;
    private final boolean selectable;
    private final String adId;
    private final String videoAdId;
    private final String restUrl;
    private final String category;
    /**
     * Copied as the builder gives it; nothing here rejects zero or negative counts.
     */
    private final int itemsCount;
    private final String etag;
    private final boolean deprecated;
    private final String iconText;
    private final boolean subscriptionRequired;

    /**
     * Reads the builder's fields once, so setter calls on that builder afterwards do not change
     * this object.
     */
    TopicDb(TopicDbBuilder b) {
        name = b.name;
        key = b.key;
        type = b.type;
        defaultSelection = b.defaultSelection;
        userSelection = b.userSelection;
        selectable = b.selectable;
        adId = b.adId;
        videoAdId = b.videoAdId;
        restUrl = b.restUrl;
        category = b.category;
        itemsCount = b.itemsCount;
        etag = b.etag;
        deprecated = b.deprecated;
        iconText = b.iconText;
        subscriptionRequired = b.subscriptionRequired;
    }

    public String getName() { return name; }
    public String getKey() { return key; }
    public String getType() { return type; }
    public boolean getDefaultSelection() { return defaultSelection; }
    public boolean getUserSelection() { return userSelection; }
    public boolean getSelectable() { return selectable; }
    public String getAdId() { return adId; }
    public String getVideoAdId() { return videoAdId; }
    public String getRestUrl() { return restUrl; }
    public String getCategory() { return category; }
    public int getItemsCount() { return itemsCount; }
    public String getEtag() { return etag; }
    public boolean getDeprecated() { return deprecated; }
    public String getIconText() { return iconText; }
    public boolean getSubscriptionRequired() { return subscriptionRequired; }
}
