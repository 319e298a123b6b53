// Stands in for the IAB Open Measurement SDK (not served by any registry): its ad position type,
// which the in-tree measurement code imports as e0.d_2.
package e0;

/** Where an ad plays relative to the content. */
public enum d_2 {
    PREROLL,
    MIDROLL,
    POSTROLL,
    STANDALONE
}
