/*
 * Deletes the regular files directly inside a folder, leaving subfolders intact; failed deletions
 * are ignored.
 */
package com.example.dell.goodmeet.Utils;

import java.io.File;

//类DeleteFilesUtil 删除文件夹下的文件
public class DeleteFilesUtil {
    public void deleteAllFiles(File root) {
        File[] files = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }
}
