/*
 * Turns a getRecommendProducts reply into ShopRecommendEntity objects: JsonParser checks the shape
 * first, then Gson maps the "products" array onto the entity's fields by name.
 */
package com.renratra.laodu.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renratra.laodu.bean.ShopRecommendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析接口回复。
 *
 * getRecommendProducts（https://shop.example/api/apphandler.ashx?action=getRecommendProducts&size=10&page=N）
 * 回复一页推荐商品：
 * <pre>
 * {"totalPage": 3,
 *  "products": [
 *    {"link": "ProductDetails.aspx?productId=12", "title": "商品名", "price": "99.90",
 *     "pointsPaymentLimit": 10, "showSaleCounts": 25, "pic": "upload/12.jpg", "returnMoney": "5"},
 *    ...]}
 * </pre>
 * 商品的字段名与 ShopRecommendEntity 的字段相同；totalPage 由 ShopHomeFragment 自己读。
 */
public class JsonUtil {

    /**
     * 该页的商品，按回复的顺序。回复不是这种形式或没有 "products" 时返回空列表，从不返回 null。
     */
    public static List<ShopRecommendEntity> getRecommendByJson(String json) {
        try {
            // Malformed or null text makes Gson throw a runtime exception, which the catch below
            // turns into an empty list.
            JsonElement root = JsonParser.parseString(json);
            if (root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                // A reply whose "products" is missing, null or not an array, such as {"totalPage":
                // 0}, falls through to the empty list.
                if (object.has("products") && object.get("products").isJsonArray()) {
                    JsonArray products = object.getAsJsonArray("products");
                    // The anonymous TypeToken subclass keeps the generic element type, so items
                    // become ShopRecommendEntity objects rather than maps.
                    List<ShopRecommendEntity> list = new Gson().fromJson(products,
                            new TypeToken<List<ShopRecommendEntity>>() {
                            }.getType());
                    if (list != null) {
                        return list;
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
