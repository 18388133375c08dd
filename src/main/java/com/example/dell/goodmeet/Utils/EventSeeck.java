/*
 * Carries one int value named seekbardata, set once by the constructor and read back through its
 * getter.
 */
package com.example.dell.goodmeet.Utils;

public class EventSeeck {

    private int seekbardata;

    public int getSeekbardata() {
        return seekbardata;
    }

    public EventSeeck(int seekbardata){
        this.seekbardata = seekbardata;
    }
}
