/*
 * Callback whose single method receives a long transfer amount.
 */
package com.renratra.laodu.activity.uploadvideo;

public interface ProgressListener {
    void transferred(long num);
}
