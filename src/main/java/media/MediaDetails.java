package media;

/** Where an ad break's media plays: before, during or after the content. */
public enum MediaDetails {
    PRE,
    MID,
    POST
}
