package hls;

import android.os.Build;

import androidx.annotation.Nullable;

import player.AdAnalyticsTracker;

import events.DateRangeEvent;
import events.DateRangeTag;
import events.ProgramDateTag;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class for parsing HLS playlists.
 */
public final class HlsPlaylistParser {

    // Regular expressions for various HLS tags.
    private static final Pattern extInfPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    /**
     * Captures the whole attribute list after the colon; a tag with nothing after the colon does
     * not match.
     */
    private static final Pattern dateRangePattern = Pattern.compile("#EXT-X-DATERANGE:(.+)");
    private static final Pattern programDateTimePattern = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");

    // Date formatting and parsing resources.
    private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    // Patterns for normalizing date strings.
    private static String fractionalSecondsPattern = "[.,]([\\d]{3})[\\d]*";
    /**
     * Used only before API 24, where a trailing Z is rewritten to +0000 so the Z pattern letter
     * can read it.
     */
    private static String zuluPattern = "Z$";
    private static String zeroOffset = "+0000";
    /**
     * Matches offsets written with a colon, e.g. +05:30, which become +0530 before API 24.
     */
    private static String offsetPattern = "([-+][\\d]{2}):([\\d]{2})";

    /**
     * Determines the end offset of an event from a playlist: the base offset plus the
     * duration of the next #EXTINF segment, or the base offset plus one if there is none.
     *
     * @param playlist   Lines of the playlist to parse.
     * @param lineIndex  The line number where the event tag is located.
     * @param baseOffset The starting offset from which to calculate the end offset.
     * @return The calculated end offset of the event.
     */
    private static double findDuration(List<String> playlist, int lineIndex, double baseOffset) {
        // Returns an end offset, not a length; with no later #EXTINF the event ends one second
        // after baseOffset.
        double eventDuration = baseOffset + 1;
        String line = "";
        // The scan starts at the tag's own line, and only the first #EXTINF found is used.
        for (int i = lineIndex; i < playlist.size(); i++) {
            line = playlist.get(i);
            if (line.startsWith("#EXTINF")) {
                Matcher extMatch = extInfPattern.matcher(line);
                // For example, base 20 and "#EXTINF:6.006," give 26.006; an unreadable number adds
                // 0, so the end equals the start.
                eventDuration = baseOffset + (extMatch.find() ? Double.parseDouble(extMatch.group(1)) : 0);
                break;
            }
        }
        return eventDuration;
    }

    /**
     * Parses a date range tag from a playlist line and returns a corresponding DateRangeTag object.
     *
     * @param line   The playlist line containing the date range tag.
     * @param tags   All lines of the playlist for context.
     * @param index  The index of the line within the playlist.
     * @param offset The starting offset to use for calculations.
     * @return A DateRangeTag object representing the parsed data.
     */
    private static DateRangeTag parseDateRange(String line, List<String> tags, int index, double offset, AdAnalyticsTracker analytics) {
        // Stays -1 when there is no PLANNED-DURATION; without a START-DATE the start falls back to
        // now, and an unparseable one yields null.
        double duration = -1;
        Date startDate = new Date();
        String id = "";
        Map<String, String> attributes = new HashMap<>();
        Matcher drMatch = dateRangePattern.matcher(line);
        if (drMatch.find()) {
            // Splits on commas outside quotes: the lookahead requires an even number of quotes
            // after the comma, so ID="a,b" stays whole.
            for (String keyValue : drMatch.group(1).split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)")) {
                String[] pair = keyValue.split("=(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
                String key = pair[0];
                // Strips one leading and one trailing quote; a key with no '=' gets an empty
                // value, and a repeated key keeps its last value.
                String value = pair.length > 1 ? pair[1].replaceAll("^\"", "").replaceAll("\"$", "") : "";
                attributes.put(key, value);

                switch (key) {
                    case "ID":
                        id = value;
                        break;
                    case "START-DATE":
                        startDate = parseDate(value);
                        break;
                    case "PLANNED-DURATION":
                        // A non-numeric value throws NumberFormatException, which is not caught
                        // anywhere in this class.
                        duration = Double.parseDouble(value);
                        break;
                }
            }
        }
        return new DateRangeTag(analytics, attributes, line, offset, findDuration(tags, index, offset), id, startDate, duration);
    }

    /**
     * Parses a date string into a Date object, accounting for SDK differences.
     *
     * @param date The date string to parse.
     * @return The parsed Date object, or null if parsing fails.
     */
    @Nullable
    private static Date parseDate(String date) {
        // Cuts fractional seconds to three digits with a dot, e.g. ",123456" becomes ".123";
        // fractions shorter than three digits stay as written.
        date = date.replaceAll(fractionalSecondsPattern, ".$1");
        // The X pattern letter needs API 24, so older versions rewrite offsets into the form the Z
        // letter reads.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            date = date.replaceAll(offsetPattern, "$1$2");
            date = date.replaceAll(zuluPattern, zeroOffset);
        }
        // Create a list to hold the DateFormat instances.
        List<DateFormat> formats = new ArrayList<>();

        // Create a SimpleDateFormat instance for 'yyyy-MM-dd'T'HH:mm:ssZ'.
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"));

        // Create a SimpleDateFormat instance for 'yyyy-MM-dd'T'HH:mm:ss.SSSZ'.
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));

        // Create a SimpleDateFormat instance for 'yyyy-MM-dd'T'HH:mm:ss'.
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));

        // Set the UTC time zone for all date format instances.
        for (DateFormat dateFormat : formats) {
            // UTC only matters for the last format, which reads no offset from the string.
            dateFormat.setTimeZone(utcZone);
        }

        // Iterate through the date formats and return the first successful parse.
        for (DateFormat dateFormat : formats) {
            try {
                // parse(String) may stop before the end of the input, so order matters: the
                // offset-free format comes last so it cannot win over one that reads the offset.
                return dateFormat.parse(date);
            } catch (ParseException e) {
                // Do nothing, try the next format.
            }
        }

        // Return null if none of the formats worked.
        return null;
    }

    /**
     * Parses a playlist and extracts timed metadata cues.
     *
     * @param playlist The HLS playlist to parse.
     * @return A list of date range and program date time events.
     */
    public static List<DateRangeEvent> parse(List<String> playlist, AdAnalyticsTracker analytics, double initialOffset) {
        List<DateRangeEvent> events = new ArrayList<>();
        // Offsets accumulate #EXTINF durations from initialOffset, e.g. 0, then #EXTINF:6 and
        // #EXTINF:4 place a later tag at 10.
        double eventDuration, currentOffset = initialOffset;
        String line;
        for (int i = 0; i < playlist.size(); i++) {
            line  = playlist.get(i);
            // The offset is advanced before tag checks, so a tag after a segment's #EXTINF starts
            // where that segment ends.
            if (line.startsWith("#EXTINF")) {
                Matcher extMatch = extInfPattern.matcher(line);
                currentOffset += extMatch.find() ? Double.parseDouble(extMatch.group(1)) : 0;
            }
            if (line.startsWith("#EXT-X-DATERANGE"))
                events.add(parseDateRange(line, playlist, i, currentOffset, analytics));
            if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
                eventDuration = findDuration(playlist, i, currentOffset);
                // Falls back to the current time when the date is missing or no format parses it.
                Date next = new Date();
                Matcher pdtMatch = programDateTimePattern.matcher(line);
                if (pdtMatch.find()) {
                    Date pdtDate = parseDate(pdtMatch.group(1));
                    if (pdtDate != null) {
                        next = pdtDate;
                    }
                }
                events.add(new ProgramDateTag(analytics, line, currentOffset, eventDuration, next));
            }
        }
        return events;
    }
}
