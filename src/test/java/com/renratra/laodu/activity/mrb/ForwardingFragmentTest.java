/*
 * Tests the asset tab of MrbActivity, the forwarding fragment, against the test server. Setup
 * gives one member a trade password and the balances in VALUES, adds a second member as a transfer
 * target, and logs the first member in. open() then switches to the fragment and keeps its view
 * for text(). One test checks the twelve values and the detail rows that open DetailActivity. The
 * others run the transfer dialogs, each followed by the confirm dialog that confirm() handles, and
 * check the outcome both on screen and in the store.
 */
package com.renratra.laodu.activity.mrb;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.detail.activity.DetailActivity;
import com.renratra.laodu.activity.mrb.activity.MrbActivity;
import com.renratra.laodu.activity.mrb.widget.ConfirmDialog;
import com.renratra.laodu.activity.mrb.widget.TransferIntoAssetsDialog;
import com.renratra.laodu.activity.mrb.widget.TransferOfAssetsDialog;

import laodu.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForwardingFragmentTest {
    private static final String PHONE = "13800000001";
    private static final String OTHER = "13900000002";
    /** GetAssetInfo field, value, the view that shows it. */
    private static final Object[][] VALUES = {
            {"DayPriceOfMrb", "1.25", R.id.tv_TitleProportion},
            {"IncrementMrbbAsset", "900", R.id.tv_TotalAreaOfAppreciation},
            {"FreezeMrbAsset", "40", R.id.tv_FrozenAssets},
            {"ReleaseMrbAsset", "300", R.id.tv_NumberOfAssetsReleased},
            {"CalcMrbAsset", "200", R.id.tv_CalculateTheNumberOfAssets},
            {"ShiftToMrbAsset", "100", R.id.tv_AmountOfTransferredAssets},
            {"AvailableMrbAsset", "50", R.id.tv_NumberOfTransferredAssets},
            {"VentureFund", "7", R.id.tv_NumberOfVentureFunds},
            {"ShoppingFund", "8", R.id.tv_ShoppingCapital},
            {"ReleaseMrbAssetRate", "10%", R.id.tv_ReleaseTheAssetTransferRatio},
            {"CalcMrbAssetRate", "20%", R.id.tv_CalculateTheTransferRatioOfAssets},
            {"ShiftToMrbAssetRate", "30%", R.id.tv_TransferToAssetTransferRatio}};
    private Store store;
    /**
     * The logged-in member whose balances the transfers change.
     */
    private Store.Member member;
    /**
     * Receiver of the point-to-point transfer.
     */
    private Store.Member other;
    private MrbActivity activity;
    private View screen;

    @Before
    public void member() {
        store = TestSupport.startServer();
        member = store.addMember(PHONE, "secret1", "张三");
        // Every transfer below that should succeed types this trade password.
        member.tradePassword = "666666";
        // Rate fields and the day price go into the store-wide settings; every other field goes
        // into the member's balances.
        for (Object[] v : VALUES) {
            (((String) v[0]).endsWith("Rate") || v[0].equals("DayPriceOfMrb") ? store.settings : member.balances)
                    .put((String) v[0], (String) v[1]);
        }
        other = store.addMember(OTHER, "secret2", "李四");
        TestSupport.login(store, PHONE);
    }

    /** MrbActivity as the app opens it (MainFrament first), then the 资产 tab. */
    private void open() throws Exception {
        // Built with no intent. After the first settle, the tab click swaps in the fragment, which
        // is then found by its tag.
        activity = Robolectric.buildActivity(MrbActivity.class).setup().get();
        TestSupport.settle();
        TestSupport.click(activity.findViewById(R.id.tv_tab_forwarding));
        TestSupport.settle();
        screen = activity.getSupportFragmentManager().findFragmentByTag("ForwardingFragment").getView();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without any key events.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * The dialog shown most recently, so right after a click it is the dialog that click opened.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }
    /** Confirms the 转币提示 dialog and lets the server answer. */
    private static void confirm() throws Exception {
        Dialog confirm = latest();
        assertTrue(confirm instanceof ConfirmDialog);
        assertEquals("转币提示", ((TextView) confirm.findViewById(R.id.tv_node_title)).getText().toString());
        // On these dialogs the button with this id is the one that goes ahead; the settle lets the
        // server answer and the values reload.
        TestSupport.click(confirm.findViewById(R.id.btn_node_negativeButtonText));
        TestSupport.settle();
    }

    @Test
    public void showsTheTwelveValuesAndEachDetailRowOpensItsTab() throws Exception {
        open();
        for (Object[] v : VALUES) {
            assertEquals((String) v[0], v[1], text((Integer) v[2]));
        }
        // The detail rows in the order of DetailActivity's tabs, so row i must start that screen
        // with type i.
        int[] rows = {R.id.ll_ReleaseDetails, R.id.rl_CalculateTheStrengthOfTheAssetsInDetail,
                R.id.rl_DetailsOfTransferredAssets, R.id.rl_ForwardingAssetsDetails, R.id.rl_chuangyejijin,
                R.id.rl_gouwujijin, R.id.rl_suanlimingxi};
        for (int tab = 0; tab < rows.length; tab++) {
            TestSupport.click(screen.findViewById(rows[tab]));
            // getNextStartedActivity removes what it returns, so each pass reads the intent of its
            // own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tab, intent.getIntExtra("type", -1));
        }
    }

    @Test
    public void eachAssetButtonMovesItsBalanceIntoAvailableAndTheValuesReload() throws Exception {
        open();
        int[][] buttons = {{R.id.btn_ReleaseTheAssetTransfer, R.id.tv_NumberOfAssetsReleased},
                {R.id.btn_TransferOfCalculatingAssets, R.id.tv_CalculateTheNumberOfAssets},
                {R.id.btn_TransferIntoAssets, R.id.tv_AmountOfTransferredAssets}};
        // Each button moves 10 from its balance into the available one: 300 to 290 with 50 to 60,
        // then 200 to 190 with 60 to 70, then 100 to 90 with 70 to 80.
        String[][] after = {{"290", "60"}, {"190", "70"}, {"90", "80"}};
        // The bill types in which each transfer records its -10, newest bill first.
        String[] bills = {"3", "4", "5"};
        for (int i = 0; i < buttons.length; i++) {
            String balance = text(buttons[i][1]);
            TestSupport.click(screen.findViewById(buttons[i][0]));
            Dialog dialog = latest();
            assertTrue(dialog instanceof TransferOfAssetsDialog);
            // The dialog shows the balance the screen showed before the click.
            assertEquals("可转数量：" + balance,
                    ((TextView) dialog.findViewById(R.id.tv_TransferableQuantity)).getText().toString());
            type(dialog, R.id.et_transferNumber, "10");
            type(dialog, R.id.et_TradePassword, "666666");
            TestSupport.click(dialog.findViewById(R.id.btn_node_negativeButtonText));
            // The transfer dialog closes before the confirm dialog opens.
            assertFalse(dialog.isShowing());
            confirm();
            assertEquals(after[i][0], text(buttons[i][1]));
            assertEquals(after[i][1], text(R.id.tv_NumberOfTransferredAssets));
            assertEquals("-10", store.bills(PHONE, "GetAssetInfoBill", bills[i]).get(0).get("tradenum"));
        }
        // Each of the three transfers also adds one GetPointDetails bill of type 1.
        assertEquals(3, store.bills(PHONE, "GetPointDetails", "1").size());
    }

    @Test
    public void anAssetTransferTheServerRefusesShowsItsMsgAndMovesNothing() throws Exception {
        open();
        // Each entry is an amount, a password and the message the server sends back: 301 exceeds
        // the 300 balance, 123456 is the wrong password, and 0 is not a valid amount.
        String[][] refused = {{"301", "666666", "可转数量不足"}, {"10", "123456", "交易密码错误"}, {"0", "666666", "转送数量不正确"}};
        for (String[] r : refused) {
            TestSupport.click(screen.findViewById(R.id.btn_ReleaseTheAssetTransfer));
            type(latest(), R.id.et_transferNumber, r[0]);
            type(latest(), R.id.et_TradePassword, r[1]);
            TestSupport.click(latest().findViewById(R.id.btn_node_negativeButtonText));
            // The dialog passes each entry through to the confirm step, so only the server's
            // answer stops it.
            confirm();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // After the three refusals, neither the store nor the screen has changed.
        assertEquals("300", member.balance("ReleaseMrbAsset"));
        assertEquals("300", text(R.id.tv_NumberOfAssetsReleased));
        assertEquals("50", member.balance("AvailableMrbAsset"));
    }

    @Test
    public void withoutAnExchangeAccountTheSmsCodeAndLoginPasswordRegisterOne() throws Exception {
        open();
        TestSupport.click(screen.findViewById(R.id.btn_TransferOfAssets));
        Dialog dialog = latest();
        assertTrue(dialog instanceof TransferIntoAssetsDialog);
        // A member with no exchange account sees the registration fields and not the transfer
        // ones.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_show_1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_hide_1).getVisibility());

        Button sms = (Button) dialog.findViewById(R.id.btn_verificationCode);
        TestSupport.click(sms);
        TestSupport.settle();
        // Once the code is sent, the button counts down and cannot be pressed again.
        assertTrue(sms.getText().toString().endsWith("秒"));
        assertFalse(sms.isClickable());
        String code = store.lastSmsCode(PHONE);

        // Types a code that differs from the one the store sent, whatever that code was.
        type(dialog, R.id.et_verificationCode, "000000".equals(code) ? "111111" : "000000");
        type(dialog, R.id.et_LoginPassword, "secret1");
        TestSupport.click(dialog.findViewById(R.id.btn_node_negativeButtonText));
        TestSupport.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the dialog open and registers nothing.
        assertTrue(dialog.isShowing());
        assertFalse(member.exchangeUser);

        type(dialog, R.id.et_verificationCode, code);
        TestSupport.click(dialog.findViewById(R.id.btn_node_negativeButtonText));
        TestSupport.settle();
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(member.exchangeUser);
    }

    @Test
    public void withAnExchangeAccountATransferGoesThroughTheConfirmAsTypeTwo() throws Exception {
        member.exchangeUser = true;
        open();
        TestSupport.click(screen.findViewById(R.id.btn_TransferOfAssets));
        Dialog dialog = latest();
        // With an exchange account, the transfer fields show, and the hint gives the available 50.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_hide_1).getVisibility());
        assertEquals("可转数量：50", ((EditText) dialog.findViewById(R.id.et_transferNumber)).getHint().toString());
        type(dialog, R.id.et_transferNumber, "20");
        type(dialog, R.id.et_TradePassword, "666666");
        TestSupport.click(dialog.findViewById(R.id.btn_node_negativeButtonText));
        confirm();
        assertEquals("转送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // 20 leaves the available balance, taking it from 50 to 30, and arrives in the exchange
        // balance.
        assertEquals("30", member.balance("AvailableMrbAsset"));
        assertEquals("20", member.exchangeBalance);
        assertEquals("30", text(R.id.tv_NumberOfTransferredAssets));
    }

    @Test
    public void pointToPointChecksItsFieldsInOrderThenSendsTypeOne() throws Exception {
        open();
        TestSupport.click(screen.findViewById(R.id.btn_TransferOfAssets));
        Dialog dialog = latest();
        TestSupport.click(dialog.findViewById(R.id.radio_button_point_to_point));
        // The radio button switches the dialog to point-to-point and shows the account field.
        assertEquals("点对点转送", ((TextView) dialog.findViewById(R.id.tv_node_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_account).getVisibility());
        TestSupport.click(dialog.findViewById(R.id.ll_TransferOfAssets));

        // The ids are kept as strings so the table stays a String[][]. Each step holds a field,
        // what to type into it, and the message shown while it is still empty.
        String[][] steps = {{R.id.et_account + "", OTHER, "ID号不能为空！"},
                {R.id.et_transferNumber + "", "15", "转送数量不能为空"},
                {R.id.et_TradePassword + "", "666666", "交易密码不能为空"}};
        for (String[] step : steps) {
            // Each press with the next field still empty shows that field's message and keeps the
            // dialog open, which shows the fields are checked in the order account, amount,
            // password.
            TestSupport.click(dialog.findViewById(R.id.btn_node_negativeButtonText));
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            type(dialog, Integer.parseInt(step[0]), step[1]);
        }
        TestSupport.click(dialog.findViewById(R.id.btn_node_negativeButtonText));
        confirm();
        assertEquals("转送成功", ShadowToast.getTextOfLatestToast());
        // 15 moves from the member's available 50, leaving 35, into the other member's
        // ShiftToMrbAsset.
        assertEquals("35", member.balance("AvailableMrbAsset"));
        assertEquals("15", other.balance("ShiftToMrbAsset"));
        assertEquals("35", text(R.id.tv_NumberOfTransferredAssets));
    }
}
