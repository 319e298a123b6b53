package listeners;


/**
 * The VIEWABLE listener (onFlag), under the name the playlist overlay implements it as.
 */
public interface ViewableEventListener extends FlagListener {
}
