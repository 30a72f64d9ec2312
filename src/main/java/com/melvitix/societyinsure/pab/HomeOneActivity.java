/*
 * Builds the main menu: it sets up the session for the before-login state, turns entries of
 * Common.DisplayList into AddItem objects and shows them in a grid. onCreate finds the grid first,
 * then builds the item list, then attaches the adapter, since initData needs both. On resume it
 * refreshes the title and base-class state. A back press asks for confirmation before exiting the
 * whole application.
 */
package com.melvitix.societyinsure.pab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.web.session.SessionInit;
import com.melvitix.societyinsure.pab.adapter.MainMenuAdapter;
import com.melvitix.societyinsure.pab.application.SysApplication;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.AddItem;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.widget.SGridView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 主菜单：查询 个人 设置
 */
public class HomeOneActivity extends BaseActivity {
    private static final int icons[] = {R.drawable.main_query,
            R.drawable.main_personal_business, R.drawable.main_function_set};

    private SGridView gv_home;
    private Boolean isExit = false;
    private ArrayList<AddItem> arrayList;
    private Boolean login;
    private Boolean loginLock;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored flag read from the inherited preferences, false when the key is absent.
        login = sp.getBoolean("mainlogin", false);

        setContentView(R.layout.activity_main1);

        Logger.i("FilesMessageFragment", CommDictAction.isLogin + "");
        baseView();
        initView();
        initJson();

        initData();
    }

    private void initData() {
        /*----- set GirdView adapter-----*/
        MainMenuAdapter adapter = new MainMenuAdapter(this, arrayList);
        // gv_home and arrayList must both be set first, so this runs after initView and initJson.
        gv_home.setAdapter(adapter);
    }
    private void initJson() {
        // Session setup for the before-login state is done ahead of the loop that reads
        // Common.DisplayList.
        SessionInit init = new SessionInit(this);
        // 初始化配置文件信息
        init.InitSession(SessionInit.BEFORE_LOGIN);
        // The last DisplayList entry is left out, so with 4 entries, items are built from indices
        // 0 to 2. DisplayList needs at least one entry: with none, the capacity is -1 and the
        // ArrayList constructor throws IllegalArgumentException.
        int listCount = Common.DisplayList.length() - 1;

        arrayList = new ArrayList<AddItem>(listCount);
        JSONObject json = null;
        for (int i = 0; i < listCount; i++) {
            json = JSONUtil.getJSONObject(Common.DisplayList, i);
            AddItem addItem = new AddItem(json);
            arrayList.add(addItem);
        }
    }

    @Override
    protected void onResume() {
        setTitleAndBtn(R.string.one_menu_persion, false, CommDictAction.isLogin);
        // The base-class clearSelection and updateContacts run on every return to this screen,
        // before super.onResume.
        clearSelection();
        updateContacts();
        super.onResume();
    }

    private void initView() {
        gv_home = (SGridView) findViewById(R.id.gv_home);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog cannot be closed with back or an outside touch; only a button closes it.
            // Confirming runs next() and then exits through SysApplication, while cancelling only
            // closes the dialog.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("\u6e29\u99a8\u63d0\u793a")
                    .setMessage("\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u793e\u4fdd\u5417?")
                    .setPositiveButton("\u786e\u5b9a",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    next();
                                    SysApplication.getInstance().exit();
                                }
                            })
                    .setNegativeButton("\u53d6\u6d88",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            }).show();
            return true;
        }
        // Only back is consumed; back leaves only through the dialog. Other keys get default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // Whatever message arrives, the handler only clears isExit.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
}
