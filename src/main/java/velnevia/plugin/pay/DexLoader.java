package velnevia.plugin.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;

import com.sytavik.velnevia.FileCrypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Chooses the plugin dex, decodes it into app-private storage, and loads the bundled native
 * library.
 */
public final class DexLoader {
    static byte[] key = "YOUR_FILE_KEY".getBytes();
    static byte[] dexFileName = {120, 106, 112, 97, 121, 2, 49, 56, -66, 74, -41, 49, 70, -43, 49, 34,
        -11, -81, -36, 72, -48, 22, 98, 32, 23, -102, -31, -46, 112, 66, 35, -69};
    static byte[] outFileName = {120, 106, 112, 97, 121, 2, 49, 53, -50, 74, -41, 49, 70, -43, 49, 34,
        19, -74, -98, 120, 44, 102, -23, -64};

    /**
     * Returns the decoded dex file, or null if any step throws. When the "downloaddex" flag is
     * set, the update dex is tried without a version check. Otherwise it is tried only when the
     * stored SDK version outranks the bundled asset, and the bundled asset is used as the
     * fallback.
     */
    public static File getDexFile(Context activity) {
        File result = null;
        try {
            FileCrypto fileCrypto = new FileCrypto();
            byte[] dexName = fileCrypto.file_decode(dexFileName, key);
            byte[] outName = fileCrypto.file_decode(outFileName, key);
            SharedPreferences prefs = activity.getSharedPreferences("velnevia", Context.MODE_PRIVATE);
            boolean downloaddex = prefs.getBoolean("downloaddex", false);
            String path = new String(dexName, "utf-8");
            boolean dexUpdate = true;
            if (!downloaddex) {
                AssetManager am = activity.createPackageContext(activity.getPackageName(), Context.CONTEXT_IGNORE_SECURITY).getAssets();
                int dexMainVersion = 0;
                int dexConfigVersion = 0;
                // The first asset whose name has the config prefix becomes the default dex. Its
                // name carries the main and config versions.
                String files[] = am.list("");
                // 检查assets目录下的文件
                for (String string : files) {
                    if (string.startsWith("velnevia_config_")) {
                        path = string;
                        String versionStr = string.substring(14, string.length() - 5);
                        String[] version = versionStr.split("\\.");
                        // A name with no dot or a non-numeric part throws here, and getDexFile
                        // returns null without extracting anything.
                        dexMainVersion = Integer.parseInt(version[0]);
                        dexConfigVersion = Integer.parseInt(version[1]);
                        break;
                    }
                }

                // With no stored SDK version, the bundled asset is always used.
                String pref_version = prefs.getString("SDKVersion", null);
                if (pref_version == null) {
                    dexUpdate = false;
                } else {
                    // The stored version is read by position: characters 4 to 7 give the main
                    // version and the rest give the config version. For example, "abcd00020015"
                    // gives main 2, config 15. A string shorter than 8 characters throws, and the
                    // method returns null.
                    int mainVersion = Integer.parseInt(pref_version.substring(4, 8));
                    int configVersion = Integer.parseInt(pref_version.substring(8));
                    // The update wins only for the same main version and a newer config version. A
                    // different main version always falls back to the bundled asset.
                    dexUpdate = mainVersion == dexMainVersion && configVersion > dexConfigVersion;
                }
            } else {
                SharedPreferences.Editor edit = prefs.edit();
                edit.remove("downloaddex");
                // commit writes synchronously, so the next call goes through the version check
                // again.
                edit.commit();
            }
            if (dexUpdate) {
                // If the update dex is absent or cannot be written, the bundled asset is used
                // instead.
                result = decryptDex(activity, new String(dexName), new String(outName));
                if (result != null)
                    return result;
            }
            // path is the matched asset name. It stays the decoded dex name when no asset matched
            // or the flag was set.
            result = extractDefaultDex(activity, path, new String(outName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes the update dex from getDexDir into the internal dex dir. Returns null when the
     * encrypted file is absent or the output cannot be created. An existing output is returned as
     * it is, so a newer update is not decoded while the old output remains.
     */
    private static File decryptDex(Context activity, String dexFileName, String outFileName) {
        File dexFile = new File(getDexDir(activity));
        try {
            File encryptedFile = new File(dexFile, dexFileName);
            if (encryptedFile.exists()) {
                File outDir = new File(getInternalDexDir(activity));
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }
                File file = new File(outDir, outFileName);
                if (file.exists()) {
                    return file;
                }
                try {
                    // createNewFile reports false when creation did not happen. In that case the
                    // files-dir path is rebuilt and creation is tried once more.
                    if (!file.createNewFile()) {
                        String path = null;
                        try {
                            path = activity.getFilesDir().getAbsolutePath() + File.separator + "zywx" + File.separator +
                                    "VelneVia3rd" + File.separator + "dex" + File.separator;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            path = "/data/data/" + activity.getPackageName() + File.separator + "zywx"
                                    + File.separator + "VelneVia3rd" + File.separator + "dex" + File.separator;
                        }

                        File file1 = new File(path);
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        file = new File(file1, outFileName);
                        if (file.exists())
                            return file;
                        file.createNewFile();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
                FileInputStream fis = new FileInputStream(encryptedFile);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[fis.available()];
                while (fis.read(buffer) != -1) {
                    byte[] decode = new FileCrypto().file_decode(buffer, key);
                    fos.write(decode, 0, decode.length);
                }
                fos.flush();
                fos.close();
                fis.close();
                return file;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the bundled asset into the default dex dir. An existing output is returned without
     * decoding again, so a new asset under the same output name is ignored until that file is
     * removed. Returns null when an I/O step throws.
     */
    private static File extractDefaultDex(Context activity, String defaultDexFileName, String outFileName) {
        File file;
        try {
            File dexFile = new File(getDefaultDexDir(activity));
            if (!dexFile.exists()) {
                dexFile.mkdirs();
            }
            file = new File(dexFile, outFileName);
            if (!file.exists()) {
                try {
                    File myDexFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
                    file.renameTo(myDexFile);
                    myDexFile.delete();

                    if (!file.createNewFile()) {
                        String path = null;
                        try {
                            path = activity.getFilesDir().getAbsolutePath() + File.separator + "zywx" + File.separator +
                                    "VelneVia3rd" + File.separator + "default_dex" + File.separator;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            path = "/data/data/" + activity.getPackageName() + File.separator + "zywx"
                                    + File.separator + "VelneVia3rd" + File.separator + "default_dex" + File.separator;
                        }

                        File file1 = new File(path);
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        file = new File(file1, outFileName);
                        if (file.exists())
                            return file;

                        file.createNewFile();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return file;
                }
                InputStream is = activity.getAssets().open(defaultDexFileName);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[is.available()];
                while (is.read(buffer) != -1) {
                    byte[] decode = new FileCrypto().file_decode(buffer, key);
                    fos.write(decode, 0, decode.length);
                }
                fos.flush();
                fos.close();
                is.close();
                return file;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            file = null;
        }

        return file;
    }

    /**
     * Copies the native library from assets into a private app dir and loads it by absolute path.
     * A primary ABI containing "64" picks the x64 asset.
     */
    public static void loadNativeLib(Context activity) {
        byte[] libname = new byte[]{0x6c, 0x69, 0x62, 0x63, 0x72, 0x79, 0x74, 0x6f, 0x5f, 0x7a, 0x79, 0x77, 0x78, 0x2e, 0x73, 0x6f};
        boolean x64 = false;
        try {
            File dir = activity.getDir(new String(new byte[]{0x74, 0x65, 0x6d, 0x70}), Context.MODE_PRIVATE);
            if (Build.CPU_ABI.contains("64"))
                x64 = true;
            String soName = x64 ? "libcryto_zywx.x64.so" : "libcryto_zywx.so";
            File file = new File(dir, soName);
            // An existing copy is reused, so a changed asset is not copied again while the file
            // exists.
            if (!file.exists()) {
                InputStream is = activity.getAssets().open(soName);
                FileOutputStream os = new FileOutputStream(file);
                int count = 0;
                byte[] buffer = new byte[1024];
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                os.flush();
                os.close();
                is.close();
            }
            System.load(file.getAbsolutePath());
        } catch (Throwable ex) {
            ex.printStackTrace();

            File dir = new File("/data/data/" + activity.getPackageName() + "/app_temp/");
            if (!dir.exists())
                dir.mkdir();
            File file = new File(dir, new String(libname));
            try {
                if (!file.exists()) {
                    InputStream is = activity.getAssets().open(new String(libname));
                    FileOutputStream os = new FileOutputStream(file);
                    int count = 0;
                    byte[] buffer = new byte[1024];
                    while ((count = is.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                    os.flush();
                    os.close();
                    is.close();
                }
                System.load(file.getAbsolutePath());
            } catch (Throwable ex1) {
                // A second failure is only logged, so initialisation goes on without the library.
                ex1.printStackTrace();
            }
        }
    }

    /**
     * Returns the default dex dir under the files dir. If getFilesDir throws, the path is built
     * from the package name instead.
     */
    private static String getDefaultDexDir(Context activity) {
        String dexDir = null;
        // 分配内部存储空间
        String path = null;
        try {
            path = activity.getFilesDir().getAbsolutePath() + File.separator + "zywx" + File.separator +
                    "VelneVia3rd" + File.separator + "default_dex" + File.separator;
        } catch (Exception ex) {
            ex.printStackTrace();
            path = "/data/data/" + activity.getPackageName() + File.separator + "zywx"
                    + File.separator + "VelneVia3rd" + File.separator + "default_dex" + File.separator;
        }

        dexDir = path;
        return dexDir;
    }

    private static String getInternalDexDir(Context activity) {
        try {
            return activity.getFilesDir().getAbsolutePath() + File.separator + "zywx" + File.separator +
                    "VelneVia3rd" + File.separator + "dex" + File.separator;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "/data/data/" + activity.getPackageName() + File.separator + "zywx"
                    + File.separator + "VelneVia3rd" + File.separator + "dex" + File.separator;
        }
    }

    /**
     * Both branches resolve under the app files dir. The mounted-storage branch adds a
     * package-name folder, so the update dex is looked for in a different folder depending on
     * storage state.
     */
    private static String getDexDir(Context activity) {
        String dexDir = null;
        String rootPath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // SD卡已经存在
            // Other apps can write to shared storage, so the update dex is read from the app's own folder.
            rootPath = activity.getFilesDir().getAbsolutePath();
            dexDir = rootPath + File.separator
                    + "zywx" + File.separator + "VelneVia3rd" + File.separator + "dex" + File.separator
                    + activity.getPackageName() + File.separator;
        } else {
            // SD卡不存在，分配内部存储空间
            String path = null;
            try {
                path = activity.getFilesDir().getAbsolutePath() + File.separator + "zywx" + File.separator +
                        "VelneVia3rd" + File.separator + "dex" + File.separator;
            } catch (Exception ex) {
                ex.printStackTrace();
                path = "/data/data/" + activity.getPackageName() + File.separator + "zywx"
                        + File.separator + "VelneVia3rd" + File.separator + "dex" + File.separator;
            }

            dexDir = path;
        }
        return dexDir;
    }
}
