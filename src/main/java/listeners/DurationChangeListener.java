package listeners;


/**
 * The CAST listener (onFlags), under the name the controls and view models implement it as.
 */
public interface DurationChangeListener extends FlagsListener {
}
