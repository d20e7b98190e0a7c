/*
 * Static file helpers built on java.io. They check that a file exists, copy it byte by byte,
 * rename it by copying then deleting, list the .jpg files in a folder, create folders and files,
 * read a whole file into bytes, and append text lines. The rename helper depends on the copy
 * helper and the delete helper, and the text writer depends on the file and folder helpers. Most
 * failures are logged or printed and reported as false, an empty string or a File that may not
 * exist, rather than thrown; only readFileByBytes throws.
 */
package com.solrodex.sticker.utils;

import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.viterbi.common.utils.VtbLogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class SFileUtils {
    private static final String TAG = "FileUtils";

    // 复制文件
    public static boolean copyFile(String oldPath, String newPath) {
        try {

            File oldFile = new File(oldPath);
            // 如果文件不存在
            if (!oldFile.exists()) {
                Log.e("copyFile", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                // 如果不是一个正常的文件，返回false
                Log.e("copyFile", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                // 如果文件不可读
                Log.e("copyFile", "copyFile:  oldFile cannot read.");
                return false;
            }
            FileInputStream fileInputStream = new FileInputStream(oldPath);    //读入原文件
            // FileOutputStream truncates an existing file at newPath, so a copy overwrites the
            // target.
            FileOutputStream fileOutputStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int byteRead;
            // Copies in 1024-byte chunks until read returns -1. A 2500-byte file takes three
            // writes: 1024, 1024 and 452 bytes.
            while ((byteRead = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Passes the call to the utilcode FileUtils.delete and returns its result.
     */
    public static boolean delete(String path) {
        return FileUtils.delete(path);
    }

    public static ArrayList<String> getAllDataFileName(String path) {
        ArrayList<String> array = new ArrayList<>();
        File array_i = new File(path);
        // listFiles returns null when path is not a directory; an empty list is returned then.
        // The ".jpg" match is case-sensitive.
        File[] files = array_i.listFiles();
        if (files == null) {
            return array;
        }
        // Only the direct children of the folder are checked; subfolders are not searched. Results
        // keep the order that listFiles returns them in.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                String fName = files[i].getName();
                if (fName.endsWith(".jpg")) {
                    array.add(files[i].getPath());
                }
            }
        }
        return array;
    }


    public static boolean isPathExist(String path) {
        final File f = new File(path);
        if (f.exists()) {
            return true;
        }
        return false;
    }


    /**
     * 创建文件夹
     *
     * @param dirPath 文件路径
     */
    public static void makeDirectory(String dirPath) {
        File file;
        try {
            file = new File(dirPath);
            if (!file.exists()) {
                // mkdir creates only the last folder of the path, so the parent folder must
                // already exist.
                file.mkdir();
            }

        } catch (Exception e) {
            VtbLogUtil.e(TAG, "生成文件夹错误: " + e.toString());
        }
    }


    // 生成文件
    public static File makeFile(String dirPath, String fileName) {
        File file = null;
        // The folder is created first so that createNewFile has a parent to write into. The File
        // is returned even when creation failed, and it is null only if the constructor threw.
        makeDirectory(dirPath);
        try {
            file = new File(dirPath + "/" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            VtbLogUtil.e(TAG, "生成文件错误: " + e.toString());
        }
        return file;
    }

    /**
     * 修改文件或文件夹名称
     *
     * @return 新路径，目标已存在时返回空字符串
     */
    public static String reName(String oldPath, String newName) {
        File file = new File(oldPath);
        // The new name is placed in the same parent folder as the old path.
        String newPath = file.getParent() + File.separator + newName;
        File file1 = new File(newPath);
        if (file1.exists()) {
            return "";
        }
        // Directories make copyFile return false, so renaming a folder returns "". The old file is
        // deleted only after the copy succeeds.
        if (!copyFile(oldPath, newPath)) {
            return "";
        }
        delete(oldPath);
        return newPath;
    }


    /**
     * 读取文件，转成byte数组
     */
    public static byte[] readFileByBytes(File file) throws IOException {
        if (!file.exists()) {
            // The exception message is the literal text "filePath", not the actual path.
            throw new FileNotFoundException("filePath");
        } else {
            // The buffer is sized from file.length() cast to int, then reads in 1024-byte chunks.
            // The finally block closes both streams whether or not reading threw.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((int) file.length());
            BufferedInputStream in = null;

            try {
                in = new BufferedInputStream(new FileInputStream(file));
                byte[] bufferSize = new byte[1024];

                int len;
                while (-1 != (len = in.read(bufferSize, 0, bufferSize.length))) {
                    byteArrayOutputStream.write(bufferSize, 0, len);
                }

                return byteArrayOutputStream.toByteArray();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                byteArrayOutputStream.close();
            }
        }
    }

    /**
     * 将string 写入txt文件
     */
    public static boolean writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFile(filePath, fileName);
        String strFilePath = filePath + "/" + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                VtbLogUtil.e(TAG, "创建文件: " + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes content changes through to storage on each write. Seeking to the
            // current length makes each call append after the existing text.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            // getBytes uses the platform default charset.
            raf.write(strContent.getBytes());
            raf.close();
            return true;
        } catch (IOException e) {
            VtbLogUtil.e(TAG, "写入错误: " + e.toString());
            return false;
        }
    }
}
