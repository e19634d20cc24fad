package com.renratra.laodu.activity.detail.info;

/** Asset bills (GetAssetInfoBill types 5, 1 and 2). */
public class ResulTreeInfo extends TradeBillInfo {
}
