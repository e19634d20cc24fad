/*
 * Stand-in for the Bmob update service (cn.bmob.v3): the newest version the check found.
 */
package cn.bmob.v3.update;

public class UpdateResponse {
    public final int version_i;

    public UpdateResponse(int versionCode) {
        this.version_i = versionCode;
    }
}
