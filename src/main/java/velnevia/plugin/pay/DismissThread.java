/*
 * Background timer for the toast: it sleeps five seconds, then posts message code 0 to the owner's
 * handler, which dismisses the toast on the handler's thread; if interrupted, it only prints the
 * stack trace.
 */
package velnevia.plugin.pay;

import android.os.Message;

final class DismissThread extends Thread {
    final DialogUtil owner;

    DismissThread(DialogUtil util) {
        owner = util;
    }

    @Override
    public final void run() {
        super.run();
        try {
            Thread.sleep(5000);
            Message msg = owner.mHandler.obtainMessage();
            msg.what = 0;
            owner.mHandler.sendMessage(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
