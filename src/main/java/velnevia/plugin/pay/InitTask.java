package velnevia.plugin.pay;

import android.app.Activity;

import com.sytavik.velnevia.VelneVia;
import com.sytavik.velnevia.VelneViaInitListener;

/**
 * Loads the native library first, then the plugin. Only a failed plugin load notifies the listener
 * here, with code 122.
 */
public final class InitTask
        implements Runnable {
    final VelneVia pay;
    private final Activity activity;
    private final VelneViaInitListener listener;

    public InitTask(VelneVia pay, Activity activity, VelneViaInitListener listener) {
        this.pay = pay;
        this.activity = activity;
        this.listener = listener;
    }

    public final void run() {
        DexLoader.loadNativeLib(activity);

        if (!VelneVia.loadPluginFor(pay, activity)) {
            listener.onInitFinished(122);
        }
    }

}
