package listeners;


/**
 * The VIEWABLE listener (onFlag), under the name the next-up view model implements it as.
 */
public interface TimeUpdateListener extends FlagListener {
}
