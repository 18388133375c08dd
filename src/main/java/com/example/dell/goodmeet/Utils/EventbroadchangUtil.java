/*
 * Wraps one BroadchangeBean the same way EventBroChangUtil does, but as a distinct type, so a type
 * check for one never matches the other.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.BroadchangeBean;

public class EventbroadchangUtil {
    BroadchangeBean broadchangeBean;

    public BroadchangeBean getBroadchangeBean() {
        return broadchangeBean;
    }

    public EventbroadchangUtil(BroadchangeBean broadchangeBean){
        this.broadchangeBean = broadchangeBean;
    }
}
