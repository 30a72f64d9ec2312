/*
 * Drives the app's employment screens end to end under Robolectric, from the home screen through
 * menus, lists, forms and dialogs, and checks both what the screens show and what the Stubs
 * backend stored. Information tests start with information(), whose host activity swaps in
 * fragments tagged by level number and read through level(). Service tests start with
 * employment(), which logs in first. Each step waits with open() for the next started activity
 * because answers arrive on other threads. Lists are read with list() and rows() and driven with
 * tapRow() and pull(), and server() reads the backend's per-person record so a save can be checked
 * once its confirming dialog is tapped.
 */
package com.melvitix.societyinsure;

import static com.melvitix.societyinsure.TestSupport.home;
import static com.melvitix.societyinsure.TestSupport.screenText;
import static com.melvitix.societyinsure.TestSupport.settle;
import static com.melvitix.societyinsure.TestSupport.tapMenu;
import static com.melvitix.societyinsure.TestSupport.texts;
import static com.melvitix.societyinsure.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.activity.employment.EmploymentSelectActivity;
import com.melvitix.societyinsure.pab.activity.employment.JobApplyActivity;
import com.melvitix.societyinsure.pab.activity.employment.JobApplyActivity2;
import com.melvitix.societyinsure.pab.activity.employment.JobApplyActivity3;
import com.melvitix.societyinsure.pab.activity.employment.PersonalInfoActivity;
import com.melvitix.societyinsure.pab.activity.employment.PersonalTrainApplyActivity;
import com.melvitix.societyinsure.pab.activity.employment.RequestJobActivity;
import com.melvitix.societyinsure.pab.activity.employment.RequestJobListActivity;
import com.melvitix.societyinsure.pab.activity.employment.ResumeDetailActivity;
import com.melvitix.societyinsure.pab.activity.employment.ResumeManagerActivity;
import com.melvitix.societyinsure.pab.activity.employment.ResumeQryActivity;
import com.melvitix.societyinsure.pab.activity.employment.SearchActvitiy;
import com.melvitix.societyinsure.pab.activity.employment.TrainStationSearch2Activity;
import com.melvitix.societyinsure.pab.activity.employment.TrainStationSearchActivity;
import com.melvitix.societyinsure.pab.activity.messagequery.ObtainQueryActivity;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Stubs;

/** Employment: job, fair and training information, and the employment services, from the app's start. */
@RunWith(AppTestRunner.class)
public class EmploymentTest {

    /**
     * Identity numbers used both as login ids and as keys into the backend's employment_people
     * object; LI_PW is the password for LI, while ZHANG logs in with a literal password in the
     * tests.
     */
    static final String ZHANG = "420102199001011236";
    static final String LI = "420102198505052344";
    static final String LI_PW = "lina2024";

    // ---- steps ----

    /** Home -> 就业信息 (no login) -> the information menu. */
    private static ObtainQueryActivity information() {
        MainActivity main = home();
        tapMenu(main, "就业信息");
        // The information screen opens without a login, so open() watches the home activity
        // directly.
        return open(main, ObtainQueryActivity.class);
    }

    /** Home -> 就业业务 -> login -> the employment menu. */
    private static EmploymentSelectActivity employment(String id, String pw) {
        MainActivity main = home();
        tapMenu(main, "就业业务");
        LoginActivity login = open(main, LoginActivity.class);
        TestSupport.login(login, id, pw);
        // The menu is started from the login screen, not from home, so open() must watch the login
        // activity here.
        return open(login, EmploymentSelectActivity.class);
    }

    /**
     * The next screen the app opens, once it has opened it (answers arrive on other threads). The home
     * screen's extra start after the splash (see the report) is passed over.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        assertTrue("no " + cls.getSimpleName() + " started", waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // A MainActivity start is taken off the queue with getNextStartedActivity so the next
            // peek can see the real next screen; returning false keeps waitFor polling.
            if (next != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            // peekNextStartedActivity does not remove the intent, so the intent is still queued
            // when follow is called below.
            return next != null;
        }));
        return TestSupport.follow(from, cls);
    }

    /** Taps row i (0-based) of the employment menu. */
    private static void row(EmploymentSelectActivity menu, int i) {
        android.view.ViewGroup c = menu.findViewById(R.id.container);
        // Rows are the container's children in menu order, and the click is sent to each row's
        // ll_item child rather than to the row view itself.
        c.getChildAt(i).findViewById(R.id.ll_item).performClick();
    }

    /** The view of the information host's fragment at this level (its tag). */
    private static View level(ObtainQueryActivity a, int level) {
        assertTrue("no fragment at level " + level, waitFor(() -> {
            // Fragments are tagged with their level as a string, so level 2 is looked up by the
            // tag "2".
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(level + "");
            // A fragment that exists but has no view yet, or is hidden behind a deeper level, does
            // not count, so the wait lasts until the level is really on screen.
            return f != null && f.getView() != null && f.isVisible();
        }));
        return a.getSupportFragmentManager().findFragmentByTag(level + "").getView();
    }

    /** The data rows of a list (header and footer rows left out), each as its visible texts. */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        // With no adapter yet the result is empty, so waitRows simply keeps polling until the data
        // arrive.
        if (a == null) return out;
        int from = 0, to = a.getCount();
        if (a instanceof HeaderViewListAdapter) {
            from = ((HeaderViewListAdapter) a).getHeadersCount();
            // Header and footer rows are cut off both ends: with 1 header, 1 footer and a count of
            // 12, indexes 1 to 10 are read, giving 10 data rows.
            to -= ((HeaderViewListAdapter) a).getFootersCount();
        }
        for (int i = from; i < to; i++) {
            // Each row view is built fresh from the adapter instead of read from the list's
            // children, so rows scrolled off screen are counted too.
            out.add(String.join(" ", texts(a.getView(i, null, lv))));
        }
        return out;
    }

    private static ListView list(View root, int id) {
        View v = root.findViewById(id);
        // A pull-to-refresh wrapper is unwrapped to its inner ListView; any other view must
        // already be a ListView or the cast fails.
        return v instanceof PullToRefreshBase ? (ListView) ((PullToRefreshBase<?>) v).getRefreshableView() : (ListView) v;
    }

    /** Taps data row i (0-based) of a list, whose list position counts the header rows. */
    private static void tapRow(ListView lv, int i) {
        // The click position includes header rows, so data row 0 under one header is position 1.
        int pos = i + (lv.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) lv.getAdapter()).getHeadersCount() : 0);
        // The freshly built row view, the position and the adapter's item id are passed so the
        // item-click listener receives the same arguments a real tap would give it.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
    }

    /** The pull-up (2) or pull-down (1) gesture's end: the list starts its refresh. */
    private static void pull(View pullToRefresh, int type) throws Exception {
        // startRefresh is declared but not public, so it is reached by reflection;
        // getDeclaredMethod throws if its signature ever changes.
        Method m = PullToRefreshBase.class.getDeclaredMethod("startRefresh", int.class);
        m.setAccessible(true);
        m.invoke(pullToRefresh, type);
    }

    private static boolean waitRows(ListView lv, int n) {
        // Returns false when the count never reaches n in time; callers wrap it in assertTrue.
        return waitFor(() -> rows(lv).size() == n);
    }

    private static String toast() {
        // Gives the latest toast shown so far, which may be an older one, so tests read it right
        // after the action that should raise it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the latest dialog to say text, then taps its confirm button. */
    private static void confirm(String text) {
        assertTrue("no dialog " + text, waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The dialog must be showing and its window must contain the text, so an earlier
            // dialog still held as the latest one is not confirmed by mistake.
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
        }));
        // android.R.id.button1 is the positive button of a platform alert dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle(50);
    }

    /** Taps a date field, sets the picker and confirms it, as a user does. */
    private static void pickDate(View field, int year, int month0, int day) {
        field.performClick();
        // The field's click is expected to show the picker synchronously; the cast fails if any
        // other dialog is the latest.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month0 is 0-based as in DatePicker: (1985, 4, 5) is stored as 1985-05-05 and (2026, 11,
        // 17) as 2026-12-17.
        d.updateDate(year, month0, day);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    }

    private static void select(Spinner s, String label) {
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            // Items are compared by String.valueOf, so any item type whose text equals the label
            // matches.
            if (label.equals(String.valueOf(s.getAdapter().getItem(i)))) {
                // The selection is set without animation; the first matching index wins when
                // labels repeat.
                s.setSelection(i, false);
                return;
            }
        }
        // A missing label fails the test at once instead of leaving the spinner on its old choice.
        throw new AssertionError("no item " + label);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The person's employment record in the stand-in. */
    private static JsonObject server(String id) {
        // The backend keeps one object per person under employment_people, keyed by identity
        // number.
        JsonObject all = Stubs.backend().data().obj("employment_people");
        // An absent person yields an empty object, so callers can use has() or index into lists
        // without null checks.
        return all.has(id) ? all.getAsJsonObject(id) : new JsonObject();
    }

    private static JsonArray server(String id, String list) {
        JsonObject o = server(id);
        // An absent list yields an empty array, so a size() of 0 means nothing has been saved yet.
        return o.has(list) ? o.getAsJsonArray(list) : new JsonArray();
    }

    private static boolean lockShown(Activity a) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
        return a.findViewById(R.id.lock).getVisibility() == View.VISIBLE;
    }

    // ---- job vacancies ----

    @Test
    public void vacanciesPageToTheEndThenFilterAndOpenADetail() throws Exception {
        ObtainQueryActivity a = information();
        // The information menu has six rows; row 0 opens vacancies at level 2.
        assertEquals(6, rows(list(level(a, 1), R.id.fragment_lv_policyrule)).size());
        tapRow(list(level(a, 1), R.id.fragment_lv_policyrule), 0);
        View page = level(a, 2);
        ListView lv = list(page, R.id.pullrefresh);
        // The first page holds 10 posts.
        assertTrue(waitRows(lv, 10));
        assertTrue(rows(lv).get(0).contains("武汉长江电子有限公司"));
        pull(page.findViewById(R.id.pullrefresh), 2);
        // The first pull-up loads the second page, which adds 2 more for 12 in all.
        assertTrue("the second page", waitRows(lv, 12));
        pull(page.findViewById(R.id.pullrefresh), 2);
        settle(300);
        // A further pull-up gets nothing back: a toast is shown and the 12 rows stay as they are.
        assertEquals("已经没有数据了", toast());
        assertEquals(12, rows(lv).size());
        assertFalse(lockShown(a));

        // ll_top opens the filter dialog, which the test then reads as the latest dialog.
        page.findViewById(R.id.ll_top).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.etGZDD)).setText("洪山");
        select((Spinner) filter.findViewById(R.id.spXLYQ), "大学本科");
        select((Spinner) filter.findViewById(R.id.spRange), "8000-12000");
        filter.findViewById(R.id.btnQuery).performClick();
        // Submitting the query closes the dialog before the narrowed list arrives.
        assertFalse(filter.isShowing());
        assertTrue("narrowed to one post", waitRows(lv, 1));
        assertTrue(rows(lv).get(0).contains("软件工程师"));

        tapRow(lv, 0);
        // Opening a post shows its detail at level 8.
        String detail = String.join(" | ", texts(level(a, 8)));
        assertTrue(detail, detail.contains("武昌光谷软件园") && detail.contains("9000") && detail.contains("大学本科")
                && detail.contains("Java开发") && detail.contains("是"));
        assertEquals("招聘岗位详情", shown(a, R.id.title));
        // Back from the detail returns to the list level, and the title follows it.
        a.onBackPressed();
        assertEquals("招聘岗位信息", shown(a, R.id.title));
    }

    // ---- job fairs ----

    @Test
    public void jobFairsKeywordSearchAndDetail_emptyKeywordOnlyWarns() {
        ObtainQueryActivity a = information();
        tapRow(list(level(a, 1), R.id.fragment_lv_policyrule), 1);
        // Row 1 opens job fairs at level 3.
        View page = level(a, 3);
        ListView lv = list(page, R.id.pullrefresh);
        assertTrue(waitRows(lv, 4));
        page.findViewById(R.id.submit).performClick();
        // An empty keyword only warns, and the wait afterwards shows that no reload empties or
        // changes the four rows.
        assertEquals("请输入关键字", toast());
        settle(200);
        assertEquals(4, rows(lv).size());

        ((EditText) page.findViewById(R.id.keyword)).setText("高校");
        page.findViewById(R.id.submit).performClick();
        assertTrue(waitRows(lv, 1));
        tapRow(lv, 0);
        // A fair's detail is shown at level 9.
        String detail = String.join(" | ", texts(level(a, 9)));
        assertTrue(detail, detail.contains("高校毕业生专场招聘会") && detail.contains("武昌区人力资源市场")
                && detail.contains("027-85550002"));
    }

    // ---- training classes ----

    @Test
    public void trainingClassesSearchAndDetail() {
        ObtainQueryActivity a = information();
        tapRow(list(level(a, 1), R.id.fragment_lv_policyrule), 2);
        // Row 2 opens training classes at level 4, whose detail is at level 13.
        View page = level(a, 4);
        ListView lv = list(page, R.id.pullrefresh);
        assertTrue(waitRows(lv, 4));
        ((EditText) page.findViewById(R.id.keyword)).setText("焊工");
        page.findViewById(R.id.submit).performClick();
        assertTrue(waitRows(lv, 1));
        tapRow(lv, 0);
        String detail = String.join(" | ", texts(level(a, 13)));
        assertTrue(detail, detail.contains("武汉职业技能培训学校") && detail.contains("2027-01-15"));
        a.onBackPressed();
        assertEquals("培训开班信息", shown(a, R.id.title));
    }

    // ---- training organisations ----

    @Test
    public void skillAndStartUpOrganisationsWithDetail() {
        ObtainQueryActivity a = information();
        tapRow(list(level(a, 1), R.id.fragment_lv_policyrule), 3);
        // Row 3 opens skill training organisations at level 5, whose detail is at level 10.
        ListView skill = list(level(a, 5), R.id.pullrefresh);
        assertTrue(waitRows(skill, 3));
        tapRow(skill, 0);
        View detail = level(a, 10);
        // The detail's texts arrive after the view, so the test waits for them before checking the
        // school name.
        assertTrue(waitFor(() -> texts(detail).contains("电工、焊工、数控车工")));
        assertTrue(texts(detail).contains("武汉职业技能培训学校"));
        a.onBackPressed();
        // Two backs go from the detail to the list and from the list to the menu.
        a.onBackPressed();
        assertEquals("就业信息查询", shown(a, R.id.title));
        tapRow(list(level(a, 1), R.id.fragment_lv_policyrule), 4);
        // Row 4 opens the start-up organisations at level 11.
        ListView startUp = list(level(a, 11), R.id.pullrefresh);
        assertTrue(waitRows(startUp, 2));
        assertTrue(rows(startUp).get(0).contains("光谷创业学院"));
    }

    // ---- archive information (the menu's sixth row, the host's 8453) ----

    @Test
    public void archiveInformationNewestFirst() {
        ObtainQueryActivity a = information();
        // Row 5 opens archive information at level 6.
        tapRow(list(level(a, 1), R.id.fragment_lv_policyrule), 5);
        assertEquals("档案信息", shown(a, R.id.title));
        ListView lv = list(level(a, 6), R.id.pullrefresh);
        assertTrue(waitRows(lv, 3));
        // The first row must be the newest record, judged by its date.
        assertTrue(rows(lv).get(0), rows(lv).get(0).contains("刘*明") && rows(lv).get(0).contains("2026-12-01"));
    }

    // ---- the employment menu and its services ----

    @Test
    public void labourInformationSavedThenShownLocked_requiredNameRefused() {
        EmploymentSelectActivity menu = employment(LI, LI_PW);
        // The menu's linear section is hidden for this person, and no 统筹区 text appears anywhere on
        // it.
        assertEquals(View.GONE, menu.findViewById(R.id.linear).getVisibility());
        assertFalse(screenText(menu), screenText(menu).contains("统筹区"));
        row(menu, 0);
        PersonalInfoActivity info = open(menu, PersonalInfoActivity.class);
        settle(300);
        // With no saved labour information the form stays open for input.
        assertTrue(info.findViewById(R.id.btnApply).isEnabled());
        type(info, R.id.tvIdNo, LI);
        type(info, R.id.tvPhoneNum, "13900000002");
        select(info.findViewById(R.id.tvSex), "女");
        select(info.findViewById(R.id.tvNationality), "回族");
        select(info.findViewById(R.id.tvCultureLevel), "大学本科");
        select(info.findViewById(R.id.tvDisCode), "武汉市江汉区");
        // Month 4 is May, so the server must store 1985-05-05.
        pickDate(info.findViewById(R.id.tvBirthDay), 1985, 4, 5);
        info.findViewById(R.id.btnApply).performClick();
        // Everything but the name is filled in, so the refusal can only come from the empty name,
        // and the server record stays unchanged.
        assertTrue(waitFor(() -> "姓名不能为空".equals(toast())));
        assertFalse(server(LI).has("labour"));

        type(info, R.id.tvName, "李娜");
        info.findViewById(R.id.btnApply).performClick();
        confirm("成功");
        // Confirming the success dialog closes the form.
        assertTrue(info.isFinishing());
        JsonObject saved = server(LI).getAsJsonObject("labour");
        // The backend stores codes, not the spinner labels the test chose.
        assertEquals("2", saved.get("AAC004").getAsString());
        assertEquals("03", saved.get("AAC005").getAsString());
        assertEquals("21", saved.get("AAC011").getAsString());
        assertEquals("420103", saved.get("AAB301").getAsString());
        assertEquals("1985-05-05", saved.get("AAC006").getAsString());

        row(menu, 0);
        PersonalInfoActivity again = open(menu, PersonalInfoActivity.class);
        // Once the saved record has loaded, the apply button is disabled and the fields are filled
        // from the saved values.
        assertTrue(waitFor(() -> !again.findViewById(R.id.btnApply).isEnabled()));
        assertEquals("李娜", shown(again, R.id.tvName));
        assertEquals("女", ((Spinner) again.findViewById(R.id.tvSex)).getSelectedItem());
        assertEquals("回族", ((Spinner) again.findViewById(R.id.tvNationality)).getSelectedItem());
        assertEquals("武汉市江汉区", ((Spinner) again.findViewById(R.id.tvDisCode)).getSelectedItem());
    }

    @Test
    public void jobSeekingRegistrationAddedWithTradeSearchEditedAndDeleted() throws Exception {
        EmploymentSelectActivity menu = employment(LI, LI_PW);
        row(menu, 1);
        RequestJobActivity form = open(menu, RequestJobActivity.class);
        form.findViewById(R.id.btnApply).performClick();
        // The first submit is refused because no registration date has been picked.
        assertEquals("请选择登记日期", toast());
        pickDate(form.findViewById(R.id.tvRegisterTime), 2026, 11, 17);
        pickDate(form.findViewById(R.id.tvEnableTime), 2027, 5, 30);
        select(form.findViewById(R.id.spRegisterType), "兼职");
        select(form.findViewById(R.id.tvUnitRequire), "事业单位");
        // Further choices are made, but the job field is still empty until the trade search sets
        // it.
        select(form.findViewById(R.id.spWallet), "3000--4999");

        // the trade search: all trades page by 10 to the end, an empty keyword only warns, a keyword narrows
        form.findViewById(R.id.llJobNum).performClick();
        SearchActvitiy search = open(form, SearchActvitiy.class);
        ListView trades = list(search.getWindow().getDecorView(), R.id.listView);
        assertTrue(waitRows(trades, 10));
        // Trades page 10 at a time: one pull-up reaches 12, and the next finds nothing more and
        // raises a toast.
        pull(search.findViewById(R.id.listView), 2);
        assertTrue(waitRows(trades, 12));
        pull(search.findViewById(R.id.listView), 2);
        settle(200);
        assertEquals("没有更多数据了", toast());
        assertEquals(12, rows(trades).size());
        search.findViewById(R.id.search).performClick();
        // An empty keyword only warns; a one-character keyword then narrows the trades to a single
        // row.
        assertEquals("请输入关键字", toast());
        type(search, R.id.keyword, "焊");
        search.findViewById(R.id.search).performClick();
        assertTrue(waitRows(trades, 1));
        tapRow(trades, 0);
        // Tapping a trade closes the search with a result.
        assertTrue(search.isFinishing());
        // The search's result code and intent are handed to the form with receiveResult, as the
        // result of its trade search.
        shadowOf(form).receiveResult(new Intent(form, SearchActvitiy.class), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        assertEquals("焊工", shown(form, R.id.tvJobName));

        form.findViewById(R.id.btnApply).performClick();
        confirm("登记成功");
        // One registration is stored, holding the picked dates and choices as codes.
        assertEquals(1, server(LI, "register").size());
        JsonObject reg = server(LI, "register").get(0).getAsJsonObject();
        // (2026, 11, 17) from the picker is stored as 2026-12-17, because the month is 0-based.
        assertEquals("2026-12-17", reg.get("AAE043").getAsString());
        assertEquals("2", reg.get("ACC201").getAsString());
        assertEquals("50", reg.get("ACC211").getAsString());
        assertEquals("20", reg.get("BCC277").getAsString());
        assertEquals("焊工", reg.get("BCC279").getAsString());

        // now the list opens; modify keeps the record (ACC200) and the prefilled choices
        row(menu, 1);
        // With a registration on record, menu row 1 now opens the list of registrations rather
        // than the empty form.
        RequestJobListActivity listScreen = open(menu, RequestJobListActivity.class);
        ListView regs = list(listScreen.getWindow().getDecorView(), R.id.rqListView);
        assertEquals(1, rows(regs).size());
        assertTrue(rows(regs).get(0), rows(regs).get(0).contains("兼职") && rows(regs).get(0).contains("焊工"));
        // modify is clicked on a row view built from the adapter, whose listener opens the form
        // for that record.
        regs.getAdapter().getView(0, null, regs).findViewById(R.id.modify).performClick();
        RequestJobActivity edit = open(listScreen, RequestJobActivity.class);
        assertEquals("事业单位", ((Spinner) edit.findViewById(R.id.tvUnitRequire)).getSelectedItem());
        assertEquals("兼职", ((Spinner) edit.findViewById(R.id.spRegisterType)).getSelectedItem());
        type(edit, R.id.tvJobDes, "持证焊工，可倒班");
        edit.findViewById(R.id.btnApply).performClick();
        confirm("登记成功");
        // Saving the edit replaces the record: there is still one entry, its ACC200 is unchanged,
        // and its BCE055 now holds the new description.
        assertEquals(1, server(LI, "register").size());
        assertEquals("持证焊工，可倒班", server(LI, "register").get(0).getAsJsonObject().get("BCE055").getAsString());
        assertEquals(reg.get("ACC200"), server(LI, "register").get(0).getAsJsonObject().get("ACC200"));

        // remove deletes on the server first; the screen's list then empties as well.
        regs.getAdapter().getView(0, null, regs).findViewById(R.id.remove).performClick();
        assertTrue(waitFor(() -> server(LI, "register").size() == 0));
        assertTrue(waitFor(() -> rows(regs).isEmpty()));
    }

    @Test
    public void resumeEntriesAddedEditedDeleted_undatedEntryRefused() {
        EmploymentSelectActivity menu = employment(ZHANG, "abc123");
        row(menu, 2);
        // This person starts with one education entry and one work entry.
        ResumeManagerActivity resume = open(menu, ResumeManagerActivity.class);
        // The education tab is the ViewPager's child 0, and the work tab is child 1.
        ListView edu = (ListView) ((android.support.v4.view.ViewPager) resume.findViewById(R.id.vpMain))
                .getChildAt(0).findViewById(R.id.listView);
        assertTrue(waitRows(edu, 1));
        assertTrue(rows(edu).get(0), rows(edu).get(0).contains("武汉大学") && rows(edu).get(0).contains("大学本科"));

        // add an education entry; sent without its dates the stand-in refuses it
        ((android.support.v4.view.ViewPager) resume.findViewById(R.id.vpMain)).getChildAt(0)
                .findViewById(R.id.btnAdd).performClick();
        ResumeDetailActivity add = open(resume, ResumeDetailActivity.class);
        type(add, R.id.tvSchool, "华中科技大学");
        type(add, R.id.tvMajor, "电气工程");
        select(add.findViewById(R.id.spGrade), "硕士研究生");
        add.findViewById(R.id.btnEdu).performClick();
        // Without start and end months the entry is refused, and the server still holds only the
        // one original entry.
        assertTrue(waitFor(() -> "请选择起止年月".equals(toast())));
        assertEquals(1, server(ZHANG, "edu").size());
        // The months are typed as year-and-month digits.
        type(add, R.id.tvBegin, "201209");
        type(add, R.id.tvEnd, "201506");
        add.findViewById(R.id.btnEdu).performClick();
        confirm("新增成功");
        // The new entry is appended after the old one, with its grade stored as a code.
        assertEquals(2, server(ZHANG, "edu").size());
        assertEquals("14", server(ZHANG, "edu").get(1).getAsJsonObject().get("XL").getAsString());

        // edit the work entry
        resume.findViewById(R.id.rbWork).performClick();
        ListView work = (ListView) ((android.support.v4.view.ViewPager) resume.findViewById(R.id.vpMain))
                .getChildAt(1).findViewById(R.id.listView);
        // The work tab already holds its one entry without any wait.
        assertEquals(1, rows(work).size());
        work.getAdapter().getView(0, null, work).findViewById(R.id.modify).performClick();
        ResumeDetailActivity modify = open(resume, ResumeDetailActivity.class);
        assertEquals("武汉长江电子有限公司", shown(modify, R.id.tvUnit));
        type(modify, R.id.tvPosition, "电工班长");
        modify.findViewById(R.id.btnWork).performClick();
        confirm("修改成功");
        assertEquals(1, server(ZHANG, "work").size());
        // A modification changes the entry in place rather than adding one.
        assertEquals("电工班长", server(ZHANG, "work").get(0).getAsJsonObject().get("ZW").getAsString());

        // back on the résumé's education tab, delete its first entry (the list the screen loaded)
        resume.findViewById(R.id.rbEdu).performClick();
        edu.getAdapter().getView(0, null, edu).findViewById(R.id.remove).performClick();
        assertTrue(waitFor(() -> server(ZHANG, "edu").size() == 1));
        // Deleting the first entry leaves only the one added above on the server.
        assertEquals("华中科技大学", server(ZHANG, "edu").get(0).getAsJsonObject().get("XX").getAsString());
        assertTrue(waitFor(() -> rows(edu).isEmpty()));
    }

    @Test
    public void jobSearchPagesToTheEndAndApplicationIsListed() throws Exception {
        EmploymentSelectActivity menu = employment(LI, LI_PW);
        row(menu, 3);
        JobApplyActivity query = open(menu, JobApplyActivity.class);
        select(query.findViewById(R.id.spType), "否");
        // Filters are set on the query screen, and the results open on a separate screen.
        query.findViewById(R.id.btnQuery).performClick();
        JobApplyActivity2 found = open(query, JobApplyActivity2.class);
        ListView lv = list(found.getWindow().getDecorView(), R.id.listView);
        // The first page is counted without waiting, because its rows are expected to be in place
        // once the results screen is opened.
        assertEquals(10, rows(lv).size());
        pull(found.findViewById(R.id.listView), 2);
        assertTrue("the second page", waitRows(lv, 12));
        assertFalse(lockShown(found));
        // After 12 rows a further pull-up finds nothing more, raising a toast and keeping the
        // count.
        pull(found.findViewById(R.id.listView), 2);
        settle(200);
        assertEquals("没有更多数据了", toast());
        assertEquals(12, rows(lv).size());

        tapRow(lv, 0);
        // The first result opens the post's own screen, from which the application is sent.
        JobApplyActivity3 post = open(found, JobApplyActivity3.class);
        assertEquals("电子装配工", shown(post, R.id.tvJobName));
        post.findViewById(R.id.btnApply).performClick();
        confirm("申请成功");
        // The application is stored under the post's number.
        assertEquals("ZP0001", server(LI, "applied").get(0).getAsJsonObject().get("ZPBH").getAsString());

        row(menu, 4);
        // Menu row 4 lists the posts applied for, which here holds the one just sent.
        ResumeQryActivity applied = open(menu, ResumeQryActivity.class);
        ListView mine = list(applied.getWindow().getDecorView(), R.id.pullView);
        assertTrue(waitRows(mine, 1));
        assertTrue(rows(mine).get(0), rows(mine).get(0).contains("电子装配工") && rows(mine).get(0).contains("武汉长江电子有限公司"));
    }

    @Test
    public void narrowedJobSearchFindsOnlyMatchingPosts() {
        EmploymentSelectActivity menu = employment(LI, LI_PW);
        row(menu, 3);
        JobApplyActivity query = open(menu, JobApplyActivity.class);
        select(query.findViewById(R.id.spAddrBelong), "洪山区");
        type(query, R.id.etJobName, "工程师");
        query.findViewById(R.id.btnQuery).performClick();
        JobApplyActivity2 found = open(query, JobApplyActivity2.class);
        List<String> r = rows(list(found.getWindow().getDecorView(), R.id.listView));
        // Area and job name together leave three posts, and each one must name the same location.
        assertEquals(r.toString(), 3, r.size());
        for (String s : r) assertTrue(s, s.contains("武昌光谷软件园"));
    }

    @Test
    public void trainingApplicationWithInstitutionAndIntentionSearches() {
        EmploymentSelectActivity menu = employment(LI, LI_PW);
        row(menu, 5);
        PersonalTrainApplyActivity apply = open(menu, PersonalTrainApplyActivity.class);
        apply.findViewById(R.id.btnApply).performClick();
        // Submitting with no phone number is refused first.
        assertEquals("请输入联系电话", toast());

        apply.findViewById(R.id.ll_train_station).performClick();
        TrainStationSearchActivity station = open(apply, TrainStationSearchActivity.class);
        select(station.findViewById(R.id.spTrainType), "技能培训");
        type(station, R.id.etUnitName, "家政");
        station.findViewById(R.id.btnApply).performClick();
        // The station search opens its results on a second screen.
        TrainStationSearch2Activity stations = open(station, TrainStationSearch2Activity.class);
        ListView lv = list(stations.getWindow().getDecorView(), R.id.listView);
        assertEquals(1, rows(lv).size());
        tapRow(lv, 0);
        // The apply screen is handed a cancelled result with no intent, yet it must still show the
        // chosen station, so the choice has to reach it without a result intent.
        shadowOf(apply).receiveResult(new Intent(apply, TrainStationSearchActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals("江岸家政培训中心", shown(apply, R.id.etTrainStation));

        apply.findViewById(R.id.ll_train_want).performClick();
        SearchActvitiy want = open(apply, SearchActvitiy.class);
        ListView intents = list(want.getWindow().getDecorView(), R.id.listView);
        // The intention search lists six intentions with no keyword, and row 2, the third, is
        // chosen.
        assertTrue(waitRows(intents, 6));
        tapRow(intents, 2);
        // This choice does come back through the search's result code and intent.
        shadowOf(apply).receiveResult(new Intent(apply, SearchActvitiy.class), shadowOf(want).getResultCode(),
                shadowOf(want).getResultIntent());
        assertEquals("育婴员", shown(apply, R.id.tvTrainWant));

        type(apply, R.id.etPhone, "13900000002");
        apply.findViewById(R.id.btnApply).performClick();
        confirm("申请成功");
        // The saved application holds the station, intention and training type as codes.
        JsonObject t = server(LI, "train").get(0).getAsJsonObject();
        assertEquals("JG0102", t.get("PXJG").getAsString());
        assertEquals("ZY03", t.get("PXGZ").getAsString());
        assertEquals("01", t.get("PXLX").getAsString());
    }

    // ---- 已投递简历 from the home menu ----

    @Test
    public void submittedResumesFromHomeShowTheJobsAppliedFor() {
        MainActivity main = home();
        // 就业查询 on the home screen also asks for a login first.
        tapMenu(main, "就业查询");
        LoginActivity login = open(main, LoginActivity.class);
        TestSupport.login(login, ZHANG, "abc123");
        // After the login it opens the list of submitted résumés directly, with no menu in
        // between.
        ResumeQryActivity applied = open(login, ResumeQryActivity.class);
        ListView lv = list(applied.getWindow().getDecorView(), R.id.pullView);
        assertTrue(waitRows(lv, 1));
        // The row must show both the post applied for and its time.
        assertTrue(rows(lv).get(0), rows(lv).get(0).contains("维修电工") && rows(lv).get(0).contains("2026-12-10 10:00"));
    }
}
