/*
 * Gson target for one banner entry; each getter returns null when its key is missing.
 */
package com.renratra.laodu.bean;

/**
 * 首页轮播图，gson 从 getbanner 的回复（一个数组）读出：
 * [{"imgurl":"图片地址","link":"点击打开的网址，可为空"}, ...]
 */
public class PictureBean {

    private String imgurl;
    private String link;

    public String getImgurl() {
        return imgurl;
    }

    public String getLink() {
        return link;
    }
}
