/*
 * Wraps one SpeakBean given to the constructor; the field is package-private, so it can also be
 * reached directly from this package.
 */
package com.example.dell.goodmeet.Utils;

import com.example.dell.goodmeet.bean.SpeakBean;

public class EventSpeakUtil {
    SpeakBean speakBean;

    public SpeakBean getSpeakBean() {
        return speakBean;
    }

    public EventSpeakUtil(SpeakBean speakBean){
        this.speakBean = speakBean;
    }
}
