package com.melvitix.societyinsure;

import static com.melvitix.societyinsure.TestSupport.follow;
import static com.melvitix.societyinsure.TestSupport.home;
import static com.melvitix.societyinsure.TestSupport.screenText;
import static com.melvitix.societyinsure.TestSupport.screenshot;
import static com.melvitix.societyinsure.TestSupport.settle;
import static com.melvitix.societyinsure.TestSupport.tapMenu;
import static com.melvitix.societyinsure.TestSupport.texts;
import static com.melvitix.societyinsure.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.PersonalCloseActivity;
import com.melvitix.societyinsure.ali.AESUtil;
import com.melvitix.societyinsure.pab.activity.messagequery.InsureQueryActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.WebUrl;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Stubs;

/**
 * The insurance queries, each from the app's start: the personal record (side menu 个人资料), and from
 * the home entry 社保查询 the seven-row menu with enrolment, contributions, card state and card-loss report,
 * medical account, pension account and retirement payments.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InsuranceTest {

    static final String ZHANG = "420102199001011236";
    static final String ZHANG_PW = "abc123";
    static final String LI = "420102198505052344";
    static final String LI_PW = "lina2024";

    // ---- steps ----

    /** Home, the entry 社保查询, login: the seven-row menu. */
    private static InsureQueryActivity menu(MainActivity main, String id, String pw) {
        tapMenu(main, "社保查询");
        LoginActivity login = follow(main, LoginActivity.class);
        TestSupport.login(login, id, pw);
        InsureQueryActivity q = follow(login, InsureQueryActivity.class);
        assertTrue("the menu", waitFor(() -> rows(q).size() == 7));
        assertEquals("社保查询", title(q));
        return q;
    }

    private static InsureQueryActivity menu(String id, String pw) {
        return menu(home(), id, pw);
    }

    /** Side menu 个人资料, login: the personal record. */
    private static InsureQueryActivity personalRecord(MainActivity main) {
        main.findViewById(R.id.menu_personal_data).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        TestSupport.login(login, ZHANG, ZHANG_PW);
        InsureQueryActivity q = follow(login, InsureQueryActivity.class);
        assertTrue("the record", waitFor(() -> screenText(q).contains("江岸区")));
        return q;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    /** The list on screen (the current fragment's; hidden fragments' lists are not shown). */
    private static ListView list(Activity a) {
        List<ListView> found = new ArrayList<>();
        find(a.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void find(View v, List<ListView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof ListView) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The rows of the list on screen, each as its texts joined by spaces (the header row left out). */
    private static List<String> rows(Activity a) {
        List<String> out = new ArrayList<>();
        ListView lv = list(a);
        ListAdapter ad = lv == null ? null : lv.getAdapter();
        if (ad == null) {
            return out;
        }
        for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(String.join(" ", texts(ad.getView(i, null, lv))));
        }
        return out;
    }

    /** Taps the first row of the list on screen that shows text, at its position in the list (header included). */
    private static void tapRow(Activity a, String text) {
        ListView lv = list(a);
        ListAdapter ad = lv.getAdapter();
        for (int i = lv.getHeaderViewsCount(); i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            if (String.join(" ", texts(row)).contains(text)) {
                lv.performItemClick(row, i, ad.getItemId(i));
                settle(200);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(a));
    }

    /** Scrolls the list on screen to its end and drags it up, as a user asks for more. */
    private static void pullUp(Activity a) {
        ListView lv = list(a);
        lv.setSelection(lv.getAdapter().getCount() - 1);
        settle(100);
        PullToRefreshListView ptr = (PullToRefreshListView) lv.getParent().getParent();
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        float y = ptr.getHeight() - 20;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 600, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** Taps a date field and sets the date in the picker it opens (month 1..12). */
    private static void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? String.join(" ", texts(d.getWindow().getDecorView())) : "";
    }

    private static JsonObject card(String id) {
        return Stubs.backend().data().find("insurance_card", "IdNo", id);
    }

    private static void show(String name, Activity a) {
        System.out.println("[screen " + name + "] " + screenText(a));
        screenshot(a.getWindow().getDecorView(), name);
    }

    // ---- one test per query ----

    /** The side menu's 个人资料 shows the logged-in person's base record, codes turned into names. */
    @Test
    public void personalRecordFromSideMenu() {
        InsureQueryActivity q = personalRecord(home());
        show("insurance-01-personal-record", q);
        assertEquals("个人基本资料", title(q));
        String s = screenText(q);
        for (String expected : new String[]{"江岸区", "示例市江岸物流有限公司", "张三", "男", ZHANG, "1990-01-01",
                "中心城区非农业户口", "汉族", "大学本科", "2019-07-01", "投保", "在职", "非公务员", "13800001234"}) {
            assertTrue(expected + " in " + s, s.contains(expected));
        }
    }

    /** 个人参保信息 lists one row per contribution period and insurance type, the latest first. */
    @Test
    public void enrolmentList() {
        InsureQueryActivity q = menu(ZHANG, ZHANG_PW);
        tapRow(q, "个人参保信息");
        assertTrue(waitFor(() -> rows(q).size() == 10));
        assertEquals("个人参保信息", title(q));
        show("insurance-02-enrolment", q);
        assertEquals("险种类型 基本养老保险 参保年月 202201 实际缴费月数 59 参保状态 正常缴费", rows(q).get(0));
        assertTrue(rows(q).get(6), rows(q).get(6).contains("基本养老保险 参保年月 201907 实际缴费月数 30 参保状态 暂停缴费"));
    }

    /**
     * 参保缴费明细查询 by type: 养老 lists the months paid, newest first, and a month's detail shows the amounts
     * from base x rate; 医疗 leads to the second menu, 基本医疗 to its own months and detail.
     */
    @Test
    public void contributionsByTypeWithMonthDetail() {
        MainActivity main = home();
        InsureQueryActivity q = menu(main, ZHANG, ZHANG_PW);
        tapRow(q, "参保缴费明细查询");
        assertTrue(waitFor(() -> rows(q).size() == 5));
        tapRow(q, "养老");
        assertTrue(waitFor(() -> rows(q).size() == 10));
        assertTrue(rows(q).get(0), rows(q).get(0).contains("基本养老保险") && rows(q).get(0).contains("202611"));
        tapRow(q, "202610");
        assertTrue(waitFor(() -> "参保缴费明细详情".equals(title(q))));
        show("insurance-03-contribution-month", q);
        String s = screenText(q);
        for (String expected : new String[]{"基本养老保险", "202610", "正常应缴", "6000.00", "480.00 元", "960.00 元",
                "示例市江岸物流有限公司", "已实缴"}) {
            assertTrue(expected + " in " + s, s.contains(expected));
        }
        q.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue("back closes the queries", q.isFinishing());

        tapMenu(main, "社保查询");
        InsureQueryActivity m = follow(main, InsureQueryActivity.class);
        assertTrue(waitFor(() -> rows(m).size() == 7));
        tapRow(m, "参保缴费明细查询");
        assertTrue(waitFor(() -> rows(m).size() == 5));
        tapRow(m, "医疗");
        assertTrue(waitFor(() -> rows(m).size() == 3));
        tapRow(m, "基本医疗");
        assertTrue(waitFor(() -> rows(m).size() == 10));
        tapRow(m, "202603");
        assertTrue(waitFor(() -> "参保缴费明细详情".equals(title(m))));
        String d = screenText(m);
        for (String expected : new String[]{"基本医疗保险", "202603", "6000.00", "120.00 元", "480.00 元", "示例市江岸物流有限公司"}) {
            assertTrue(expected + " in " + d, d.contains(expected));
        }
    }

    /** 卡状态查询及挂失 shows the card; 卡挂失 opens the report, which with the password marks the card lost. */
    @Test
    public void cardStatusAndLossReport() {
        MainActivity main = home();
        InsureQueryActivity q = menu(main, ZHANG, ZHANG_PW);
        tapRow(q, "卡状态查询及挂失");
        assertTrue(waitFor(() -> screenText(q).contains("第三代社会保障卡")));
        show("insurance-04-card", q);
        assertEquals("正常", text(q, R.id.tv_personnal_insure_syqk));
        assertEquals("2022-03-18", text(q, R.id.tv_personnal_insure_slrq));
        q.findViewById(R.id.bt_guashi).performClick();
        PersonalCloseActivity close = follow(q, PersonalCloseActivity.class);
        ((EditText) close.findViewById(R.id.login_cl_name)).setText(ZHANG);
        ((EditText) close.findViewById(R.id.login_cl_password)).setText(ZHANG_PW);
        close.findViewById(R.id.bt_close).performClick();
        assertTrue(waitFor(() -> dialogText().contains("挂失成功")));
        assertEquals("挂失", card(ZHANG).get("ksyzt").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(waitFor(close::isFinishing));

        q.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        tapMenu(main, "社保查询");
        InsureQueryActivity again = follow(main, InsureQueryActivity.class);
        assertTrue(waitFor(() -> rows(again).size() == 7));
        tapRow(again, "卡状态查询及挂失");
        assertTrue(waitFor(() -> "挂失".equals(text(again, R.id.tv_personnal_insure_syqk))));
    }

    /**
     * 医保交易明细查询及余额查询 shows the balance; 支出 between two dates lists the payments, newest first, and a
     * payment's detail shows its settlement.
     */
    @Test
    public void medicalAccountSpendingAndPayment() {
        InsureQueryActivity q = menu(ZHANG, ZHANG_PW);
        tapRow(q, "医保交易明细查询及余额查询");
        assertTrue(waitFor(() -> text(q, R.id.tv_dangqianyuer).equals("11925.10 元")));
        pickDate(q, R.id.tv_time_start, 2025, 1, 1);
        pickDate(q, R.id.tv_time_stop, 2026, 12, 31);
        q.findViewById(R.id.cb_zhichu).performClick();
        show("insurance-05-medical-account", q);
        q.findViewById(R.id.bt_update).performClick();
        assertTrue(waitFor(() -> rows(q).size() == 10));
        assertEquals("结算日期 2026-12-04 就诊类别 药店购药 账户变动金额 31.50 消费后账户余额 11925.10 消费前账户余额 11956.60",
                rows(q).get(0));
        show("insurance-05-medical-spending", q);
        tapRow(q, "住院");
        assertTrue(waitFor(() -> screenText(q).contains("示例市第一人民医院")));
        assertEquals("交易明细查询详情", title(q));
        show("insurance-05-medical-payment", q);
        String s = screenText(q);
        for (String expected : new String[]{"张三", ZHANG, "K42010278", "0100238561", "JZ2026012206", "2026-01-16",
                "2026-01-22", "6820.00", "800.00"}) {
            assertTrue(expected + " in " + s, s.contains(expected));
        }
        assertEquals("6", text(q, R.id.tv_personnal_insure_detailss_zyts));
    }

    /** 在职人员养老账户余额查询: personal contributions plus the interest of each year. */
    @Test
    public void pensionAccountBalance() {
        InsureQueryActivity q = menu(ZHANG, ZHANG_PW);
        tapRow(q, "在职人员养老账户余额查询");
        assertTrue(waitFor(() -> rows(q).size() == 1));
        show("insurance-06-pension", q);
        assertEquals("合计个人缴纳 39120.00 元 合计单位划入 0.00 合计缴纳利息 5390.17 元 合计划入利息 0.00 元 账户累计总额 44510.17 元",
                rows(q).get(0));
    }

    /** 退休待遇查询及支付情况 lists a retired person's monthly payments, newest first. */
    @Test
    public void retirementPayments() {
        InsureQueryActivity q = menu(LI, LI_PW);
        tapRow(q, "退休待遇查询及支付情况");
        assertTrue(waitFor(() -> rows(q).size() == 10));
        show("insurance-07-retirement", q);
        assertEquals("支付时间 2026-11-05 发放方式 银行代发 支付状态 已支付 金额合计 3030.40 元", rows(q).get(0));
        assertTrue(rows(q).get(9), rows(q).get(9).contains("2026-02-05"));
    }

    // ---- rules and error paths ----

    /**
     * Dates: a start after the end is refused when picked (toast, start unchanged); an income query between two
     * dates lists only the credits inside them; an end before the start is refused when picked too.
     */
    @Test
    public void medicalDatesStartAfterEnd() {
        MainActivity main = home();
        InsureQueryActivity q = menu(main, ZHANG, ZHANG_PW);
        tapRow(q, "医保交易明细查询及余额查询");
        assertTrue(waitFor(() -> text(q, R.id.tv_dangqianyuer).endsWith("元")));
        pickDate(q, R.id.tv_time_start, 2026, 3, 1);
        pickDate(q, R.id.tv_time_stop, 2026, 8, 31);
        pickDate(q, R.id.tv_time_start, 2026, 9, 1);
        assertEquals("开始日期不能大于截止日期", ShadowToast.getTextOfLatestToast());
        assertEquals("2026-03-01", text(q, R.id.tv_time_start));
        q.findViewById(R.id.bt_update).performClick();
        assertTrue(waitFor(() -> rows(q).size() == 6));
        assertTrue(rows(q).get(0), rows(q).get(0).startsWith("交易时间 2026-08-20 分类名称 个人账户划入 划入金额 168.00"));
        assertTrue(rows(q).get(5), rows(q).get(5).startsWith("交易时间 2026-03-20"));
        show("insurance-08-medical-income", q);

        q.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        tapMenu(main, "社保查询");
        InsureQueryActivity m = follow(main, InsureQueryActivity.class);
        assertTrue(waitFor(() -> rows(m).size() == 7));
        tapRow(m, "医保交易明细查询及余额查询");
        pickDate(m, R.id.tv_time_start, 2026, 3, 1);
        String stop = text(m, R.id.tv_time_stop);
        pickDate(m, R.id.tv_time_stop, 2026, 1, 31);
        assertEquals("开始日期不能大于截止日期", ShadowToast.getTextOfLatestToast());
        assertEquals(stop, text(m, R.id.tv_time_stop));
    }

    /** A list paged to its end: pulling up loads the next page, and on the last page says there is no more. */
    @Test
    public void enrolmentPagedToEnd() {
        InsureQueryActivity q = menu(ZHANG, ZHANG_PW);
        tapRow(q, "个人参保信息");
        assertTrue(waitFor(() -> rows(q).size() == 10));
        pullUp(q);
        assertTrue("second page", waitFor(() -> rows(q).size() == 12));
        assertTrue(rows(q).get(11), rows(q).get(11).contains("生育保险 参保年月 201907"));
        ShadowToast.reset();
        pullUp(q);
        settle(300);
        assertEquals("已经没有数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(q).size());
    }

    /** The card-loss report checks the password: empty is refused at once, a wrong one by the server. */
    @Test
    public void cardLossChecksPassword() {
        InsureQueryActivity q = menu(ZHANG, ZHANG_PW);
        tapRow(q, "卡状态查询及挂失");
        q.findViewById(R.id.bt_guashi).performClick();
        PersonalCloseActivity close = follow(q, PersonalCloseActivity.class);
        ((EditText) close.findViewById(R.id.login_cl_name)).setText(ZHANG);
        close.findViewById(R.id.bt_close).performClick();
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) close.findViewById(R.id.login_cl_password)).setText("wrong1");
        close.findViewById(R.id.bt_close).performClick();
        assertTrue(waitFor(() -> dialogText().contains("密码错误")));
        assertEquals("正常", card(ZHANG).get("ksyzt").getAsString());
    }

    /** An expired session: the server answers role.invalid_user, the app opens login, then the record again. */
    @Test
    public void expiredSessionLogsInAgainAndReturns() {
        MainActivity main = home();
        InsureQueryActivity first = personalRecord(main);
        first.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        Stubs.backend().clearSessions();
        main.findViewById(R.id.menu_personal_data).performClick();
        InsureQueryActivity q = follow(main, InsureQueryActivity.class);
        assertTrue("the screen closes", waitFor(q::isFinishing));
        LoginActivity login = follow(q, LoginActivity.class);
        TestSupport.login(login, ZHANG, ZHANG_PW);
        InsureQueryActivity back = follow(login, InsureQueryActivity.class);
        assertTrue(waitFor(() -> screenText(back).contains("示例市江岸物流有限公司")));
        assertEquals("个人基本资料", title(back));
        assertFalse(back.isFinishing());
    }

    /** The same person logs in on another phone: the server forces this one out (forceout) and it goes home. */
    @Test
    public void loginElsewhereForcesThisPhoneOut() throws Exception {
        InsureQueryActivity q = menu(ZHANG, ZHANG_PW);
        loginOnAnotherPhone(ZHANG, ZHANG_PW);
        tapRow(q, "个人参保信息");
        assertTrue("the screen closes", waitFor(q::isFinishing));
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(CommDictAction.isLogin);
        follow(q, MainActivity.class);
    }

    /** Another phone's login: its own captcha and session cookie, then loginNew.do. */
    private static void loginOnAnotherPhone(String id, String pw) throws Exception {
        HttpURLConnection captcha = (HttpURLConnection) new URL(WebUrl.BASE + "GenImageToken.do?").openConnection();
        captcha.setRequestMethod("POST");
        String cookie = captcha.getHeaderField("Set-Cookie").split(";")[0];
        captcha.getInputStream().close();
        String form = "UserId=" + id + "&_vTokenName=" + Stubs.backend().lastCaptcha()
                + "&LoginPassword=" + URLEncoder.encode(AESUtil.encrypt("", pw), "UTF-8");
        HttpURLConnection login = (HttpURLConnection) new URL(WebUrl.BASE + "loginNew.do?").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Cookie", cookie);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        login.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = login.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(answer, answer.contains("00000000"));
        }
    }
}
