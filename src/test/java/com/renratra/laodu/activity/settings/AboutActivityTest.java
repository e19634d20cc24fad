/*
 * Robolectric tests of the about screen: the version label and the update-check button. The update
 * check's answer comes from the Bmob update agent, which reads the newest version from a system
 * property. The tests read the screen's "haveUpdate" flag from the app's default shared
 * preferences. The after-hook removes that system property so one test's setting cannot change
 * another test's result.
 */
package com.renratra.laodu.activity.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.update.BmobUpdateAgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Runs after every test so the "2" set by checkWithNewerVersionSetsTheFlag stays out of the
     * JVM's system properties; otherwise later checks would be told a newer version exists.
     */
    @After
    public void noNewerVersion() {
        System.clearProperty(BmobUpdateAgent.NEWEST_VERSION_SETTING);
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsVersion() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("版本号：1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void checkWithNoNewerVersionSaysSoAndClearsTheFlag() throws Exception {
        // The flag starts true so the test can see the check clear it. "other" is an unrelated
        // key, read at the end to show that only the flag was written.
        preferences().edit().putBoolean("haveUpdate", true).putString("other", "kept").commit();
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        TestSupport.click(activity.findViewById(R.id.bt_checkUpdate));
        // The update agent posts its answer to the main looper rather than answering inside the
        // click, so the test settles before reading the toast and the flag.
        TestSupport.settle();
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences().getBoolean("haveUpdate", true));
        // A second check on the same screen touches only its own flag.
        TestSupport.click(activity.findViewById(R.id.bt_checkUpdate));
        TestSupport.settle();
        assertEquals("kept", preferences().getString("other", null));
    }

    @Test
    public void checkWithNewerVersionSetsTheFlag() throws Exception {
        // The update agent reports an update only when this value is greater than the app's
        // installed versionCode.
        System.setProperty(BmobUpdateAgent.NEWEST_VERSION_SETTING, "2");
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        TestSupport.click(activity.findViewById(R.id.bt_checkUpdate));
        TestSupport.settle();
        assertTrue(preferences().getBoolean("haveUpdate", false));
    }
}
