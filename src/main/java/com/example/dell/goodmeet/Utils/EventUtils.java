/*
 * Carries either an int ID with a QTTAudioStream, or a list of CarmeListBean, depending on the
 * constructor used; fields the chosen constructor skips keep their defaults.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.CarmeListBean;
import com.brilarel.sdk.QTTAudioStream;

import java.util.List;

public class EventUtils {
    private List<CarmeListBean> CLB;
    private int ID;
    private QTTAudioStream buffer;

    public QTTAudioStream getBuffer() {
        return buffer;
    }

    /**
     * Leaves CLB null, so getCLB returns null for instances built this way.
     */
    public EventUtils(int ID, QTTAudioStream buffer) {
        this.ID = ID;
        this.buffer = buffer;
    }

    public int getID() {
        return ID;
    }

    /**
     * Leaves ID at 0 and buffer null.
     */
    public EventUtils(List<CarmeListBean> CLB) {
        this.CLB = CLB;
    }
    /**
     * Leaves every field at its default: CLB and buffer null, ID 0.
     */
    public EventUtils() {
    }
    public List<CarmeListBean> getCLB() {
        return CLB;
    }
}
