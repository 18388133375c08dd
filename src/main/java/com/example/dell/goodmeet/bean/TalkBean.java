/*
 * Holds one chat row: the user's own text and time, the other party's text and time, and a type
 * that decides which row layout TalkListAdapter uses.
 */
package com.example.dell.goodmeet.bean;

public class TalkBean {
    private String Italk;
    private String Itime;
    private String Othertalk;
    private String Otime;
    /**
     * TalkListAdapter expects 0 for a sent message and 1 for a received one; it reads Italk and
     * Itime for type 0 and only Othertalk for type 1.
     */
    private int type;

    public String getItalk() {
        return Italk;
    }

    public void setItalk(String italk) {
        Italk = italk;
    }

    public String getItime() {
        return Itime;
    }

    public void setItime(String itime) {
        Itime = itime;
    }

    public String getOthertalk() {
        return Othertalk;
    }

    public void setOthertalk(String othertalk) {
        Othertalk = othertalk;
    }

    public String getOtime() {
        return Otime;
    }

    public void setOtime(String otime) {
        Otime = otime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TalkBean(String italk, String itime, String othertalk, String otime, int type) {
        Italk = italk;
        Itime = itime;
        Othertalk = othertalk;
        Otime = otime;
        this.type = type;
    }
}
