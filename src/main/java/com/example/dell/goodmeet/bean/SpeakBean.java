/*
 * Holds the values of a speaking-state reply as passed to the constructor; status, a char, is the
 * only one read back through a getter.
 */
package com.example.dell.goodmeet.bean;

//类SpeakBean 发言状态
public class SpeakBean {
    private int result;
    private int responseCmdId;
    private int userID;
    private char status;
    private int audioPasswd;
    private char oldStatus;

    public SpeakBean(int result, int responseCmdId, int userID, char status, int audioPasswd, char oldStatus) {
        this.result = result;
        this.responseCmdId = responseCmdId;
        this.userID = userID;
        this.status = status;
        this.audioPasswd = audioPasswd;
        this.oldStatus = oldStatus;
    }

    public char getStatus() {
        return status;
    }
}
