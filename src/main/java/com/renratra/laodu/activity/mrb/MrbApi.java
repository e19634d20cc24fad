package com.renratra.laodu.activity.mrb;

/**
 * The wallet ("mrb") API. Every wallet call posts a JSON body {"action": ..., "token": ...} here.
 */
public class MrbApi {
    public static final String URL = "https://mrb.shop.example/api/MrbHandler.ashx";
}
