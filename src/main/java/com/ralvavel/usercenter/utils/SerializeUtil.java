/*
 * Stores Java-serialized objects in the app's private files directory. put and get handle a single
 * object per key, while the behavior methods keep per-day lists of DefrayStatis in a
 * GameServerUserBehavior subfolder: they append to a day's list, merge all days, and prune old
 * days. Behavior files are named version, a hyphen, then the yyMMdd day, and pruning reads the day
 * back out of that name. Almost all errors are swallowed and show up only as a null result or a
 * missing write.
 */
package com.ralvavel.usercenter.utils;

import android.content.Context;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.entity.DefrayStatis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class SerializeUtil {

    private static final String TAG = "SerializeUtil";
    public static final String SUFFIX = ".dat";

    /**
     * A key such as "user" becomes the file user.dat, which is overwritten on each call. Any
     * failure, such as an object that is not Serializable, is silently ignored.
     */
    public static void put(Context context, Object object, String cacheKey) {
        try {
            cacheKey = cacheKey + SUFFIX;
            File data = new File(context.getFilesDir(), cacheKey);
            if (!data.exists()) data.createNewFile();

            FileOutputStream fos = new FileOutputStream(data);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            oos.close();
            fos.close();
        } catch (Exception e) {
        }
    }


    /**
     * Returns null both when the file is missing and when reading fails, and callers must cast the
     * result.
     */
    public static Object get(Context context, String cacheKey) {
        Object object = null;
        try {
            cacheKey = cacheKey + SUFFIX;
            File cacheFile = new File(context.getFilesDir(), cacheKey);
            if (!cacheFile.exists()) {
                return null;
            }
            FileInputStream fis = new FileInputStream(cacheFile);
            ObjectInputStream ois = new ObjectInputStream(fis);
            object = ois.readObject();
            ois.close();
        } catch (Exception e) {
            object = null;
        }

        return object;
    }


    /**
     * Returns the file names in the behavior folder, or null when that folder does not exist.
     */
    private static String[] getBehaviorFileList(Context context) {
        try {
            File behaviorDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "GameServerUserBehavior");

            if (behaviorDir != null && behaviorDir.isDirectory()) {
                return behaviorDir.list();
            }

        } catch (Exception ext) {
        }

        return null;
    }


    /**
     * Reads today's file, appends the new records and rewrites the whole list, so entries build up
     * across calls made on the same day.
     */
    public static void putUserBehavior(Context mContext, ArrayList<DefrayStatis> mDefrayStatisArray) {
        try {
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
            // With PlatmInfo.version "3", the name is "3-" followed by the six yyMMdd digits.
            String dateFileName = PlatmInfo.version + "-" + formatter.format(date);

            ArrayList<DefrayStatis> oldArray = getUserBehaviorByTime(mContext, dateFileName);

            if (oldArray == null) {
                oldArray = new ArrayList<DefrayStatis>();
            }

            oldArray.addAll(mDefrayStatisArray);

            File behaviorDir = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + "GameServerUserBehavior");

            if (!behaviorDir.isDirectory()) {
                behaviorDir.mkdir();
            }

            File fbehavior = new File(behaviorDir, dateFileName);

            if (!fbehavior.exists()) fbehavior.createNewFile();

            FileOutputStream fos = new FileOutputStream(fbehavior);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(oldArray);
            oos.flush();
            oos.close();
            fos.close();

        } catch (Exception e) {
        }
    }

    public static ArrayList<DefrayStatis> getAllUserBehavior(Context mContext) {
        try {

            // Old day files are pruned first, so only recent days are merged.
            cleanInvaldBehavior(mContext);

            String[] fileList = getBehaviorFileList(mContext);
            ArrayList<DefrayStatis> behaviorArray = new ArrayList<DefrayStatis>();
            Object object = null;


            for (String fileName : fileList) {
                File fbehavior = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + "GameServerUserBehavior", fileName);
                if (fbehavior.exists()) {
                    FileInputStream fis = new FileInputStream(fbehavior);
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    object = ois.readObject();
                    ois.close();
                    // Each file must hold a collection of DefrayStatis. Any read or cast failure
                    // makes the whole method return null rather than a partial list.
                    behaviorArray.addAll((Collection<DefrayStatis>) object);
                }
            }

            return behaviorArray;

        } catch (Exception ext) {
        }

        return null;
    }

    /**
     * timeStr is the full file name, built the same way as in putUserBehavior.
     */
    public static ArrayList<DefrayStatis> getUserBehaviorByTime(Context mContext, String timeStr) {
        try {
            File behaviorDir = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + "GameServerUserBehavior");
            Object object = null;

            if (!behaviorDir.isDirectory()) {
                return null;
            }

            File fbehavior = new File(behaviorDir, timeStr);
            if (!fbehavior.exists()) {
                return null;
            }

            FileInputStream fis = new FileInputStream(fbehavior);
            ObjectInputStream ois = new ObjectInputStream(fis);
            object = ois.readObject();
            ois.close();

            return (ArrayList<DefrayStatis>) object;
        } catch (Exception ext) {
        }

        return null;
    }

    private static void cleanInvaldBehavior(Context mContext) {

        String[] fileNames = getBehaviorFileList(mContext);

        for (String bf : fileNames) {

            // The second piece after splitting on hyphens is taken as the day, so this depends on
            // the version part containing no hyphen.
            String[] temp = bf.split("-");
            String filetime = temp[1];
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
            long fileTime = 0L;

            try {
                // A name that fails to parse leaves fileTime at 0. The current time minus 0 is far
                // above the three-day limit of 259,200,000 ms, so that file is deleted.
                fileTime = sdf.parse(filetime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // files older than three days are removed
            if (System.currentTimeMillis() - fileTime > (1000L * 60 * 60 * 24 * 3)) {
                File behaviorDir = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + "GameServerUserBehavior");
                if (behaviorDir.isDirectory()) {
                    File todel = new File(behaviorDir, bf);
                    if (todel.exists()) {
                        todel.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes every file in the behavior folder but leaves the folder itself.
     */
    public static void cleanAllBehavior(Context context) {
        String[] fileNames = getBehaviorFileList(context);
        // Nothing to clean before the first record makes the behavior directory.
        if (fileNames == null) {
            return;
        }
        for (String bf : fileNames) {
            File behaviorDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "GameServerUserBehavior");
            if (behaviorDir.isDirectory()) {
                File todel = new File(behaviorDir, bf);
                if (todel.exists()) {
                    todel.delete();
                }
            }
        }
    }

    /**
     * Deletes the first 20 names in the order File.list returns them, which is not guaranteed to
     * be sorted. It expects the folder to exist and to hold at least 20 files.
     */
    public static void clean20Behavior(Context context) {
        String[] fileNames = getBehaviorFileList(context);
        for (int i = 0; i < 20; i++) {
            String bf = fileNames[i];
            File behaviorDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "GameServerUserBehavior");
            if (behaviorDir.isDirectory()) {
                File todel = new File(behaviorDir, bf);
                if (todel.exists()) {
                    todel.delete();
                }
            }
        }
    }
}
