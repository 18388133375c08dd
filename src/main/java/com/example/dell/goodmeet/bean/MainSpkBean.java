/*
 * Records a change of leading-speaker status for one user, keeping the new status next to the
 * previous one along with a result code and a command id.
 */
package com.example.dell.goodmeet.bean;

public class MainSpkBean {
    private int result;
    private int cmdID;
    private int userID;
    private char leadingStatus;
    private char oldLeadingStatus;

    public MainSpkBean(int result, int cmdID, int userID, char leadingStatus, char oldLeadingStatus) {
        this.result = result;
        this.cmdID = cmdID;
        this.userID = userID;
        this.leadingStatus = leadingStatus;
        this.oldLeadingStatus = oldLeadingStatus;
    }

    /**
     * Both status chars print as characters, so a status stored as (char) 0 shows as an invisible
     * character rather than 0.
     */
    @Override
    public String toString() {
        return "MainSpkBean{" +
                "result=" + result +
                ", cmdID=" + cmdID +
                ", userID=" + userID +
                ", leadingStatus=" + leadingStatus +
                ", oldLeadingStatus=" + oldLeadingStatus +
                '}';
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCmdID() {
        return cmdID;
    }

    public void setCmdID(int cmdID) {
        this.cmdID = cmdID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public char getLeadingStatus() {
        return leadingStatus;
    }

    public void setLeadingStatus(char leadingStatus) {
        this.leadingStatus = leadingStatus;
    }

    public char getOldLeadingStatus() {
        return oldLeadingStatus;
    }

    public void setOldLeadingStatus(char oldLeadingStatus) {
        this.oldLeadingStatus = oldLeadingStatus;
    }
}
