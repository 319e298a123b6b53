package listeners;


/**
 * The idle listener (onIdle), under the name the metadata view model implements it as.
 */
public interface AdStateListener extends IdleListener {
}
