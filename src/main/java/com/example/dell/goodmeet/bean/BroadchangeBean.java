/*
 * Holds a source user id, a video password and a one-char broadcast status; the constructor and
 * setters store them as given, with no checks.
 */
package com.example.dell.goodmeet.bean;

public class BroadchangeBean {
    private int sourceUserID;
    private int videoPasswd;
    private char boradcastStatus;

    public int getSourceUserID() {
        return sourceUserID;
    }

    public void setSourceUserID(int sourceUserID) {
        this.sourceUserID = sourceUserID;
    }

    public int getVideoPasswd() {
        return videoPasswd;
    }

    public void setVideoPasswd(int videoPasswd) {
        this.videoPasswd = videoPasswd;
    }

    public char getBoradcastStatus() {
        return boradcastStatus;
    }

    public void setBoradcastStatus(char boradcastStatus) {
        this.boradcastStatus = boradcastStatus;
    }

    /**
     * The status is a char, so callers pass a character or a numeric code cast to char.
     */
    public BroadchangeBean(int sourceUserID, int videoPasswd, char boradcastStatus) {
        this.sourceUserID = sourceUserID;
        this.videoPasswd = videoPasswd;
        this.boradcastStatus = boradcastStatus;
    }
}
