/*
 * Wraps a list of CarmeListBean entries passed to the constructor; getUserInfo returns that same
 * list, so any change to it is seen by every holder.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.CarmeListBean;

import java.util.List;

public class EventLoginUtil {
    private List<CarmeListBean> userInfo;

    public List<CarmeListBean> getUserInfo() {
        return userInfo;
    }

    public EventLoginUtil(List<CarmeListBean> userInfo){
        this.userInfo = userInfo;
    }

}
