/*
 * Lists the bare names of image files directly in a folder, matching the extension
 * case-insensitively, so "a.JPG" counts.
 */
package com.example.dell.goodmeet.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//类GetLocalPicUtil 获取文件夹下图片的文件名
public class GetLocalPicUtil {
    public List<String> getPictures(String folder) {
        List<String> names = new ArrayList<String>();
        File[] files = new File(folder).listFiles();
        // listFiles gives null for a missing or unreadable folder, which yields an empty list.
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                String lower = name.toLowerCase();
                if (f.isFile() && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                        || lower.endsWith(".bmp") || lower.endsWith(".gif"))) {
                    names.add(name);
                }
            }
        }
        return names;
    }
}
