/*
 * Carries either a single FiledataBean or a list of them, depending on which constructor is used;
 * the field the chosen constructor does not set stays null.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.FiledataBean;

import java.util.List;

public class EventFiledataUtil {
    private FiledataBean filedataBean;
    private List<FiledataBean> datalist;

    public List<FiledataBean> getDatalist() {
        return datalist;
    }

    /**
     * Leaves filedataBean null, so getFiledataBean returns null for instances built from a list.
     */
    public EventFiledataUtil(List<FiledataBean> datalist) {
        this.datalist = datalist;
    }

    public FiledataBean getFiledataBean() {
        return filedataBean;
    }

    public EventFiledataUtil(FiledataBean filedataBean) {
        this.filedataBean = filedataBean;
    }
}
