package events;

/**
 * Lists the kinds of player event. Caption, metadata, sharing, picture-in-picture and
 * related-content events come first, then a block of AD_ names for the ad lifecycle, then setup,
 * playlist and playback events. Java assigns ordinal() in declaration order, so inserting or
 * moving a constant changes the ordinals of every constant after it.
 */
public enum EventType {

    CAPTION_TEXT,
    CAPTIONS_LIST,
    CAPTIONS_CHANGED,
    META,
    BUFFER_CHANGE,
    CONTROLS,
    CONTROLBAR_VISIBILITY,
    PLAYLIST_COMPLETE,
    COMPLETE,
    DISPLAY_CLICK,
    FIRST_FRAME,
    SEEKED,
    PLAYBACK_RATE_CHANGED,
    VIEWABLE,
    IN_PLAYLIST_TIMED_METADATA,
    EVENT_MESSAGE_METADATA,
    EXTERNAL_METADATA,
    SHARING_CLICK,
    SHARING_OPEN,
    SHARING_CLOSE,
    PIP_OPEN,
    PIP_CLOSE,
    RELATED_PLAY,
    RELATED_OPEN,
    RELATED_CLOSE,
    BEFORE_COMPLETE,
    BEFORE_PLAY,

    /**
     * The AD_ constants run from here to AD_VIEWABLE_IMPRESSION.
     */
    AD_BREAK_START,

    AD_BREAK_END,

    AD_BREAK_IGNORED,

    AD_CLICK,

    AD_COMPANIONS,

    AD_COMPLETE,

    AD_ERROR,

    AD_IMPRESSION,

    AD_WARNING,

    AD_META,

    AD_PAUSE,

    AD_PLAY,

    AD_REQUEST,

    AD_SCHEDULE,

    AD_SKIPPED,

    AD_STARTED,

    AD_TIME,

    AD_VIEWABLE_IMPRESSION,

    /**
     * From here on come the setup, playlist, playback, quality, audio and volume events.
     */
    SETUP,

    READY,

    SETUP_ERROR,

    PLAYLIST,

    PLAYLIST_ITEM,

    PLAY,

    PAUSE,

    BUFFER,

    IDLE,

    WARNING,

    ERROR,

    SEEK,

    TIME,

    FULLSCREEN,

    CAST,

    LEVELS,

    LEVELS_CHANGED,

    VISUAL_QUALITY,

    AUDIO_TRACKS,

    MUTE,

    VOLUME,

    AUDIO_TRACK_CHANGED,

    METADATA_CUE_PARSED

}
