/*
 * Carries one int value, set once in the constructor and read back through getBreaks.
 */
package com.example.dell.goodmeet.Utils;

public class EventBreakUtil {
    private int breaks;

    public int getBreaks() {
        return breaks;
    }

    public EventBreakUtil(int breaks) {

        this.breaks = breaks;
    }
}
