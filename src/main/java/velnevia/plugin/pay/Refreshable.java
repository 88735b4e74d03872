package velnevia.plugin.pay;

/**
 * Run by BillingTask once the createBill reply is stored, to go on with the phone-bill payment.
 */
public interface Refreshable {
  public void refresh();
}
