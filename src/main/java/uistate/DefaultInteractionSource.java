package uistate;

/**
 * The interaction source the presenter gives its registry.
 */
public final class DefaultInteractionSource implements InteractionSource {
}
