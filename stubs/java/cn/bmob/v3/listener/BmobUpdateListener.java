/*
 * Stand-in for the Bmob update service (cn.bmob.v3): the answer of an update check.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.update.UpdateResponse;

public interface BmobUpdateListener {
    /** updateStatus: 0 a newer version exists, 1 none. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
