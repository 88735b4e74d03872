/*
 * Click handler that dismisses the shared static network error dialog.
 */
package velnevia.plugin.pay;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        DialogUtil.networkDialog.dismiss();
    }
}
