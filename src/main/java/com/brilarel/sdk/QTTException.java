/*
 * A checked exception that carries only a message string.
 */
package com.brilarel.sdk;

//类QTTException
public class QTTException extends Exception {

    public QTTException(String message) {
        super(message);
    }
}
