package listeners;


/**
 * The AD_COMPLETE listener (onSeek), under the name the ad measurement controller implements it as.
 */
public interface AdCompleteListener extends SeekListener {
}
