/*
 * Holds one conference entry's values exactly as passed to the constructor; being Serializable, it
 * can be put in an Intent extra or a Bundle.
 */
package com.example.dell.goodmeet.bean;

import java.io.Serializable;

//类InfoBean 会议室列表中的一个会议室
public class InfoBean implements Serializable {
    private int result;
    private int responseCmdId;
    private int confCount;
    private int confid;
    private String name;
    private int maxUser;
    private int onlineUsers;
    private int confStatus;

    /**
     * Stores each argument as given, with no checks or defaults.
     */
    public InfoBean(int result, int responseCmdId, int confCount, int confid, String name, int maxUser, int onlineUsers, int confStatus) {
        this.result = result;
        this.responseCmdId = responseCmdId;
        this.confCount = confCount;
        this.confid = confid;
        this.name = name;
        this.maxUser = maxUser;
        this.onlineUsers = onlineUsers;
        this.confStatus = confStatus;
    }

    public int getConfid() {
        return confid;
    }

    public String getName() {
        return name;
    }

    public int getMaxUser() {
        return maxUser;
    }

    public int getOnlineUsers() {
        return onlineUsers;
    }

    //0是正常  1加锁
    public int getConfStatus() {
        return confStatus;
    }
}
