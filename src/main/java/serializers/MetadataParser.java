package serializers;

import com.jwplayer.pub.api.media.meta.Metadata;

import org.json.JSONObject;

/** Reads the metadata object of a web player "meta" event. */
public class MetadataParser {

    public Metadata parse(JSONObject metadata) {
        return new Metadata(metadata.toString());
    }
}
