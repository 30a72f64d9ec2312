/*
 * Robolectric tests that walk account flows through the real screens. They click views, take each
 * started activity with TestSupport.follow, type into fields, then check toasts, dialogs,
 * CommDictAction.isLogin and the person records in Stubs.backend(). Server answers come back
 * asynchronously, so checks that depend on them go through waitFor, while checks the screens make
 * locally are asserted at once. Common.mToast and the backend data are both static, so one is
 * cleared before each test and the other reset after it.
 */
package com.melvitix.societyinsure;

import static com.melvitix.societyinsure.TestSupport.follow;
import static com.melvitix.societyinsure.TestSupport.login;
import static com.melvitix.societyinsure.TestSupport.screenText;
import static com.melvitix.societyinsure.TestSupport.settle;
import static com.melvitix.societyinsure.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvitix.societyinsure.pab.AgreementActivity;
import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.PersonalRegisterActivity;
import com.melvitix.societyinsure.pab.activity.setting.SettingActivity;
import com.melvitix.societyinsure.pab.SplashActivity;
import com.melvitix.societyinsure.pab.activity.BeforeCardCenterActivity;
import com.melvitix.societyinsure.pab.activity.authenticate.AuthenticateActivity;
import com.melvitix.societyinsure.pab.activity.functionsetting.PatternSettingActivity;
import com.melvitix.societyinsure.pab.activity.functionsetting.PatternView;
import com.melvitix.societyinsure.pab.activity.functionsetting.UnlockGesturePasswordActivity;
import com.melvitix.societyinsure.pab.activity.informnews.PublicNewsActivity;
import com.melvitix.societyinsure.pab.activity.resetpw.ChangePasswordActiviy;
import com.melvitix.societyinsure.pab.activity.resetpw.ResetChannelActivity;
import com.melvitix.societyinsure.pab.activity.resetpw.ResetPasswordActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.AddItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Stubs;

/** Accounts: login, hand-off, logout, registration, passwords, gesture lock, real-name authentication. */
@RunWith(AppTestRunner.class)
public class AccountsTest {

    /**
     * ID numbers of accounts present in the backend data. They serve as login names and, on the
     * authentication and reset screens, as card numbers; LI and WANG come with their registered
     * phones.
     */
    static final String ZHANG = "420102199001011236";
    static final String LI = "420102198505052344";
    static final String LI_PHONE = "13900002344";
    static final String WANG = "420106199203154564";
    static final String WANG_PHONE = "13700004564";

    @Before
    public void freshToast() {
        Common.mToast = null; // the app reuses one Toast object across screens (and tests)
    }

    @After
    public void tearDown() {
        // Undoes password, level and registration changes, so every test starts from the same
        // accounts.
        Stubs.backend().data().reset();
    }

    // ---- steps ----

    private static MainActivity start() {
        return TestSupport.home();
    }

    private static JsonObject person(String id) {
        return Stubs.backend().data().person(id);
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" into the text "null", so the equals and startsWith
        // calls on the result cannot throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The home title bar's right button: the login screen (or the gesture unlock) while logged out. */
    private static void titleButton(MainActivity main) {
        main.findViewById(R.id.main_ll_next).performClick();
    }

    private static LoginActivity openLogin(MainActivity main) {
        titleButton(main);
        return follow(main, LoginActivity.class);
    }

    /** Logs in from the home title bar; returns the home screen login opens. */
    private static MainActivity loginFromHome(MainActivity main, String id, String pw) {
        LoginActivity login = openLogin(main);
        login(login, id, pw);
        return follow(login, MainActivity.class);
    }

    /** Taps the part of a text that is a link. */
    private static void tapLink(Activity a, int id) {
        TextView tv = a.findViewById(id);
        Spanned s = (Spanned) tv.getText();
        // Clicks the first ClickableSpan directly. The text must be a Spanned with at least one
        // span, or this line throws.
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(tv);
    }

    /** Taps the visible button (or other view) showing this text. */
    private static void tapText(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        assertNotNull("no " + label + " on " + screenText(a), v);
        v.performClick();
    }

    /**
     * Depth-first search, in child order, returning the first TextView (buttons included) whose
     * whole text equals label.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the SMS button and waits for the code the stand-in sent to that phone. */
    private static String smsCode(Activity a, String phone) {
        // The previous code is kept so the wait ends only once a new code has been issued; the
        // phone may already hold one from earlier in the same test.
        String before = Stubs.backend().lastSmsCode(phone);
        a.findViewById(R.id.btn_yzm).findViewById(R.id.btn_mes).performClick();
        assertTrue("SMS code sent", waitFor(() -> {
            String c = Stubs.backend().lastSmsCode(phone);
            return c != null && !c.equals(before);
        }));
        settle(200);
        return Stubs.backend().lastSmsCode(phone);
    }

    /** The dialog showing this text (the home screen's notice may show too). */
    private static Dialog dialog(String part) {
        // The home notice can be the latest dialog at first, so this waits until the latest one is
        // showing and contains part.
        assertTrue("a dialog with " + part, waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && dialogText(ShadowDialog.getLatestDialog()).contains(part)));
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog d) {
        return String.join(" ", TestSupport.texts(d.getWindow().getDecorView()));
    }

    private static boolean lockShown(Activity a) {
        return a.findViewById(R.id.lock).getVisibility() == View.VISIBLE;
    }

    /** Draws a pattern over the 3x3 cells (0..8) with one finger. */
    private static void draw(PatternView v, int... cells) {
        // Lays the view out at 600x600 when it has no size yet, so the cell centres get real
        // coordinates.
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 600, 600);
        }
        float step = v.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // step is width / 3, so at 600px cell 5 sits at x = 2.5 * 200 = 500 and y = 1.5 * 200
            // = 300.
            float x = (cells[i] % 3 + 0.5f) * step;
            float y = (cells[i] / 3 + 0.5f) * step;
            // A DOWN on the first cell, then MOVEs through the rest with rising event times; the
            // UP after the loop ends the stroke.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // ---- login ----

    /** Login from the home title bar: remembered name, the side menu greets the user; logout shows the name kept. */
    @Test
    public void loginGreetsInSideMenuAndRemembersName() {
        MainActivity main = start();
        LoginActivity login = openLogin(main);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_name)).setChecked(true);
        login(login, ZHANG, "abc123");
        main = follow(login, MainActivity.class);
        assertTrue(CommDictAction.isLogin);
        // The side menu greets the user by the name in the backend record.
        assertEquals("张三，您好！", text(main, R.id.name));

        main.findViewById(R.id.menu_personal_logout).performClick();
        LoginActivity again = openLogin(main);
        assertEquals(ZHANG, text(again, R.id.login_et_name));
    }

    /** A home entry that needs login (设置): login, then the entry itself (Common.intent), not the home screen. */
    @Test
    public void loginFromAGatedEntryOpensThatEntry() {
        MainActivity main = start();
        TestSupport.tapMenu(main, "设置");
        LoginActivity login = follow(main, LoginActivity.class);
        login(login, WANG, "wf654321");
        // The entry that asked for login opens instead of home, and the pending Common.intent is
        // cleared.
        assertEquals(SettingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, Common.intent);
        assertTrue(CommDictAction.isLogin);
    }

    /** What the login screen checks: empty fields, a wrong password, a wrong captcha; the screen stays. */
    @Test
    public void loginErrorsShowTheirMessages() {
        LoginActivity login = openLogin(start());
        // Waits for the captcha image, so Stubs.backend().lastCaptcha() holds this screen's
        // captcha when it is typed later.
        assertTrue(waitFor(() -> ((android.widget.ImageView) login.findViewById(R.id.login_iv_imageCode)).getDrawable() != null));
        login.findViewById(R.id.bt_login).performClick();
        // Empty-field checks run locally, so their toasts are asserted without waiting.
        assertEquals("请输入用户名", toast());
        type(login, R.id.login_et_name, ZHANG);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", toast());

        type(login, R.id.login_et_password, "wrong1");
        type(login, R.id.login_et_imgCode, Stubs.backend().lastCaptcha());
        login.findViewById(R.id.bt_login).performClick();
        // A wrong password comes back from the server as a toast.
        assertTrue(waitFor(() -> "用户名或密码错误".equals(toast())));

        type(login, R.id.login_et_password, "abc123");
        type(login, R.id.login_et_imgCode, "xxxx");
        login.findViewById(R.id.bt_login).performClick();
        // A wrong captcha is reported in a dialog rather than a toast.
        dialog("图形验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(CommDictAction.isLogin);
        // The lock overlay is hidden again after the failed attempt.
        assertFalse("lock hidden", lockShown(login));
    }

    /**
     * An entry that needs level 10 (the shipped menu has none: the test raises 社保卡 to 10),
     * a level-1 login, the level dialog, real-name authentication with the SMS code, then the entry opens.
     */
    @Test
    public void levelDialogLeadsToAuthenticationThenToTheEntry() {
        MainActivity main = start();
        GridView grid = main.findViewById(R.id.gv_home);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AddItem item = (AddItem) grid.getAdapter().getItem(i);
            // Items are changed in place: PrdId "10" makes this entry require user level 10, which
            // LI, at level 1, lacks.
            if ("社保卡".equals(item.ActionName)) {
                item.PrdId = "10";
            }
        }
        TestSupport.tapMenu(main, "社保卡");
        LoginActivity login = follow(main, LoginActivity.class);
        assertTrue(waitFor(() -> ((android.widget.ImageView) login.findViewById(R.id.login_iv_imageCode)).getDrawable() != null));
        type(login, R.id.login_et_name, LI);
        type(login, R.id.login_et_password, "lina2024");
        type(login, R.id.login_et_imgCode, Stubs.backend().lastCaptcha());
        login.findViewById(R.id.bt_login).performClick();
        // The level dialog appears after a successful login, because the entry's level is above
        // LI's.
        Dialog d = dialog("该功能需做身份认证");
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait covers the authentication screen being started after the dialog's button.
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        AuthenticateActivity auth = follow(login, AuthenticateActivity.class);

        type(auth, R.id.etCardNo, LI);
        type(auth, R.id.etPhoneNo, LI_PHONE);
        type(auth, R.id.auth_yzm, smsCode(auth, LI_PHONE));
        tapText(auth, "认证");
        assertTrue(waitFor(auth::isFinishing));
        assertEquals("认证成功", toast());
        // The backend record is raised to 10, and the gated entry's screen opens next.
        assertEquals(10, person(LI).get("userLevel").getAsInt());
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(BeforeCardCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Real-name authentication from the side menu, and what it checks: the card field, a wrong SMS code. */
    @Test
    public void authenticationFromSideMenuChecksItsFields() {
        MainActivity main = start();
        // The side-menu authentication item needs login first.
        main.findViewById(R.id.menu_personal_Authenticate).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        login(login, LI, "lina2024");
        AuthenticateActivity auth = follow(login, AuthenticateActivity.class);

        tapText(auth, "认证");
        assertEquals("请输入卡号或证件号码", toast());
        type(auth, R.id.etCardNo, LI);
        type(auth, R.id.etPhoneNo, LI_PHONE);
        String code = smsCode(auth, LI_PHONE);
        // Picks a code that surely differs from the one just sent.
        type(auth, R.id.auth_yzm, code.equals("000000") ? "111111" : "000000");
        tapText(auth, "认证");
        // the screen's own toast "认证失败", then HttpUtils.execute's toast of the server's message over it
        assertTrue(waitFor(() -> "短信验证码错误".equals(toast())));
        // A rejected code leaves the level at 1 and the screen open.
        assertEquals(1, person(LI).get("userLevel").getAsInt());
        assertFalse(auth.isFinishing());

        type(auth, R.id.auth_yzm, smsCode(auth, LI_PHONE));
        tapText(auth, "认证");
        assertTrue(waitFor(auth::isFinishing));
        assertEquals(10, person(LI).get("userLevel").getAsInt());
    }

    // ---- the partner bank's hand-off ----

    /** The bank hands a person over through the launcher's extras: the home screen greets them, logged in. */
    @Test
    public void bankHandOffLogsInFromSplash() {
        start();
        // Cleared so the home screen reached next can only come from the hand-off login.
        CommDictAction.isLogin = false;
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // mData carries the person's ID, and signData a signature string handed over with it.
        launch.putExtra("mData", WANG).putExtra("signData", "c2lnbmVk");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // the first test of the JVM may be slow (class loading): up to three of waitFor's 10 s rounds
        java.util.function.BooleanSupplier home = () -> CommDictAction.isLogin && shadowOf(splash).peekNextStartedActivity() != null;
        // Each waitFor call is one round; up to three rounds are tried.
        assertTrue(waitFor(home) || waitFor(home) || waitFor(home));
        MainActivity main = follow(splash, MainActivity.class);
        // The home greeting shows the handed-off user is logged in.
        assertEquals("王芳，您好！", text(main, R.id.name));

        CommDictAction.isLogin = false;
        // The same launch intent is reused; putExtra replaces mData with an ID not registered in
        // the backend.
        launch.putExtra("mData", "420102199505051231");
        SplashActivity unknown = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(waitFor(() -> "该用户未注册，请先注册".equals(toast())));
        // the splash's own update check opens the home screen too; the refused hand-off opens login
        java.util.List<String> opened = new java.util.ArrayList<>();
        // Drains every started activity, since the splash may start more than one; only membership
        // is checked, not order.
        for (Intent i; (i = shadowOf(unknown).getNextStartedActivity()) != null; ) {
            opened.add(i.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(LoginActivity.class.getName()));
        // The refused hand-off leaves the user logged out.
        assertFalse(CommDictAction.isLogin);
    }

    // ---- logout ----

    /** Logout from the side menu, then from the title button of a BaseActivity screen (its confirm dialog). */
    @Test
    public void logoutFromSideMenuAndTitleButton() {
        MainActivity main = loginFromHome(start(), ZHANG, "abc123");
        main.findViewById(R.id.menu_personal_logout).performClick();
        assertFalse(CommDictAction.isLogin);
        // Logout puts the side menu back to its generic greeting.
        assertEquals("尊敬的用户，您好！", text(main, R.id.name));

        main = loginFromHome(main, ZHANG, "abc123");
        // PublicNewsActivity: nothing in this branch starts it (the notices screens join it); opened as Android would.
        PublicNewsActivity news = Robolectric.buildActivity(PublicNewsActivity.class).setup().get();
        // Gives the freshly built screen a moment before its title button is used.
        settle(300);
        news.findViewById(R.id.next).performClick();
        // Once the title button is clicked, the confirmation is the latest dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(confirm).contains("是否确定退出登陆"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "成功退出".equals(toast())));
        assertFalse(CommDictAction.isLogin);
        // A confirmed logout toasts, clears isLogin and sends the screen to home.
        assertEquals(MainActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server's role.invalid_user (session expired): the screen closes, login opens, then the screen again. */
    @Test
    public void expiredSessionReopensLoginThenTheScreen() {
        MainActivity main = start();
        main.findViewById(R.id.menu_personal_Authenticate).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        login(login, LI, "lina2024");
        AuthenticateActivity auth = follow(login, AuthenticateActivity.class);
        type(auth, R.id.etCardNo, LI);
        type(auth, R.id.etPhoneNo, LI_PHONE);
        type(auth, R.id.auth_yzm, smsCode(auth, LI_PHONE));
        // Clearing the sessions right before submitting makes the server treat the user as
        // invalid.
        Stubs.backend().clearSessions();
        tapText(auth, "认证");
        assertTrue(waitFor(auth::isFinishing));
        assertFalse(CommDictAction.isLogin);
        // Logging in again returns to the authentication screen.
        LoginActivity again = follow(auth, LoginActivity.class);
        login(again, LI, "lina2024");
        follow(again, AuthenticateActivity.class);
        // The expired submit was refused, so the level is still 1.
        assertEquals(1, person(LI).get("userLevel").getAsInt());
    }

    // ---- registration ----

    /** Agreement link -> agreement -> registration with the SMS code; the new ID comes back to the login form. */
    @Test
    public void registrationReturnsTheNewIdToLogin() {
        String id = "420102199505051231";
        String phone = "13600001231";
        LoginActivity login = openLogin(start());
        tapLink(login, R.id.login_textview1);
        // Peeking keeps the agreement request's intent while follow takes the screen; the intent
        // is needed below to hand the result back.
        Intent toAgreement = shadowOf(login).peekNextStartedActivityForResult().intent;
        AgreementActivity agreement = follow(login, AgreementActivity.class);
        tapText(agreement, "同意并注册");
        PersonalRegisterActivity reg = follow(agreement, PersonalRegisterActivity.class);

        type(reg, R.id.login_re_no, id);
        type(reg, R.id.login_re_name, "赵六");
        type(reg, R.id.login_re_password, "zl123456");
        type(reg, R.id.login_re_password1, "zl654321");
        type(reg, R.id.login_et_phNo, phone);
        type(reg, R.id.registe_email, "zhaoliu@example.com");
        String code = smsCode(reg, phone);
        type(reg, R.id.registe_yzm, code);
        reg.findViewById(R.id.bt_confirm).performClick();
        // Mismatched passwords are caught locally, before any request, so no wait is needed.
        assertEquals("您输入的两次密码不一致", toast());

        type(reg, R.id.login_re_password1, "zl123456");
        type(reg, R.id.registe_yzm, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.bt_confirm).performClick();
        assertTrue(waitFor(() -> "短信验证码错误".equals(toast())));
        // No account exists after a rejected code.
        assertEquals(null, person(id));

        type(reg, R.id.registe_yzm, smsCode(reg, phone));
        reg.findViewById(R.id.bt_confirm).performClick();
        assertTrue(waitFor(reg::isFinishing));
        assertEquals("注册成功！", toast());
        assertEquals("赵六", person(id).get("XM").getAsString());
        // Registration ends with result code 10086 and carries the new ID in its result intent.
        assertEquals(10086, shadowOf(reg).getResultCode());
        // Robolectric does not route results between activities by itself, so reg's result is
        // handed to login here.
        shadowOf(login).receiveResult(toAgreement, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals(id, text(login, R.id.login_et_name));
        login(login, id, "zl123456");
        // Logging in with the new password greets the new user.
        assertEquals("赵六，您好！", text(follow(login, MainActivity.class), R.id.name));
    }

    // ---- change password ----

    /** Side menu -> change password: mismatched and wrong old passwords fail; the new one logs in. */
    @Test
    public void changePasswordThenLoginWithTheNewOne() {
        MainActivity main = loginFromHome(start(), ZHANG, "abc123");
        main.findViewById(R.id.menu_personal_modify_pw).performClick();
        ChangePasswordActiviy expired = follow(main, ChangePasswordActiviy.class);
        // Sessions are cleared before the first submit, so this attempt expires and has to go
        // through login again.
        Stubs.backend().clearSessions();
        type(expired, R.id.etPassOld, "abc123");
        type(expired, R.id.etPassNew, "new12345");
        type(expired, R.id.etPassConfirm, "new12345");
        tapText(expired, "确认修改");
        assertTrue("an expired session closes the screen", waitFor(expired::isFinishing));
        LoginActivity relogin = follow(expired, LoginActivity.class);
        login(relogin, ZHANG, "abc123");
        ChangePasswordActiviy change = follow(relogin, ChangePasswordActiviy.class);
        // The expired attempt changed nothing.
        assertEquals("abc123", person(ZHANG).get("Password").getAsString());
        type(change, R.id.etPassOld, "abc123");
        type(change, R.id.etPassNew, "new12345");
        type(change, R.id.etPassConfirm, "new54321");
        tapText(change, "确认修改");
        // Checked locally: no request, no wait.
        assertEquals("您输入的两次新密码不一致", toast());

        type(change, R.id.etPassOld, "nope999");
        type(change, R.id.etPassConfirm, "new12345");
        tapText(change, "确认修改");
        assertTrue(waitFor(() -> "原密码错误".equals(toast())));
        // A refused old password also clears the new-password field.
        assertEquals("", text(change, R.id.etPassNew));
        assertEquals("abc123", person(ZHANG).get("Password").getAsString());

        type(change, R.id.etPassOld, "abc123");
        type(change, R.id.etPassNew, "new12345");
        type(change, R.id.etPassConfirm, "new12345");
        tapText(change, "确认修改");
        assertTrue(waitFor(change::isFinishing));
        assertEquals("修改密码成功", toast());
        // A successful change logs the user out and opens login.
        assertFalse(CommDictAction.isLogin);
        assertEquals("new12345", person(ZHANG).get("Password").getAsString());
        LoginActivity login = follow(change, LoginActivity.class);
        login(login, ZHANG, "new12345");
        assertTrue(CommDictAction.isLogin);
    }

    // ---- forgotten password ----

    /** Reset link -> channels (the third-party one stops at its missing configuration) -> reset by card and phone. */
    @Test
    public void forgottenPasswordIsResetByCardAndPhone() {
        LoginActivity login = openLogin(start());
        tapLink(login, R.id.login_textview3);
        ResetChannelActivity channel = follow(login, ResetChannelActivity.class);
        // The third-party channel only shows a configuration dialog, which is dismissed before the
        // next channel is tried.
        channel.findViewById(R.id.fl_aliLogin).performClick();
        dialog("需要配置");
        assertFalse("lock hidden", lockShown(channel));
        ShadowDialog.getLatestDialog().dismiss();

        channel.findViewById(R.id.fl_unionpay).performClick();
        ResetPasswordActivity reset = follow(channel, ResetPasswordActivity.class);
        type(reset, R.id.etIdNo, WANG);
        type(reset, R.id.etCardNo, WANG);
        type(reset, R.id.etIdName, "王芳");
        type(reset, R.id.etPhoneNo, WANG_PHONE);
        type(reset, R.id.etPassNew, "wf112233");
        type(reset, R.id.etPassConfirm, "wf112234");
        String code = smsCode(reset, WANG_PHONE);
        type(reset, R.id.resetPw_yzm, code);
        reset.findViewById(R.id.btnSubmit).performClick();
        // Local check again: the two new passwords differ.
        assertEquals("您两次输入的密码不一致", toast());

        type(reset, R.id.etPassConfirm, "wf112233");
        type(reset, R.id.etIdName, "王方");
        reset.findViewById(R.id.btnSubmit).performClick();
        // A name that doesn't match the record is refused by the server, and the stored password
        // stays.
        assertTrue(waitFor(() -> "身份信息与登记信息不符".equals(toast())));
        assertEquals("wf654321", person(WANG).get("Password").getAsString());

        type(reset, R.id.etIdName, "王芳");
        // A fresh SMS code is requested before the final submit.
        type(reset, R.id.resetPw_yzm, smsCode(reset, WANG_PHONE));
        reset.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(reset::isFinishing));
        assertEquals("重置密码成功", toast());
        assertEquals("wf112233", person(WANG).get("Password").getAsString());
        // The first login screen is still open and is reused with the new password.
        login(login, WANG, "wf112233");
        assertTrue(CommDictAction.isLogin);
    }

    // ---- gesture password ----

    /**
     * Side menu -> set a pattern (loginLock on); after logout the title button opens the unlock; a wrong
     * pattern counts down, the right one fills the login form with the saved account, the captcha is typed.
     */
    @Test
    public void gesturePatternUnlocksTheLogin() {
        MainActivity main = loginFromHome(start(), ZHANG, "abc123");
        main.findViewById(R.id.menu_personal_gesturepw).performClick();
        PatternSettingActivity set = follow(main, PatternSettingActivity.class);
        PatternView pv = set.findViewById(R.id.pattern_view);
        // Too few cells (at least 4 are required); then the same 5-cell pattern drawn twice sets
        // it.
        draw(pv, 0, 1);
        assertEquals("至少连接4个点，请重新绘制", text(set, R.id.tv_gesture_tips));
        draw(pv, 0, 1, 2, 5, 8);
        draw(pv, 0, 1, 2, 5, 8);
        assertEquals("手势密码设置成功", toast());
        // Setting a pattern turns loginLock on in the "config" preferences.
        SharedPreferencesCheck.assertLock(true);

        main.findViewById(R.id.menu_personal_logout).performClick();
        titleButton(main);
        UnlockGesturePasswordActivity unlock = follow(main, UnlockGesturePasswordActivity.class);
        // A wrong pattern leaves 4 more tries, as the tip text shows.
        draw(unlock.findViewById(R.id.pattern_view), 6, 7, 8, 5);
        assertEquals("手势密码错误，还可以再试4次", text(unlock, R.id.tv_gesture_tips));
        draw(unlock.findViewById(R.id.pattern_view), 0, 1, 2, 5, 8);
        LoginActivity login = follow(unlock, LoginActivity.class);
        // The right pattern opens login with the saved name and password filled in, while the
        // captcha field stays empty.
        assertEquals(ZHANG, text(login, R.id.login_et_name));
        assertEquals("abc123", text(login, R.id.login_et_password));
        assertEquals("", text(login, R.id.login_et_imgCode));
        login(login, ZHANG, "abc123");
        assertEquals("张三，您好！", text(follow(login, MainActivity.class), R.id.name));
        // The lock stays on after the unlock-and-login round.
        SharedPreferencesCheck.assertLock(true);
    }

    private static final class SharedPreferencesCheck {
        static void assertLock(boolean on) {
            // The default is the opposite of the expected value, so a missing key fails the check.
            assertEquals(on, app().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("loginLock", !on));
        }
    }

    // ---- the Alipay routes ----

    /** Alipay sign-in on the login and authentication screens: the stand-in cancels, the lock is hidden again. */
    @Test
    public void alipayRoutesEndCancelledWithTheLockHidden() {
        // Both permissions are granted before either Alipay button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start();
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.fl_aliLogin).performClick();
        // The Alipay sign-in ends with a toast starting 授权未完成, leaving the lock overlay hidden and
        // the user logged out.
        assertTrue(waitFor(() -> toast().startsWith("授权未完成")));
        assertFalse(lockShown(login));
        assertFalse(CommDictAction.isLogin);
        assertFalse(login.isFinishing());

        login(login, LI, "lina2024");
        main = follow(login, MainActivity.class);
        main.findViewById(R.id.menu_personal_Authenticate).performClick();
        AuthenticateActivity auth = follow(main, AuthenticateActivity.class);
        // Clears the earlier toast, so the next wait can only match one raised on the
        // authentication screen.
        ShadowToast.reset();
        auth.findViewById(R.id.fl_aliLogin).performClick();
        assertTrue(waitFor(() -> toast().startsWith("授权未完成")));
        assertFalse(lockShown(auth));
        // The cancelled route leaves the level unchanged.
        assertEquals(1, person(LI).get("userLevel").getAsInt());
    }
}
