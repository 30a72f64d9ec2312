/*
 * Drives the app from its launcher entry under Robolectric, against stub servers, and checks four
 * things: the first-run path through the splash pager to the home screen, the forced-update dialog
 * on a later start, an HTTP answer that reaches its listener after a garbage collection, and the
 * refusal of the bare test device. setUp starts the stubs and resets the backend data. tearDown
 * resets it again, so edits such as the raised versions stay inside one test. Each launch goes
 * through launch(), which checks that the manifest's launcher is SplashActivity. show() prints and
 * saves each visited screen.
 */
package com.melvitix.societyinsure;

import static com.melvitix.societyinsure.TestSupport.follow;
import static com.melvitix.societyinsure.TestSupport.screenText;
import static com.melvitix.societyinsure.TestSupport.screenshot;
import static com.melvitix.societyinsure.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.SplashActivity;
import com.melvitix.societyinsure.pab.utils.HttpUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Stubs;

/**
 * The start: launches the manifest's launcher activity as Android does, goes through the splash to the home
 * screen, prints each screen's texts and writes each screen to target/screens/*.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /**
     * The current sandbox's application, fetched in setUp, used for the launch intent, preferences
     * and permission grants.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stubserver classes sit outside the sandbox class loader (see AppTestRunner), so
        // every test reaches the same servers and data.
        Stubs.startAll();
        // Resetting before each test means rows changed by an earlier test, in any class, are not
        // seen here.
        Stubs.backend().data().reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Stubs.backend().data().reset();
    }

    private SplashActivity launch() {
        // The intent is resolved from the manifest as a launcher would resolve it; the assertion
        // fails if another activity becomes the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume to a visible window, so its
        // views can be read and drawn at once.
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static void show(String name, Activity activity) {
        System.out.println("[screen " + name + "] " + screenText(activity));
        // The decor view is the whole window, so the screenshot includes bars and overlays drawn
        // over the content.
        screenshot(activity.getWindow().getDecorView(), name);
    }

    /** First run: the two-page splash pager, a tap on its last page, then the home screen with the notices. */
    @Test
    public void startReachesHomeWithNotices() {
        // Called before launching; without it the launch takes the path of
        // bareDeviceIsRefusedAsEmulator and stops at the refusal dialog.
        TestSupport.realPhone();
        SplashActivity splash = launch();
        show("01-splash", splash);
        ViewPager pager = splash.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Jumps without animation to the second of the two pages; settle then gives the pager time
        // to lay out the page.
        pager.setCurrentItem(1, false);
        TestSupport.settle(100);
        show("02-splash-last-page", splash);
        // Taps the pager's last child view, which the test treats as the last page's view.
        View last = pager.getChildAt(pager.getChildCount() - 1);
        last.performClick();
        // peek leaves the started intent queued, so follow can still take it and build the home
        // screen from it.
        assertTrue("home opens", waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = follow(splash, MainActivity.class);

        // Row 0 of the stub's "notices" is the newest; the home screen counts as loaded once slot
        // new1 contains that row's TITLE.
        JsonObject newest = Stubs.backend().data().rows("notices").get(0);
        TextView first = main.findViewById(R.id.new1);
        assertTrue("notices shown", waitFor(() -> first.getText().toString().contains(newest.get("TITLE").getAsString())));
        // A notice dialog may or may not appear, so it is captured only when showing, then
        // dismissed so it does not cover the home screenshots.
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            screenshot(notice.getWindow().getDecorView(), "03-home-notice-dialog");
            notice.dismiss();
        }
        show("04-home", main);
        GridView grid = main.findViewById(R.id.gv_home);
        ViewPager home = main.findViewById(R.id.mainVP);
        // The second page of the home pager shows the full service grid, which must hold more than
        // 10 entries.
        home.setCurrentItem(1, false);
        TestSupport.settle(100);
        assertTrue("home grid has the menu", grid.getAdapter().getCount() > 10);
        show("05-home-all-services", main);
    }

    /** The update check of a later start: a forced update (ffffffff) shows the update dialog. */
    @Test
    public void forcedUpdateShowsUpdateDialog() {
        TestSupport.realPhone();
        // Marks the splash as already passed in the "config" preferences, so the launch takes the
        // later-start path with the update check.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("splash_checked", true).commit();
        // Granted before launch, so no storage-permission request appears before the update check.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both the stub's current and lowest versions are set to 9.0, which makes the check report
        // the update as forced.
        Stubs.backend().data().obj("versions").addProperty("current", "9.0");
        Stubs.backend().data().obj("versions").addProperty("lowest", "9.0");
        // Re-reads the latest dialog on each poll, so a dialog that appears after launch returns
        // is still caught.
        BooleanSupplier shown = () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        SplashActivity splash = launch();
        assertTrue("update dialog", waitFor(shown));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = String.join(" ", TestSupport.texts(dialog.getWindow().getDecorView()));
        System.out.println("[screen update-dialog] " + text);
        assertTrue(text, text.contains("版本更新"));
        // A forced update must hold the user on the splash: no activity may have been started.
        assertTrue("no home before updating", shadowOf(splash).peekNextStartedActivity() == null);
    }

    /** An answer that arrives while the main thread is busy still reaches its handler after a garbage collection. */
    @Test
    public void answerSurvivesGarbageCollectionBeforeDelivery() throws Exception {
        // A cached pool, cast so the test can read getCompletedTaskCount and know when the request
        // thread has finished.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        // The HTTP client runs its requests on this pool, so the request can be watched apart from
        // the main looper.
        HttpUtils.getClient().setThreadPool(pool);
        // A one-element array, because the anonymous listener can only write through an
        // effectively final reference.
        String[] answer = new String[1];
        HttpUtils.post(app, "MobileHintUpdate.do", new RequestParams(), new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject obj) {
                answer[0] = "success";
            }

            @Override
            public void fail(String res) {
                answer[0] = "fail " + res;
            }
        });
        // Busy-waits without running the main looper, so the answer is ready but not yet handed to
        // the listener.
        while (pool.getCompletedTaskCount() == 0) {
            Thread.sleep(10); // the request thread has answered; its messages wait for the main looper
        }
        // The collection runs in the window between the request's answer and its delivery; the
        // test requires that the listener still receives the answer afterwards.
        System.gc();
        // 5_000 is the limit passed to waitFor, longer than the other waits in this class, for the
        // delayed delivery.
        assertTrue("the answer is delivered", waitFor(() -> answer[0] != null, 5_000));
        assertEquals("success", answer[0]);
    }

    /** Robolectric's bare device scores as an emulator and is refused. */
    @Test
    public void bareDeviceIsRefusedAsEmulator() {
        // No realPhone() call here, so the device keeps Robolectric's defaults.
        launch();
        // The refusal dialog must already be showing when launch() returns; there is no wait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("emulator dialog", dialog != null && dialog.isShowing());
        String text = String.join(" ", TestSupport.texts(dialog.getWindow().getDecorView()));
        assertTrue(text, text.contains("禁止模拟器登录"));
    }
}
