package com.renratra.laodu.bean;

/**
 * 推荐商品，一页商品的一项。JsonUtil.getRecommendByJson 从 getRecommendProducts 的回复读出，
 * JSON 字段名与这里的字段名相同（见 JsonUtil 的说明）。
 */
public class ShopRecommendEntity {

    // 商品页相对 https://shop.example/vshop/ 的地址，例如 "ProductDetails.aspx?productId=12"
    private String link;
    // 可用银币抵扣的元数，0 表示不能抵扣
    private int pointsPaymentLimit;
    // 原价，数字字符串，例如 "99.90"
    private String price;
    private String title;
    // 已售数量
    private int showSaleCounts;
    // 图片相对 https://zgw.app.example/ 的路径
    private String pic;
    // 返现元数，"0" 表示不返现
    private String returnMoney;

    public String getLink() {
        return link;
    }

    public int getPointsPaymentLimit() {
        return pointsPaymentLimit;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public int getShowSaleCounts() {
        return showSaleCounts;
    }

    public String getPic() {
        return pic;
    }

    public String getReturnMoney() {
        return returnMoney;
    }
}
