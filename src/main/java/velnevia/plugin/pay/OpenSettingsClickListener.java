/*
 * Click handler that first dismisses the shared static network dialog, then starts the system
 * Settings screen using the context given when showNetworkError built the button.
 */
package velnevia.plugin.pay;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class OpenSettingsClickListener implements android.view.View.OnClickListener {
    private final Context context;

    OpenSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.networkDialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }
}
