/*
 * Wraps one MoreTvBean given at construction and returns that same reference from getMoreTvBean.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.MoreTvBean;

public class EventVideocoutUtil {
    MoreTvBean moreTvBean;

    public MoreTvBean getMoreTvBean() {
        return moreTvBean;
    }

    public EventVideocoutUtil(MoreTvBean moreTvBean){
        this.moreTvBean = moreTvBean;
    }
}
