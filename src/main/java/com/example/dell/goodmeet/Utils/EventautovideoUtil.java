/*
 * Carries one int id, set by the constructor and read through getId.
 */
package com.example.dell.goodmeet.Utils;

public class EventautovideoUtil {
    int id;

    public int getId() {
        return id;
    }

    public EventautovideoUtil(int id){
        this.id = id;
    }
}
