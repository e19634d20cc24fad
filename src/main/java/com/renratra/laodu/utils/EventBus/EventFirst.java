/*
 * Event carrying an int message code and a URL; only the two-argument constructor sets them,
 * otherwise they stay 0 and null.
 */
package com.renratra.laodu.utils.EventBus;

/**
 * EventBus 消息事件
 */
public class EventFirst {

    private String url;
    private int msg ;
    public  EventFirst(int mmsg){

    }
    public EventFirst(int mMsg, String mUrl) {
        this.msg = mMsg;
        this.url = mUrl;
    }


    public int getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }


}
