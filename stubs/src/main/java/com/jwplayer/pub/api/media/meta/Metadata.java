// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.media.meta;

/** Metadata of the playing media, kept in the JSON form the web player sent it in. */
public class Metadata {

    private final String json;

    public Metadata(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
