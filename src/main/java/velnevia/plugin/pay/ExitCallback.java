package velnevia.plugin.pay;

import android.app.Activity;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.sytavik.velnevia.VelneVia;

/**
 * China Mobile exit dialog callback. Cancelling only shows a toast.
 */
public final class ExitCallback
        implements GameInterface.GameExitCallback {
    final VelneVia pay;
    private final Activity activity;

    public ExitCallback(VelneVia pay, Activity activity) {
        this.pay = pay;
        this.activity = activity;
    }

    public final void onCancelExit() {
        Toast.makeText(activity, "取消退出", Toast.LENGTH_SHORT).show();
    }

    /**
     * finish only closes the activity, and System.exit then ends the whole process.
     */
    public final void onConfirmExit() {
        activity.finish();
        System.exit(0);
    }

}
