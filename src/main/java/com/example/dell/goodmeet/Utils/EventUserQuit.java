/*
 * Carries one int user id, set at construction and read through getUserID.
 */
package com.example.dell.goodmeet.Utils;

public class EventUserQuit {
    private int userID;

    public EventUserQuit(int userID) {
        this.userID = userID;
    }

    public int getUserID() {
        return userID;
    }
}
