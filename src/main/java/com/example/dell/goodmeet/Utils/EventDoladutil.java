/*
 * Wraps one FiledataBean passed to the constructor and hands that same reference back from its
 * getter.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.FiledataBean;

public class EventDoladutil {
    FiledataBean filedataBean;

    public EventDoladutil(FiledataBean filedataBean) {
        this.filedataBean = filedataBean;
    }

    public FiledataBean getFiledataBean() {
        return filedataBean;
    }
}
