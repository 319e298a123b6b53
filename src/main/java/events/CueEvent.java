/*
 * Event that gathers a cue's media fields and, when the JSON details hold an adschedule key, an ad
 * break schedule parsed from them. The constructor tries the parse first, then copies each
 * remaining argument into a final field, so every value is fixed once the event exists. No field
 * has a getter in this class.
 */
package events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.AdAnalyticsTracker;

import media.MediaDetails;
import media.SourceType;

import parsers.JsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class CueEvent extends PlayerEvent {
	
	private final AdBreakSchedule adSchedule;
	private final SourceType sourceType;
	private final MediaDetails details;

	private final String url;
	private final String codecs;
	private final String mimeType;

	private final int bitrate;
	private final int width;
	private final int height;

	private final String title;
	private final String subtitle;

	private final String label;
	private final String language;

	private final int index;

	/**
	 * adSchedule stays null if detailsData or mapper is null, if the adschedule key is absent, or
	 * if parsing throws JSONException, which is printed and then swallowed.
	 */
	public CueEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, int index, @Nullable JSONObject detailsData, @Nullable String streamFormat, @Nullable String streamType, @NonNull SourceType sourceType, @NonNull MediaDetails details, @Nullable String mediaModel, int itemTags, int itemSequence, @Nullable String chapterTitle, @Nullable String chapterImage, int chapterProgress, @Nullable String chapterStart, @Nullable String chapterEnd, @Nullable JsonMapper mapper) {
		super(adAnalyticsTracker);

		AdBreakSchedule schedule = null;
		try {
			if (detailsData != null && mapper != null && detailsData.has("adschedule")) {
				schedule = (AdBreakSchedule) mapper.parse(detailsData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.adSchedule = schedule;
		this.index = index;
		this.title = streamFormat;
		this.subtitle = streamType;
		this.sourceType = sourceType;
		this.details = details;
		this.url = mediaModel;
		this.width = itemTags;
		this.height = itemSequence;
		this.label = chapterTitle;
		this.language = chapterImage;
		this.bitrate = chapterProgress;
		this.codecs = chapterStart;
		this.mimeType = chapterEnd;
	}

	/**
	 * Inner schedule type whose protected constructor hands zero and three nulls to CueEntry.
	 */
	public class AdBreakSchedule extends CueEntry {

		protected AdBreakSchedule() {
			super(0, null, null, null);
		}
	}
}
