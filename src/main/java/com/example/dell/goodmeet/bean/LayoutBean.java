/*
 * Describes a video window layout: a result code and response command id; the window mode, main
 * window type and full-screen flag as single chars; and three user ids for the video slots. Values
 * are set through the constructor and setters, and toString builds a one-line text for logging.
 */
package com.example.dell.goodmeet.bean;

public class LayoutBean {
    private int result;
    private int responseCmdId;
    private char windowMode;
    private char mainWindowType;
    private char isFull;
    private int videoUserID1;
    private int videoUserID2;
    private int videoUserID3;

    @Override
    public String toString() {
        // char fields are appended as characters, not numbers: a windowMode of (char) 1 prints as
        // a control character, while '1' prints as 1. Cast to int when a numeric readout is
        // needed.
        return "LayoutBean{" +
                "result=" + result +
                ", responseCmdId=" + responseCmdId +
                ", windowMode=" + windowMode +
                ", mainWindowType=" + mainWindowType +
                ", isFull=" + isFull +
                ", videoUserID1=" + videoUserID1 +
                ", videoUserID2=" + videoUserID2 +
                ", videoUserID3=" + videoUserID3 +
                '}';
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResponseCmdId() {
        return responseCmdId;
    }

    public void setResponseCmdId(int responseCmdId) {
        this.responseCmdId = responseCmdId;
    }

    public char getWindowMode() {
        return windowMode;
    }

    public void setWindowMode(char windowMode) {
        this.windowMode = windowMode;
    }

    public char getMainWindowType() {
        return mainWindowType;
    }

    public void setMainWindowType(char mainWindowType) {
        this.mainWindowType = mainWindowType;
    }

    public char getIsFull() {
        return isFull;
    }

    public void setIsFull(char isFull) {
        this.isFull = isFull;
    }

    public int getVideoUserID1() {
        return videoUserID1;
    }

    public void setVideoUserID1(int videoUserID1) {
        this.videoUserID1 = videoUserID1;
    }

    public int getVideoUserID2() {
        return videoUserID2;
    }

    public void setVideoUserID2(int videoUserID2) {
        this.videoUserID2 = videoUserID2;
    }

    public int getVideoUserID3() {
        return videoUserID3;
    }

    public void setVideoUserID3(int videoUserID3) {
        this.videoUserID3 = videoUserID3;
    }

    /**
     * Arguments are positional: the three chars, then the user ids for slots one to three in
     * order.
     */
    public LayoutBean(int result, int responseCmdId, char windowMode, char mainWindowType, char isFull, int videoUserID1, int videoUserID2, int videoUserID3) {
        this.result = result;
        this.responseCmdId = responseCmdId;
        this.windowMode = windowMode;
        this.mainWindowType = mainWindowType;
        this.isFull = isFull;
        this.videoUserID1 = videoUserID1;
        this.videoUserID2 = videoUserID2;
        this.videoUserID3 = videoUserID3;
    }
}
