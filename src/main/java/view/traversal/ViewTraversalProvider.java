package view.traversal;

/**
 * Owns one ChildViewWalker and a RootViewWalker delegating to it.
 */
public class ViewTraversalProvider {
    private final ChildViewWalker childWalker = new ChildViewWalker();
    /**
     * Relies on childWalker's initializer running first; reversing the declarations would pass
     * null.
     */
    private final RootViewWalker rootWalker = new RootViewWalker(childWalker);

    public ViewTreeWalker getRootWalker() {
        return rootWalker;
    }

    public ViewTreeWalker getChildWalker() {
        return childWalker;
    }
}
