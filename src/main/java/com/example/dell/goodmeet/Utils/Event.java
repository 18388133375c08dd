/*
 * Wraps a list of InfoBean objects given to the constructor; the getter returns that same list
 * reference, not a copy.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.InfoBean;

import java.util.List;

public class Event {
    private List<InfoBean> mMsg;

    public Event(List<InfoBean> mMsg) {
        this.mMsg = mMsg;
    }

    public List<InfoBean> getmMsg() {
        return mMsg;
    }
}
