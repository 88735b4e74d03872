/*
 * Writes a bitmap as a PNG into a directory on external storage, creating the directory if needed,
 * and does nothing when storage is not mounted.
 */
package com.ralvavel.usercenter.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {
    /**
     * 检查SD卡是否存在
     */
    public static boolean checkSDCardAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 保存图片到SD卡
     *
     * @param photoBitmap 图片
     * @param path        路径
     * @param photoName   图片名称
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path,
                                         String photoName) {
        // When storage is not mounted the method returns without writing anything and without
        // reporting it.
        if (checkSDCardAvailable()) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photoFile = new File(path, photoName); // 在指定路径下创建文件
            FileOutputStream fileOutputStream = null;
            try {
                // The file is opened and created before the null check, so a null bitmap leaves an
                // empty file behind.
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    // PNG is lossless, so the quality value of 100 has no effect. The stream is
                    // flushed only when compress reports success.
                    if (photoBitmap.compress(
                            Bitmap.CompressFormat.PNG, 100,
                            fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // On a failure the partly written file is deleted so that no broken image stays
                // behind.
                photoFile.delete();
                e.printStackTrace();
            } catch (IOException e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    // The stream is still null when opening the file failed.
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
