/*
 * Pairs an int media id with a single char status value; both are set only by the constructor and
 * read through getters, with no setters.
 */
package com.example.dell.goodmeet.Utils;

public class EventSpeekStatus {
    private int mediaID ;
    private char speelStatus;

    public EventSpeekStatus(int mediaID,  char speelStatus){
        this.mediaID = mediaID;
        this.speelStatus= speelStatus;
    }

    public char getSpeelStatus() {
        return speelStatus;
    }

    public int getMediaID() {
        return mediaID;
    }

}
