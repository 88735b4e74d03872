/*
 * Reads cached payment channels and copies bundled assets to external storage. loadChannels takes
 * a JSON array string stored under a given key in the "velnevia" SharedPreferences and passes it
 * to parseChannels. Each channel object there becomes a PayType carrying a list of eBank
 * sub-entries, also PayTypes. A missing key, malformed JSON, an absent field or a non-numeric
 * amount yields null instead of a list. copyAssetToSdcard runs independently of the channel code.
 */
package velnevia.plugin.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ThirdPayFilesUtil {
	/**
	 * An empty array returns null rather than an empty list, and any exception thrown for one
	 * channel discards every channel already parsed.
	 */
	@SuppressLint("NewApi")
	private static ArrayList parseChannels(JSONArray channels) {
		try {
			if (channels.length() > 0) {
				ArrayList cachedChannels =
						new ArrayList();
				for (int n = 0; n < channels.length(); n++) {
					JSONObject channel =
							(JSONObject) channels.opt(n);
					PayType payType = new PayType();
					payType.type = channel.getString("type");
					payType.payTypeId =
							channel.getString("payTypeId");
					payType.gatewayUrl =
							channel.getString("gatewayUrl");
					String lowMoney =
							channel.getString("lowMoney");
					// An empty lowMoney leaves minAmount unassigned; "10" sets 10, while "10.5"
					// throws NumberFormatException and makes the whole result null.
					if (!lowMoney.isEmpty()) {
						payType.minAmount =
								Integer.parseInt(lowMoney);
					}
					String highMoney =
							channel.getString("highMoney");
					if (!highMoney.isEmpty()) {
						payType.maxAmount =
								Integer.parseInt(highMoney);
					}
					JSONArray ebanks =
							channel.getJSONArray("eBank");
					// subTypes is always assigned, so an eBank value of [] produces an empty list
					// rather than null.
					payType.subTypes =
							new ArrayList();
					for (int t = 0; t < ebanks.length(); t++) {
						JSONObject ebank =
								(JSONObject) ebanks.opt(t);
						PayType subPayType = new PayType();
						// Sub-entries take their type from eBankType, not type, but read their
						// other fields under the same keys as the parent.
						subPayType.type =
								ebank.getString("eBankType");
						subPayType.payTypeId =
								ebank.getString("payTypeId");
						subPayType.gatewayUrl =
								ebank.getString("gatewayUrl");
						String subLowMoney =
								ebank.getString("lowMoney");
						if (!subLowMoney.isEmpty()) {
							subPayType.minAmount =
									Integer.parseInt(subLowMoney);
						}
						String subHighMoney =
								ebank.getString("highMoney");
						if (!subHighMoney.isEmpty()) {
							subPayType.maxAmount =
									Integer.parseInt(subHighMoney);
						}
						payType.subTypes.add(subPayType);
					}
					cachedChannels.add(payType);
				}
				return cachedChannels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies an asset into zywx/VelneVia/wxplugin on external storage, replacing any existing file;
	 * returns false on an IO error.
	 */
	public static boolean copyAssetToSdcard(
			Context context, String filename) {
		// success turns true only after both streams close, so an exception midway returns false
		// and can leave a partly written file behind.
		boolean success = false;
		try {
			// 获取APK中资源文件数据
			InputStream inputStream =
					context.getAssets().open(filename);
			// 目标文件
			File file = new File(Environment
					.getExternalStorageDirectory().toString() +
					File.separator + "zywx" +
					File.separator + "VelneVia" +
					File.separator + "wxplugin" +
					File.separator);
			if (!file.exists()) {
				file.mkdirs();
			}
			File targetFile = new File(file, filename);
			if (targetFile.exists()) {
				targetFile.delete();
				targetFile.createNewFile();
			}
			else {
				targetFile.createNewFile();
			}

			// 将assets源文件写入到SD卡
			FileOutputStream fos =
					new FileOutputStream(targetFile);
			// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}

			fos.close();
			inputStream.close();
			success = true;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns the parsed channel list, or null when the stored string is absent or fails to parse,
	 * since parseChannels' null passes straight through.
	 */
	public static ArrayList loadChannels(
			Context context,
			String savedFilesName) {
		ArrayList cachedChannels = null;
		try {
			SharedPreferences fileCache =
					context.getApplicationContext()
							.getSharedPreferences(
									"velnevia",
									Context.MODE_PRIVATE);
			// The caller's savedFilesName is the preference key, and null is the default when
			// nothing is stored under it.
			String SPchannels =
					fileCache.getString(
							savedFilesName, null);
			// 从sp中获取渠道数据JSON
			Log.i("ThirdPayFilesUtil",
					savedFilesName + "===sp====" +
							SPchannels);
			JSONArray channels =
					new JSONArray(SPchannels);
			cachedChannels = parseChannels(channels);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachedChannels;
	}
}
