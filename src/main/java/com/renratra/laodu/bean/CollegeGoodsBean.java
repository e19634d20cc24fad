/*
 * Gson target for the college course list. The outer object only wraps the goodslist array, and
 * each element maps to one GoodslistEntity.
 */
package com.renratra.laodu.bean;

import java.util.List;

/**
 * 学院课程列表（gson）：{"goodslist":[{"title":..,"lecturerName":..,"price":..,"pic":"/..","videoUrl":".."}]}。
 * CollegeGoodsAdapter 显示其中的 GoodslistEntity。
 */
public class CollegeGoodsBean {

    /**
     * Stays null when the reply has no goodslist key, so callers should check it before iterating.
     */
    private List<GoodslistEntity> goodslist;

    public List<GoodslistEntity> getGoodslist() {
        return goodslist;
    }

    public static class GoodslistEntity {
        private String title;
        // 讲师
        private String lecturerName;
        private String price;
        // 以 "/" 开头，接在 https://train.app.example 之后
        private String pic;
        // 没有视频时为 ""
        private String videoUrl = "";

        public String getTitle() {
            return title;
        }

        public String getLecturerName() {
            return lecturerName;
        }

        public String getPrice() {
            return price;
        }

        public String getPic() {
            return pic;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
