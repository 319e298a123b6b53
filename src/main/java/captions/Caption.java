package captions;

/** A caption track of an ad break; events carry a list of them as given. */
public final class Caption {
}
