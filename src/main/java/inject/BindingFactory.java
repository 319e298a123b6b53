package inject;

/**
 * Marks a hand-written provider: a class whose static {@code provide} methods build one binding of the graph.
 */
public interface BindingFactory {
}
