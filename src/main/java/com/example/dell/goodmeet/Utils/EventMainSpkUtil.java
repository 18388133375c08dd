/*
 * Wraps one MainSpkBean given at construction and returns it unchanged from getMainSpkBean; there
 * is no setter.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.MainSpkBean;

public class EventMainSpkUtil {
    private MainSpkBean mainSpkBean;

    public EventMainSpkUtil(MainSpkBean mainSpkBean) {
        this.mainSpkBean = mainSpkBean;
    }

    public MainSpkBean getMainSpkBean() {
        return mainSpkBean;
    }
}
