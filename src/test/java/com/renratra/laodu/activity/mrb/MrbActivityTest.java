/*
 * Robolectric tests of the wallet screen (MrbActivity) against a server that
 * TestSupport.startServer returns as a Store, seeded in members() with two members, a day price
 * and a three-part notice. Each test builds the activity through open() after the phone member is
 * logged in. The tests cover the tab bar, the values and dialogs of the main fragment, the scan
 * intent and pull-to-refresh, and transfers through ZxingDialog. scanned() saves a qrNumber
 * preference before opening, which makes the activity show the transfer dialog. Server-side
 * effects are checked by reading balances and bills back from the Store rather than from the
 * screen.
 */
package com.renratra.laodu.activity.mrb;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.QrCodeActivity;
import com.renratra.laodu.activity.mrb.activity.MrbActivity;
import com.renratra.laodu.activity.mrb.widget.NewestAfficheDialog;
import com.renratra.laodu.activity.mrb.widget.QrCodeDialog;
import com.renratra.laodu.activity.mrb.widget.ZxingDialog;
import com.renratra.laodu.utils.SharedPreferences;

import laodu.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MrbActivityTest {
    private static final String PHONE = "13800000001";
    private static final String OTHER = "13900000002";
    private Store store;
    private Store.Member member;
    private Store.Member other;

    /**
     * The balances seeded here are the starting numbers that the transfer tests compute from:
     * ShiftToMrbAsset 200, TotalMrbAsset 1000 and AvailableMrbAsset 80 for the sender, and
     * TotalMrbAsset 10 for the receiver.
     */
    @Before
    public void members() {
        store = TestSupport.startServer();
        member = store.addMember(PHONE, "secret1", "张三");
        member.tradePassword = "666666";
        member.balances.put("TotalMrbAsset", "1000");
        member.balances.put("LeftMrb", "300");
        member.balances.put("RightMrb", "700");
        member.balances.put("ShiftToMrbAsset", "200");
        member.balances.put("AvailableMrbAsset", "80");
        other = store.addMember(OTHER, "secret2", "李四");
        other.balances.put("TotalMrbAsset", "10");
        store.settings.put("DayPriceOfMrb", "1.25");
        store.notice = new String[]{"停机维护", "今晚十点", "2026-12-01"};
        // The login comes last, after both members exist, so every activity a test opens loads
        // data for PHONE.
        TestSupport.login(store, PHONE);
    }

    private MrbActivity open() throws Exception {
        MrbActivity activity = Robolectric.buildActivity(MrbActivity.class).setup().get();
        // Called after setup so that the values the screen loads are in place before a test reads
        // its views.
        TestSupport.settle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The loop keeps overwriting found, so the latest shown dialog of the type wins, and the
     * result is null when none was shown; the reopen check in the scan test depends on this.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) found = type.cast(d);
        }
        return found;
    }

    /**
     * Copies the bitmap's pixels row by row, with the stride equal to the width, into a luminance
     * source for ZXing; the cast fails if the drawable is not a BitmapDrawable, and decode throws
     * if no QR code is found.
     */
    private static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /**
     * A hidden fragment stays in the manager, so existing under the tag is not enough; it must
     * also be added and not hidden.
     */
    private static boolean visible(MrbActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void opensOnTheMainScreenAndTheTabsSwitchScreens() throws Exception {
        MrbActivity activity = open();
        assertEquals("首页", text(activity.getWindow().getDecorView(), R.id.titlebar_title));
        assertTrue(visible(activity, "MainFrament"));

        // Each row pairs the title expected after clicking ids[i] with the one tag that must then
        // be visible; the order starts away from the main tab, so every click changes screens and
        // the last one returns to main.
        String[][] tabs = {{"资产", "ForwardingFragment"}, {"设置", "SettingFragment"}, {"首页", "MainFrament"}};
        int[] ids = {R.id.tv_tab_forwarding, R.id.tv_tab_setting, R.id.tv_tab_main};
        for (int i = 0; i < ids.length; i++) {
            TestSupport.click(activity.findViewById(ids[i]));
            TestSupport.settle();
            assertEquals(tabs[i][0], text(activity.getWindow().getDecorView(), R.id.titlebar_title));
            for (String tag : new String[]{"MainFrament", "ForwardingFragment", "SettingFragment"}) {
                // The tag is the assertion message, so a failure names the fragment whose
                // visibility was wrong.
                assertEquals(tag, tag.equals(tabs[i][1]), visible(activity, tag));
            }
        }
    }

    @Test
    public void mainShowsCodeValuesAndNoticeOpensItsDialogsAndReloadsOnPull() throws Exception {
        MrbActivity activity = open();
        View main = activity.getSupportFragmentManager().findFragmentByTag("MainFrament").getView();
        // The code encodes the phone, a plus sign and the member's name, with nothing else added.
        assertEquals(PHONE + "+张三", decode((ImageView) main.findViewById(R.id.rv_zxing)));
        assertEquals("1.25", text(main, R.id.tv_TitleProportion));
        assertEquals(PHONE, text(main, R.id.tv_id_2));
        assertEquals("1000", text(main, R.id.tv_mrb_total_2));
        assertEquals("300", text(main, R.id.tv_leftArea_2));
        assertEquals("700", text(main, R.id.tv_rightArea_2));
        // The bulletin joins notice[0], a colon, notice[1] and notice[2], while the dialog at 135
        // shows notice[2] before notice[1].
        assertEquals("停机维护:今晚十点2026-12-01", text(main, R.id.BulletinView));

        TestSupport.click(main.findViewById(R.id.BulletinView));
        NewestAfficheDialog notice = shown(NewestAfficheDialog.class);
        assertEquals("停机维护", ((TextView) notice.findViewById(R.id.tv_node_title)).getText().toString());
        assertEquals("2026-12-01今晚十点", ((TextView) notice.findViewById(R.id.tv_node_content)).getText().toString());
        TestSupport.click(notice.findViewById(R.id.btn_node_negativeButtonText));
        assertFalse(notice.isShowing());

        TestSupport.click(main.findViewById(R.id.rl_zxing));
        QrCodeDialog code = shown(QrCodeDialog.class);
        assertEquals(PHONE + "+张三", decode((ImageView) code.findViewById(R.id.iv_qrcode)));
        TestSupport.click(code.findViewById(R.id.btn_node_negativeButtonText));
        assertFalse(code.isShowing());

        TestSupport.click(main.findViewById(R.id.rl_scan));
        // The click only records the intent in Robolectric, and the "forwarding" extra carries the
        // same word as its value.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("forwarding", scan.getStringExtra("forwarding"));

        // The balance is changed on the server only, so the new value can appear on screen only
        // through the reload that startRefresh triggers; startLoadMore at 155 is checked the same
        // way with LeftMrb.
        member.balances.put("TotalMrbAsset", "1200");
        ((XRefreshView) main.findViewById(R.id.xr_efreshView)).startRefresh();
        TestSupport.settle();
        assertEquals("1200", text(main, R.id.tv_mrb_total_2));
        member.balances.put("LeftMrb", "350");
        ((XRefreshView) main.findViewById(R.id.xr_efreshView)).startLoadMore();
        TestSupport.settle();
        assertEquals("350", text(main, R.id.tv_leftArea_2));
    }

    private ZxingDialog scanned() throws Exception {
        // The phone is saved as qrNumber in the userInfo preferences before open(), and the
        // activity then shows ZxingDialog with this phone in et_account.
        new SharedPreferences(RuntimeEnvironment.getApplication(), "userInfo").saveSharedPreferences("qrNumber", OTHER);
        open();
        return shown(ZxingDialog.class);
    }

    /**
     * Passing an empty amount clears the field, which is how the completeness check is driven.
     */
    private static void fill(Dialog dialog, String amount, String password) {
        ((EditText) dialog.findViewById(R.id.et_transferNumber)).setText(amount);
        ((EditText) dialog.findViewById(R.id.et_TradePassword)).setText(password);
    }

    @Test
    public void aSavedScanOpensTheTransferOnceAndAPointToPointTransferMovesBothBalances() throws Exception {
        ZxingDialog dialog = scanned();
        assertEquals("转送资产", ((TextView) dialog.findViewById(R.id.tv_node_title)).getText().toString());
        assertEquals(OTHER, ((EditText) dialog.findViewById(R.id.et_account)).getText().toString());

        View ok = dialog.findViewById(R.id.btn_node_negativeButtonText);
        fill(dialog, "50", "666666");
        // The first click has valid fields and fails only on the unchecked agreement, so the
        // agreement is checked before completeness.
        TestSupport.click(ok);
        assertEquals("请点击同意", ShadowToast.getTextOfLatestToast());
        TestSupport.click(dialog.findViewById(R.id.cb_agree));
        fill(dialog, "", "666666");
        TestSupport.click(ok);
        assertEquals("请完整填写信息", ShadowToast.getTextOfLatestToast());
        fill(dialog, "50", "666666");
        TestSupport.click(ok);
        TestSupport.settle();
        assertEquals("转送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // A transfer of 50 moves the sender from 200 to 150 ShiftToMrbAsset and from 1000 to 950
        // TotalMrbAsset, and gives the receiver 50 ShiftToMrbAsset and takes their TotalMrbAsset
        // from 10 to 60.
        assertEquals("150", member.balance("ShiftToMrbAsset"));
        assertEquals("950", member.balance("TotalMrbAsset"));
        assertEquals("50", other.balance("ShiftToMrbAsset"));
        assertEquals("60", other.balance("TotalMrbAsset"));

        // The preference is still saved, yet reopening shows no new ZxingDialog, because shown()
        // still returns the first instance; this is the "once" in the test name.
        open();
        assertSame(dialog, shown(ZxingDialog.class));
    }

    @Test
    public void theServerRefusesWrongPasswordTooMuchAndUnknownMembersAndTheTransferOutPanelDrawsFromAvailable() throws Exception {
        ZxingDialog dialog = scanned();
        View ok = dialog.findViewById(R.id.btn_node_negativeButtonText);
        TestSupport.click(dialog.findViewById(R.id.cb_agree));
        // Tapping this row switches the dialog to the panel that draws from AvailableMrbAsset (80)
        // instead of ShiftToMrbAsset.
        TestSupport.click(dialog.findViewById(R.id.ll_TransferOfAssets));
        // Each row holds account, amount, password and the expected toast: a wrong password, 81
        // (one more than the 80 available) and an unknown phone.
        String[][] refused = {{OTHER, "50", "000000", "交易密码错误"}, {OTHER, "81", "666666", "可转数量不足"},
                {"13700000009", "5", "666666", "对方账户不存在"}};
        for (String[] r : refused) {
            ((EditText) dialog.findViewById(R.id.et_account)).setText(r[0]);
            fill(dialog, r[1], r[2]);
            TestSupport.click(ok);
            TestSupport.settle();
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // None of the three refused requests changed either member.
        assertEquals("80", member.balance("AvailableMrbAsset"));
        assertNull(other.balances.get("ShiftToMrbAsset"));

        ((EditText) dialog.findViewById(R.id.et_account)).setText(OTHER);
        fill(dialog, "80", "666666");
        TestSupport.click(ok);
        TestSupport.settle();
        // Sending 80 takes AvailableMrbAsset to exactly 0 and leaves ShiftToMrbAsset at 200, so
        // this panel does not touch it; the receiver gets 80 ShiftToMrbAsset.
        assertEquals("0", member.balance("AvailableMrbAsset"));
        assertEquals("200", member.balance("ShiftToMrbAsset"));
        assertEquals("80", other.balance("ShiftToMrbAsset"));
        // The sender gets exactly one record under GetPointDetails with "1" and the receiver one
        // under GetAssetInfoBill with "5".
        assertEquals(1, store.bills(PHONE, "GetPointDetails", "1").size());
        assertEquals(1, store.bills(OTHER, "GetAssetInfoBill", "5").size());
    }
}
