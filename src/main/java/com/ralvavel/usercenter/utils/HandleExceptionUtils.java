/*
 * Installs itself as the process-wide uncaught exception handler. On a crash it gathers package
 * and device fields into a shared map, shows a toast from a helper thread, writes the map and the
 * full cause chain to a log file on external storage, and then kills the process. init must run
 * before any crash, because it records the context and the earlier default handler that
 * uncaughtException relies on. The infos map lives in the singleton and is never cleared, so a key
 * seen again replaces its old value.
 */
package com.ralvavel.usercenter.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HandleExceptionUtils implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    /**
     * The default handler in place before init. It gets the crash only when handleException
     * returns false, which happens for a null throwable.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Created lazily, only through getInstance.
     */
    private static HandleExceptionUtils mCrashHandler;//CrashHandler实例

    /**
     * Key=value pairs written at the top of each crash log.
     */
    private Map<String, String> infos = new HashMap();
    /**
     * Fixed-width fields from year down to second, joined by hyphens, used to name crash logs.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private Context mContext;

    /**
     * Private so that instances come only from getInstance.
     */
    private HandleExceptionUtils() {
    }

    /**
     * The field is checked once without the class lock and once with it, so concurrent first calls
     * build a single instance.
     */
    public static HandleExceptionUtils getInstance() {
        if (mCrashHandler == null) {
            synchronized (HandleExceptionUtils.class) {
                if (mCrashHandler == null) {
                    mCrashHandler = new HandleExceptionUtils();
                }
            }
        }
        return mCrashHandler;
    }

    public void init(Context ctx) {
        this.mContext = ctx;

        // The previous handler is captured before this one replaces it, so it can still receive
        // crashes this class does not handle.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

        L.e(TAG, "HandleExceptionUtils初始化完成");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only a null throwable makes handleException return false. Every other crash, and also
        // any crash when no earlier handler exists, goes to the else branch, which ends the
        // process.
        if (!this.handleException(ex) && this.mDefaultHandler != null) {
            this.mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The two-second pause gives the toast thread time to show its message before the
                // process is killed.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                L.e(TAG, "uncaughtException() InterruptedException:" + e);
            }

            // If the process is somehow still running after killProcess, System.exit(1) ends it
            // with status 1.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            // Device info is gathered again on every crash, before the file is written, so each
            // log includes it.
            collectDeviceInfo(this.mContext);

            // The crashing thread may have no Looper, so a new thread prepares its own and loops
            // to show the toast. That loop never quits, so the thread lives until the process is
            // killed.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    Toast.makeText(HandleExceptionUtils.this.mContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();

            try {
                // A failure to write the file is only printed, and the crash is still reported as
                // handled.
                saveCatchInfo2File(ex);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    private void collectDeviceInfo(Context cxt) {
        try {
            // The UserId key holds whatever PhoneInfo.IMEI contains at the moment of the crash.
            infos.put("UserId", PhoneInfo.IMEI);

            PackageManager pm = cxt.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(cxt.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, "collectDeviceInfo() an error occured when collect package info NameNotFoundException:" + e);
        }

        // Reads every declared field of Build by reflection. A failure on one field, such as a
        // null value whose toString throws, is logged and skipped, so the remaining fields are
        // still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // get(null) works here because Build's fields are static.
                infos.put(field.getName(), field.get(null).toString());
                L.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                L.e(TAG, "collectDeviceInfo() an error occured when collect crash info Exception:" + e);
            }

        }
    }

    private void saveCatchInfo2File(Throwable ex) throws FileNotFoundException {
        // Map entries come out in HashMap's unspecified order, one key=value line each, followed
        // by the stack traces.
        StringBuffer sb = new StringBuffer();
        Iterator iterator = infos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String result = entry.getKey() + "=" + entry.getValue() + "\n";
            sb.append(result);
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();

        while (cause != null) {
            // Each cause is printed again as its own full trace after the top-level trace, which
            // already holds the Caused by sections.
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        // Closing the PrintWriter flushes it into the StringWriter before the text is read.
        printWriter.close();
        sb.append(writer.toString());

        long timestamp = System.currentTimeMillis();
        String time = this.formatter.format(new Date());
        // The name joins the formatted time, the epoch milliseconds and chanAppVerSeq, for example
        // "Crash-2020-01-02-03-04-05-1577934245000chanAppVerSeq-7.log"; it holds no colon, which
        // FAT storage refuses in names.
        String fileName = "Crash-" + time + "-" + timestamp + "chanAppVerSeq-" + PlatmInfo.chanAppVerSeq + ".log";

        // Nothing is written unless external storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Logs go into an lgsp folder at the root of external storage, and mkdirs creates it
            // on the first crash.
            String path = Environment.getExternalStorageDirectory() + "/lgsp/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(path + fileName);
                // getBytes uses the platform default charset, while readCrashLog decodes the file
                // as GBK.
                fileOutputStream.write(sb.toString().getBytes());
                readCrashLog(path + fileName);
                fileOutputStream.close();
            } catch (IOException e) {
                L.e(TAG, "saveCatchInfo2File() an error occured when upload Exception:" + e);
            }

        }
    }

    /**
     * Opens the named file and reads it line by line with GBK decoding. If the file is missing,
     * this is only logged.
     */
    private void readCrashLog(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            L.e(TAG, "readCrashLog() 日志文件不存在");
        } else {
            FileInputStream fis = null;
            BufferedReader reader = null;

            try {
                fis = new FileInputStream(fileName);
                reader = new BufferedReader(new InputStreamReader(fis, "GBK"));
                while ((reader.readLine()) != null) {
                    // lines are read but not used
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                //关闭流
                try {
                    reader.close();
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }
}
