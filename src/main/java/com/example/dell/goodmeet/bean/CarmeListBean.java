/*
 * Carries one result record: a result code, a response command id, a user id and count, a user
 * name, a media password, a video count, a check value and a broad value. It implements
 * Serializable so it can be written into a Bundle or Intent extra and rebuilt on the other side.
 * Values come from the nine-argument constructor and change only through the setters.
 */
package com.example.dell.goodmeet.bean;

import java.io.Serializable;

public class CarmeListBean implements Serializable {


    /**
     * volatile makes a write to check from one thread visible to reads on other threads; the other
     * fields have no such guarantee.
     */
    private  volatile int check;
    private int result;
    private int responseCmdId;
    private int userId;
    private int userCount;
    private String userName;
    private int mediaPassword;
    private int videoCount;
    private int broad;

    public int getBroad() {
        return broad;
    }

    public void setBroad(int broad) {
        this.broad = broad;
    }

    @Override
    public String toString() {
        // userName is quoted in the output, and a null name prints as null.
        return "CarmeListBean{" +
                "result=" + result +
                ", responseCmdId=" + responseCmdId +
                ", userId=" + userId +
                ", userCount=" + userCount +
                ", userName='" + userName + '\'' +
                ", mediaPassword=" + mediaPassword +
                ", videoCount=" + videoCount +
                ", check=" + check +
                '}';
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    /**
     * Arguments are positional and all but userName are int, so order matters: check and broad
     * come last, after videoCount, unlike the field order above.
     */
    public CarmeListBean(int result, int responseCmdId, int userId, int userCount, String userName, int mediaPassword, int videoCount, int check,int broad) {
        this.result = result;
        this.responseCmdId = responseCmdId;
        this.userId = userId;
        this.userCount = userCount;
        this.userName = userName;
        this.mediaPassword = mediaPassword;
        this.videoCount = videoCount;
        this.check = check;
        this.broad=broad;
    }

    public int getMediaPassword() {
        return mediaPassword;
    }

    public void setMediaPassword(int mediaPassword) {
        this.mediaPassword = mediaPassword;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
