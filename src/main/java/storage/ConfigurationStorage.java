/*
 * Stores three backend URLs in a private SharedPreferences file, one key each. The getters return
 * null for a URL that was never saved.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The backend URLs from the last saved config, kept in SharedPreferences. */
public class ConfigurationStorage {
    /**
     * Every instance, built on any context of the app, opens this same file and so shares the same
     * values.
     */
    private static final String NAME = "configuration_storage";
    private static final String ICONS_FONT_FILE_URL = "icons_font_file_url";
    private static final String ARTICLE_API_URL = "article_api_url";
    private static final String LIST_API_URL = "list_api_url";

    private final SharedPreferences preferences;

    public ConfigurationStorage(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getIconsFontFileUrl() { return preferences.getString(ICONS_FONT_FILE_URL, null); }

    /**
     * apply writes to disk later, but a getter called right after already sees the new value.
     * Passing a null url removes the key.
     */
    public void setIconsFontFileUrl(String url) { preferences.edit().putString(ICONS_FONT_FILE_URL, url).apply(); }

    public String getArticleApiUrl() { return preferences.getString(ARTICLE_API_URL, null); }

    public void setArticleApiUrl(String url) { preferences.edit().putString(ARTICLE_API_URL, url).apply(); }

    public String getListApiUrl() { return preferences.getString(LIST_API_URL, null); }

    public void setListApiUrl(String url) { preferences.edit().putString(LIST_API_URL, url).apply(); }
}
