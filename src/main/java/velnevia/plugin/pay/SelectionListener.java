/*
 * Callback that hands a single int selection to its implementer.
 */
package velnevia.plugin.pay;

public abstract interface SelectionListener {
  public abstract void onSelect(int selection);
}
