/*
 * Maps MediaDetails PRE, MID and POST to PREROLL, MIDROLL and POSTROLL; any other value gives
 * STANDALONE, and a null argument throws NullPointerException at the switch.
 */
package app.cylalix;

import e0.d_2;

import media.MediaDetails;

public final class PositionMapper {
    public static d_2 toOmPosition(MediaDetails pos) {
        d_2 omPosition;
        switch (pos) {
            case PRE:
                omPosition = d_2.PREROLL;
                break;
            case MID:
                omPosition = d_2.MIDROLL;
                break;
            case POST:
                omPosition = d_2.POSTROLL;
                break;
            default:
                omPosition = d_2.STANDALONE;
                break;
        }
        return omPosition;
    }
}
