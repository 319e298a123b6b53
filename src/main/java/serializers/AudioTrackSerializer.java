package serializers;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Writes audio tracks as the web player reads them: name, language, codec, default and autoselect. */
public class AudioTrackSerializer {
    public JSONArray serialize(List<AudioTrack> tracks) {
        JSONArray array = new JSONArray();
        for (AudioTrack track : tracks) {
            JSONObject json = new JSONObject();
            try {
                json.putOpt("name", track.getName());
                json.putOpt("language", track.getLanguage());
                json.putOpt("codec", track.getCodec());
                json.put("defaulttrack", track.f());
                json.put("autoselect", track.e());
            } catch (JSONException ignored) {
                // put only throws for non-finite numbers
            }
            array.put(json);
        }
        return array;
    }
}
