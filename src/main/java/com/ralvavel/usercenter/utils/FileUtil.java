/*
 * Writes bitmaps as JPEG bytes to files, reads a file back as a string, and deletes the LDZ folder
 * tree. Both bitmap overloads end in the byte-array saveFile. That method picks a default folder
 * when no path is given: external storage when it is mounted, otherwise the app files directory,
 * plus a dated subfolder. deleteFile makes the same storage choice and removes the LDZ root
 * recursively, including every dated folder under it.
 */
package com.ralvavel.usercenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

	private static final String TAG = "FileUtil";

	public static String saveFile(Context context, String fileName,
			Bitmap bitmap) {

		// An empty path makes the byte-array overload pick the default dated folder.
		return saveFile(context, "", fileName, bitmap);
	}

	public static String saveFile(Context context, String filePath,
			String fileName, Bitmap bitmap) {
		byte[] bitmapByte = bitmapToBytes(bitmap);
		return saveFile(context, filePath, fileName, bitmapByte);
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100, the highest setting. JPEG has no alpha channel, so any transparency
		// in the bitmap is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Writes the bytes to filePath/fileName; an empty filePath means a dated
	 * LDZ folder. Returns the full path, or "" on failure.
	 */
	public static String saveFile(Context context, String filePath,
			String fileName, byte[] bitmapByte) {
		String result = "";
		File file = null;
		FileOutputStream fos = null;
		// The pattern gives an eight-digit year-month-day folder name. The fixed locale keeps the
		// digits the same on every device.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
				Locale.CHINA);
		String formatDate = dateFormat.format(new Date());
		try {
			// A null or whitespace-only path selects the default. Any other path is used as given.
			if (filePath == null || filePath.trim().length() == 0) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					filePath = Environment.getExternalStorageDirectory() + "/"
							+ "LDZ" + "/" + formatDate + "/";
					L.e(TAG, "filePath :" + filePath);
				} else {
					filePath = context.getFilesDir() + "/" + "LDZ" + "/"
							+ formatDate + "/";
					L.e(TAG, "filePath :" + filePath);
				}
			}

			File dir = new File(filePath);
			if (!dir.exists()) {
				// The mkdirs result is ignored. If the folder can't be made, the FileOutputStream
				// below throws and the method returns "".
				dir.mkdirs();
			}
			// The suffix is empty, so the caller's file name is used exactly and must include any
			// extension.
			String suffix = "";
			File saveFile = new File(filePath, fileName + suffix);
			String fileFullName = saveFile.getPath();
			L.e(TAG, "fileFullName :" + fileFullName);

			file = new File(filePath, fileName + suffix);
			fos = new FileOutputStream(file);
			fos.write(bitmapByte);
			result = fileFullName;
		} catch (Exception e1) {
			result = "";
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// A failed close also blanks a path that was already set after a successful
					// write.
					result = "";
				}
			}
		}
		return result;
	}

	public static void deleteFile(Context context) {
		String filePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory() + "/" + "LDZ"
					+ "/";
		} else {
			filePath = context.getFilesDir() + "/" + "LDZ" + "/";
		}
		File file = new File(filePath);
		removeFile(file);
	}

	public static String readFile(Context context, String path) {
		try {
			// The whole file is read into memory in 1024-byte chunks and decoded with the platform
			// default charset. Any error returns null.
			FileInputStream in = new FileInputStream(new File(path));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			byte[] data = out.toByteArray();

			in.close();
			out.close();
			return new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static boolean removeFile(File file) {
		// Folders and missing paths both take this branch. A missing path lists as null and gives
		// false. The first child that fails stops the loop, and its later siblings are left in
		// place.
		if (!file.isFile()) {
			String[] files = file.list();
			if (files == null) {
				return false;
			}
			for (int i = 0; i < files.length; i++) {
				if (!removeFile(new File(file, files[i]))) {
					return false;
				}
			}
		}

		// Deletes a plain file or a directory whose children have all been removed.
		return file.delete();
	}

}
