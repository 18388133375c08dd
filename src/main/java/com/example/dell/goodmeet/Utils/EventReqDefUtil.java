/*
 * Carries one boolean flag, fixed by the constructor and read through getDefaults.
 */
package com.example.dell.goodmeet.Utils;

public class EventReqDefUtil {
    private boolean defaults;

    public boolean getDefaults() {
        return defaults;
    }

    public EventReqDefUtil(boolean defaults){
        this.defaults = defaults;
    }
}
