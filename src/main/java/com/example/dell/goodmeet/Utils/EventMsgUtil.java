/*
 * Wraps a list of RecvMsgBean items; the constructor stores the caller's list reference and the
 * getter returns it as is.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.RecvMsgBean;

import java.util.List;

public class EventMsgUtil {

    private List<RecvMsgBean> RecvMSG;

    public EventMsgUtil(List<RecvMsgBean> recvMSG) {
        RecvMSG = recvMSG;
    }

    public List<RecvMsgBean> getRecvMSG() {
        return RecvMSG;
    }
}
