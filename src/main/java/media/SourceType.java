package media;

/** Where an ad or media source comes from. */
public enum SourceType {
    IMA,
    IMA_DAI,
    VAST
}
