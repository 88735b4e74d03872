/*
 * A Runnable whose run does nothing; the VelneVia reference it stores is never read here.
 */
package velnevia.plugin.pay;

import com.sytavik.velnevia.VelneVia;

public final class NoopRunnable
implements Runnable {
    final VelneVia pay;

    public NoopRunnable(final VelneVia pay) {
        this.pay = pay;
    }

    @Override
    public final void run() {
        // Intentionally does nothing.
    }
}
