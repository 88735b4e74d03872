package velnevia.plugin.pay;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;

import com.sytavik.velnevia.VelneVia;

/**
 * Egame exit listener. cancel leaves the game running, and exit finishes only the given activity.
 */
public final class EgameExitAdapter
        implements EgameExitListener {
    final VelneVia pay;
    private final Activity activity;

    public EgameExitAdapter(VelneVia pay, Activity activity) {
        this.pay = pay;
        this.activity = activity;
    }

    public final void cancel() {
    }

    public final void exit() {
        activity.finish();
    }
}
