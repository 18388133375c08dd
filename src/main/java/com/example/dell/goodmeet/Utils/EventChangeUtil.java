/*
 * Pairs two int values, id and check, that are fixed by the constructor and read through getters;
 * both fields are package-private.
 */
package com.example.dell.goodmeet.Utils;

public class EventChangeUtil {
    int id;
    int check;

    public int getId() {
        return id;
    }

    public int getCheck() {
        return check;
    }

    public EventChangeUtil(int id, int check){
        this.id = id;
        this.check = check;

    }

}
