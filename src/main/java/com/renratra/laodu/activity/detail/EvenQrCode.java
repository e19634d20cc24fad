/*
 * Holds one string, fixed at construction and read back through getMsg1.
 */
package com.renratra.laodu.activity.detail;

public class EvenQrCode {

    private String msg1;

    public String getMsg1() {
        return msg1;
    }

    public EvenQrCode(String msg1) {
        this.msg1 = msg1;
    }
}
