/*
 * Serializable record for one payment option; both adapters read only its type string to choose an
 * icon.
 */
package velnevia.plugin.pay;

import java.io.Serializable;
import java.util.ArrayList;

public final class PayType implements Serializable {
  private static final long serialVersionUID = 1L;
  public String payTypeId;
  public int minAmount;
  public int maxAmount;
  public String gatewayUrl;
  public String type;
  public boolean selected;
  public ArrayList subTypes;
}
