package listeners;


/**
 * The AD_CLICK listener (onText), under the name the ad measurement controller implements it as.
 */
public interface AdClickListener extends TextListener {
}
