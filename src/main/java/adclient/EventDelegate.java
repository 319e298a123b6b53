package adclient;

/**
 * What the ad client hands its events on to. The player code passes it through; no caller calls
 * it yet.
 */
public interface EventDelegate {
}
