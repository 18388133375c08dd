/*
 * Carries one int result value, fixed by the constructor and returned by getResult.
 */
package com.example.dell.goodmeet.Utils;

public class EventUserUtils {
    private int result;

    public int getResult() {
        return result;
    }

    public EventUserUtils(int result) {

        this.result = result;
    }
}
