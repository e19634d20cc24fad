/*
 * Tests the screen reached by scanning an inviter's code: registration with an inviter and a
 * chosen node, login on the same screen, and replies that arrive after the screen has closed.
 * open() restarts the server, adds the inviter, binds a cookie to a session with no member and
 * builds the activity with the inviter's number and name as extras. Helpers fill the form, drive
 * the node dialog and submit. Results are checked through toasts, the started intents and the
 * members the server stores.
 */
package com.renratra.laodu.activity.scanlogin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.MainActivity;
import com.renratra.laodu.activity.WebSiteActivity2;
import com.renratra.laodu.activity.mrb.activity.MrbActivity;
import com.renratra.laodu.activity.scanlogin.activity.ScanLoginActivity;
import com.renratra.laodu.activity.scanlogin.fragment.ScanLoginFragment;
import com.renratra.laodu.activity.scanlogin.fragment.ScanRegisterFragment;
import com.renratra.laodu.utils.SharedPreferences;

import laodu.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanLoginActivityTest {
    private static final String INVITER = "13800000001";
    private static final String PHONE = "13900000002";
    private Store store;
    private String session;
    private ActivityController<ScanLoginActivity> controller;
    private ScanLoginActivity activity;

    @Before
    public void open() {
        store = TestSupport.startServer();
        store.addMember(INVITER, "secret1", "张三");
        session = store.openSession(null);
        new SharedPreferences(RuntimeEnvironment.getApplication(), "userInfo")
                .saveSharedPreferences("cookie", "JSESSIONID=" + session);
        // The number and name extras are what the register form shows as the inviter and what the
        // server stores as member.inviter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity.class)
                .putExtra("number", INVITER).putExtra("name", "张三");
        controller = Robolectric.buildActivity(ScanLoginActivity.class, intent).setup();
        activity = controller.get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Opens the node dialog from the view, taps the option (0: none) and types the phone (null: nothing). */
    private Dialog node(int opener, int option, String phone) {
        TestSupport.click(view(opener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (option != 0) TestSupport.click(dialog.findViewById(option));
        if (phone != null) ((EditText) dialog.findViewById(R.id.et_account)).setText(phone);
        TestSupport.click(dialog.findViewById(R.id.btn_node_negativeButtonText));
        return dialog;
    }

    /** Fills the form up to the node, with the code the server sent to PHONE. */
    private void fill() throws Exception {
        type(R.id.et_Name, "李四");
        type(R.id.et_PhoneNumber, PHONE);
        TestSupport.click(view(R.id.btn_VerificationCode));
        // The code request must reach the server before lastSmsCode can read the code it sent.
        TestSupport.settle();
        type(R.id.et_VerificationCode, store.lastSmsCode(PHONE));
        type(R.id.et_SetLoginPassword, "login1");
        type(R.id.et_ConfirmLoginPassword, "login1");
        type(R.id.et_SetTransactionPassword, "trade1");
        type(R.id.et_ConfirmTransactionPassword, "trade1");
    }

    private void register() throws Exception {
        TestSupport.click(view(R.id.btn_ConfirmTheRegistration));
        TestSupport.settle();
    }

    @Test
    public void registrationKeepsTheInviterAndNodeAndOpensMine() throws Exception {
        type(R.id.et_PhoneNumber, PHONE);
        Button code = view(R.id.btn_VerificationCode);
        TestSupport.click(code);
        // The countdown starts at 60 as soon as the button is clicked, before the reply; after 60
        // s of main-looper time the button is reset and clickable again.
        assertEquals("60秒", code.getText().toString());
        assertFalse(code.isClickable());
        TestSupport.settle();
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isClickable());

        fill();
        node(R.id.tv_SelectTheNode, R.id.ll_PointToPoint, null);
        // The PointToPoint option shows 指数二 and is saved on the server as junction "2".
        assertEquals("指数二", text(R.id.tv_node));
        ((CheckBox) view(R.id.cb_IHaveRead)).setChecked(true);
        register();

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Store.Member member = store.member(PHONE);
        assertEquals("李四", member.name);
        assertEquals("login1", member.password);
        assertEquals("trade1", member.tradePassword);
        assertEquals(INVITER, member.inviter);
        assertEquals("2", member.junction);
        assertTrue(activity.isFinishing());
        Intent mine = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("LoginOut", mine.getStringExtra("LoginOut"));

        // Given the LoginOut extra, MainActivity forwards at once to WebSiteActivity2 with index
        // 13 and passes the extra on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mine).setup().get();
        Intent logout = shadowOf(main).getNextStartedActivity();
        assertEquals(WebSiteActivity2.class.getName(), logout.getComponent().getClassName());
        assertEquals(13, logout.getIntExtra("index", 0));
        assertEquals("LoginOut", logout.getStringExtra("LoginOut"));
    }

    @Test
    public void eachEmptyFieldIsNamedInOrder() throws Exception {
        int[] fields = {R.id.et_Name, R.id.et_PhoneNumber, R.id.et_VerificationCode, R.id.et_SetLoginPassword,
                R.id.et_ConfirmLoginPassword, R.id.et_SetTransactionPassword, R.id.et_ConfirmTransactionPassword};
        String[] toasts = {"呢称不能为空", "手机号码不能为空", "验证码不能为空", "设置登录密码不能为空",
                "确认登录密码不能为空", "设置交易密码不能为空", "确认交易密码不能为空"};
        // Each click reports the first empty field, and that field is then filled with "1", so the
        // next click names the following field; this proves the order of the checks.
        for (int i = 0; i < fields.length; i++) {
            TestSupport.click(view(R.id.btn_ConfirmTheRegistration));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(fields[i], "1");
        }
        TestSupport.click(view(R.id.btn_ConfirmTheRegistration));
        // With all seven fields filled, the node is checked next and then the agreement; no screen
        // is started at any point.
        assertEquals("请选择接点", ShadowToast.getTextOfLatestToast());
        node(R.id.tv_SelectTheNode, R.id.ll_exchange, null);
        TestSupport.click(view(R.id.btn_ConfirmTheRegistration));
        assertEquals("请点击我已阅读", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nodeDialogSetsTheChosenNode() {
        // Confirming with no option and an empty phone is refused, keeps the dialog open and
        // leaves ll_SelectTheNode visible.
        Dialog dialog = node(R.id.tv_SelectTheNode, 0, "");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, view(R.id.ll_SelectTheNode).getVisibility());
        dialog.dismiss();

        // Confirming without typing sets 指数一 and hides ll_SelectTheNode.
        node(R.id.tv_SelectTheNode, 0, null);
        assertEquals("指数一", text(R.id.tv_node));
        assertEquals(View.GONE, view(R.id.ll_SelectTheNode).getVisibility());
        // Opening from ll_ConfirmTheNode with a phone sets the reference number and clears the
        // node text.
        node(R.id.ll_ConfirmTheNode, 0, INVITER);
        assertEquals(INVITER, text(R.id.tv_ReferenceNumber));
        assertEquals("", text(R.id.tv_node));
        node(R.id.ll_ConfirmTheNode, R.id.ll_PointToPoint, INVITER);
        assertEquals(INVITER, text(R.id.tv_ReferenceNumber));
        // An empty phone refused from this opener keeps the earlier reference number.
        dialog = node(R.id.ll_ConfirmTheNode, R.id.ll_exchange, "");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(INVITER, text(R.id.tv_ReferenceNumber));
    }

    @Test
    public void serverRefusalsAreShownAndTheNodeMemberIsKept() throws Exception {
        fill();
        // Picks whichever fixed code differs from the real one, so the first register fails on the
        // code while the node phone is also unknown; this shows the code is checked before the
        // node member.
        type(R.id.et_VerificationCode, "000000".equals(store.lastSmsCode(PHONE)) ? "111111" : "000000");
        node(R.id.tv_SelectTheNode, 0, "13700000000");
        ((CheckBox) view(R.id.cb_IHaveRead)).setChecked(true);
        register();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(R.id.et_VerificationCode, store.lastSmsCode(PHONE));
        register();
        assertEquals("节点人不存在", ShadowToast.getTextOfLatestToast());
        // Neither refusal creates the member.
        assertNull(store.member(PHONE));
        assertFalse(activity.isFinishing());

        // Correcting only the node phone is enough, and the inviter is then stored as the
        // junction.
        node(R.id.ll_ConfirmTheNode, 0, INVITER);
        register();
        assertEquals(INVITER, store.member(PHONE).junction);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends the form and leaves the screen before the reply arrives: the reply opens nothing and is
     * not taken for a failed request.
     */
    private void sendAndLeave(int button) throws Exception {
        // performClick is used and the activity is paused, stopped and destroyed before settle, so
        // the reply arrives after the screen has gone; the request still takes effect on the
        // server, as the checks at 734 and 741 show.
        view(button).performClick();
        controller.pause().stop().destroy();
        TestSupport.settle();
        assertFalse(ShadowToast.showedToast("请求失败"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aReplyAfterTheScreenWasLeftOpensNothing() throws Exception {
        fill();
        node(R.id.tv_SelectTheNode, 0, null);
        ((CheckBox) view(R.id.cb_IHaveRead)).setChecked(true);
        sendAndLeave(R.id.btn_ConfirmTheRegistration);
        assertEquals("李四", store.member(PHONE).name);

        // A fresh server and activity are opened for the login half, so the session checked at 741
        // is the new one.
        open();
        TestSupport.click(view(R.id.toolbar_right));
        type(R.id.et_account, INVITER);
        type(R.id.et_password, "secret1");
        sendAndLeave(R.id.btn_login);
        assertEquals(INVITER, store.sessionMember(session).phone);
    }

    @Test
    public void toolbarSwitchesBetweenLoginAndRegister() {
        // The right toolbar button swaps the fragment in iv_centerFrame and its own label between
        // login and register.
        TestSupport.click(view(R.id.toolbar_right));
        assertEquals("登录", text(R.id.toolbar_title));
        assertEquals("注册", text(R.id.toolbar_right));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.iv_centerFrame) instanceof ScanLoginFragment);
        TestSupport.click(view(R.id.toolbar_right));
        assertEquals("注册", text(R.id.toolbar_title));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.iv_centerFrame) instanceof ScanRegisterFragment);
        assertEquals("张三", text(R.id.tv_inviter));
        assertEquals(INVITER, text(R.id.tv_id));
    }

    @Test
    public void loginChecksFieldsAndLogsTheSessionIn() throws Exception {
        TestSupport.click(view(R.id.toolbar_right));
        // Each row holds account, password and toast; the toast is asserted right after the click,
        // with no settle.
        String[][] cases = {{"", "", "用户名和密码都不能为空"}, {INVITER, "", "密码不能为空"}, {"", "secret1", "用户名不能为空"}};
        for (String[] c : cases) {
            type(R.id.et_account, c[0]);
            type(R.id.et_password, c[1]);
            TestSupport.click(view(R.id.btn_login));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        type(R.id.et_account, INVITER);
        type(R.id.et_password, "wrong");
        TestSupport.click(view(R.id.btn_login));
        TestSupport.settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the session with no member.
        assertNull(store.sessionMember(session));

        type(R.id.et_password, "secret1");
        TestSupport.click(view(R.id.btn_login));
        TestSupport.settle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(INVITER, store.sessionMember(session).phone);
        assertEquals(MrbActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
