/*
 * Builds one tree traverser and one root traverser that delegates to it, and hands out these same
 * two instances on every call.
 */
package impression;

public class ViewTraverserProvider {
  private final ViewTreeTraverser viewTreeTraverser = new ViewTreeTraverser();
  private final RootViewTraverser rootViewTraverser = new RootViewTraverser(viewTreeTraverser);

  public ViewTraverser getRootViewTraverser() {
    return rootViewTraverser;
  }

  public ViewTraverser getViewTreeTraverser() {
    return viewTreeTraverser;
  }
}
