/*
 * Drives the app in Robolectric from the home screen and checks what each home destination shows,
 * stores and sends. Each test starts from home() and moves through taps, logins and list pulls
 * using TestSupport and the private helpers below. It then asserts on views, toasts, dialogs,
 * started intents, shared preferences and the backend's data. That data is shared by every test
 * and is reset in tearDown, so a test may change versions or push settings without touching the
 * next one. Server answers arrive asynchronously, so checks on loaded content go through waitFor.
 */
package com.melvitix.societyinsure;

import static com.melvitix.societyinsure.TestSupport.follow;
import static com.melvitix.societyinsure.TestSupport.home;
import static com.melvitix.societyinsure.TestSupport.login;
import static com.melvitix.societyinsure.TestSupport.screenText;
import static com.melvitix.societyinsure.TestSupport.settle;
import static com.melvitix.societyinsure.TestSupport.tapMenu;
import static com.melvitix.societyinsure.TestSupport.texts;
import static com.melvitix.societyinsure.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.*;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.JsonObject;
import com.melvitix.societyinsure.pab.*;
import com.melvitix.societyinsure.pab.activity.*;
import com.melvitix.societyinsure.pab.activity.addmenu.*;
import com.melvitix.societyinsure.pab.activity.informnews.*;
import com.melvitix.societyinsure.pab.activity.list.*;
import com.melvitix.societyinsure.pab.activity.messagequery.*;
import com.melvitix.societyinsure.pab.activity.policyrule.*;
import com.melvitix.societyinsure.pab.activity.push.*;
import com.melvitix.societyinsure.pab.activity.setting.*;
import com.melvitix.societyinsure.pab.activity.web.*;
import com.melvitix.societyinsure.pab.fragment.*;
import com.melvitix.societyinsure.pab.utils.*;
import com.melvitix.societyinsure.pab.view.*;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import stubserver.Data;
import stubserver.Stubs;

/** Home-menu destinations, settings, web pages, policies, notices and messages, from the app's start. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    /**
     * Two login id and password pairs. ZS is used by most tests. WF is used where the server
     * already holds push switches for the person, and its switches differ from the defaults.
     */
    private static final String ZS = "420102199001011236";
    private static final String ZS_PW = "abc123";
    private static final String WF = "420106199203154564";
    private static final String WF_PW = "wf654321";


    /**
     * Runs after every test so that changes a test made to the backend's data do not leak into the
     * next test.
     */
    @After
    public void tearDown() {
        // The null check keeps teardown from throwing when Stubs.backend() returns null.
        if (Stubs.backend() != null) {
            Stubs.backend().data().reset();
        }
    }


    /** Waits for cls to start (past MainActivity's own restarts) and creates it as Android would. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // A one-element array, because the lambda passed to waitFor cannot assign a local variable
        // but can write into an array slot.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Drains the started-activity queue until it finds cls. Any other start must be
            // MainActivity, or the assertion fails. Intents queued after the match stay in the
            // queue for later calls.
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                // An intent without a component becomes "", which is not MainActivity's name, so
                // it fails the assertion.
                String name = i.getComponent() == null ? "" : i.getComponent().getClassName();
                if (name.equals(cls.getName())) {
                    found[0] = i;
                } else {
                    assertEquals("started instead of " + cls.getSimpleName(), MainActivity.class.getName(), name);
                }
            }
            // Returning false makes waitFor poll again, which gives background work time to start
            // the activity.
            return found[0] != null;
        });
        // The result of waitFor is not asserted, so this line is what reports a timeout, naming
        // the class that never started.
        assertNotNull(cls.getSimpleName() + " not started from " + from, found[0]);
        // setup() takes the activity through create, start and resume. The controller is returned
        // so callers can later drive pause, stop or destroy themselves.
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** Starts an activity the way Android does (a plain intent for the class). */
    private static <T extends Activity> T launch(Class<T> cls) {
        // The intent carries no extras, so the activity runs on whatever defaults it applies when
        // its extras are absent.
        return Robolectric.buildActivity(cls, new Intent(app(), cls)).setup().get();
    }

    /** The home entry through the login gate: tap, log in, and the screen login opens. */
    private static <T extends Activity> T tapWithLogin(MainActivity main, String label, Class<T> cls, String id, String pw) {
        // The order matters. The tap starts LoginActivity from main, login() submits the
        // credentials, and the target screen is then looked for among the starts made by login,
        // not by main.
        tapMenu(main, label);
        LoginActivity login = follow(main, LoginActivity.class);
        login(login, id, pw);
        return follow(login, cls);
    }

    /** Pulls a refreshable list: 1 down (reload), 2 up (next page). */
    private static void pull(Activity a, int id, int type) throws Exception {
        // startRefresh is declared on PullToRefreshBase and is reached by reflection. The view
        // found by id must be a PullToRefreshBase, or invoke throws.
        Method m = PullToRefreshBase.class.getDeclaredMethod("startRefresh", int.class);
        m.setAccessible(true);
        // For example, pull(third, R.id.listView, 2) asks the list for its next page, and
        // pull(..., 1) reloads the list from the first page.
        m.invoke(a.findViewById(id), type);
    }

    /** The texts of each row of a list (headers left out). */
    private static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        // The header wrapper is unwrapped so that index 0 is the first data row and header views
        // never appear in the result.
        a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        for (int i = 0; a != null && i < a.getCount(); i++) {
            List<String> t = texts(a.getView(i, null, list));
            // List.remove(Object) drops only the first ">" text. A row whose texts are ["A", ">"]
            // therefore yields "A".
            t.remove(">");
            out.add(String.join(" ", t));
        }
        return out;
    }

    /** Taps row i of a list (after its header). */
    private static void tapRow(ListView list, int i) {
        // The ListView's own adapter counts header views, so a data index is shifted by the number
        // of headers. With one header, i = 0 becomes position 1.
        int pos = i + list.getHeaderViewsCount();
        // The row view is built fresh from the adapter rather than taken from the laid-out list.
        // This fires the item-click listener whether or not that row is on screen.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
    }

    /**
     * The cast names the app's own PullToRefreshListView. If the id belongs to another kind of
     * view, a ClassCastException is thrown.
     */
    private static ListView refreshList(Activity a, int id) {
        return ((com.melvitix.societyinsure.pab.view.PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The tiles of the home add-menu (every page), by label. */
    private static Map<String, View> addMenuTiles(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.addMenu_vp);
        Map<String, View> tiles = new LinkedHashMap<>();
        for (int p = 0; p < pager.getAdapter().getCount(); p++) {
            // A ViewPager keeps only the current page and its neighbours as children. Each page is
            // selected in turn, and settle lets the pager lay out its grids.
            pager.setCurrentItem(p, false);
            settle(30);
            // Every child grid is read, including neighbours kept off screen, so a label can be
            // met more than once. The LinkedHashMap keeps the order in which labels were first
            // seen and the view seen last for each.
            for (int c = 0; c < pager.getChildCount(); c++) {
                GridView grid = (GridView) pager.getChildAt(c);
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    View tile = grid.getAdapter().getView(i, null, grid);
                    String label = text(tile, R.id.tv_homeitem_name);
                    // Tiles with an empty label are skipped, so they never become map entries.
                    if (!label.isEmpty()) {
                        tiles.put(label, tile);
                    }
                }
            }
        }
        return tiles;
    }

    /** The next start other than MainActivity's own restarts, or null. */
    private static Intent nextStart(Activity from) {
        Intent i;
        // Skips only MainActivity's own restarts. Intents without a component, such as permission
        // requests or ACTION_CALL, are returned. Returns null once the queue is empty.
        do {
            i = shadowOf(from).getNextStartedActivity();
        } while (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName()));
        return i;
    }

    /** Calls a method of the page's JavaScript bridge object, as the page does. */
    private static void js(Object bridge, String name, Object... args) throws Exception {
        // Matches by name and argument count only, never by parameter types, and invokes the first
        // match that getMethods() returns.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.invoke(bridge, args);
                // Lets the work the bridge method posts to the main looper run before the caller
                // checks the WebView or the toast.
                settle(50);
                return;
            }
        }
        // Fails the test when the bridge has no method with that name and argument count.
        throw new AssertionError("no bridge method " + name);
    }

    private static void positive() {
        // Acts on the most recently shown AlertDialog, so it must be called right after the step
        // that showed the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50); // the dialog runs the button's listener through a message
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }


    @Test
    public void addMenuTicksAndLongPressHideEntries() {
        MainActivity main = home();
        Map<String, View> tiles = addMenuTiles(main);
        // Both tiles are checked before any change is made: the entry this test hides and the 添加
        // tile used to open the chooser.
        assertTrue(tiles.containsKey("就业查询") && tiles.containsKey("添加"));
        tiles.get("添加").performClick();
        ActivityController<AddMenuActivity> c = open(main, AddMenuActivity.class);
        GridView choices = c.get().findViewById(R.id.gvAddMenu);
        // The chooser holds every entry except 添加 itself, which is 16 check boxes.
        assertEquals("every entry but 添加", 16, choices.getAdapter().getCount());
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            CheckBox box = choices.getAdapter().getView(i, null, choices).findViewById(R.id.rBotn);
            assertTrue("first run: all shown", box.isChecked());
            if ("就业查询".equals(box.getText().toString())) {
                box.performClick();
            }
        }
        c.get().findViewById(R.id.confirm).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // The preference holds 17 comma-separated flags. Only the tenth is 0, the one belonging to
        // the unticked 就业查询.
        assertEquals("1,1,1,1,1,1,1,1,1,0,1,1,1,1,1,1,1", SharedPreferencesUtil.getStr(main, "whsbspkey"));
        // Resumes main by hand so it reads the preference again and rebuilds the pager's tiles.
        new Instrumentation().callActivityOnResume(main);
        tiles = addMenuTiles(main);
        assertFalse(tiles.containsKey("就业查询"));
        assertTrue(tiles.containsKey("个人周边"));

        // A long press asks, then hides the entry at once.
        assertTrue(tiles.get("个人周边").performLongClick());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定隐藏这一项吗?", shadowOf(ask).getMessage().toString());
        positive();
        settle(100);
        tiles = addMenuTiles(main);
        assertFalse(tiles.containsKey("个人周边"));
        // The long press also wrote through to the preference. The sixth flag is now 0, besides
        // the tenth set before.
        assertEquals("1,1,1,1,1,0,1,1,1,0,1,1,1,1,1,1,1", SharedPreferencesUtil.getStr(main, "whsbspkey"));
        // 添加 cannot be hidden: its long press is not taken.
        new android.widget.FrameLayout(main).addView(tiles.get("添加"));
        assertFalse(tiles.get("添加").performLongClick());
        // The latest dialog is still the earlier one, so the long press on 添加 showed no new
        // question.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == ask);
    }

    @Test
    public void settingsSendPushSwitchesToServer() throws Exception {
        MainActivity main = home();
        SettingActivity settings = tapWithLogin(main, "设置", SettingActivity.class, ZS, ZS_PW);
        // screenText joins the visible texts with " | ", so this also fixes the order of the rows.
        assertEquals("设置 | 手势登录 | 个性化消息设置 | 密码修改", screenText(settings));
        // The switches were read at login (PublicDataQuery.do type push): nobody set them yet, all on.
        assertTrue(waitFor(() -> "0".equals(SharedPreferencesUtil.getStr(settings, "c4"))));
        ViewGroup rowsView = settings.findViewById(R.id.container);
        // Child 1 of the row container is the row tapped here, and it starts
        // PersonalSettingActivity.
        rowsView.getChildAt(1).findViewById(R.id.item_setting).performClick();
        ActivityController<PersonalSettingActivity> c = open(settings, PersonalSettingActivity.class);
        PersonalSettingActivity ps = c.get();
        assertEquals("[true, true, true, true, true]", switches(ps));
        ps.findViewById(R.id.ll2).performClick();
        // Tapping the row layout toggles its check box, so type 2 is now off on screen.
        assertFalse(checked(ps, R.id.cb2));
        // The switches are sent when the screen pauses, not when a box is tapped. The backend is
        // therefore polled only after this line.
        c.pause();
        // Traced through held(): OperFlag 0, Type1 0, Type2 1, Type3 0, Type4 0, so only type 2 is
        // off on the server, matching cb2.
        assertTrue(waitFor(() -> "0,0,1,0,0".equals(held(ZS))));
        assertTrue(waitFor(() -> "设置成功".equals(toast())));
        // The local copy of the switches is updated as well. Key c2 now holds "1", the off value.
        assertEquals("1", SharedPreferencesUtil.getStr(ps, "c2"));

        // Turning the master switch off turns every type off.
        c.resume();
        // The master row toggles the master box, and the four type boxes follow it.
        ps.findViewById(R.id.main_ll).performClick();
        assertEquals("[false, false, false, false, false]", switches(ps));
        c.pause();
        // With the master off, every field sent is "1", which is off by held()'s convention.
        assertTrue(waitFor(() -> "1,1,1,1,1".equals(held(ZS))));
    }

    /** The side menu's 个性化设置 after login shows the switches the server holds for that person. */
    @Test
    public void pushSwitchesAreReadAtLogin() {
        MainActivity main = home();
        main.findViewById(R.id.menu_personal_setting).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        login(login, WF, WF_PW);
        // The stored c4 becomes "1" (off) only after login has read WF's switches from the server.
        // Waiting on it keeps the screen from being checked against stale preferences.
        assertTrue(waitFor(() -> "1".equals(SharedPreferencesUtil.getStr(login, "c4"))));
        PersonalSettingActivity ps = follow(login, PersonalSettingActivity.class);
        // WF's switches show types 2 and 4 off while the master and types 1 and 3 stay on.
        assertEquals("[true, true, false, true, false]", switches(ps));
    }

    @Test
    public void moreServicesCallsHotlineAndInstallsUpdate() throws Exception {
        MainActivity main = home();
        tapMenu(main, "更多服务");
        MoreServiceActivity more = follow(main, MoreServiceActivity.class);
        ListView list = refreshList(more, R.id.lv_policyrule);
        // The list shows two rows, the hotline first and the update check second, which rows 0 and
        // 1 are tapped as below.
        assertEquals("[12333客服咨询及投诉热线, 软件更新]", rows(list).toString());
        Application app = app();

        // The hotline: CALL_PHONE refused, nothing is dialled; granted, the call starts.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        tapRow(list, 0);
        assertEquals("是否拨打客服热线?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        positive();
        // Robolectric records the runtime-permission request as a started activity with this
        // action. That is how the test sees that the user was asked.
        assertEquals("the user is asked", "android.content.pm.action.REQUEST_PERMISSIONS",
                nextStart(more).getAction());
        assertNull("no call", nextStart(more));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tapRow(list, 0);
        positive();
        // Gives the confirm listener's posted work time to start the call.
        settle(100);
        Intent call = nextStart(more);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02712333", call.getData().toString());

        // Up to date.
        tapRow(list, 1);
        assertTrue(waitFor(() -> "您的客户端已是最新版".equals(toast())));

        // A newer version on the server: the dialog, the download, the package check, the installer.
        synchronized (Stubs.backend().data()) {
            // Raising the current version above the installed one makes the next update check
            // report a new release.
            Stubs.backend().data().obj("versions").addProperty("current", "1.1");
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "societyInsure.apk");
        // The signature bytes are arbitrary. All that matters is that the installed package and
        // the downloaded archive carry equal or different signatures.
        Signature ours = new Signature("0102030405");
        PackageManager pm = app.getPackageManager();
        // Sets the signature of the installed package, which the downloaded file's signature is
        // compared against.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{ours};
        // Robolectric answers archive lookups for this exact path with the given PackageInfo, so
        // this decides what the signature check sees.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive(app, ours));
        tapRow(list, 1);
        assertTrue(waitFor(() -> screenOf(ShadowDialog.getLatestDialog()).startsWith("版本更新! | 发现新版本1.1")));
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.btn_version_next).performClick();
        Intent[] install = new Intent[1];
        assertTrue(waitFor(() -> (install[0] = nextStart(more)) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] got = Files.readAllBytes(apk.toPath());
        // An APK is a ZIP file, and ZIP files start with the bytes "PK". This shows a real archive
        // was written to the path.
        assertEquals("PK", new String(got, 0, 2, StandardCharsets.US_ASCII));

        // Signed by someone else: refused and deleted, no installer.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive(app, new Signature("0a0b0c")));
        update.findViewById(R.id.btn_version_next).performClick();
        // A signature mismatch is reported with the same message a failed download shows.
        assertTrue(waitFor(() -> screenOf(ShadowDialog.getLatestDialog()).contains("网络异常，下载失败")));
        // The rejected file is removed from external storage.
        assertFalse(apk.exists());
        // No installer intent was queued for the rejected file.
        assertNull(nextStart(more));
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id does not belong to a TextView, and
        // NullPointerException if no view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    /** The push switches on screen: master, then the four types. */
    private static String switches(Activity a) {
        // The order is fixed as master, then cb1 to cb4, so the expected strings in the tests read
        // in that order.
        return Arrays.toString(new boolean[]{checked(a, R.id.main_cb), checked(a, R.id.cb1), checked(a, R.id.cb2),
                checked(a, R.id.cb3), checked(a, R.id.cb4)});
    }

    /** The push switches the server holds for a person: OperFlag,Type1..Type4 ("0" on, "1" off). */
    private static String held(String idNo) {
        JsonObject r;
        synchronized (Stubs.backend().data()) {
            // Looks up the person's record in home_push_settings by IdNo.
            r = Stubs.backend().data().find("home_push_settings", "IdNo", idNo);
        }
        // Returns "" when the record does not exist yet. waitFor then keeps polling until the
        // app's request has created the record.
        return r == null ? "" : String.join(",", Data.str(r, "OperFlag"), Data.str(r, "Type1"), Data.str(r, "Type2"),
                Data.str(r, "Type3"), Data.str(r, "Type4"));
    }

    /** What the package manager reads from the downloaded file: this app's package, signed with sig. */
    private static PackageInfo archive(Application app, Signature sig) {
        // Only the package name and signatures are set, the two fields the app's check compares
        // with the installed package.
        PackageInfo p = new PackageInfo();
        p.packageName = app.getPackageName();
        p.signatures = new Signature[]{sig};
        return p;
    }

    private static String screenOf(Dialog d) {
        // A null dialog yields "", so startsWith and contains checks are simply false while
        // waitFor is still polling.
        return d == null ? "" : String.join(" | ", texts(d.getWindow().getDecorView()));
    }

    @Test
    public void partnerAppIsDownloadedWhenMissingAndOpenedWhenInstalled() throws Exception {
        MainActivity main = home();
        Application app = app();
        // With activity checking on, a start that no activity resolves throws. That is how the
        // partner app is found missing.
        shadowOf(app).checkActivities(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapMenu(main, "银医通");
        FinancialServiceActivity fin = follow(main, FinancialServiceActivity.class);
        assertEquals("您还没有安装银医通客户端，是否下载?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the download question starts DownLoadActivity, and the financial screen
        // finishes.
        positive();
        DownLoadActivity dl = open(fin, DownLoadActivity.class).get();
        assertTrue(fin.isFinishing());
        String screen = screenText(dl);
        assertTrue(screen, screen.startsWith("银医通下载") && screen.contains("手机银医通服务"));
        // Turned off because the platform installer is not modelled. With the check on, the
        // installer intent would throw instead of being recorded.
        shadowOf(app).checkActivities(false); // the platform's package installer is not modelled
        dl.findViewById(R.id.download).performClick();
        assertTrue(waitFor(dl::isFinishing));
        Intent install = nextStart(dl);
        assertEquals(String.valueOf(install), Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is written under the app's own Downloads folder as 银医通.apk, and its first
        // bytes are checked for the ZIP header "PK".
        File file = new File(dl.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "银医通.apk");
        assertEquals("PK", new String(Files.readAllBytes(file.toPath()), 0, 2, StandardCharsets.US_ASCII));

        // Installed: the partner app opens and this screen closes.
        ComponentName partner = new ComponentName("com.molian.zhyb", "com.molian.zhyb.LoadingActivity");
        // Once the partner's launch activity is registered, its start resolves and the missing-app
        // question is skipped.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(partner);
        tapMenu(main, "银医通");
        FinancialServiceActivity fin2 = follow(main, FinancialServiceActivity.class);
        shadowOf(app).checkActivities(true);
        // The screen starts the partner app's LoadingActivity directly and then finishes.
        assertEquals(partner, nextStart(fin2).getComponent());
        assertTrue(fin2.isFinishing());
    }

    @Test
    public void webEntryLoadsServerPageWithSessionAndBridge() throws Exception {
        MainActivity main = home();
        NewWebViewActivity web = tapWithLogin(main, "网上社保", NewWebViewActivity.class, ZS, ZS_PW);
        WebView view = web.findViewById(R.id.menu_webView);
        // The userid parameter is empty. The person is identified by the session cookie, not by
        // the query string.
        String url = "http://127.0.0.1:9100/web1/index.html?to=shebao&userid=";
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("网上社保", text(web, R.id.title));
        // The app puts the session cookie into the WebView's CookieManager for this address before
        // loading it.
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie != null && cookie.contains("JSESSIONID="));
        // The page the stand-in serves for that address and cookie: the code and the logged-in person.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestProperty("Cookie", cookie);
        String page;
        try (InputStream in = http.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("shebao") && page.contains("当前用户: 张三"));
        // The loading overlay stays visible until the page reports it has finished.
        assertEquals(View.VISIBLE, web.findViewById(R.id.menu_webview_loading_ll).getVisibility());
        // Robolectric's WebView does not load pages, so onPageFinished is called by hand.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        settle(50);
        assertEquals(View.GONE, web.findViewById(R.id.menu_webview_loading_ll).getVisibility());

        // The CSII bridge.
        Object csii = shadowOf(view).getJavascriptInterface("CSII");
        // Callback index 2 is echoed back in the loaded script, together with the to= code from
        // the page address.
        js(csii, "NativeCall", "GetActionId", 2);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:NativeCall.csii__callback[2]('shebao',"));
        js(csii, "NativeCall_SetTitle", "参保信息", 0);
        assertEquals("参保信息", text(web, R.id.title));
        // Request id 3 is sent to ServiceCheck.do. The status and body come back through
        // csii__data[3].receive.
        js(csii, "NativeCall_SendRequest", 3, "{\"Method\":\"POST\",\"Url\":\"ServiceCheck.do\",\"Data\":{}}", 0);
        assertEquals("javascript:NativeCall.csii__data[3].receive(200,{'USERID':'ServiceCheck'})",
                shadowOf(view).getLastLoadedUrl());
        js(csii, "NativeCall_getData", "页面数据");
        assertEquals("页面数据", toast());

        // A link to another host opens in the browser, not beside the bridge; the server's own pages load here.
        String shown = shadowOf(view).getLastLoadedUrl();
        // Returning true means the app handles the link itself, so the WebView keeps its current
        // page.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/page"));
        assertEquals(shown, shadowOf(view).getLastLoadedUrl());
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/page", browser.getDataString());
        String own = "http://127.0.0.1:9100/web1/index.html?to=yl";
        // An address on the app's own server is loaded in the same WebView, so the bridge stays
        // with it.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
        // A page's alert is answered, so its script goes on; a volume key leaves the page alone.
        JsResult alert = new JsResult(r -> { });
        assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, own, "提示", alert));
        assertTrue(alert.getResult());
        // A volume key is not treated as back, so the WebView's address stays the same.
        web.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(own, shadowOf(view).getLastLoadedUrl());

        // Back on an internal page asks the page; the page answers that it cannot go back: the screen closes.
        web.onBackPressed();
        // Back runs the page's exit script and leaves the screen open until the page answers
        // through CanGoBack.
        assertEquals("javascript:window.VX_Native.exit()", shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isFinishing());
        js(csii, "CanGoBack", "false");
        assertTrue(web.isFinishing());
    }

    @Test
    public void policiesBrowseTreeSearchAndReadContent() {
        MainActivity main = home();
        tapMenu(main, "政策法规");
        ExpandableListActivity tree = follow(main, ExpandableListActivity.class);
        ExpandableListView groups = tree.findViewById(R.id.lv_policyrule);
        // The group adapter is set only after the server answers, so the test waits for it.
        assertTrue(waitFor(() -> groups.getExpandableListAdapter() != null));
        assertEquals("政策法规", text(tree, R.id.title));
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("养老保险", texts(groups.getExpandableListAdapter().getGroupView(0, false, null, groups)).get(0));
        groups.expandGroup(0);
        // A group's children are fetched when it is expanded, hence the second wait.
        assertTrue(waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 2));
        View child = groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups);
        assertEquals("[基本养老保险]", texts(child).toString());
        child.performClick();
        ThirdActivity third = follow(tree, ThirdActivity.class);
        ListView list = refreshList(third, R.id.listView);
        assertTrue(waitFor(() -> rows(list).size() == 3));
        assertEquals("基本养老保险", text(third, R.id.title));
        assertEquals("企业职工基本养老保险条例", rows(list).get(0));

        // Search by title keyword; an empty keyword asks for one and sends nothing.
        EditText keyword = third.findViewById(R.id.keyword);
        // The search button is taken as the second child of the keyword field's parent.
        View searchButton = ((ViewGroup) keyword.getParent()).getChildAt(1);
        searchButton.performClick();
        // With an empty keyword, the screen shows a toast and keeps its three rows.
        assertEquals("请输入的关键字", toast());
        assertEquals(3, rows(list).size());
        keyword.setText("计发");
        searchButton.performClick();
        // Only one document title contains 计发, so one row remains.
        assertTrue(waitFor(() -> rows(list).size() == 1));
        assertEquals("基本养老金计发办法", rows(list).get(0));
        tapRow(list, 0);
        SocialInsuranceActivity doc = follow(third, SocialInsuranceActivity.class);
        assertTrue(waitFor(() -> !text(doc, R.id.tv_policy_time).isEmpty()));
        assertEquals("基本养老金计发办法", text(doc, R.id.tv_policy_title));
        assertEquals("2025-02-10", text(doc, R.id.tv_policy_time));
        assertTrue(text(doc, R.id.tv_policy_content).contains("个人账户养老金"));
    }

    /** A group whose next level is the documents opens them as a list; paging runs to the end. */
    @Test
    public void guideListPagesToTheEnd() throws Exception {
        MainActivity main = home();
        tapMenu(main, "政策法规");
        ExpandableListActivity tree = follow(main, ExpandableListActivity.class);
        ExpandableListView groups = tree.findViewById(R.id.lv_policyrule);
        assertTrue(waitFor(() -> groups.getExpandableListAdapter() != null));
        // Expanding group 1 starts ThirdActivity at once instead of showing child rows.
        groups.expandGroup(1);
        ThirdActivity third = open(tree, ThirdActivity.class).get();
        assertEquals("医疗保险", text(third, R.id.title));
        ListView list = refreshList(third, R.id.listView);
        // The first page holds 10 rows, and the next page brings the group's total to 12.
        assertEquals(10, rows(list).size());
        pull(third, R.id.listView, 2);
        assertTrue(waitFor(() -> rows(list).size() == 12));
        // Converting the rows to a set shows that the second page brought no repeated rows.
        assertEquals("12 different rows", 12, new java.util.HashSet<>(rows(list)).size());
        pull(third, R.id.listView, 2);
        // At the end of the list, the screen shows a toast and the row count stays at 12.
        assertEquals("没有更多数据了", toast());
        assertEquals(12, rows(list).size());
        // A search's results page on from their own start, with their keyword.
        EditText keyword = third.findViewById(R.id.keyword);
        keyword.setText("医");
        ((ViewGroup) keyword.getParent()).getChildAt(1).performClick();
        assertTrue(waitFor(() -> rows(list).size() == 10));
        pull(third, R.id.listView, 2);
        // The keyword matches 11 documents, 10 on the first page and 1 on the next.
        assertTrue(waitFor(() -> rows(list).size() == 11));
        assertEquals(11, new java.util.HashSet<>(rows(list)).size());
        // A pull down reloads the first page and shows 10 rows.
        pull(third, R.id.listView, 1);
        assertTrue(waitFor(() -> rows(list).size() == 10));
        pull(third, R.id.listView, 2);
        // The next page then gives 12 rows, the count of the unfiltered list above, not the
        // search's 11.
        assertTrue(waitFor(() -> rows(list).size() == 12));
        // Row 11 is the last of the 12.
        tapRow(list, 11);
        SocialInsuranceActivity doc = follow(third, SocialInsuranceActivity.class);
        assertTrue(waitFor(() -> !text(doc, R.id.tv_policy_content).isEmpty()));
        assertEquals("生育医疗费用报销规定", text(doc, R.id.tv_policy_title));
    }

    /** PolicyRuleActivity (nothing opens it; Android can): the tree level by level, paging, the content. */
    @Test
    public void policyRuleScreenWalksTheGuideTree() throws Exception {
        MainActivity main = home();
        tapMenu(main, "办事指南");
        ExpandableListView g = follow(main, ExpandableListActivity.class).findViewById(R.id.lv_policyrule);
        // The 办事指南 tree is opened first, and the test waits for its two groups before
        // PolicyRuleActivity is started by hand.
        assertTrue(waitFor(() -> g.getExpandableListAdapter() != null && g.getExpandableListAdapter().getGroupCount() == 2));
        // The menuUser extra "zcfg" selects the tree whose top level holds the three insurance
        // groups.
        Intent start = new Intent(app(), PolicyRuleActivity.class).putExtra("menuUser", "zcfg");
        PolicyRuleActivity top = Robolectric.buildActivity(PolicyRuleActivity.class, start).setup().get();
        ListView list = refreshList(top, R.id.lv_policyrule);
        assertTrue(waitFor(() -> rows(list).size() > 0));
        assertEquals("[养老保险, 医疗保险, 工伤保险]", rows(list).toString());
        tapRow(list, 1);
        // Tapping a group opens another PolicyRuleActivity one level down, titled after the group.
        PolicyRuleActivity level = follow(top, PolicyRuleActivity.class);
        assertEquals("医疗保险", text(level, R.id.title));
        ListView docs = refreshList(level, R.id.lv_policyrule);
        assertTrue(waitFor(() -> rows(docs).size() == 10));
        pull(level, R.id.lv_policyrule, 2);
        assertTrue(waitFor(() -> rows(docs).size() == 12));
        pull(level, R.id.lv_policyrule, 2);
        // This screen's end-of-list toast differs in wording from ThirdActivity's.
        assertEquals("已经没有数据了", toast());
        tapRow(docs, 0);
        SocialInsuranceActivity doc = follow(level, SocialInsuranceActivity.class);
        assertTrue(waitFor(() -> !text(doc, R.id.tv_policy_content).isEmpty()));
        // The document opened shows the tapped row's text as its title.
        assertEquals(rows(docs).get(0), text(doc, R.id.tv_policy_title));
    }

    @Test
    public void noticesPageToTheEndAndNewsShowDetail() throws Exception {
        MainActivity main = home();
        tapMenu(main, "通知公告");
        // The menu entry opens PushListActivity titled 公共消息. That screen is only checked here, and
        // the list is tested through the news entry below.
        assertEquals("公共消息", text(follow(main, PushListActivity.class), R.id.title));
        main.findViewById(R.id.llNews).performClick();
        PushListActivity notices = follow(main, PushListActivity.class);
        ListView list = refreshList(notices, R.id.pull_ListView);
        assertTrue(waitFor(() -> rows(list).size() == 10));
        assertTrue(rows(list).get(0).contains("关于调整城乡居民基本养老保险缴费档次的通知"));
        pull(notices, R.id.pull_ListView, 2);
        // Pages come in tens: 10, then 20, then 25. The notice list ends after 25.
        assertTrue(waitFor(() -> rows(list).size() == 20));
        pull(notices, R.id.pull_ListView, 2);
        assertTrue(waitFor(() -> rows(list).size() == 25));
        assertTrue(rows(list).get(24).contains("创业担保贷款申请指南"));
        pull(notices, R.id.pull_ListView, 2);
        assertEquals("已经没有数据了", toast());
        pull(notices, R.id.pull_ListView, 1);
        // A pull down reloads from the first page, so the list drops back to 10 rows.
        assertTrue(waitFor(() -> rows(list).size() == 10));

        // Public news (公共消息 of the notices menu): list, detail, back to the list.
        InformMessageActivity inform = launch(InformMessageActivity.class);
        tapRow(refreshList(inform, R.id.lv_policyrule), 0);
        ActivityController<PublicNewsActivity> c = open(inform, PublicNewsActivity.class);
        PublicNewsActivity news = c.get();
        assertTrue(waitFor(() -> screenText(news).contains("社保卡挂失补办流程说明")));
        ListView newsList = refreshList(news, R.id.pullrefresh);
        assertEquals(10, rows(newsList).size());
        tapRow(newsList, 3);
        settle(100);
        // The detail is shown as a fragment tagged "2" inside the same activity.
        View detail = news.getSupportFragmentManager().findFragmentByTag("2").getView();
        assertEquals("社保卡挂失补办流程说明", text(detail, R.id.tv_public_news_title));
        assertTrue(text(detail, R.id.tv_public_news_details).contains("15个工作日"));
        // Back removes the detail fragment and leaves the activity open.
        news.onBackPressed();
        settle(100);
        assertFalse(news.isFinishing());
        assertNull(news.getSupportFragmentManager().findFragmentByTag("2"));
        // Left and come back to: a pull-down still reloads the list.
        c.pause().stop().restart().resume();
        pull(news, R.id.pullrefresh, 1);
        assertTrue(waitFor(() -> rows(newsList).size() == 10));
    }

    @Test
    public void myMessagesAndPersonalMessagesOfTheLoggedInPerson() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.menu_personal_message).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        login(login, ZS, ZS_PW);
        CommonMessageActivity mine = follow(login, CommonMessageActivity.class);
        ListView list = refreshList(mine, R.id.pull_ListView);
        assertTrue(waitFor(() -> rows(list).size() == 10));
        // The first row is the 13th message, so the list starts from the newest.
        assertTrue(rows(list).get(0).contains("第13条消息"));
        pull(mine, R.id.pull_ListView, 2);
        // The person has 13 messages: 10 on the first page and 3 on the next.
        assertTrue(waitFor(() -> rows(list).size() == 13));
        // No row carries the name of the other test account, so only the logged-in person's
        // messages are listed.
        assertFalse("only the logged-in person's", rows(list).toString().contains("王芳"));
        pull(mine, R.id.pull_ListView, 2);
        assertEquals("已经没有数据了", toast());

        // Personal messages (个人消息 of the personal business menu), grxx: list and detail.
        PersonalBusinessActivity business = launch(PersonalBusinessActivity.class);
        tapRow(refreshList(business, R.id.lv_policyrule), 0);
        PersonNewsActivity news = follow(business, PersonNewsActivity.class);
        assertTrue(waitFor(() -> screenText(news).contains("养老保险缴费到账")));
        ListView newsList = refreshList(news, R.id.pullrefresh);
        assertEquals(10, rows(newsList).size());
        pull(news, R.id.pullrefresh, 2);
        // The personal news list holds 12 entries: 10 on the first page and 2 on the next.
        assertTrue(waitFor(() -> rows(newsList).size() == 12));
        tapRow(newsList, 2);
        settle(100);
        View detail = news.getSupportFragmentManager().findFragmentByTag("2").getView();
        assertEquals("社保卡制卡完成", text(detail, R.id.tv_public_news_title));
        // The detail text is addressed to the logged-in person by name.
        assertTrue(text(detail, R.id.tv_public_news_details).startsWith("张三您好"));
    }

    @Test
    public void orphanScreensWorkWhenStarted() {
        home();
        HomeOneActivity one = launch(HomeOneActivity.class);
        // The grid of HomeOneActivity holds 16 entries.
        assertEquals(16, ((GridView) one.findViewById(R.id.gv_home)).getAdapter().getCount());

        FunctionSetActivity functions = launch(FunctionSetActivity.class);
        assertEquals("[手势登录, 消息定制, 密码重置]", rows(refreshList(functions, R.id.lv_policyrule)).toString());
        tapRow(refreshList(functions, R.id.lv_policyrule), 1);
        // Row 1 of the function list opens a dialog instead of another screen.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        MessageQueryActivity query = launch(MessageQueryActivity.class);
        tapRow(refreshList(query, R.id.lv_policyrule), 0);
        // Row 0 of the message query list starts InsureQueryActivity.
        assertEquals(InsureQueryActivity.class.getName(), nextStart(query).getComponent().getClassName());

        WorkGuideActivity guide = launch(WorkGuideActivity.class);
        ListView guideList = guide.findViewById(R.id.lv_policyrule);
        assertEquals(7, rows(guideList).size());
        // The item click is made with a null view, because only position 0 is read.
        guideList.performItemClick(null, 0, 0);
        TextDemoActivity demo = follow(guide, TextDemoActivity.class);
        assertTrue(waitFor(() -> screenText(demo).contains("工伤保险")));

        // The guide: a swipe left to the second page, another from the last one to login.
        GuideActivity intro = launch(GuideActivity.class);
        // Each pass is a touch down at x 300 and up at x 100, a swipe of 200 pixels to the left.
        // The first pass moves to the second page, and the second pass finishes the guide.
        for (int i = 0; i < 2; i++) {
            intro.findViewById(R.id.guide_vf).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
            intro.findViewById(R.id.guide_vf).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 50, 0));
        }
        assertTrue(intro.isFinishing());
        // Leaving the guide starts LoginActivity.
        follow(intro, LoginActivity.class);

        // HomeOtherFragment has no host in the code: in any host it shows the menu grid.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeOtherFragment.getInst(new android.os.Bundle())).commitNow();
        settle(50);
        GridView other = host.findViewById(R.id.gv_home);
        assertEquals(16, other.getAdapter().getCount());
    }
}
