/*
 * Manages a folder named "lxb" at the root of external storage, plus general file helpers.
 * getAppFolder checks that external storage is mounted and creates the folder on demand;
 * getAppSubFolder and createPhotoSavedFile build on it and return null when storage is
 * unavailable. The other methods delete recursively, read assets as text, copy files, split names
 * from paths and turn a File into a Uri that other apps can open.
 */
package com.lorravex.union.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.melmemex.common.utils.UIUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.UUID;

public class FileUtils {

    /**
     * Folder name created directly under Environment.getExternalStorageDirectory().
     */
    private static final String APP_SD_FOLDER = "lxb";

    /**
     * crash文件夹
     */
    public static final String APP_SD_SUB_FOLDER_CRASH = "crash";

    /**
     * log文件夹
     */
    public static final String APP_SD_SUB_FOLDER_LOG = "log";

    public static String getAppFolderPath() {
        File folder = getAppFolder();
        // Null when external storage is not mounted.
        return folder != null ? folder.getPath() : null;
    }

    public static File getAppFolder() {
        if (!isSDCardAvailable()) {
            return null;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), APP_SD_FOLDER);
        if (!folder.exists()) {
            // The mkdirs result is not checked, so the returned File may name a folder that does
            // not yet exist.
            folder.mkdirs();
        }
        return folder;
    }

    public static File getAppSubFolder(String name) {
        File folder = getAppFolder();
        File folderCrash = null;
        if (folder != null) {
            folderCrash = new File(folder, name);
        }
        if (folderCrash != null) {
            // mkdirs creates the app folder and the sub-folder together and does nothing if both
            // exist; the name "crash" yields <external storage>/lxb/crash.
            folderCrash.mkdirs();
        }
        return folderCrash;
    }

    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        if (file.isFile() && file.exists()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; in that case, as for an empty folder, only
            // the folder itself is deleted.
            File[] subs = file.listFiles();
            if (subs == null || subs.length == 0) {
                file.delete();
            } else {
                for (File sub : subs) {
                    // Children go first, depth-first, because File.delete removes only empty
                    // directories.
                    deleteFile(sub);
                }
                file.delete();
            }
        }
    }

    public static boolean isSDCardAvailable() {
        String status = Environment.getExternalStorageState();
        // Only the mounted, writable state counts; read-only or removed media gives false.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        } else {
            return true;
        }
    }

    public static File createPhotoSavedFile() {
        return createPhotoSavedFile(".jpg");
    }

    public static File createPhotoSavedFile(String ext) {
        File folder = getAppFolder();
        if (folder == null) {
            return null;
        }
        // Builds a path only, without creating the file: a random UUID with hyphens removed gives
        // 32 hex characters, followed by the extension.
        String fileName = UUID.randomUUID().toString().replace("-", "") + ext;
        File file = new File(folder, fileName);
        return file;
    }

    public static String readStringFromAsset(String fileName) {
        try {
            InputStream is = UIUtils.getContext().getAssets().open(fileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringWriter out = new StringWriter();
            String str;
            try {
                while ((str = in.readLine()) != null) {
                    // readLine strips line endings, so lines are joined with no separator: a
                    // two-line asset "a\nb" reads as "ab".
                    out.append(str);
                }
            } finally {
                in.close();
            }
            out.close();
            String result = out.toString();
            return result;
        } catch (Exception e) {
            // Any failure, such as a missing asset, returns null instead of throwing.
            return null;
        }
    }

    public static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                // available() right after opening gives the bytes left to read, which is the file
                // length, capped at Integer.MAX_VALUE since it returns an int.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing file is created empty as a side effect, and 0 is returned.
            file.createNewFile();
        }
        return size;
    }

    public static void copyFile(File srcFile, File toFile) {
        try {
            FileInputStream inputStream = new FileInputStream(srcFile);
            try {
                FileOutputStream outputStream = new FileOutputStream(toFile);
                try {
                    int byteRead = 0;
                    // Copies in 1 KB chunks, writing only as many bytes as each read returned; an
                    // existing toFile is overwritten.
                    byte[] buffer = new byte[1024];
                    while ((byteRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byteRead);
                    }
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers cannot tell whether the copy
            // finished.
            e.printStackTrace();
        }
    }

    public static String getFileNameWithSuffix(String url) {
        // Takes the text after the last slash: "a/b/c.png" gives "c.png", a trailing slash gives
        // "", and a string with no slash gives null.
        int start = url.lastIndexOf("/");
        if (start != -1) {
            String fileName = url.substring(start + 1);
            return fileName;
        }
        return null;
    }

    /**
     * Gets the extension of a file name without the dot, like "png" or "jpg".
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // Needs a dot that is not the last character: "photo.jpg" gives "jpg", while "photo"
            // and "photo." come back unchanged.
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
