/*
 * Carries a single boolean status, fixed at construction and read through getStatus.
 */
package com.example.dell.goodmeet.Utils;

public class EventNotifyVideoRecvStatus {

    private boolean status;

    public EventNotifyVideoRecvStatus(boolean sta){
        this.status = sta;
    }

    public boolean getStatus() {
        return status;
    }
}
