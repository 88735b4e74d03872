/*
 * On choice 0, copies the bundled velnevia_wxplugin.apk from assets to external storage and opens
 * it with the package installer in a new task. Nothing is opened if the copy reports failure.
 */
package velnevia.plugin.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sytavik.velnevia.VelneViaActivity;

import java.io.File;

public final class WxPluginInstallCallback implements SelectionListener {
	final VelneViaActivity activity;
	
	public WxPluginInstallCallback(final VelneViaActivity act) {
		this.activity = act;
	}

	@Override
	public final void onSelect(int selection) 
	{
		if (selection == 0)
		{
			if(ThirdPayFilesUtil.copyAssetToSdcard(this.activity, "velnevia_wxplugin.apk") != false)
			{
				final String wxenv = Environment.getExternalStorageDirectory().toString() + File.separator + "zywx" + File.separator + "VelneVia" + File.separator + "wxplugin" + File.separator + "velnevia_wxplugin.apk";
				final Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse("file://" + wxenv), "application/vnd.android.package-archive");
				// NEW_TASK lets the installer screen start as its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.activity.startActivity(intent);
			}
		 }
	}
}
