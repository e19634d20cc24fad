package com.renratra.laodu.activity.detail.info;

/** Released assets (GetAssetInfoBill type 3). */
public class ResultInfo extends TradeBillInfo {
}
