/*
 * Builds and creates the app's storage directories from three roots: a base directory chosen by
 * init, a cache directory looked up on every call, and fixed Pictures and package folders under
 * the external storage root. Each public getter appends a folder name to one root, creates the
 * directory if it is absent, and returns the path with a trailing separator. Because the base
 * directory is set lazily, callers may skip init. The three *Path methods instead return
 * package-folder paths without creating them, and clearCaches empties two cache folders.
 */
package com.zallarix.lib.file;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppLogger;

import java.io.File;

public class StoragePaths {
    /**
     * Null until init assigns it; getBaseDir checks it for emptiness to trigger lazy setup.
     */
    private static String baseDir;
    private static String picturesDir;
    private static String packageDir;

    static {
        // Computed once at class load, so AppContext must already hold an instance when the class
        // is first used. These two paths do not follow later mount changes.
        picturesDir = Environment.getExternalStorageDirectory().toString() + "/Pictures";
        packageDir = Environment.getExternalStorageDirectory().toString() + "/" + AppContext.getInstance().getPackageName();
    }
    /**
     * 初始化基础存储路径
     *
     * @param context        上下文
     * @param fileStorageDir 文件存储目录名
     */
    public static void init(Application context, String fileStorageDir) {
        // When mounted, the base is the app's external files directory; if that call returns null,
        // baseDir keeps its old value and createBaseDir skips creation when it is empty. When
        // unmounted, the base is the internal files directory plus the given name, e.g.
        // "<files>/<package name>" when reached through getBaseDir.
        StringBuilder sb = newBuilder();
        if (isSdCardMounted()) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                baseDir = file.getAbsolutePath();
            }
        } else {
            baseDir = sb.append(context.getApplicationContext().getFilesDir().toString())
                    .append(File.separator)
                    .append(fileStorageDir)
                    .toString();
        }
        createBaseDir();
    }

    /**
     * 上传图片目录
     */
    public static String getPublishPicDir() {
        // For example, with an external cache at "<cache>" this yields "<cache>/publish_pic/",
        // created if missing.
        StringBuilder sb = newBuilder();
        String dir = sb.append(getCacheDir())
                .append(File.separator)
                .append("publish_pic")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    /**
     * 获取本地图片缓存目录
     */
    public static String getLocalPicCacheDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getCacheDir())
                .append(File.separator)
                .append("local_pic_cache")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    /**
     * 获取图片缓存存放目录
     */
    public static String getPicCacheDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getCacheDir())
                .append(File.separator)
                .append("pic_cache")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    /**
     * Built from picturesDir, the shared Pictures folder set at class load, rather than from app
     * storage.
     */
    public static String getYouxinDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getPicturesDir())
                .append(File.separator)
                .append("Youxin")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    public static String getCutDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getBaseDir())
                .append(File.separator)
                .append("cut")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    public static String getCompressVideoDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getBaseDir())
                .append(File.separator)
                .append("compress_video")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    /**
     * Built from packageDir on the external storage root, not baseDir, so it never triggers init.
     */
    public static String getVideoDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getPackageDir())
                .append(File.separator)
                .append("video")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    public static String getDownloadDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getBaseDir())
                .append(File.separator)
                .append("download")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    public static String getCrashDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getCacheDir())
                .append(File.separator)
                .append("crash")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    public static String getLogDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getCacheDir())
                .append(File.separator)
                .append("log")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    public static String getTempDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getCacheDir())
                .append(File.separator)
                .append("temp")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    public static String getCompressDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getCacheDir())
                .append(File.separator)
                .append("compress")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    public static String getMediaDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getBaseDir())
                .append(File.separator)
                .append("media")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    public static String getAccountTempDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getBaseDir())
                .append(File.separator)
                .append("account_temp")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    /**
     * mkdirs creates both the download and gamedata levels when neither exists yet.
     */
    public static String getGameDataDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getBaseDir())
                .append(File.separator)
                .append("download/gamedata")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    public static String getPhotoDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getBaseDir())
                .append(File.separator)
                .append("photo")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    /**
     * 获取Gif文件的保存目录
     *
     * @return gif保存目录
     */
    public static String getGifDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getBaseDir())
                .append(File.separator)
                .append("gif")
                .append(File.separator).toString();
        ensureDirExists(dir);
        return dir;
    }

    /**
     * Also under packageDir, so the path does not depend on init or on the cache directory.
     */
    public static String getDeviceIdDir() {
        StringBuilder sb = newBuilder();
        String dir = sb.append(getPackageDir())
                .append(File.separator)
                .append("deviceId")
                .append(File.separator)
                .toString();
        ensureDirExists(dir);
        return dir;
    }

    private static StringBuilder newBuilder() {
        return new StringBuilder();
    }

    private static void createBaseDir() {
        if (!TextUtils.isEmpty(baseDir)) {
            ensureDirExists(baseDir);
        }
    }

    /**
     * mkdirs creates any missing parents. A failure is only logged, so callers get the path back
     * whether or not it now exists.
     */
    private static void ensureDirExists(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            if (file.mkdirs()) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.info(StoragePaths.class.getSimpleName(), "base path = " + baseDir + " " + "目录创建成功");
                }
            } else {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.info(StoragePaths.class.getSimpleName(), "base path = " + baseDir + " " + "目录创建失败");
                }
            }
        }
    }

    /**
     * If init leaves baseDir null or empty, each later call runs init again, using the package
     * name as the folder name.
     */
    private static String getBaseDir() {
        if (TextUtils.isEmpty(baseDir)) {
            init(AppContext.getInstance(), AppContext.getInstance().getPackageName());
        }
        return baseDir;
    }

    private static String getPicturesDir() {
        return picturesDir;
    }

    /**
     * Not cached: the mount state is checked on every call. The result therefore moves between the
     * external cache directory and "<files>/<package name>" as storage is mounted or removed.
     */
    private static String getCacheDir() {
        Application context = AppContext.getInstance();
        StringBuilder sb = newBuilder();
        if (isSdCardMounted()) {
            File file = context.getExternalCacheDir();
            if (file != null) {
                return file.getAbsolutePath();
            }
        }
        return sb.append(context.getApplicationContext().getFilesDir().toString())
                .append(File.separator).append(context.getPackageName())
                .toString();
    }

    private static String getPackageDir() {
        return packageDir;
    }

    /**
     * SD卡是否挂载
     *
     * @return true 已挂载, else 未挂载
     */
    private static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts. A read-only mount or a removed card returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * These three path methods give folders under packageDir with no trailing separator and
     * without creating them. The getters with similar names instead build on the cache directory.
     */
    public static String getPicCachePath() {
        return getPackageDir() + File.separator + "pic_cache";
    }

    public static String getLocalPicCachePath() {
        return getPackageDir() + File.separator + "local_pic_cache";
    }

    public static String getPublishPicPath() {
        return getPackageDir() + File.separator + "publish_pic";
    }

    /**
     * 清空压缩目录和本地图片缓存目录
     */
    public static void clearCaches() {
        // getCompressDir and getLocalPicCacheDir ensure each folder first, so deleteRecursive
        // receives directories that were just ensured. The cache root is looked up separately for
        // each folder.
        File compressDir = new File(getCompressDir());
        FileUtil.deleteRecursive(compressDir);
        File locaPicCacheDir = new File(getLocalPicCacheDir());
        FileUtil.deleteRecursive(locaPicCacheDir);
    }

}
