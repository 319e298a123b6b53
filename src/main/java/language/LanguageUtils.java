package language;

import java.util.Locale;

/** Names for track languages. */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    /** The language's name in the device language ("en" gives "English"), or fallback without one. */
    public static String getLabel(String language, String fallback) {
        if (language == null || language.isEmpty() || "und".equals(language)) {
            return fallback;
        }
        String name = Locale.forLanguageTag(language).getDisplayLanguage();
        return name.isEmpty() ? fallback : name;
    }
}
