// Stands in for the JW Player SDK's ad client type (not served by any registry); the ad configs
// (com.jwplayer.pub.api.configuration.ads) name their client with it, so it lives with them.
package media;

/** Where an ad or media source comes from. */
public enum SourceType {
    IMA,
    IMA_DAI,
    VAST
}
