/*
 * Wraps one BroadchangeBean set at construction; the field is package-private, so code in this
 * package can also read or replace it directly.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.BroadchangeBean;

public class EventBroChangUtil {
    BroadchangeBean broadchangeBean;

    public BroadchangeBean getBroadchangeBean() {
        return broadchangeBean;
    }

    public EventBroChangUtil(BroadchangeBean broadchangeBean){
        this.broadchangeBean = broadchangeBean;
    }
}
