/*
 * Static helpers for files on local storage: reading a file's bytes or text, writing bytes or
 * text, copying, moving and recursively deleting, measuring sizes, and saving or loading
 * Java-serialized objects. Most methods catch their own exceptions, log them only when AppLogger
 * allows, and report failure through a false, null or empty result instead of throwing. The object
 * save and load methods are static synchronized, so they share the FileUtil class lock, and
 * saveObjectAsync hands work to ObjectSaveThread, which calls back into saveObject. Recursive
 * helpers walk directories depth first, handling children before their parent.
 */
package com.zallarix.lib.file;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.zallarix.util.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件操作工具类
 *
 */
public final class FileUtil {


    /**
     * Only the MEDIA_MOUNTED state counts, so storage mounted read-only gives false.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null for an empty path, a missing file or any read error; otherwise the whole file
     * is buffered in memory.
     */
    public static byte[] readBytes(String path) {
        byte[] bytes = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                FileInputStream fis = null;
                BufferedInputStream bis = null;
                try {
                    fis = new FileInputStream(path);
                    bis = new BufferedInputStream(fis);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                    byte[] buf = new byte[1024];
                    int length = 0;
                    // Chunks of up to 1024 bytes are collected until read returns -1 at end of
                    // file.
                    while ((length = fis.read(buf)) != -1) {
                        baos.write(buf, 0, length);
                    }
                    bytes = baos.toByteArray();
                } catch (Exception e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                } finally {
                    // The buffered wrapper is closed first, then the underlying stream, each in
                    // its own try so one failure does not skip the other.
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            if (AppLogger.isLogEnabled()) {
                                AppLogger.debugWithStack("HomeActivity", e);
                            }
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            if (AppLogger.isLogEnabled()) {
                                AppLogger.debugWithStack("HomeActivity", e);
                            }
                        }
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * 递归删除文件或文件夹
     *
     * @param fileOrDirectory
     */

    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted before their directory because File.delete fails on a directory
        // that is not empty.
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                // listFiles returns null on an I/O error, which is then treated like an empty
                // directory.
                if (files != null) {
                    for (File childFile : files) {
                        deleteRecursive(childFile);
                    }
                }
            }
            // A failed delete is only logged, and the recursion carries on with the remaining
            // entries.
            if (!fileOrDirectory.delete() && AppLogger.isLogEnabled()) {
                AppLogger.info("FileUtil", "pat = " + fileOrDirectory.getAbsolutePath() + " 删除失败");
            }
        }
    }

    /**
     * 递归删除给定路径的文件
     *
     * @param filePath
     */

    public static void deleteRecursiveByPath(String filePath) {
        deleteRecursive(new File(filePath));
    }

    /**
     * 获取文件长度
     *
     * @param file
     * @return 文件大小
     */

    private static long getFileLength(File file) {
        return file.length();
    }

    /**
     * 获取文件目录的大小
     *
     * @param targetDirectory
     * @return 文件目录的大小
     */

    private static long getDirectorySize(File targetDirectory) {
        // Sums the lengths of regular files at any depth; the entries for the directories
        // themselves add nothing, and an empty or unreadable directory gives 0.
        long size = 0;
        File[] files = targetDirectory.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    size += getDirectorySize(file);
                } else {
                    size += getFileLength(file);
                }
            }
        }
        return size;
    }

    /**
     * 将输入流的内容保存到本地文件中
     *
     * @param targetFile - 需要读取的输入流
     * @param fileUrl    - 需要写入的文件路径
     * @return true:拷贝成功
     */

    public static boolean copyStreamToFile(InputStream targetFile, String fileUrl) {
        // The whole input stream is read into memory before the target is opened, and an existing
        // target is overwritten from the start.
        boolean result = false;
        File file = new File(fileUrl);
        byte[] buffer;
        FileOutputStream fileOutputStream = null;
        try {
            if (!file.exists() && !file.createNewFile()) {
                return false;
            }
            // readStreamBytes closes targetFile, so the caller must not use the stream after this
            // call.
            buffer = readStreamBytes(targetFile);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(buffer);
            fileOutputStream.flush();
            result = true;
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("FileUtil", e);
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException exception) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("FileUtil", exception);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 读取输入流中的byte数据
     *
     * @param is - origin data stream
     */
    private static byte[] readStreamBytes(InputStream is) throws IOException {
        // Reads to end of stream in 1024-byte chunks; the caller's stream is closed here on
        // success, but not when read throws.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
        os.flush();
        os.close();
        is.close();
        return os.toByteArray();
    }

    /**
     * 读取文件
     *
     * @param file 文件
     * @return 文本内容
     */
    public static String readTextFile(File file) {
        // A null or missing file gives "", while a read failure leaves str as null, so callers can
        // tell the two cases apart.
        String str = "";
        if (file != null && file.exists()) {
            str = null;
            BufferedReader mBufferedReader = null;
            try {
                FileInputStream mFileInputStream = new FileInputStream(file);
                mBufferedReader = new BufferedReader(new InputStreamReader(mFileInputStream, "utf-8"));
                StringBuilder builder = new StringBuilder();
                String data;
                // Lines are decoded as UTF-8 and each gets "\n" appended, including the last:
                // "a\r\nb" becomes "a\nb\n".
                while ((data = mBufferedReader.readLine()) != null) {
                    builder.append(data).append("\n");
                }
                str = builder.toString();
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            } finally {
                if (mBufferedReader != null) {
                    try {
                        mBufferedReader.close();
                    } catch (IOException e) {
                        if (AppLogger.isLogEnabled()) {
                            AppLogger.debugWithStack("HomeActivity", e);
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * 复制单个文件
     *
     * @param sourcePath 源文件路径
     * @param targetPath 拷到的目标路径,包含目标文件名
     * @return 是否复制成功
     */

    public static boolean copyFile(String sourcePath, String targetPath) {
        // Returns false when the source is missing or any step throws; an existing target is
        // truncated and overwritten.
        boolean result = false;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File oldFile = new File(sourcePath);
            if (oldFile.exists()) { // 文件存在时
                inStream = new FileInputStream(sourcePath); // 读入原文件
                File newFile = new File(targetPath);
                // Creating the target fails if its parent directory does not exist, and that
                // returns false.
                if (!newFile.exists() && !newFile.createNewFile()) {
                    return false;
                }
                if (newFile.exists()) {
                    fs = new FileOutputStream(targetPath);
                    byte[] buffer = new byte[1444];
                    int byteRead = 0;
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteRead);
                    }
                    // The result is set only after the copy loop reaches end of file.
                    result = true;
                }
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 序列化对象,异步存储
     *
     * @param filePath 文件路径
     * @param object   被存储对象
     */
    public static synchronized void saveObjectAsync(String filePath, Object object) {
        // 异步保存Object
        new ObjectSaveThread(filePath, object).start();
    }

    /**
     * 序列化对象,同步存储
     *
     * @param filePath 文件路径
     * @param object   被存储对象
     */
    public static synchronized void saveObject(String filePath, Object object) {
        // Static synchronized, so it holds the same class lock as readObject and cannot overlap
        // it.
        File saveFile = new File(filePath);
        if (!saveFile.exists()) {
            try {
                if (!saveFile.createNewFile())
                    return;
            } catch (IOException e) {
                return;
            }
        }
        ObjectOutputStream output = null;
        try {
            // false selects overwrite mode, so each save replaces the file's earlier contents.
            output = new ObjectOutputStream(new FileOutputStream(filePath,
                    false));
            // The object graph must be Serializable; otherwise writeObject throws, the error is
            // only logged, and the file may be left partly written.
            output.writeObject(object);
            output.flush();
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                }
            }
        }
    }

    /**
     * 反序列化对象
     *
     * @param filePath 文件路径
     * @return 反序列化对象
     */

    public static synchronized Object readObject(String filePath) {
        // Returns null for a missing or empty file or on any read or class-resolution error; the
        // caller casts the result.
        Object obj = null;
        File file = new File(filePath);
        // A zero-length file is skipped because ObjectInputStream would fail reading a stream
        // header that is not there.
        if (file.exists() && file.length() != 0L) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(filePath);
                ois = new ObjectInputStream(fis);
                obj = ois.readObject();
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        if (AppLogger.isLogEnabled()) {
                            AppLogger.debugWithStack("HomeActivity", e);
                        }
                    }
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        if (AppLogger.isLogEnabled()) {
                            AppLogger.debugWithStack("HomeActivity", e);
                        }
                    }
                }
            }
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "readObject object = " + obj);
            }
        }
        return obj;
    }

    /**
     * path作为绝对路径的情况下，查看本地文件是否存在
     *
     * @param path 本地图片存放位置
     * @return boolean 本地图片是否存在
     */
    public static boolean existsAbsolute(String path) {
        if (path != null && path.startsWith(File.separator)) {
            return new File(path).exists();
        }
        return false;
    }

    /**
     * Checks the form of the string only, without touching the file system.
     */
    public static boolean isLocalFilePath(String path) {
        return path != null && (path.startsWith(File.separator) || path.startsWith("file://"));
    }

    /**
     * 将字符串写入文件
     *
     * @param filePath 写入到本地的文件路径
     * @param append   为true时表示续写,否则重新写
     * @param content  写入文件的文本内容
     */
    public static void writeTextFile(String filePath, boolean append, String content) {
        // Writes only to a file that already exists; a null content or a missing file returns
        // without doing anything.
        if (content == null || !new File(filePath).exists())
            return;
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(filePath, append));
            bw.write(content);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    if(AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                }
            }
        }
    }

    /**
     * 获取Bitmap文件格式
     *
     * @param path 文件路径
     * @return 文件格式
     */
    public static Bitmap.CompressFormat getCompressFormat(String path) {
        // JPEG is returned for every path, empty or not.
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if (!TextUtils.isEmpty(path)) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        return compressFormat;
    }

    /**
     * 将Byte数据写入文件
     *
     * @param b        bytes
     * @param filePath file path(eg. /sdcard/xxx/abc.png)
     */

    public static void writeBytes(byte[] b, String filePath) {
        // Missing parent directories and the file itself are created first; an existing file is
        // overwritten from the start.
        BufferedOutputStream stream = null;
        try {
            File f = new File(filePath);
            // Any mkdirs or createNewFile failure returns silently, so the caller cannot tell that
            // nothing was written.
            if (!f.exists()) {
                if (!f.getParentFile().exists()) {
                    if (!f.getParentFile().mkdirs()) {
                        return;
                    }
                }
                if (!f.createNewFile()) {
                    return; // create file, if not
                }
            }
            FileOutputStream fstream = new FileOutputStream(f);

            stream = new BufferedOutputStream(fstream);
            stream.write(b);
            stream.flush();
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (Exception ex) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", ex);
                    }
                }
            }
        }
    }

    /**
     * 获取文件大小
     *
     * @param file 文件
     * @return 文件大小
     */

    public static long getFileSize(File file) {
        // Returns 0 for a null or missing file; directories are measured recursively through
        // getDirectorySize.
        long size = 0;
        if (file != null
                && file.exists()) {
            if (file.isDirectory()) {
                size = getDirectorySize(file);
            } else {
                size = getFileLength(file);
            }
        }
        return size;
    }

    /**
     * 获取不包含后缀名的文件名
     *
     * @param filePathName 文件路径
     * @return 文件名
     */
    public static String getFileNameWithoutExtension(String filePathName) {
        // Keeps the text after the last separator and drops the last dot suffix: "/a/b.txt" gives
        // "b", while "/a.b/c" gives "c" because its only dot (index 2) comes before the separator
        // (index 4).
        String fileName;
        if (TextUtils.isEmpty(filePathName)) {
            fileName = "";
        } else {
            int start = filePathName.lastIndexOf(File.separator);
            if (start != -1) {
                int end = filePathName.lastIndexOf(".");
                if (end == -1 || end <= start) {
                    fileName = filePathName.substring(start + 1);
                } else {
                    fileName = filePathName.substring(start + 1, end);
                }
            } else {
                // With no separator the input comes back unchanged, extension included: "b.txt"
                // stays "b.txt".
                fileName = filePathName;
            }
        }
        return fileName;
    }

    /**
     * 移动文件
     *
     * @param oldPath 原文件路径
     * @param newPath 移动到的目标路径
     * @return 是否移动成功
     */
    private static boolean moveFile(String oldPath, String newPath){
        // newPath is the target directory, not the new file path; the file keeps its name inside
        // it.
        boolean isSuccess=false;
        File oldFile=new File(oldPath);
        if(oldFile.exists()&&oldFile.isFile()){
            File newFileDir=new File(newPath);
            String fileName = oldFile.getName();
            if(!newFileDir.exists()){
                // mkdir creates one level only, so a target whose parent is missing makes the move
                // fail.
                if(!newFileDir.mkdir()){
                    return false;
                }
            }
            // renameTo does not copy, so a move between different file systems can return false
            // and leave the file where it was.
            if(oldFile.renameTo(new File(newPath+File.separator+fileName))){
                isSuccess=true;
            }
        }
        return isSuccess;
    }

    /**
     * 移动文件夹
     *
     * @param oldPath 原文件路径
     * @param newPath 移动到的目标路径
     * @return 是否移动成功
     */
    public static boolean moveDirectory(String oldPath, String newPath) {
        // Moves entries one by one into newPath, recursing into subdirectories with a matching
        // path under the target.
        boolean isSuccess=false;
        File oldFile=new File(oldPath);
        if(oldFile.exists()&&oldFile.isDirectory()){
            File newFileDir=new File(newPath);
            if(newFileDir.exists()||newFileDir.mkdir()){
                File[] files=oldFile.listFiles();
                if(files!=null){
                    for(File fileItem:files){
                        if(fileItem.isFile()){
                            // The boolean result of each child move is ignored; failures show up
                            // only through the final delete.
                            moveFile(fileItem.getAbsolutePath(), newFileDir.getAbsolutePath());
                        }else{
                            moveDirectory(fileItem.getAbsolutePath(), newFileDir.getAbsolutePath()+File.separator+fileItem.getName());
                        }
                    }
                }
                // Success requires deleting the old directory, which only works if every child was
                // moved out, so one failed move makes the result false.
                if(oldFile.delete()){
                    isSuccess=true;
                }
            }
        }
        return isSuccess;
    }
}
