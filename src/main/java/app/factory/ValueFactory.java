package app.factory;

/**
 * Marks a class whose static method provides one value for the graph (a view model key, a
 * service), in the shape of Dagger's generated factories.
 */
public interface ValueFactory {
}
