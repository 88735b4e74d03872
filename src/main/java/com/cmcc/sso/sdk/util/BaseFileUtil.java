package com.cmcc.sso.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and writes small files in the app's private storage or on the SD card.
 */
public class BaseFileUtil {
	protected static boolean isRemovedSDCard = !Environment.MEDIA_MOUNTED
			.equals(Environment.getExternalStorageState());

	protected static byte[] readFileFromPhone(String path, Context context) {
		try {
			return readAll(context.openFileInput(path));
		} catch (IOException e) {
			return null;
		}
	}

	protected static byte[] getFileFromSDCard(String path) {
		try {
			return readAll(new FileInputStream(new File(Environment.getExternalStorageDirectory(), path)));
		} catch (IOException e) {
			return null;
		}
	}

	protected static void saveToPhone(String path, byte[] data, Context context, int mode) {
		try {
			FileOutputStream out = context.openFileOutput(path, mode);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected static boolean saveToSDCard(String path, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), path));
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
