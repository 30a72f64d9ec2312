/*
 * Logs in through the home menu against stub servers and drives each social-insurance service
 * screen and the annual pension review. Each test asserts both what the screens show and what the
 * stub backend then stores for the person. Helpers chain in order. enter goes from home through
 * the menu entry and login to the target screen. menu adds a wait for the pooling-area answer.
 * open taps a menu row and copes with the month-end lock. submittedAndFirstDone follows the
 * success dialog to the first row of the completed-business list. Stored data is read from
 * business/persons/<id number>, seeded for the three ID numbers below with the passwords each test
 * passes.
 */
package com.melvitix.societyinsure;

import static com.melvitix.societyinsure.TestSupport.follow;
import static com.melvitix.societyinsure.TestSupport.home;
import static com.melvitix.societyinsure.TestSupport.screenText;
import static com.melvitix.societyinsure.TestSupport.settle;
import static com.melvitix.societyinsure.TestSupport.tapMenu;
import static com.melvitix.societyinsure.TestSupport.texts;
import static com.melvitix.societyinsure.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.activity.authenticate.AuthenticateActivity;
import com.melvitix.societyinsure.pab.activity.face.PensionVerifyQryActivity;
import com.melvitix.societyinsure.pab.activity.face.RealPersonRecognizeActivity;
import com.melvitix.societyinsure.pab.activity.societyinsurance.*;
import com.melvitix.societyinsure.pab.activity.web.NewWebViewActivity;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cloudwalk.libproject.LiveStartActivity;
import stubserver.Data;
import stubserver.Stubs;

/** Social-insurance business (社保业务) and the annual pension review (社保年审). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusinessTest {

    /**
     * ID numbers of seeded people used as login IDs; on the forms ZS shows as 张三 and WF as 王芳.
     */
    static final String ZS = "420102199001011236", WF = "420106199203154564", LN = "420102198505052344";
    /**
     * The month-end toast text, compared verbatim with the latest toast.
     */
    static final String LOCK = "每月22日17:00之后为月结期间，无法办理业务，请您下月22日17:00之前办理此项业务！";

    // ---- steps ----

    /** Home -> the menu entry -> login -> the screen the entry opens. */
    private static <T extends Activity> T enter(String entry, Class<T> cls, String id, String pw) {
        // Starts from the home screen each time, so every service is entered by the same
        // menu-then-login path.
        MainActivity main = home();
        // set up from the start, as the real permission library is (init in the application), so it follows the screens
        com.qw.soul.permission.SoulPermission.getInstance();
        tapMenu(main, entry);
        LoginActivity login = follow(main, LoginActivity.class);
        TestSupport.login(login, id, pw);
        // The target activity is built from the login screen's started intent; the loop below
        // empties any other starts still queued on the application.
        T screen = follow(login, cls);
        // the home screen's own restart (MainActivity.onCreate) stays queued: drop it
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return screen;
    }

    private static SocietyInsuranceSelectActivity menu(String id, String pw) {
        // The entry named 社保业务 opens the service menu after login.
        SocietyInsuranceSelectActivity menu = enter("社保业务", SocietyInsuranceSelectActivity.class, id, pw);
        // The lock view goes GONE once the pooling-area query has answered; rows tapped before
        // that could miss the area.
        assertTrue("pooling area asked", waitFor(() -> view(menu, R.id.lock).getVisibility() == View.GONE));
        return menu;
    }

    private static String label(Activity a) {
        // Both the menu's pooling-area label and each row's title use tv_be_current, so label()
        // and tapRow read the same kind of view.
        return ((TextView) a.findViewById(R.id.tv_be_current)).getText().toString();
    }

    /** Taps the row of that title in a list of rows (社保业务, 社保年审, 统筹区). */
    private static void tapRow(Activity a, String title) {
        // Rows are the direct children of the container; the click goes to ll_item, the row's
        // tappable part, not to the title text.
        LinearLayout c = a.findViewById(R.id.container);
        for (int i = 0; i < c.getChildCount(); i++) {
            View row = c.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_be_current)).getText().toString())) {
                row.findViewById(R.id.ll_item).performClick();
                return;
            }
        }
        // Fails with the missing title, which is clearer than a null pointer further on.
        throw new AssertionError("no row " + title);
    }

    /** The month-end lock as the menu reads the device clock. */
    private static boolean monthEnd() {
        // Uses the JVM's default clock and time zone, so the result depends on when the tests run.
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);
        // Example: the 22nd at 16:59 gives false, the 22nd at 17:00 gives true, the 23rd or any
        // later day gives true, and the 1st gives false.
        return day > 22 || (day == 22 && c.get(Calendar.HOUR_OF_DAY) >= 17);
    }

    /** Opens a row of the menu; a "check" row in the month-end period is refused, and its screen starts as the menu starts it. */
    private static <T extends Activity> T open(SocietyInsuranceSelectActivity menu, String title, Class<T> cls, boolean check) {
        tapRow(menu, title);
        // Only rows passed with check=true are subject to the lock; query rows open at any date.
        if (check && monthEnd()) {
            // When locked, the menu must show the toast and start nothing. getNextStartedActivity
            // also removes any queued start.
            assertEquals(LOCK, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(menu).getNextStartedActivity());
            // The screen is then built directly with an empty extras bundle, so the rest of the
            // test still runs during the locked days.
            return Robolectric.buildActivity(cls, new Intent(menu, cls).putExtras(new android.os.Bundle())).setup().get();
        }
        return follow(menu, cls);
    }

    private static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity a, int id, String expected) {
        // On a timeout the assertion message carries the whole screen text, showing what the field
        // held instead.
        assertTrue(expected + " in " + screenText(a), waitFor(() -> expected.equals(text(a, id))));
    }

    /** As a tap: one selection event. The test host's setSelection(int) also calls the listener at once. */
    private static void select(Activity a, int spinnerId, int position) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(position, false);
        // 200 ms lets the selection's request and answer finish before the next step.
        settle(200);
    }

    /** The latest dialog once it shows text containing part. */
    private static Dialog dialog(String part) {
        // Polls until the latest dialog is showing and its texts, joined by spaces, contain part;
        // an older or hidden dialog does not count.
        assertTrue("dialog " + part, waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && String.join(" ", texts(d.getWindow().getDecorView())).contains(part);
        }));
        // Reads the latest dialog again; it is the one the poll matched, unless another opened
        // since.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button labelled label in a dialog. */
    private static void press(Dialog d, String label) {
        // Buttons are TextViews, so the recursive search finds them by their visible label.
        View b = find(d.getWindow().getDecorView(), label);
        if (b == null) throw new AssertionError("no " + label + " in " + texts(d.getWindow().getDecorView()));
        b.performClick();
        settle(100);
    }

    private static View find(View v, String label) {
        // An exact match: a text that only contains the label is skipped. The search is
        // depth-first and returns the first match.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The data rows of a list (headers left out), each as its texts joined by " ". */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        // Adapter positions run over headers, items and footers, so the loop skips both ends.
        // Example: 1 header, 10 items and 1 footer give a count of 12, and i runs from 1 to 10. A
        // null adapter gives an empty list.
        for (int i = lv.getHeaderViewsCount(); ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row from the current data each
            // time.
            out.add(String.join(" ", texts(ad.getView(i, null, lv))));
        }
        return out;
    }

    private static ListView pullList(Activity a, int id) {
        // The pull-to-refresh view wraps a plain ListView; rows and clicks go to that inner list.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The end of a pull-up gesture on a pull-to-refresh list (loads the next page). */
    private static void pullUp(Activity a, int id) throws Exception {
        // startRefresh must be declared on PullToRefreshBase itself for getDeclaredMethod to find
        // it. setAccessible allows the call from the test.
        Method m = PullToRefreshBase.class.getDeclaredMethod("startRefresh", int.class);
        m.setAccessible(true);
        // Called with the pull-up type, it starts the same refresh the end of a pull-up gesture
        // would start: the next page.
        m.invoke(a.findViewById(id), PullToRefreshBase.REFRESH_TYPE_PULL_UP);
    }

    /** The completion dialog: "查询业务办理进度" -> the completed business, its first row. */
    private static String submittedAndFirstDone(Activity form) {
        // Confirming the dialog must close the form and start DoneBusinessActivity. The query
        // button there opens the list whose first row is returned.
        press(dialog("提交成功，是否查询业务办理进度?"), "确定");
        assertTrue(form.isFinishing());
        DoneBusinessActivity done = follow(form, DoneBusinessActivity.class);
        view(done, R.id.btnQuery).performClick();
        // Waits for the start before following, because the query button's start may not be
        // immediate.
        assertTrue(waitFor(() -> shadowOf(done).peekNextStartedActivity() != null));
        ShowlistDataActivity list = follow(done, ShowlistDataActivity.class);
        return rows(pullList(list, R.id.mListView)).get(0);
    }

    /** What the server holds of the person's business. */
    private static JsonObject person(String id) {
        // Reads the stub data live, so values the app has just submitted show up here.
        return Stubs.backend().data().obj("business").getAsJsonObject("persons").getAsJsonObject(id);
    }

    private static JsonObject mine(String id, String part) {
        return person(id).getAsJsonObject(part);
    }

    private static String str(JsonObject o, String k) {
        return Data.str(o, k);
    }

    // ---- the services ----

    /** The pooling area is shown, chosen and set. */
    @Test
    public void poolingAreaIsShownChosenAndSet() {
        // ZS's seeded area is shown as 中心城区 once the menu has loaded it.
        SocietyInsuranceSelectActivity menu = menu(ZS, "abc123");
        assertTrue(waitFor(() -> "统筹区选择 >   中心城区".equals(label(menu))));
        view(menu, R.id.linear).performClick();
        // The for-result request is peeked before follow takes it; its intent is needed at the
        // receiveResult step to hand the answer back.
        ShadowActivity.IntentForResult asked = shadowOf(menu).peekNextStartedActivityForResult();
        AreaSelectActivity areas = follow(menu, AreaSelectActivity.class);
        assertTrue(screenText(areas), screenText(areas).contains("东西湖区 | > | 蔡甸区 | > | 江夏区"));
        tapRow(areas, "江夏区");
        assertTrue(waitFor(areas::isFinishing));
        // The server already holds the new area when the area screen finishes, before the menu has
        // received any result.
        assertEquals("420115", str(person(ZS), "TCQH"));
        // Hands the area screen's result code and intent to the menu, as Android would after the
        // area screen finishes.
        shadowOf(menu).receiveResult(asked.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("统筹区选择 >   江夏区", label(menu));
    }

    /** Base data changed, then shown first among the completed business (opened from the dialog). */
    @Test
    public void baseDataChangeIsSubmittedAndListed() {
        InfoChangeActivity form = open(menu(ZS, "abc123"), "基本资料变更", InfoChangeActivity.class, true);
        // waitText, because the form fills its fields from an asynchronous query.
        waitText(form, R.id.tvSex, "男");
        assertEquals("大学", ((Spinner) view(form, R.id.spStuLevel)).getSelectedItem());
        assertEquals("中心城区非农业户口", text(form, R.id.tvHukou));
        ((EditText) view(form, R.id.etPhone)).setText("13912345678");
        // Spinner position 3 is stored as HYZK "4" (asserted below), along with the new phone
        // number.
        select(form, R.id.spMary, 3);
        view(form, R.id.btnConfirm).performClick();
        String first = submittedAndFirstDone(form);
        assertTrue(first, first.contains("基本资料变更") && first.contains("进行中"));
        JsonObject base = mine(ZS, "base");
        assertEquals("13912345678", str(base, "LXSJ"));
        assertEquals("4", str(base, "HYZK"));
        assertEquals("21", str(base, "WHCD"));
    }

    /** Flexible-employment renewal; nothing chosen is refused, then the pension is renewed at a level. */
    @Test
    public void flexibleEmploymentRenewal() {
        FlexibleEmploymentActivity form = open(menu(WF, "wf654321"), "灵活就业人员续保", FlexibleEmploymentActivity.class, true);
        waitText(form, R.id.tvName, "王芳");
        // Position 1 on both the pension and medical spinners counts as nothing chosen, so the
        // form refuses with the dialog below.
        select(form, R.id.spPersion, 1);
        select(form, R.id.spMedical, 1);
        view(form, R.id.btnConfirm).performClick();
        press(dialog("请选择至少一项续保的保险"), "确定");
        select(form, R.id.spPersion, 0);
        // With pension back at position 0, level position 2 gives a pension amount of 800.00,
        // stored as YLJFDC "1.0".
        select(form, R.id.spLevel, 2);
        waitText(form, R.id.tvPersionAmount, "800.00");
        view(form, R.id.btnConfirm).performClick();
        dialog("提交成功");
        JsonObject flex = mine(WF, "flex");
        assertEquals("1", str(flex, "YLBGHZT"));
        assertEquals("1.0", str(flex, "YLJFDC"));
        assertEquals("2", str(flex, "YILBGHZT"));
    }

    /** The add-on form. */
    @Test
    public void addOnFormQuery() {
        // A query row, so it opens even in the month-end period.
        SIAddQryActivity form = open(menu(ZS, "abc123"), "灵活就业加办单查询", SIAddQryActivity.class, false);
        waitText(form, R.id.tvJBDH, "JB201907150001");
        assertEquals("本市非农业", text(form, R.id.tvHKXZ));
        assertEquals("张三", text(form, R.id.tvXM));
    }

    /** Stopping flexible-employment insurance (the medical one). */
    @Test
    public void flexibleEmploymentStop() {
        SurrenderActivity form = open(menu(ZS, "abc123"), "灵活就业人员停保", SurrenderActivity.class, true);
        // ZS's seeded pension level 2档 shows an amount of 480.00.
        waitText(form, R.id.tvPersionLevel, "2档");
        assertEquals("480.00", text(form, R.id.tvPersionAmount));
        // Only medical is stopped: YILBGHZT becomes "2" while YLBGHZT stays "1".
        select(form, R.id.spMedical, 1);
        view(form, R.id.btnConfirm).performClick();
        String first = submittedAndFirstDone(form);
        assertTrue(first, first.contains("灵活就业人员停保") && first.contains("停保医疗保险"));
        assertEquals("2", str(mine(ZS, "flex"), "YILBGHZT"));
        assertEquals("1", str(mine(ZS, "flex"), "YLBGHZT"));
    }

    /** Interrupted months back-paid at a chosen level, through the confirm page. */
    @Test
    public void interruptedMonthsBackPaid() {
        CheckedListActivity list = open(menu(ZS, "abc123"), "中断补缴", CheckedListActivity.class, true);
        ListView lv = view(list, R.id.dataListView);
        // The query button sits in the list's first row; pressing it loads the interrupted months,
        // 4 rows in all.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnQuery).performClick();
        assertTrue(waitFor(() -> rows(lv).size() == 4));
        assertTrue(rows(lv).get(0), rows(lv).get(0).contains("中断年月：201603") && rows(lv).get(0).contains("420102****1236"));
        // Ticks rows 1 and 2, the months stored afterwards as 201605 and 201711.
        for (int i = 1; i <= 2; i++) lv.getAdapter().getView(i, null, lv).findViewById(R.id.cbCheck).performClick();
        view(list, R.id.btnCal).performClick();
        assertTrue(waitFor(list::isFinishing));
        InterruptActivity pay = follow(list, InterruptActivity.class);
        // The two ticked months come to 960.00 at the starting level.
        assertEquals("960.00", text(pay, R.id.tvRepayAmount));
        settle(500); // the spinner's first selection asks once more
        select(pay, R.id.spLevel, 2);
        // At level position 2 the total becomes 1664.00, which the confirm page repeats.
        waitText(pay, R.id.tvRepayAll, "1664.00");
        view(pay, R.id.btnConfirm).performClick();
        InterruptConfirmActivity confirm = follow(pay, InterruptConfirmActivity.class);
        assertEquals("3档", text(confirm, R.id.tvLevel));
        assertEquals("1664.00", text(confirm, R.id.tvRepayAll));
        view(confirm, R.id.btnConfirm).performClick();
        dialog("提交成功");
        assertEquals("[\"201605\",\"201711\"]", mine(ZS, "interrupt").get("10").toString());
        // After the submit, the stub holds 13 forms for ZS.
        assertEquals(13, person(ZS).getAsJsonArray("forms").size());
    }

    /** The pension arrears, their list, then paid on the confirm page. */
    @Test
    public void arrearsPaid() {
        RepayActivity repay = open(menu(ZS, "abc123"), "欠费补缴", RepayActivity.class, true);
        // The wait covers two queries: the first one for all types, then the one from the
        // spinner's first selection.
        settle(1000); // the first query (all) and the spinner's first selection (medical)
        ListView lv = view(repay, R.id.mListView);
        View header = lv.getAdapter().getView(0, null, lv);
        ((Spinner) header.findViewById(R.id.spType)).setSelection(1, false);
        assertTrue(waitFor(() -> "960.00".equals(((TextView) header.findViewById(R.id.tvAmountAll)).getText().toString())));
        assertEquals("2", ((TextView) header.findViewById(R.id.tvPersionMonth)).getText().toString());
        header.findViewById(R.id.btnQry).performClick();
        RepayListActivity detail = follow(repay, RepayListActivity.class);
        List<String> items = rows(view(detail, R.id.dataListView));
        assertEquals(2, items.size());
        assertTrue(items.get(1), items.get(1).contains("202402") && items.get(1).contains("养老保险") && items.get(1).contains("月核定"));
        // The submit button is on RepayActivity, not on the detail screen opened before.
        view(repay, R.id.btnSubmit1).performClick();
        RepayConfirmActivity confirm = follow(repay, RepayConfirmActivity.class);
        ListView clv = view(confirm, R.id.mListView);
        View ch = clv.getAdapter().getView(0, null, clv);
        assertTrue(waitFor(() -> "960.00".equals(((TextView) ch.findViewById(R.id.tvAmountAll)).getText().toString())));
        assertEquals("养老保险", ((TextView) ch.findViewById(R.id.tv_type)).getText().toString());
        view(confirm, R.id.btnSubmit1).performClick();
        String first = submittedAndFirstDone(confirm);
        assertTrue(first, first.contains("欠费补缴"));
        // Paying the selected pension arrears leaves 1 arrears row stored for ZS.
        assertEquals(1, person(ZS).getAsJsonArray("arrears").size());
    }

    /** The back-payment forms, paged by ten. */
    @Test
    public void backPaymentFormsPaged() throws Exception {
        OwnNoListQryActivity forms = open(menu(ZS, "abc123"), "补缴单查询", OwnNoListQryActivity.class, false);
        ListView lv = pullList(forms, R.id.mListView);
        // The first page has 10 rows. One pull-up adds the last 2, and a further pull-up only
        // shows the no-more-data toast.
        assertTrue(waitFor(() -> rows(lv).size() == 10));
        assertTrue(rows(lv).get(0), rows(lv).get(0).contains("BJ20231211") && rows(lv).get(0).contains("1632.00"));
        pullUp(forms, R.id.mListView);
        assertTrue(waitFor(() -> rows(lv).size() == 12));
        pullUp(forms, R.id.mListView);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    /** Arrears cancelled: ticked rows, counted and summed on the check page. */
    @Test
    public void arrearsCancelled() {
        OwnListActivity list = open(menu(ZS, "abc123"), "欠费注销", OwnListActivity.class, true);
        ListView lv = view(list, R.id.dataListView);
        assertTrue(waitFor(() -> rows(lv).size() == 3));
        assertTrue(rows(lv).get(2), rows(lv).get(2).contains("医疗保险(含大额医疗)"));
        settle(500); // the spinner's first selection asks once more (a new list)
        // Ticks rows 0 and 2; row 1 stays and is the single arrears row left afterwards, month
        // 202402.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.cbCheck).performClick();
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.cbCheck).performClick();
        view(list, R.id.btnSubmit).performClick();
        OwnCheckActivity check = follow(list, OwnCheckActivity.class);
        // The four fields joined by spaces: a count and a sum for each of two kinds, here 1 with
        // 480.00 and 1 with 192.00.
        assertEquals("1 480.00 1 192.00", text(check, R.id.checkYL) + " " + text(check, R.id.checkYLY) + " "
                + text(check, R.id.checkYiL) + " " + text(check, R.id.checkYiLY));
        view(check, R.id.btnConfirm).performClick();
        dialog("提交成功");
        JsonObject left = person(ZS).getAsJsonArray("arrears").get(0).getAsJsonObject();
        assertEquals("202402", str(left, "QFNY"));
    }

    /** The pension contribution level changed. */
    @Test
    public void pensionLevelChanged() {
        LevelChangeActivity form = open(menu(ZS, "abc123"), "养老保险缴费档次变更", LevelChangeActivity.class, true);
        waitText(form, R.id.tvBeLevel, "2档");
        // Level position 2 gives 800.00, stored as YLJFDC "1.0"; the list row reads "0.6 变更为 1.0".
        select(form, R.id.spAfLevel, 2);
        waitText(form, R.id.tvAfAmount, "800.00");
        view(form, R.id.btnConfirm).performClick();
        String first = submittedAndFirstDone(form);
        assertTrue(first, first.contains("0.6 变更为 1.0"));
        assertEquals("1.0", str(mine(ZS, "flex"), "YLJFDC"));
    }

    /** Completed business from row 9, paged by ten. */
    @Test
    public void completedBusinessPaged() throws Exception {
        DoneBusinessActivity done = open(menu(ZS, "abc123"), "个人已办业务查询", DoneBusinessActivity.class, false);
        view(done, R.id.btnQuery).performClick();
        assertTrue(waitFor(() -> shadowOf(done).peekNextStartedActivity() != null));
        ShowlistDataActivity list = follow(done, ShowlistDataActivity.class);
        ListView lv = pullList(list, R.id.mListView);
        // No wait: the first page of 10 rows is already there when the list screen is followed.
        assertEquals(10, rows(lv).size());
        assertTrue(rows(lv).get(0), rows(lv).get(0).contains("YW000100") && rows(lv).get(0).contains("结束"));
        pullUp(list, R.id.mListView);
        // The pull-up brings the total to 12, the last row being YW000111.
        assertTrue(waitFor(() -> rows(lv).size() == 12));
        assertTrue(rows(lv).get(11).contains("YW000111"));
    }

    /** The web rows: below level 10 the authentication gate, at level 10 the page. */
    @Test
    public void webRowsBehindAuthentication() {
        SocietyInsuranceSelectActivity menu = menu(LN, "lina2024");
        // LN must pass the authentication dialog before this web row opens. Confirming starts
        // AuthenticateActivity, which carries the web screen as its target and the page's
        // ActionId.
        tapRow(menu, "灵活就业人员代扣银行帐户绑定加办");
        press(dialog("该功能需做身份认证，是否认证？"), "确定");
        Intent auth = shadowOf(menu).getNextStartedActivity();
        assertEquals(AuthenticateActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(NewWebViewActivity.class.getName(), auth.getStringExtra("target"));
        assertEquals("onlinepay&onlinepay=FOEAdd", auth.getStringExtra("ActionId"));

        // ZS opens a web row directly, with no authentication dialog.
        SocietyInsuranceSelectActivity menu10 = menu(ZS, "abc123");
        tapRow(menu10, "灵活就业实时缴费");
        NewWebViewActivity web = follow(menu10, NewWebViewActivity.class);
        String url = shadowOf((WebView) view(web, R.id.menu_webView)).getLastLoadedUrl();
        // Only the end of the loaded URL is checked, so the stub host and port do not matter.
        assertTrue(url, url.endsWith("/web1/index.html?to=onlinepay&onlinepay=FOEOnlinePay&userid="));
    }

    /** Screens nothing opens, started as Android may: unemployment registration with the community search, resident renewal. */
    @Test
    public void unjoinedScreensWork() {
        SocietyInsuranceSelectActivity menu = menu(ZS, "abc123");
        // Built directly from an intent, because no menu row opens this screen.
        UnEmployRegisterActivity reg = Robolectric.buildActivity(UnEmployRegisterActivity.class,
                new Intent(menu, UnEmployRegisterActivity.class)).setup().get();
        waitText(reg, R.id.tvRegisterStatus, "未登记");
        view(reg, R.id.btnConfirm).performClick();
        assertEquals("请选择登记社区名称", ShadowToast.getTextOfLatestToast());
        view(reg, R.id.ll2Query).performClick();
        // Peeked before follow takes it, so the community choice can be returned to the
        // registration screen below.
        ShadowActivity.IntentForResult asked = shadowOf(reg).peekNextStartedActivityForResult();
        SearchActivity search = follow(reg, SearchActivity.class);
        ListView lv = pullList(search, R.id.listView);
        assertTrue(waitFor(() -> rows(lv).size() == 6));
        ((EditText) view(search, R.id.keyword)).setText("江岸");
        view(search, R.id.search).performClick();
        assertTrue(waitFor(() -> rows(lv).size() == 1));
        // The position skips the headers, so this clicks the first data row, the only match for
        // the keyword.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        // The search screen answers with result code 1001, which is passed on unchanged to the
        // registration screen.
        assertEquals(1001, shadowOf(search).getResultCode());
        shadowOf(reg).receiveResult(asked.intent, 1001, shadowOf(search).getResultIntent());
        assertEquals("江岸花园社区", text(reg, R.id.tvRegisterCommunity));
        view(reg, R.id.btnConfirm).performClick();
        dialog("保存成功！");
        // Saving stores the chosen community's code SQ0102 and DJZT "1".
        assertEquals("SQ0102", str(mine(ZS, "unemployment"), "SQMC"));
        assertEquals("1", str(mine(ZS, "unemployment"), "DJZT"));

        ResidentSocietyActivity renew = Robolectric.buildActivity(ResidentSocietyActivity.class,
                new Intent(menu, ResidentSocietyActivity.class)).setup().get();
        waitText(renew, R.id.spCommon, "18周岁及以上其他居民");
        view(renew, R.id.btnConfirm).performClick();
        dialog("提交成功");
        // The stored renewal year is compared with the test machine's current year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), str(mine(ZS, "resident"), "renewedYear"));
    }

    /** The annual review status. */
    @Test
    public void annualReviewStatus() {
        PensionVerifySelectActivity sel = enter("社保年审", PensionVerifySelectActivity.class, ZS, "abc123");
        PensionVerifyQryActivity qry = status(sel);
        waitText(qry, R.id.pension_verify_Flag, "未年审");
        assertEquals("张三", text(qry, R.id.pension_verify_name));
        assertEquals("2020-01-01", text(qry, R.id.pension_verify_Date));
    }

    /**
     * The status query opens a dialog prefilled with ZS's ID number; submitting it starts the
     * query screen.
     */
    private static PensionVerifyQryActivity status(PensionVerifySelectActivity sel) {
        tapRow(sel, "社保年审状态查询");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(ZS, ((EditText) d.findViewById(R.id.etIdNo)).getText().toString());
        d.findViewById(R.id.submit).performClick();
        return follow(sel, PensionVerifyQryActivity.class);
    }

    /** A picture of the person's stored photo (or another's), as the camera answers. */
    private static Bitmap photoOf(String id) {
        // Takes the seeded person's Base64 "Photo" field as image bytes and scales it to 64×64.
        // Passing another person's ID gives a face that does not match the logged-in person.
        byte[] png = Base64.getDecoder().decode(Data.str(Stubs.backend().data().person(id), "Photo"));
        return Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(png, 0, png.length), 64, 64, true);
    }

    /** The capture screen takes its picture: the camera intent answered with the bitmap. */
    private static void camera(Activity from, Bitmap picture) {
        LiveStartActivity live = follow(from, LiveStartActivity.class);
        // The capture screen asks the camera for a picture with ACTION_IMAGE_CAPTURE. The answer
        // puts the bitmap in the "data" extra, where that action places its thumbnail.
        ShadowActivity.IntentForResult cam = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        shadowOf(live).receiveResult(cam.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The capture screen finishes once the picture arrives.
        assertTrue(live.isFinishing());
    }

    /** The annual review by face: face from the camera, which needs the permission first. */
    private static PensionVerifySelectActivity reviewByFace(String photoOf) {
        PensionVerifySelectActivity sel = enter("社保年审", PensionVerifySelectActivity.class, ZS, "abc123");
        // Denied first, so the screen has to ask for the camera permission.
        shadowOf(sel.getApplication()).denyPermissions(Manifest.permission.CAMERA); // not granted yet
        tapRow(sel, "社保年审");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertTrue("camera permission asked", waitFor(() -> shadowOf(sel).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest req = shadowOf(sel).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, req.requestedPermissions[0]);
        shadowOf(sel.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The shadow only records the request; the test grants the permission and calls the result
        // callback itself.
        sel.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle(100);
        // The camera answers with photoOf's picture, while ZS stays logged in.
        camera(sel, photoOf(photoOf));
        return sel;
    }

    /** The review by face: the face matches the stored photo; the status then shows it. */
    @Test
    public void annualReviewByFace() {
        PensionVerifySelectActivity sel = reviewByFace(ZS);
        press(dialog("年审成功"), "确定");
        assertTrue(sel.isFinishing());
        assertEquals("1", str(mine(ZS, "review"), "NSBZ"));
        // A fresh selection screen is built, and its status query must now show the review done,
        // with a non-empty time.
        PensionVerifySelectActivity again = Robolectric.buildActivity(PensionVerifySelectActivity.class).setup().get();
        PensionVerifyQryActivity qry = status(again);
        waitText(qry, R.id.pension_verify_Flag, "已年审");
        assertFalse(text(qry, R.id.pension_verify_Time).isEmpty());
    }

    /** A face that does not match the stored photo is refused and nothing is recorded. */
    @Test
    public void faceThatDoesNotMatchIsRefused() {
        PensionVerifySelectActivity sel = reviewByFace(LN);
        Dialog d = dialog("人脸比对未通过");
        assertTrue(String.join(" ", texts(d.getWindow().getDecorView())).contains("温馨提示"));
        // NSBZ stays "0" after the refused match.
        assertEquals("0", str(mine(ZS, "review"), "NSBZ"));
    }

    /** Real-person recognition (opened by the login's isPoision route), with the camera granted. */
    @Test
    public void realPersonRecognition() {
        // Used only for its login; the recognition screen itself is built directly below.
        enter("社保年审", PensionVerifySelectActivity.class, ZS, "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RealPersonRecognizeActivity rp = Robolectric.buildActivity(RealPersonRecognizeActivity.class).setup().get();
        // The start button enables only after the screen has loaded the person, whose ID number
        // then shows masked.
        assertTrue(waitFor(() -> view(rp, R.id.btnStart).isEnabled()));
        assertEquals("420102****1236", text(rp, R.id.tvIdNo));
        view(rp, R.id.btnStart).performClick();
        camera(rp, photoOf(ZS));
        dialog("认证成功");
        assertEquals("1", str(mine(ZS, "review"), "NSBZ"));
    }

    // ---- rules ----

    /** The month-end lock: "check" rows are refused from the 22nd 17:00 to the month's end; other rows open. */
    @Test
    public void monthEndLockFollowsTheClock() {
        SocietyInsuranceSelectActivity menu = menu(ZS, "abc123");
        tapRow(menu, "基本资料变更");
        // getNextStartedActivity removes the queued start, so the second tap's start is read on
        // its own.
        Intent next = shadowOf(menu).getNextStartedActivity();
        if (monthEnd()) {
            assertEquals(LOCK, ShadowToast.getTextOfLatestToast());
            assertNull(next);
        } else {
            assertEquals(InfoChangeActivity.class.getName(), next.getComponent().getClassName());
        }
        // A query row opens at any date, so this start is expected in both branches.
        tapRow(menu, "补缴单查询");
        assertEquals(OwnNoListQryActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** The forms' checks: no insurance stopped, no month ticked, no arrears ticked; nothing is sent. */
    @Test
    public void formsRefuseEmptyChoices() {
        SocietyInsuranceSelectActivity menu = menu(ZS, "abc123");
        SurrenderActivity stop = open(menu, "灵活就业人员停保", SurrenderActivity.class, true);
        waitText(stop, R.id.tvName, "张三");
        view(stop, R.id.btnConfirm).performClick();
        // Confirming the refusal dialog leaves the form open; nothing is submitted.
        press(dialog("请停止至少一项保险"), "确定");

        CheckedListActivity months = open(menu, "中断补缴", CheckedListActivity.class, true);
        ListView lv = view(months, R.id.dataListView);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnQuery).performClick();
        assertTrue(waitFor(() -> rows(lv).size() == 4));
        view(months, R.id.btnCal).performClick();
        // The refusal is a toast, and the list screen must not finish.
        assertEquals("请选择中断年月", ShadowToast.getTextOfLatestToast());
        assertFalse(months.isFinishing());

        OwnListActivity own = open(menu, "欠费注销", OwnListActivity.class, true);
        ListView olv = view(own, R.id.dataListView);
        assertTrue(waitFor(() -> rows(olv).size() == 3));
        view(own, R.id.btnSubmit).performClick();
        assertEquals("请选择需要注销的记录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(own).getNextStartedActivity());
        // The stored data is unchanged by all three refusals: medical status "1" and 3 arrears
        // rows.
        assertEquals("1", str(mine(ZS, "flex"), "YILBGHZT"));
        assertEquals(3, person(ZS).getAsJsonArray("arrears").size());
    }
}
