/*
 * Wraps one LayoutBean supplied at construction; the private field has no setter, so only the
 * constructor assigns it.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.LayoutBean;

public class EventLayoutUtil {
    private LayoutBean layoutBean;

    public LayoutBean getLayoutBean() {
        return layoutBean;
    }

    public EventLayoutUtil(LayoutBean layoutBean){
        this.layoutBean = layoutBean;

    }

}
