package com.melvitix.societyinsure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.SplashActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;

import stubserver.Stubs;

/** Shared steps of the tests: a real phone's profile, waiting for the server, following screens, pictures. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The device profile of a real phone: the properties, a camera flash and the sensors the emulator check reads. */
    public static void realPhone() {
        ShadowSystemProperties.override("gsm.version.baseband", "21C20B369S007C000000");
        ShadowSystemProperties.override("ro.build.flavor", "phone-user");
        ShadowSystemProperties.override("ro.product.board", "msm8998");
        ShadowSystemProperties.override("ro.board.platform", "msm8998");
        ShadowSystemProperties.override("ro.hardware", "qcom");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_LIGHT,
                Sensor.TYPE_PROXIMITY, Sensor.TYPE_GRAVITY, Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_ROTATION_VECTOR};
        for (int type : types) {
            shadowOf(sm).addSensor(ShadowSensor.newInstance(type));
        }
    }

    /**
     * The app's start on a real phone whose first run is over: fresh server data, logged out, the launcher
     * activity (the splash and its update check), then the home screen.
     */
    public static MainActivity home() {
        try {
            Stubs.startAll();
        } catch (java.io.IOException e) {
            throw new AssertionError("server stand-ins", e);
        }
        freshProcess();
        Stubs.backend().data().reset();
        Stubs.backend().clearSessions();
        CommDictAction.isLogin = false;
        Common.intent = null;
        realPhone();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("splash_checked", true).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        if (!waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null)) {
            throw new AssertionError("the splash did not open the home screen");
        }
        MainActivity main = follow(splash, MainActivity.class);
        // onCreate starts MainActivity again (setButtonAndBtn "one"); singleTask hands it to this same screen
        Intent again = shadowOf(main).peekNextStartedActivity();
        if (again != null && again.getComponent() != null
                && MainActivity.class.getName().equals(again.getComponent().getClassName())) {
            shadowOf(main).getNextStartedActivity();
        }
        return main;
    }

    /**
     * Each test is a new app process, but the sandbox keeps static caches: forget the FileProvider roots of the
     * last test's storage folders.
     */
    public static void freshProcess() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the home grid's entry of that name (the page of all services), as a user does. */
    public static void tapMenu(MainActivity main, String name) {
        GridView grid = main.findViewById(R.id.gv_home);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            TextView label = item.findViewById(R.id.tv_homeitem_name);
            if (name.equals(label.getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no home entry " + name);
    }

    /**
     * Logs in on the login screen with the captcha the stand-in drew, and waits until the screen closes
     * (the app then goes where login routes it).
     */
    public static void login(LoginActivity login, String idNo, String password) {
        ImageView captcha = login.findViewById(R.id.login_iv_imageCode);
        if (!waitFor(() -> captcha.getDrawable() != null)) {
            throw new AssertionError("no captcha image");
        }
        ((EditText) login.findViewById(R.id.login_et_name)).setText(idNo);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        ((EditText) login.findViewById(R.id.login_et_imgCode)).setText(Stubs.backend().lastCaptcha());
        login.findViewById(R.id.bt_login).performClick();
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("login did not finish: " + screenText(login));
        }
    }

    /**
     * Runs the main looper until the condition holds (the server answers on loopj's threads); false on time-out.
     * The looper's clock moves on with the real one, so that messages posted from other threads come due.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 30_000);
    }

    /** As waitFor(condition), for at most millis. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Idles the main looper for a while so that answers already on their way arrive. */
    public static void settle(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The next activity the app started (from {@code from}), created and resumed the way Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Visible texts of a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** All visible texts of the activity's window, joined by " | ". */
    public static String screenText(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /** Draws a window's view tree into target/screens/NAME.png. */
    public static File screenshot(View root, String name) {
        try {
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            throw new AssertionError("screenshot " + name, e);
        }
    }
}
