/*
 * Central file helper: init fixes the app's directory paths into static fields, and the other
 * methods read and write under them. Writes go through openOut, which creates any missing parent
 * folders. Read and copy failures are logged and give an empty string, while createTxt and
 * makeExcel let IOException reach the caller. Files meant for the gallery are followed by a
 * media-scanner broadcast. Anything that uses the path fields or getMinuteTempFile needs init to
 * have run, since those fields are null until then.
 */
package com.obmeren.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具：应用的存储目录与读写
 */
public class FileUtils {

    /** 存储根目录（应用的外部文件目录，没有时用内部文件目录） */
    public static String BASE_LOCAL_PATH_URL;
    /** 默认的文件保存目录 */
    public static String LocalPath;
    /** 分享用的临时目录 */
    public static String LocalPath_TEMP;
    /** 收到的 PDF */
    public static String PDFPath;
    /** 用户信息备份 */
    public static String BACKUP_LOCAL;
    /** 文档图片 */
    public static String Path;
    /** 临时文件 */
    public static String Path_Temp;

    /** 按应用的目录定下各路径并建好目录；应用创建时（SDAppLication.onCreate）调用 */
    public static void init() {
        // The base directory is resolved first because the next four paths are built on it.
        BASE_LOCAL_PATH_URL = baseDir();
        LocalPath = BASE_LOCAL_PATH_URL + File.separator + "Scanner";
        LocalPath_TEMP = LocalPath + File.separator + "temp";
        PDFPath = LocalPath + File.separator + "PDF";
        BACKUP_LOCAL = BASE_LOCAL_PATH_URL + File.separator + "backup" + File.separator;
        // Path and Path_Temp sit under the app's internal files and cache directories rather than
        // the base directory. They end with a separator so file names can be appended directly.
        Path = SDAppLication.getAppContext().getFilesDir() + File.separator + "img" + File.separator;
        Path_Temp = SDAppLication.getAppContext().getCacheDir() + File.separator + "temp" + File.separator;
        // LocalPath is not in this list, but mkdirs on its temp and PDF children creates it as
        // well.
        for (String dir : new String[]{LocalPath_TEMP, PDFPath, BACKUP_LOCAL, Path, Path_Temp}) {
            new File(dir).mkdirs();
        }
    }

    private static String baseDir() {
        Context context = SDAppLication.getAppContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; this fallback keeps
        // the base path non-null.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** 按分钟划分的临时目录，以分隔符结尾 */
    public static String getMinuteTempFile() {
        // Year-to-minute stamp, so calls within the same minute share one folder and each new
        // minute starts another. The fixed locale keeps the stamp independent of the device's
        // locale.
        String minute = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(new Date());
        File dir = new File(Path_Temp + minute);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean exists(String path) {
        // Null or empty paths count as missing.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        // Returns false for null or empty paths, and for non-empty directories, as File.delete
        // does.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /** 目录中还没有该名字的文件 */
    public static boolean checkNameAvailable(String dir, String name) {
        return !new File(dir, name).exists();
    }

    /** 复制文件，成功返回目标路径，失败返回空串 */
    public static String copyFile(String srcPath, String destPath) {
        try (InputStream in = new FileInputStream(srcPath)) {
            // An existing destination file is overwritten, because openOut opens a truncating
            // FileOutputStream.
            writeStream(in, destPath);
            return destPath;
        } catch (IOException e) {
            LogUtils.e("FileUtils", "copyFile: " + e);
            // An empty string signals failure. saveFileToLocal and saveToAblum pass it on, and
            // scanFile ignores it.
            return "";
        }
    }

    public static String saveFileToLocal(String srcPath, String destPath) {
        String path = copyFile(srcPath, destPath);
        scanFile(SDAppLication.getAppContext(), path);
        return path;
    }

    public static void saveDataToPath(byte[] data, String path) {
        try (OutputStream out = openOut(path)) {
            out.write(data);
        } catch (IOException e) {
            LogUtils.e("FileUtils", "saveDataToPath: " + e);
        }
    }

    public static void saveImgBitmapToPath(Bitmap bitmap, String path, int quality) {
        saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
    }

    public static void savePngBitmapToPath(String path, Bitmap bitmap, int quality) {
        saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, quality);
    }

    /** 签名掩码存为 PNG（保留透明），返回路径 */
    public static String saveSignBitmapToName(Bitmap bitmap, String name, int quality) {
        // Path already ends with a separator, so the name "sig" gives Path + "sig.png".
        String path = Path + name + ".png";
        savePngBitmapToPath(path, bitmap, quality);
        return exists(path) ? path : "";
    }

    public static Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 把图片存到保存目录并通知相册 */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        // checkedFileName picks a free name such as name(1).jpg, so earlier saves are not
        // overwritten.
        String path = LocalPath + File.separator + NameUtils.checkedFileName(LocalPath, name + ".jpg");
        saveImgBitmapToPath(bitmap, path, 100);
        // The bitmap is recycled here even on success, so the caller must not draw it afterwards.
        BitmapUtils.destroyBitmap(bitmap);
        // saveBitmap deletes a file whose write failed, so the file's existence tells whether
        // saving worked.
        if (!exists(path)) {
            return "";
        }
        scanFile(context, path);
        return path;
    }

    /** 把页面图片复制到保存目录并通知相册，返回保存的路径 */
    public static String saveToAblum(Context context, ImgDaoEntity imgDaoEntity) {
        // Pages without a name fall back to the current time in milliseconds.
        String name = TextUtils.isEmpty(imgDaoEntity.getName()) ? String.valueOf(System.currentTimeMillis()) : imgDaoEntity.getName();
        String path = copyFile(imgDaoEntity.getUsefulImg(), LocalPath + File.separator + NameUtils.checkedFileName(LocalPath, name + ".jpg"));
        scanFile(context, path);
        return path;
    }

    /** 写文本文件，返回路径 */
    public static String createTxt(String path, String content) throws IOException {
        try (OutputStream out = openOut(path)) {
            // Writes UTF-8 bytes, matching how txt2String and readContentFromAssets decode.
            out.write(content.getBytes("UTF-8"));
        }
        return path;
    }

    /** 读文本文件，读不到时返回已读到的内容 */
    public static String txt2String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            LogUtils.e("FileUtils", "txt2String: " + e);
            return "";
        }
    }

    /** 表格识别结果（Base64 的 xls）写成文件，和文档图片存在一起，返回路径 */
    public static String makeExcel(String base64) throws IOException {
        String path = Path + NameUtils.createXlsName(System.currentTimeMillis());
        try (OutputStream out = openOut(path)) {
            // Base64.decode throws IllegalArgumentException on malformed input, and this method
            // does not catch it.
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
        return path;
    }

    public static String readContentFromAssets(String fileName) {
        try (InputStream in = SDAppLication.getAppContext().getAssets().open(fileName)) {
            return readAll(in);
        } catch (IOException e) {
            LogUtils.e("FileUtils", "readContentFromAssets: " + e);
            return "";
        }
    }

    private static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        try (OutputStream out = openOut(path)) {
            if (!bitmap.compress(format, quality, out)) {
                // Turning a false result from compress into an exception sends it to the same
                // cleanup as write errors.
                throw new IOException("compress returned false");
            }
        } catch (IOException e) {
            LogUtils.e("FileUtils", "saveBitmap: " + e);
            // Removes the partial or empty file so that exists() checks elsewhere see the failure.
            new File(path).delete();
        }
    }

    private static OutputStream openOut(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // Creating the parents here lets callers write into folders that init or
            // getMinuteTempFile have not made.
            parent.mkdirs();
        }
        return new FileOutputStream(file);
    }

    private static void writeStream(InputStream in, String destPath) throws IOException {
        try (OutputStream out = openOut(destPath)) {
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream, and only the first len bytes of each chunk are
            // valid.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // Decoding once at the end keeps multibyte UTF-8 characters intact even when they are
        // split across 8192-byte chunks.
        return out.toString("UTF-8");
    }

    private static void scanFile(Context context, String path) {
        // Asks the media scanner to index the file so it shows in gallery apps; a null context or
        // an empty path is ignored.
        if (context != null && !TextUtils.isEmpty(path)) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }
}
