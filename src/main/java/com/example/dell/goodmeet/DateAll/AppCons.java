package com.example.dell.goodmeet.DateAll;

/**
 * Declares a single string constant, implicitly public, static and final as an interface field.
 */
public interface AppCons {
    String TEST_DATA = "data";

}
