/*
 * Pairs an int id with an int checks value, both set once by the constructor and read through
 * getters.
 */
package com.example.dell.goodmeet.Utils;

public class EventIdUtil {
    int id;
    int checks;

    public int getId() {
        return id;
    }

    public int getChecks() {
        return checks;
    }

    public EventIdUtil(int id, int checks) {
        this.id = id;
        this.checks = checks;

    }
}
