/*
 * Carries one int value named shows, fixed at construction.
 */
package com.example.dell.goodmeet.Utils;

public class EventdialogUtil {
    int shows;

    public int getShows() {
        return shows;
    }

    public EventdialogUtil(int shows){

        this.shows = shows;
    }
}
