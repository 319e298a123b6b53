package uistate;

/**
 * Where the control views' user interactions come from; the registry hands the same source to
 * every view.
 */
public interface InteractionSource {
}
