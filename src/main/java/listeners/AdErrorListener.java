package listeners;


/**
 * The source load listener (onSourceLoad), under the name the ad measurement controller implements
 * it as: its break-end handler.
 */
public interface AdErrorListener extends SourceLoadListener {
}
