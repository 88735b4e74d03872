package com.cmcc.sso.sdk.util;

import android.content.Context;

/**
 * 
 * @function SD卡存储/读取文件工具类
 * 
 */
public class FileUtil extends BaseFileUtil {

	/**
	 * 读文件
	 * 
	 * @param path
	 *            文件路径
	 * @param context
	 *            应用上下文
	 * @return 文件内容
	 */
	public static byte[] readFile(String path, Context context) {
		byte[] data = null;
		try {
			if (isRemovedSDCard) { // 如果SD卡不存在或者无法使用
				data = readFileFromPhone(path, context);
			} else { // 如果SD卡存在并且可以使用
				// The SD card copy takes precedence; phone storage is read only when the card
				// lookup returns null.
				data = getFileFromSDCard(path); // 先在SD卡中找文件
				if (data == null) {
					data = readFileFromPhone(path, context); // 如果在SD卡中找不到，再从手机存储器中读取
				}
			}
		} catch (Exception e) {
			// Any exception also yields null, so callers cannot tell a read failure from a missing
			// file.
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * @param path
	 *            文件路径
	 * @param data
	 *            文件内容
	 * @param context
	 *            上下文
	 * @param mode
	 *            文件模式
	 */
	public static void saveFile(String path, byte[] data, Context context,
			int mode) {
		try {
			if (isRemovedSDCard) { // 如果SD卡不存在或无法使用，则将当前文件存储到手机存储器上
				saveToPhone(path, data, context, mode);
			} else {
				// Phone storage is used only when saveToSDCard returns false; an exception from it
				// skips the fallback and is only printed.
				if (!saveToSDCard(path, data)) { // 如果SD卡存在并可以使用，则将当前文件保存到SD卡中
					saveToPhone(path, data, context, mode); // 如果保存到SD卡失败，则保存到手机存储器上
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
