package listeners;


/**
 * The BUFFER listener (onState), under the name the metadata view model implements it as.
 */
public interface BufferingListener extends StateListener {
}
