/*
 * Declares a single string constant; as an interface field it is implicitly public, static and
 * final.
 */
package com.example.dell.goodmeet.DateAll;

public interface AppClb {
    String NEW_DATA = "mdata";

}
