package com.melvitix.societyinsure;

import static com.melvitix.societyinsure.TestSupport.home;
import static com.melvitix.societyinsure.TestSupport.screenText;
import static com.melvitix.societyinsure.TestSupport.settle;
import static com.melvitix.societyinsure.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.melvitix.mc.push.MCConfig;
import com.melvitix.mc.push.longconnect.MCMessageHandler;
import com.melvitix.mc.push.transport.LongConnectManager;
import com.melvitix.push.McPushManager;
import com.melvitix.push.McPushService;
import com.melvitix.societyinsure.pab.activity.push.PushDetailNoLogin;
import com.melvitix.societyinsure.pab.common.WebUrl;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.PushServer;
import stubserver.Stubs;

/**
 * Push: the app starts the push service, which keeps a long connection to the push server stand-in;
 * a pushed message becomes a notification, and tapping it opens what its MsgType says.
 */
@RunWith(AppTestRunner.class)
public class PushTest {

    private Application app;
    private PushServer push;
    private NotificationManager nm;
    private String token;
    /** Registrations and pings the stand-in counted (over the whole run) once this test's app registered. */
    private int registered;
    private int pings;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        Stubs.startAll();
        push = Stubs.push();
        push.disconnectAll();
        push.setAnswerPing(true);
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        // the SDK's connection is a process-wide singleton: close it, end its threads, forget it
        LongConnectManager lcm = (LongConnectManager) get(LongConnectManager.class, null, "longConnectManager");
        if (lcm != null) {
            lcm.disConnect();
            NioSocketConnector connector = (NioSocketConnector) get(LongConnectManager.class, lcm, "connector");
            if (connector != null) {
                connector.dispose(true);
            }
            ((ExecutorService) get(LongConnectManager.class, lcm, "executorService")).shutdownNow();
            set(LongConnectManager.class, "longConnectManager", null);
        }
        Object handler = get(MCMessageHandler.class, null, "instance");
        if (handler != null) {
            ((ExecutorService) get(MCMessageHandler.class, handler, "recvThreadPool")).shutdownNow();
            set(MCMessageHandler.class, "instance", null);
        }
        MCConfig.getInstance().setKeepAliveTimeInterval(120);
        MCConfig.getInstance().setKeepAliveResponseTimeout(8);
        push.setAnswerPing(true);
        push.disconnectAll();
    }

    private static Object get(Class<?> cls, Object on, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(on);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The app's start to the home screen; Android then runs the push service the application started
     * (Robolectric only records the start). Waits for the service's registration at the stand-in.
     */
    private ServiceController<McPushService> startApp() throws Exception {
        home();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !McPushService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the app starts the push service", started);
        int before = push.registrations().size();
        ServiceController<McPushService> service = Robolectric.buildService(McPushService.class, started)
                .create().startCommand(0, 1);
        assertTrue("registration frame", push.awaitRegistrations(before + 1, 10_000));
        token = push.registrations().get(before);
        registered = before + 1;
        pings = push.pings();
        return service;
    }

    private Notification waitForNotification(int id) {
        assertTrue("notification " + id, waitFor(() -> shadowOf(nm).getNotification(id) != null));
        return shadowOf(nm).getNotification(id);
    }

    /** The next activity the app starts that matches (other screens the home screen opens meanwhile are passed over). */
    private Intent started(String what, Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        assertTrue(what, waitFor(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (wanted.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    private static int id(JsonObject msg) {
        return Integer.parseInt(msg.get("MessageId").getAsString());
    }

    /** The phone's network: wifi connected, or nothing; then the system's connectivity broadcast. */
    private void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, up);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, false);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(up ? wifi : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(200);
    }

    /**
     * The start starts push; the service connects to the stand-in at the server setting's host, registers
     * with the device token the app sends at login, answers keep-alive, and reconnects through McRegisterReceiver
     * when the network comes back after the connection was lost.
     */
    @Test
    public void startConnectsRegistersKeepsAliveAndReconnects() throws Exception {
        MCConfig.getInstance().setKeepAliveTimeInterval(1);
        MCConfig.getInstance().setKeepAliveResponseTimeout(2);
        startApp();
        assertEquals(WebUrl.HOST, MCConfig.getInstance().getHostname());
        assertEquals(PushServer.PORT, MCConfig.getInstance().getPort());
        assertEquals(McPushManager.getInstance().getClientid(app), token);
        assertTrue(token.matches("com\\.melvitix\\.societyinsureMC\\d{13}"));
        LongConnectManager lcm = LongConnectManager.getInstance(app);

        // idle reading: the client pings, the stand-in answers, the connection stays
        assertTrue("pings", waitFor(() -> push.pings() >= pings + 2));
        assertTrue(lcm.isConnected());
        assertEquals(Collections.singletonList(token), push.connectedTokens());
        assertEquals(registered, push.registrations().size());

        // the connection is lost; nothing reconnects until the network comes back
        push.disconnectAll();
        assertTrue("client sees the close", waitFor(() -> !lcm.isConnected()));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, McPushService.class);
        shadowOf(am).setServices(Collections.singletonList(running));
        network(false);
        assertFalse(lcm.isConnected());
        assertEquals(registered, push.registrations().size());
        network(true);
        assertTrue("registers again", push.awaitRegistrations(registered + 1, 10_000));
        assertTrue(lcm.isConnected());
        assertEquals(Collections.singletonList(token), push.connectedTokens());
    }

    /**
     * A notice: the pushed message becomes a notification; tapping it opens the message in
     * PushDetailNoLogin (McPushReceiver -> the app's push-data broadcast -> PushSIReceiver).
     */
    @Test
    public void noticeBecomesNotificationAndTapOpensIt() throws Exception {
        startApp();
        JsonObject msg = push.notice("养老金调整通知", "今年起退休人员基本养老金上调2%。");
        assertEquals(1, push.send(token, msg));
        Notification n = waitForNotification(id(msg));
        assertEquals("养老金调整通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("今年起退休人员基本养老金上调2%。", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("推送消息", n.getChannelId() == null ? null : nm.getNotificationChannel(n.getChannelId()).getName());
        assertTrue("auto-cancel (IsClear)", (n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        n.contentIntent.send();
        Intent opened = started("detail opens", i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(PushDetailNoLogin.class.getName()));
        PushDetailNoLogin detail = Robolectric.buildActivity(PushDetailNoLogin.class, opened).setup().get();
        String screen = screenText(detail);
        System.out.println("[screen push-detail] " + screen);
        assertTrue(screen, screen.contains("我的消息"));
        assertTrue(screen, screen.contains("养老金调整通知"));
        assertTrue(screen, screen.contains("今年起退休人员基本养老金上调2%。"));
        assertTrue(screen, screen.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    /** A link and a download: a link opens in the browser; a download is fetched and handed on. */
    @Test
    public void linkOpensBrowserAndDownloadIsFetched() throws Exception {
        startApp();
        String link = WebUrl.BASE + "index.html?to=zcfg";
        JsonObject linkMsg = push.message("2", "政策解读", "点击查看", link);
        push.send(token, linkMsg);
        waitForNotification(id(linkMsg)).contentIntent.send();
        Intent browser = started("browser", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(link, browser.getDataString());

        String url = WebUrl.BASE + "download/societyInsure.apk";
        JsonObject update = push.message("3", "新版本", "点击下载", url);
        push.send(token, update);
        Notification n = waitForNotification(id(update));
        assertEquals(app.getString(R.string.app_name) + "有更新", n.tickerText.toString());
        n.contentIntent.send();
        Intent install = started("installer", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        File file = new File(Environment.getExternalStorageDirectory(), "Download/societyInsure.apk");
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        Notification done = shadowOf(nm).getNotification(1);
        assertEquals("下载完成", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The stand-in pushes to the device token the app registered, and only to it; each push is shown. */
    @Test
    public void standInPushesToTheRegisteredDevice() throws Exception {
        startApp();
        assertEquals(0, push.send(token + "X", push.notice("别的设备", "不应收到")));
        JsonObject first = push.notice("参保缴费提醒", "本月25日前缴费。");
        JsonObject second = push.notice("待遇发放通知", "养老金已发放。");
        assertEquals(1, push.send(token, first));
        assertEquals(1, push.send(token, second));
        assertEquals("参保缴费提醒", waitForNotification(id(first)).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("待遇发放通知", waitForNotification(id(second)).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            assertFalse("other device's push", "别的设备".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))));
        }
    }

    /**
     * A message missing an Is* flag is shown with that flag off, and so is one whose MessageId is a millisecond
     * timestamp; one missing the MessageId shows nothing, and the connection stays: the next complete message is shown.
     */
    @Test
    public void messageMissingAFlagIsShownAndConnectionStays() throws Exception {
        startApp();
        JsonObject noFlag = push.notice("缺少字段", "没有 IsRing");
        noFlag.remove("IsRing");
        JsonObject noId = push.notice("缺少编号", "没有 MessageId");
        noId.remove("MessageId");
        assertEquals(1, push.send(token, noFlag));
        assertEquals(1, push.send(token, noId));
        assertEquals("缺少字段", waitForNotification(id(noFlag)).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        JsonObject stamped = push.notice("时间编号", "MessageId 为毫秒时间");
        stamped.addProperty("MessageId", "1766000000000");
        assertEquals(1, push.send(token, stamped));
        waitForNotification((int) 1766000000000L);
        int before = shadowOf(nm).size();
        settle(500);
        assertEquals(before, shadowOf(nm).size());
        JsonObject ok = push.notice("完整消息", "可以显示");
        assertEquals(1, push.send(token, ok));
        waitForNotification(id(ok));
        assertEquals(Collections.singletonList(token), push.connectedTokens());
        assertEquals(registered, push.registrations().size());
    }

    /** A server that does not answer ping: the client closes the connection after its keep-alive timeout. */
    @Test
    public void serverNotAnsweringPingIsDropped() throws Exception {
        MCConfig.getInstance().setKeepAliveTimeInterval(1);
        MCConfig.getInstance().setKeepAliveResponseTimeout(1);
        push.setAnswerPing(false);
        startApp();
        LongConnectManager lcm = LongConnectManager.getInstance(app);
        assertTrue("ping", waitFor(() -> push.pings() >= pings + 1));
        assertTrue("client closes", waitFor(() -> push.connectedTokens().isEmpty()));
        assertTrue(waitFor(() -> !lcm.isConnected()));
        assertEquals(pings + 1, push.pings());
    }
}
