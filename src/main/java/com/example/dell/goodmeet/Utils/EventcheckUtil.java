/*
 * Carries one String, set by the constructor and returned by getNamechecked; a null argument is
 * stored as given.
 */
package com.example.dell.goodmeet.Utils;

public class EventcheckUtil {

    String namechecked;
    public EventcheckUtil(String namechecked) {
        this.namechecked = namechecked;
    }
    public String getNamechecked() {
        return namechecked;
    }
}
