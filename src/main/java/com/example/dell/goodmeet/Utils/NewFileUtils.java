/*
 * Creates a folder and any missing parents unless the path already exists.
 */
package com.example.dell.goodmeet.Utils;

import java.io.File;

//类NewFileUtils 新建文件夹
public class NewFileUtils {
    public void newFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
