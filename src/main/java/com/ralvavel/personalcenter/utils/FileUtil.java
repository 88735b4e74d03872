/*
 * Writes image bytes to a file and deletes the stored file tree. A Bitmap is JPEG-encoded at
 * quality 100 and passed to the byte-array saveFile. With no folder given, that method uses
 * LDZ/<date>/ on mounted external storage, or else under the app's files directory. It returns the
 * written path, or an empty string on failure. deleteFile resolves the same LDZ root and removes
 * it depth first.
 */
package com.ralvavel.personalcenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.ralvavel.usercenter.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
	private static final String TAG = "FileUtil";

	public static String saveFile(Context con, String fileName, Bitmap bitmap) {
		return saveFile(con, "", fileName, bitmap);
	}

	public static String saveFile(Context con, String path, String fileName,
			Bitmap bitmap) {
		byte[] bytes = bitmapToBytes(bitmap);
		return saveFile(con, path, fileName, bytes);
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public static String saveFile(Context con, String destPath,
			String fileName, byte[] bytes) {
		FileOutputStream fileoutputstream = null;
		String fileFullName = "";
		// The folder name is the current date as eight digits, year then month then day; it is
		// computed even when destPath is supplied and then goes unused.
		String folder = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
		try {
			String extString = "";
			if (destPath == null || destPath.trim().length() == 0) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					destPath = Environment.getExternalStorageDirectory()
							+ "/LDZ/" + folder + "/";
					Log.e(TAG, "filePath :"+destPath);
				} else {
					destPath = con.getFilesDir() + "/LDZ/" + folder + "/";
					Log.e(TAG, "filePath :"+destPath);
				}
			}
			File path = new File(destPath);
			if (!path.exists()) {
				path.mkdirs();
			}
			// extString is always empty, so the file name is used exactly as given, with no
			// extension added.
			fileFullName = new File(destPath, fileName + extString).getPath();
			L.e(TAG, "fileFullName :"+fileFullName);
			fileoutputstream = new FileOutputStream(new File(destPath, fileName
					+ extString));
			fileoutputstream.write(bytes);

		} catch (Exception ex) {
			// Any exception while creating the folder or writing yields an empty string; the
			// finally block still closes the stream.
			fileFullName = "";
			return fileFullName;
		} finally {
			try {
				if (fileoutputstream != null) {
					fileoutputstream.close();
				}
			} catch (IOException e) {
				// a failed close after a successful write still counts as failure
				fileFullName = "";
			}
		}
		return fileFullName;
	}
	
	
	public static void deleteFile(Context con) {
		String path;
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
        	path = Environment.getExternalStorageDirectory() + "/LDZ/";
         } else {
        	path = con.getFilesDir() + "/LDZ/";
        }
		File file = new File(path);
		removeFile(file);
	}
	
	/**
	 * Deletes children before their parent and stops at the first failure, returning false. A
	 * non-file path whose listing is null returns false without deleting anything.
	 */
	private static boolean removeFile(File file){
		boolean result = false;
		if(!file.isFile()){
			String[] files = file.list();
			if(files==null){
				return result;
			}
			int length = files.length;
			for(int i=0;i<length;i++){
				result = removeFile(new File(file,files[i]));
				if(!result){
					return result;
				}
			}
		}
		result = file.delete();
		return result;
	}
}
