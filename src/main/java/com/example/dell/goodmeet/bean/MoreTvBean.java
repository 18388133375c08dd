/*
 * Holds a video report for one source user: a result code, a response command id, whether video is
 * present, the device count and the device index. The last three are stored as chars.
 */
package com.example.dell.goodmeet.bean;

public class MoreTvBean {
    private int result;
    private int responseCmdId;
    private int sourceUserID;
    private char hasVideo;
    /**
     * A char is an unsigned 16-bit value, so the count ranges from 0 to 65535 and becomes an int
     * in arithmetic; for example, with a count of 2, videoDeviceCount + 1 yields the int 3.
     */
    private char videoDeviceCount;
    private char videiDeviceIndex;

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

    public int getSourceUserID() {
        return sourceUserID;
    }

    public void setSourceUserID(int sourceUserID) {
        this.sourceUserID = sourceUserID;
    }

    public char getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(char hasVideo) {
        this.hasVideo = hasVideo;
    }

    public char getVideoDeviceCount() {
        return videoDeviceCount;
    }

    public void setVideoDeviceCount(char videoDeviceCount) {
        this.videoDeviceCount = videoDeviceCount;
    }

    public char getVideiDeviceIndex() {
        return videiDeviceIndex;
    }

    public void setVideiDeviceIndex(char videiDeviceIndex) {
        this.videiDeviceIndex = videiDeviceIndex;
    }

    /**
     * All six values are positional, and the three char arguments are adjacent, so swapping two of
     * them still compiles.
     */
    public MoreTvBean(int result, int responseCmdId, int sourceUserID, char hasVideo, char videoDeviceCount, char videiDeviceIndex) {
        this.result = result;
        this.responseCmdId = responseCmdId;
        this.sourceUserID = sourceUserID;
        this.hasVideo = hasVideo;
        this.videoDeviceCount = videoDeviceCount;
        this.videiDeviceIndex = videiDeviceIndex;
    }
}
