package com.renratra.laodu.activity.detail.info;

/** Calculating assets (GetAssetInfoBill type 4). */
public class ResulTwotInfos extends TradeBillInfo {
}
