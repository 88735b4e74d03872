package velnevia.plugin.pay;

/**
 * Implemented by views that must redraw their contents on demand.
 */
public interface Refreshable {
  public void refresh();
}
