package com.melvitix.societyinsure;

import static com.melvitix.societyinsure.TestSupport.follow;
import static com.melvitix.societyinsure.TestSupport.screenText;
import static com.melvitix.societyinsure.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.activity.BeforeCardCenterActivity;
import com.melvitix.societyinsure.pab.activity.CardCentreActivity;
import com.melvitix.societyinsure.pab.activity.authenticate.AuthenticateActivity;
import com.melvitix.societyinsure.pab.activity.cardmakingdetail.CardMakingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The card centre (issue 8), each job from the app's start against the server stand-in. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardTest {

    /** Home 社保卡 -> login -> the notice -> the card centre. */
    private static CardCentreActivity cardCentre(String id, String pw) {
        MainActivity main = TestSupport.home();
        TestSupport.tapMenu(main, "社保卡");
        LoginActivity login = follow(main, LoginActivity.class);
        TestSupport.login(login, id, pw);
        BeforeCardCenterActivity notice = follow(login, BeforeCardCenterActivity.class);
        notice.findViewById(R.id.bt_confirm).performClick();
        return follow(notice, CardCentreActivity.class);
    }

    private static void tapRow(CardCentreActivity centre, int position) {
        ListView list = centre.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static AlertDialog latestAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    /** Taps a dialog button (its click arrives through the main looper). */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        TestSupport.settle(50);
    }

    @Test
    public void cardCentreAsksLevelOneForAuthentication() {
        CardCentreActivity centre = cardCentre("420102198505052344", "lina2024");
        String text = screenText(centre);
        System.out.println("[card centre] " + text);
        for (String row : new String[]{"社保卡制卡查询", "申请社保卡", "取消申请", "制卡进度查询", "社保功能启用",
                "卡状态查询", "卡挂失", "卡解挂", "卡注销"}) {
            assertTrue(row, text.contains(row));
        }
        tapRow(centre, 0);
        AlertDialog ask = latestAlert();
        assertEquals("该功能需做身份认证，是否认证？", shadowOf(ask).getMessage().toString());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        AuthenticateActivity auth = follow(centre, AuthenticateActivity.class);
        assertEquals(CardMakingDetailActivity.class.getName(), auth.getIntent().getStringExtra("target"));
    }
}
