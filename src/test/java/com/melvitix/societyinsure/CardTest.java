/*
 * Drives the card-centre screens end to end under Robolectric. Every test logs in from the home
 * screen through cardCentre and taps a menu row. It then follows the activities that start,
 * answering dialogs, the picture picker, the camera and the payment task by hand. Results are
 * checked on screen text, toasts and dialogs, and in the tables of the stub backend. The test
 * reads and edits those tables while holding a lock on Stubs.backend().data(). Asynchronous work
 * is awaited through waitFor and TestSupport.settle, so most checks poll rather than assert once.
 * PayTask.answerForTests is static state shared across tests and is cleared after each one.
 */
package com.melvitix.societyinsure;

import static com.melvitix.societyinsure.TestSupport.follow;
import static com.melvitix.societyinsure.TestSupport.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.activity.BeforeCardCenterActivity;
import com.melvitix.societyinsure.pab.activity.CardCentreActivity;
import com.melvitix.societyinsure.pab.activity.applycard.ApplyCardActivity;
import com.melvitix.societyinsure.pab.activity.applycard.ApplyCardNextActivity;
import com.melvitix.societyinsure.pab.activity.applycard.ApplyCardPreActivity;
import com.melvitix.societyinsure.pab.activity.applycard.ApplyCardShowInfoActivity;
import com.melvitix.societyinsure.pab.activity.authenticate.AuthenticateActivity;
import com.melvitix.societyinsure.pab.activity.cardmakingdetail.CardCancelActivity;
import com.melvitix.societyinsure.pab.activity.cardmakingdetail.CardLostCancelActivity;
import com.melvitix.societyinsure.pab.activity.cardmakingdetail.CardMakingDetailActivity;
import com.melvitix.societyinsure.pab.activity.web.NewWebViewActivity;
import com.melvitix.societyinsure.pab.common.WebUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.cloudwalk.libproject.LiveStartActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.Stubs;

/** The card centre, each service from the app's start against the server stand-in. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardTest {

    /**
     * Three identities the stub backend knows. LI is used for the menu gate and the applications,
     * WANG for the card details, release and cancel, and ZHANG for the refused release and the web
     * pages.
     */
    private static final String ZHANG = "420102199001011236";
    private static final String LI = "420102198505052344";
    private static final String WANG = "420106199203154564";

    @After
    public void tearDown() {
        // applyForNewCard sets a paid answer here; clearing it after each test keeps that answer
        // from reaching later tests in the same process.
        PayTask.answerForTests = null;
    }

    // ---- steps ----

    /** TestSupport.waitFor with three times its time: the machine running the tests may be busy. */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) {
        // Short-circuits on the first success, so it returns false only after three full timeouts
        // in a row. The condition may be evaluated many times, so it must not change state.
        return TestSupport.waitFor(condition) || TestSupport.waitFor(condition) || TestSupport.waitFor(condition);
    }

    private static String password(String id) {
        // Any id other than ZHANG and LI gets the third password, so WANG uses it.
        return id.equals(ZHANG) ? "abc123" : id.equals(LI) ? "lina2024" : "wf654321";
    }

    /** Home 社保卡 -> login -> the notice -> the card centre. */
    private static CardCentreActivity cardCentre(String id) {
        MainActivity main = TestSupport.home();
        TestSupport.tapMenu(main, "社保卡");
        LoginActivity login = follow(main, LoginActivity.class);
        // Asserting the notice heading before confirming makes a failed login fail here, not on a
        // later screen.
        TestSupport.login(login, id, password(id));
        BeforeCardCenterActivity notice = follow(login, BeforeCardCenterActivity.class);
        assertTrue(screenText(notice).contains("申请社保卡业务须知"));
        notice.findViewById(R.id.bt_confirm).performClick();
        return follow(notice, CardCentreActivity.class);
    }

    private static void tapRow(CardCentreActivity centre, int position) {
        ListView list = centre.findViewById(R.id.listView);
        // Builds the row view from the adapter, because performItemClick needs a view. The
        // position doubles as the row id. The short settle lets the click handler's posted work
        // run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.settle(50);
    }

    /** The dialog with this message, once it shows. */
    private static AlertDialog alert(String text) {
        // The latest dialog may still be an earlier one with other text, so the wait requires the
        // exact message as well as a showing AlertDialog.
        boolean shown = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(message((AlertDialog) ShadowDialog.getLatestDialog())));
        Dialog d = ShadowDialog.getLatestDialog();
        // The failure message names the dialog actually found, which may be null or not an
        // AlertDialog; the cast below is only reached once the assertion has passed.
        assertTrue("dialog " + text + ", got " + (d instanceof AlertDialog ? message((AlertDialog) d) : d), shown);
        return (AlertDialog) d;
    }

    /** Nothing of that class was started (the last started screen is another). */
    private static void startedNo(Class<?> cls) {
        // Peeks without removing the intent. The check passes when nothing is queued or when the
        // queued intent names another class.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertTrue(String.valueOf(last), last == null || !last.getComponent().getClassName().equals(cls.getName()));
    }

    private static String message(AlertDialog d) {
        // String.valueOf turns a null message into the text "null", so the equals check in alert
        // never meets null.
        return String.valueOf(shadowOf(d).getMessage());
    }

    /** Taps a dialog button (its click arrives through the main looper). */
    private static void press(AlertDialog dialog, int which) {
        // The button's listener posts its work, so settle lets the dialog's action, such as
        // starting an activity, take place before the caller goes on.
        dialog.getButton(which).performClick();
        TestSupport.settle(50);
    }

    private static boolean toastShown(String text) {
        // ShadowToast.showedToast matches any toast shown so far in the test with exactly this
        // text, not only the latest one.
        return waitFor(() -> ShadowToast.showedToast(text));
    }

    private static JsonObject card(String id) {
        // Reads under the same lock the test holds when it edits backend rows, since the backend
        // answers requests on other threads.
        synchronized (Stubs.backend().data()) {
            return Stubs.backend().data().find("card_records", "IdNo", id);
        }
    }

    private static List<JsonObject> rows(String name) {
        synchronized (Stubs.backend().data()) {
            return Stubs.backend().data().rows(name);
        }
    }

    /** A 16x16 picture of one colour. */
    private static Bitmap picture(int color) {
        // Filled with one colour, so reading the single pixel at (8, 8) later is enough to tell
        // which picture arrived.
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Tap 申请社保卡 and wait for the photo on record. */
    private static ApplyCardShowInfoActivity showInfo(CardCentreActivity centre) {
        // Row 1 is the apply entry. The photo on record loads asynchronously, so the head image is
        // awaited before the screen is returned.
        tapRow(centre, 1);
        ApplyCardShowInfoActivity info = follow(centre, ApplyCardShowInfoActivity.class);
        ImageView head = info.findViewById(R.id.ivHead);
        assertTrue(waitFor(() -> head.getDrawable() != null));
        return info;
    }

    /** Replaces the photo: the picker stand-in, answered by the platform picker with a picture file. */
    private static void pickPhoto(ApplyCardShowInfoActivity info, Bitmap photo) throws Exception {
        // The picture is written as a PNG to the cache directory, and its file Uri becomes the
        // platform picker's answer. PNG is lossless, so the colour comes back exactly.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new_photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the photo area first shows the original-image notice; only its positive button
        // opens the picker.
        info.findViewById(R.id.ll_head).performClick();
        AlertDialog d = alert("上传图片时请选择原图!");
        press(d, DialogInterface.BUTTON_POSITIVE);
        // The intent the screen started for a result is kept so that the picker's result can be
        // delivered against it below.
        Intent toPicker = shadowOf(info).peekNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = follow(info, PictureSelectorActivity.class);
        // The picker screen at once asks the platform for content with ACTION_GET_CONTENT;
        // answering that request makes the picker finish with its own result.
        Intent platform = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, platform.getAction());
        shadowOf(picker).receiveResult(platform, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the picker's
        // result code and data are handed to the info screen by hand.
        shadowOf(info).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** 下一步: the camera permission, the face-capture stand-in, answered by the platform camera with this face. */
    private static void faceCheck(ApplyCardShowInfoActivity info, Bitmap face) {
        // Camera permission is granted before 下一步 is tapped, so no permission request interrupts
        // the flow into the face-capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.btnSubmit).performClick();
        TestSupport.settle(50);
        LiveStartActivity live = follow(info, LiveStartActivity.class);
        Intent camera = shadowOf(live).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The bitmap goes in the "data" extra, the thumbnail form that ACTION_IMAGE_CAPTURE
        // results use, and the face-capture screen compares it with the photo on record.
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", face));
    }

    /** The person's own photo, as the camera would see the face. */
    private static Bitmap photoOf(String id) {
        String b64;
        synchronized (Stubs.backend().data()) {
            // Reads the photo the server holds now, so after an upload it returns the new picture.
            // The stored value is Base64 text of PNG bytes.
            b64 = Data.str(Stubs.backend().data().person(id), "Photo");
        }
        byte[] png = java.util.Base64.getDecoder().decode(b64);
        return android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Picks a date in the date dialog the view opens. */
    private static void pickDate(View field, int year, int month, int day) {
        // Clicking the field opens the dialog, which is then taken as the latest dialog shown.
        field.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DatePickerDialog);
        ((DatePickerDialog) d).updateDate(year, month - 1, day);
        // DatePickerDialog extends AlertDialog, so the cast works and its positive button commits
        // the date.
        press((AlertDialog) d, DialogInterface.BUTTON_POSITIVE);
    }

    /** 李娜 (no card yet) through the photo and her face to the second step, with the banks loaded. */
    private static ApplyCardPreActivity toPreStep() {
        // The face given is the person's own photo on record, so the face check passes and the
        // info screen finishes.
        ApplyCardShowInfoActivity info = showInfo(cardCentre(LI));
        faceCheck(info, photoOf(LI));
        assertTrue(waitFor(info::isFinishing));
        ApplyCardPreActivity pre = follow(info, ApplyCardPreActivity.class);
        Spinner bank = pre.findViewById(R.id.spBank);
        // The bank list loads from the server; the extra settle lets the spinner's initial
        // selection callbacks run before the caller changes anything.
        assertTrue(waitFor(() -> bank.getAdapter() != null && bank.getAdapter().getCount() == 3));
        TestSupport.settle(300);
        return pre;
    }

    /** The second step filled (建设银行, a future expiry date), then the third with its area cascade settled. */
    private static ApplyCardNextActivity toNextStep() {
        ApplyCardPreActivity pre = toPreStep();
        ((Spinner) pre.findViewById(R.id.spBank)).setSelection(1, false);
        pickDate(pre.findViewById(R.id.tvStartDay), 2036, 5, 1);
        pre.findViewById(R.id.btSubmit).performClick();
        ApplyCardNextActivity next = follow(pre, ApplyCardNextActivity.class);
        TextView cost = next.findViewById(R.id.tvCost);
        // The first leaf area of the cascade is selected by default, and its postage is 10.00.
        assertTrue("postage of the first leaf area", waitFor(() -> "10.00".equals(cost.getText().toString())));
        return next;
    }

    /** The card-centre menu; for a level-1 person positions 0, 4 and 6 ask for real-name authentication first. */
    @Test
    public void cardCentreMenuAndItsLevelGate() {
        CardCentreActivity centre = cardCentre(LI);
        String text = screenText(centre);
        TestSupport.screenshot(centre.getWindow().getDecorView(), "card-centre");
        for (String row : new String[]{"社保卡制卡查询", "申请社保卡", "取消申请", "制卡进度查询", "社保功能启用",
                "卡状态查询", "卡挂失", "卡解挂", "卡注销"}) {
            assertTrue(row, text.contains(row));
        }
        // Parallel to gated: targets[i] is the screen that real-name authentication should lead to
        // after row gated[i] is tapped.
        String[] targets = {CardMakingDetailActivity.class.getName(), NewWebViewActivity.class.getName(),
                NewWebViewActivity.class.getName()};
        int[] gated = {0, 4, 6};
        for (int i = 0; i < gated.length; i++) {
            tapRow(centre, gated[i]);
            // Each gated row asks the same question. Confirming opens AuthenticateActivity, which
            // carries the destination class name in the "target" extra.
            AlertDialog ask = alert("该功能需做身份认证，是否认证？");
            press(ask, DialogInterface.BUTTON_POSITIVE);
            AuthenticateActivity auth = follow(centre, AuthenticateActivity.class);
            assertEquals(targets[i], auth.getIntent().getStringExtra("target"));
        }
        // 取消申请 (2) has no gate: its page opens at once
        tapRow(centre, 2);
        assertNotNull(follow(centre, NewWebViewActivity.class));
    }

    /** 社保卡制卡查询 for a level-10 person: the photo, the three tabs, and the dialog her card type calls for. */
    @Test
    public void cardMakingDetailsInThreeTabs() {
        // WANG has a card type that makes the details screen show a notice pointing to the apply
        // module before anything else.
        CardCentreActivity centre = cardCentre(WANG);
        tapRow(centre, 0);
        CardMakingDetailActivity detail = follow(centre, CardMakingDetailActivity.class);
        AlertDialog d = alert("请在“申请社保卡”模块办理制卡申请");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(((ImageView) detail.findViewById(R.id.ivHead)).getDrawable());
        // The card-number field shows the id number used for login.
        assertEquals(WANG, ((TextView) detail.findViewById(R.id.cardNo)).getText().toString());
        TestSupport.settle(100);
        String tab1 = screenText(detail);
        for (String s : new String[]{"王芳", "4201000456", "女", "回族", "1992-03-15", "中心城区农业户口", "核查通过"}) {
            assertTrue(s + " in " + tab1, tab1.contains(s));
        }
        // Each radio button switches to a tab. The settle lets the tab's content be laid out
        // before the screen text is read.
        detail.findViewById(R.id.radio2).performClick();
        TestSupport.settle(100);
        String tab2 = screenText(detail);
        for (String s : new String[]{"A10078901", "卡挂失(激活卡)", "建设银行", "武昌区", "一代卡"}) {
            assertTrue(s + " in " + tab2, tab2.contains(s));
        }
        detail.findViewById(R.id.radio3).performClick();
        TestSupport.settle(100);
        String tab3 = screenText(detail);
        assertTrue(tab3, tab3.contains("正式挂失") && tab3.contains("一代换三代"));
        TestSupport.screenshot(detail.getWindow().getDecorView(), "card-making-detail");
    }

    /**
     * 申请社保卡: a new photo (kept by the server), the face check, the second step, the area cascade and
     * postage, then payment: the stand-in answers unpaid ("支付失败", nothing applied); with a paid answer and
     * the order paid at the backend the application is sent and shows in the card-making details.
     */
    @Test
    public void applyForNewCard() throws Exception {
        CardCentreActivity centre = cardCentre(LI);
        ApplyCardShowInfoActivity info = showInfo(centre);
        assertTrue(screenText(info).contains("李娜") && screenText(info).contains("1985-05-05"));
        // A distinctive colour lets the pixel at (8, 8) prove both the on-screen image and the
        // server's copy.
        Bitmap newPhoto = picture(Color.rgb(40, 90, 200));
        pickPhoto(info, newPhoto);
        ImageView head = info.findViewById(R.id.ivHead);
        // The lock overlay must be hidden as well, and the shown bitmap's centre pixel must be the
        // new colour.
        assertTrue("the new photo shows", waitFor(() -> info.findViewById(R.id.lock).getVisibility() != View.VISIBLE
                && ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getPixel(8, 8)
                == Color.rgb(40, 90, 200)));
        assertEquals("the server keeps the upload", Color.rgb(40, 90, 200), photoOf(LI).getPixel(8, 8));
        TestSupport.screenshot(info.getWindow().getDecorView(), "card-apply-1-photo");
        // The new picture is used as the face, which matches because the server now keeps it as
        // the photo on record.
        faceCheck(info, newPhoto);
        assertTrue(waitFor(info::isFinishing));
        ApplyCardPreActivity pre = follow(info, ApplyCardPreActivity.class);
        Spinner bank = pre.findViewById(R.id.spBank);
        assertTrue(waitFor(() -> bank.getAdapter() != null && bank.getAdapter().getCount() == 3));
        assertEquals("女", ((TextView) pre.findViewById(R.id.tvSex)).getText().toString());
        assertEquals("1985-05-05", ((TextView) pre.findViewById(R.id.btnBirthDay)).getText().toString());
        TestSupport.settle(300);
        bank.setSelection(1, false);
        ((Spinner) pre.findViewById(R.id.spMin)).setSelection(2, false);
        pickDate(pre.findViewById(R.id.tvStartDay), 2036, 5, 1);
        TestSupport.screenshot(pre.getWindow().getDecorView(), "card-apply-2-details");
        pre.findViewById(R.id.btSubmit).performClick();
        ApplyCardNextActivity next = follow(pre, ApplyCardNextActivity.class);
        TextView cost = next.findViewById(R.id.tvCost);
        assertTrue(waitFor(() -> "10.00".equals(cost.getText().toString())));
        // The phone number is prefilled from the person's record.
        assertEquals("13900002344", ((EditText) next.findViewById(R.id.etPhoneNum)).getText().toString());
        // the cascade: 湖北省 > 宜昌市 > 西陵区 costs 12.00; back to 武汉市 > 武昌区
        Spinner city = next.findViewById(R.id.spArea2);
        // City index 1 switches the cascade to another city whose postage is 12.00. Index 0 then
        // restores the first city, after which the district list must reload.
        city.setSelection(1, false);
        assertTrue(waitFor(() -> "12.00".equals(cost.getText().toString())));
        city.setSelection(0, false);
        Spinner district = next.findViewById(R.id.spArea3);
        // Waits both for the restored cost and for the reloaded district list, whose item 1 is
        // then chosen.
        assertTrue(waitFor(() -> "10.00".equals(cost.getText().toString()) && district.getAdapter() != null
                && district.getAdapter().getCount() > 1 && "武昌区".equals(district.getAdapter().getItem(1))));
        district.setSelection(1, false);
        TestSupport.settle(300);
        ((EditText) next.findViewById(R.id.etReceiveAddr)).setText("示例街20号");
        TestSupport.screenshot(next.getWindow().getDecorView(), "card-apply-3-mailing");

        // With no payment answer set, the first submit still creates one order, left at
        // WAIT_BUYER_PAY, and applies nothing.
        next.findViewById(R.id.btSubmit).performClick();
        assertTrue(toastShown("支付失败"));
        assertEquals(1, rows("card_orders").size());
        assertEquals("WAIT_BUYER_PAY", Data.str(rows("card_orders").get(0), "Status"));
        assertTrue(rows("card_applications").isEmpty());

        // the payment app answers 9000 but the backend has no payment: nothing is applied
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        PayTask.answerForTests = paid;
        // The paid answer from the payment task alone is not enough: the app checks the order
        // status with the backend, which still shows it unpaid. That makes the second order.
        next.findViewById(R.id.btSubmit).performClick();
        assertTrue(toastShown("支付未成功！"));
        assertTrue(rows("card_applications").isEmpty());

        // paid: the backend hears of the payment before the app asks
        next.findViewById(R.id.btSubmit).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        while (rows("card_orders").size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); // the main looper is not run: the app has not seen the order yet
        }
        synchronized (Stubs.backend().data()) {
            // Edited under the data lock because the backend thread may be reading the same rows.
            rows("card_orders").get(2).addProperty("Status", "TRADE_SUCCESS");
        }
        // Waiting for this dialog lets the app continue, find the order paid and send the
        // application.
        AlertDialog done = alert("申请成功\n是否到申请进度查询界面?");
        List<JsonObject> apps = rows("card_applications");
        assertEquals(1, apps.size());
        JsonObject app = apps.get(0);
        assertEquals(LI, Data.str(app, "IdNo"));
        // The application records the paid order's number, which links it to the third order, not
        // the two unpaid ones.
        assertEquals(Data.str(rows("card_orders").get(2), "OrderNo"), Data.str(app, "DDH_EMS"));
        // The address joins the province, city and district names with the street text typed on
        // the third step.
        assertEquals("湖北省武汉市武昌区示例街20号", Data.str(app, "YJDZ"));
        assertEquals("95533", Data.str(app, "FWYH"));
        assertEquals("3", Data.str(app, "MZ"));
        // Dates are sent as eight digits without separators: the expiry picked on the second step
        // and the birth date on record.
        assertEquals("20360501", Data.str(app, "ZJYXQ"));
        assertEquals("19850505", Data.str(app, "CSRQ"));
        assertEquals("420106", Data.str(app, "JDDSXZQHA"));
        press(done, DialogInterface.BUTTON_POSITIVE);
        NewWebViewActivity web = follow(next, NewWebViewActivity.class);
        // Confirming the dialog opens the progress page, with the queryprocess code carried in
        // ActionId.
        assertEquals("cardcenter&tocard=queryprocess", web.getIntent().getStringExtra("ActionId"));
    }

    /** An ID card date already past is refused on the second step; so is no date at all. */
    @Test
    public void expiredIdCardDateIsRefused() {
        ApplyCardPreActivity pre = toPreStep();
        // Submitting before any date is picked gives its own toast. A past date then gives the
        // expiry toast, and neither opens the third step.
        pre.findViewById(R.id.btSubmit).performClick();
        assertTrue(toastShown("请选择日期"));
        pickDate(pre.findViewById(R.id.tvStartDay), 2020, 1, 1);
        pre.findViewById(R.id.btSubmit).performClick();
        assertTrue(toastShown("证件已过期"));
        startedNo(ApplyCardNextActivity.class);
    }

    /** An empty phone number or address stops the third step before any order is made. */
    @Test
    public void emptyPhoneOrAddressIsRefused() {
        ApplyCardNextActivity next = toNextStep();
        EditText phone = next.findViewById(R.id.etPhoneNum);
        // An empty phone is refused first. The address is then set to spaces only, which is
        // refused too, so the check trims before testing for empty.
        phone.setText("");
        ((EditText) next.findViewById(R.id.etReceiveAddr)).setText("示例街20号");
        next.findViewById(R.id.btSubmit).performClick();
        assertTrue(toastShown("请输入手机号码"));
        phone.setText("13900002344");
        ((EditText) next.findViewById(R.id.etReceiveAddr)).setText("  ");
        next.findViewById(R.id.btSubmit).performClick();
        assertTrue(toastShown("请输入详细邮寄地址"));
        TestSupport.settle(300);
        // The settle gives any stray request time to arrive before the check that no order row
        // exists.
        assertTrue(rows("card_orders").isEmpty());
    }

    /** A face that does not match the photo on record is refused: the application stays on its first step. */
    @Test
    public void faceThatDoesNotMatchIsRefused() {
        ApplyCardShowInfoActivity info = showInfo(cardCentre(LI));
        // Uses ZHANG's photo as the face, unless its centre pixel equals LI's. In that case a
        // plain red picture is used, so the face always differs at least there.
        faceCheck(info, photoOf(ZHANG).getPixel(8, 8) == photoOf(LI).getPixel(8, 8)
                ? picture(Color.RED) : photoOf(ZHANG));
        assertTrue(toastShown("人脸认证失败"));
        // The screen stays open after the failure, and the second step is never started.
        assertFalse(info.isFinishing());
        startedNo(ApplyCardPreActivity.class);
    }

    /** 卡解挂 of a lost card, then 卡注销 with the pledge and a reason: the server's card record follows. */
    @Test
    public void releaseLossThenCancelCard() {
        CardCentreActivity centre = cardCentre(WANG);
        // Row 7 is 卡解挂. The card number is awaited because the card record loads asynchronously.
        tapRow(centre, 7);
        CardLostCancelActivity release = follow(centre, CardLostCancelActivity.class);
        assertTrue(waitFor(() -> screenText(release).contains("A10078901")));
        assertTrue(screenText(release).contains("卡挂失(激活卡)"));
        release.findViewById(R.id.bt_confirm).performClick();
        AlertDialog ok = alert("办理成功");
        // The server's card state has already changed by the time the success dialog shows;
        // pressing OK closes the screen.
        assertEquals("000", Data.str(card(WANG), "KZT"));
        press(ok, DialogInterface.BUTTON_POSITIVE);
        assertTrue(release.isFinishing());

        // Row 8 is 卡注销. The remarks area appears only after the card record has loaded.
        tapRow(centre, 8);
        CardCancelActivity cancel = follow(centre, CardCancelActivity.class);
        assertTrue(waitFor(() -> cancel.findViewById(R.id.ll_remarks).getVisibility() == View.VISIBLE));
        assertTrue(screenText(cancel).contains("正常"));
        ((Spinner) cancel.findViewById(R.id.spRemarks)).setSelection(1, false);
        TestSupport.settle(100);
        cancel.findViewById(R.id.bt_confirm).performClick();
        AlertDialog pledge = alert("本人承诺已阅读全部注销须知，充分知晓注销的后果，自愿办理注销业务!");
        press(pledge, DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = alert("卡注销成功");
        assertEquals("200", Data.str(card(WANG), "KZT"));
        assertEquals("出国定居", Data.str(card(WANG), "ZXYY"));
    }

    /** A card that is not lost cannot be released: the reason shows, the confirm button goes, the dialog closes the screen. */
    @Test
    public void releasingCardNotLostIsRefused() {
        // ZHANG's card is not lost, so the screen hides its confirm button and the dialog's button
        // closes it, leaving the card state unchanged.
        CardCentreActivity centre = cardCentre(ZHANG);
        tapRow(centre, 7);
        CardLostCancelActivity release = follow(centre, CardLostCancelActivity.class);
        AlertDialog d = alert("您的社保卡未挂失，无需解挂");
        assertEquals(View.GONE, release.findViewById(R.id.bt_confirm).getVisibility());
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(release.isFinishing());
        assertEquals("000", Data.str(card(ZHANG), "KZT"));
    }

    /** Positions 2 to 6 open their web pages, which the stand-in serves. */
    @Test
    public void webCardServicesOpenTheirPages() throws Exception {
        CardCentreActivity centre = cardCentre(ZHANG);
        // codes[pos - 2] is the page code for row pos; for example, row 4 gives "active".
        String[] codes = {"cancelapply", "queryprocess", "active", "status", "lost"};
        for (int pos = 2; pos <= 6; pos++) {
            tapRow(centre, pos);
            NewWebViewActivity web = follow(centre, NewWebViewActivity.class);
            String url = shadowOf((WebView) web.findViewById(R.id.menu_webView)).getLastLoadedUrl();
            // The URL ends with an empty userid parameter.
            assertEquals(WebUrl.BASE + "index.html?to=cardcenter&tocard=" + codes[pos - 2] + "&userid=", url);
            // Fetching the page through java.net.URL requires WebUrl.BASE to point at a server
            // this test process can reach; the page must name both cardcenter and the code.
            try (InputStream in = new URL(url).openStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page, page.contains("cardcenter") && page.contains(codes[pos - 2]));
            }
        }
    }

    /**
     * ApplyCardActivity, which no screen opens (no route in the code), is declared where Android can start it:
     * started so, a mailed application by a logged-in person reaches the server.
     */
    @Test
    public void singleScreenApplicationStartsFromTheManifest() {
        // Called only to log LI in; the returned screen is not used.
        cardCentre(LI);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ApplyCardActivity.class.getName())
                .putExtra("data", "iVBORw0KGgo=");
        // A non-null resolve result shows that the manifest declares the activity.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // setup() runs the activity through create, start and resume, so its asynchronous loads
        // begin before the polling below.
        ApplyCardActivity form = Robolectric.buildActivity(ApplyCardActivity.class, intent).setup().get();
        Spinner bank = form.findViewById(R.id.spBank);
        assertTrue(waitFor(() -> bank.getAdapter() != null && bank.getAdapter().getCount() == 3));
        assertTrue(screenText(form).contains("李娜"));
        ((Spinner) form.findViewById(R.id.spReceiveMethod)).setSelection(1, false);
        press(alert("邮寄采用到付方式"), DialogInterface.BUTTON_NEGATIVE);
        TestSupport.settle(500);
        ((EditText) form.findViewById(R.id.etReceiveAddr)).setText("示例路8号");
        pickDate(form.findViewById(R.id.tvStartDay), 2036, 5, 1);
        form.findViewById(R.id.btSubmit).performClick();
        // The returned dialog is not pressed; waiting for it makes sure the application row exists
        // before it is read.
        alert("申请成功\n是否到申请进度查询界面?");
        JsonObject app = rows("card_applications").get(0);
        assertEquals(LI, Data.str(app, "IdNo"));
        assertEquals("104", Data.str(app, "LKFS"));
        assertEquals("湖北省武汉市江岸区示例路8号", Data.str(app, "YJDZ"));
        assertEquals("本人", Data.str(app, "YSBRGX"));
        assertEquals("19850505", Data.str(app, "CSRQ"));
    }
}
