/*
 * Handler that, on message code 0, dismisses the owning DialogUtil's toastDialog when one exists;
 * it runs on the Looper thread where it was created and ignores all other codes.
 */
package velnevia.plugin.pay;

import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {
    final DialogUtil owner;

    DismissHandler(DialogUtil util) {
        owner = util;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (owner.toastDialog != null)
                    owner.toastDialog.dismiss();
                break;
        }
    }
}
