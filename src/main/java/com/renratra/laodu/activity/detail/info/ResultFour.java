package com.renratra.laodu.activity.detail.info;

/** Transfers (GetPointDetails type 1). */
public class ResultFour extends TradeBillInfo {
}
