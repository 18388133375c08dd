/*
 * Holds one received message: the destination and source user ids and its text data, set by the
 * constructor or the setters.
 */
package com.example.dell.goodmeet.bean;

public class RecvMsgBean {
    private int destUserID;
    private int sourceID;
    private String data;

    public int getDestUserID() {
        return destUserID;
    }

    public void setDestUserID(int destUserID) {
        this.destUserID = destUserID;
    }

    public int getSourceID() {
        return sourceID;
    }

    public void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Both ids are int and adjacent, so the destination must come first and the source second.
     */
    public RecvMsgBean(int destUserID, int sourceID, String data) {
        this.destUserID = destUserID;
        this.sourceID = sourceID;
        this.data = data;
    }
}
