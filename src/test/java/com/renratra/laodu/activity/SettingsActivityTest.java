/*
 * Checks what the settings screen shows on opening, the update text, the clear-cache confirmation
 * and the about row. cacheFile seeds the cache with one 1 MiB file under the app cache directory,
 * which the screen shows as 1MB. The clear-cache test taps each dialog button and then checks both
 * the file on disk and the size the screen shows.
 */
package com.renratra.laodu.activity;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.settings.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static File cacheFile() throws Exception {
        // Nested under pages/, so the shown size must count files in subdirectories and clearing
        // must reach them.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages/page.bin");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1024 * 1024 zero bytes, exactly the amount the screen shows as 1MB.
            out.write(new byte[1024 * 1024]);
        }
        return file;
    }

    @Test
    public void opensWithTitleCacheSizeAndVersion() throws Exception {
        cacheFile();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("设置", text(activity, R.id.titlebar_title));
        assertEquals("1MB", text(activity, R.id.tv_clearSize));
        assertEquals("版本号：1.0.0", text(activity, R.id.tv_versionName));
    }

    @Test
    public void showsUpdateWhenOneWasFound() {
        // commit writes synchronously, so the flag is stored before setup reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("haveUpdate", true).commit();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("有更新", text(activity, R.id.tv_versionName));
    }

    @Test
    public void clearCacheAsksThenDeletesOnlyOnConfirm() throws Exception {
        File file = cacheFile();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        TestSupport.click(activity.findViewById(R.id.rl_settingsClearCache));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认清除缓存？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel must leave both the file and the shown size unchanged. settle gives any deletion
        // off the main thread time to run, so the checks show that none did.
        TestSupport.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        TestSupport.settle();
        assertTrue(file.exists());
        assertEquals("1MB", text(activity, R.id.tv_clearSize));

        TestSupport.click(activity.findViewById(R.id.rl_settingsClearCache));
        // Confirming deletes the file and refreshes the shown size to 0MB.
        TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.settle();
        assertFalse(file.exists());
        assertEquals("0MB", text(activity, R.id.tv_clearSize));
    }

    @Test
    public void aboutRowOpensAbout() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // The about row starts AboutActivity directly, with no dialog first.
        TestSupport.click(activity.findViewById(R.id.rl_settingsAbout));
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
