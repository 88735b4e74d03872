package velnevia.plugin.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sytavik.velnevia.VelneVia;

/**
 * Runs on the given looper. Message 1 reports pay result 1 with code 7 and a fixed text, and all
 * other messages are ignored.
 */
public final class PayHandler extends Handler {
    final VelneVia pay;

    public PayHandler(VelneVia pay, Looper looper) {
        super(looper);
        this.pay = pay;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                VelneVia.notifyPayFinishedFor(pay, 1, "\u65E0\u5BF9\u5E94\u7684\u8BA1\u8D39\u70B9", 7);
                break;

            default:
                break;
        }
    }
}
