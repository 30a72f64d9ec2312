/*
 * Hosts a two-level personal news screen in R.id.fragment: a PersonNewsFragment list at level 1
 * and a PersonNewsItemFragment detail at level 2. Fragments drive it through callback with a
 * "type" bundle: 200705 shows the list, 200706 hides the list and stacks the detail on top, and
 * 1281 to 1283 call showLock, hideLock or a dialog. Each level's fragment is tagged and
 * back-stack-named with its level number, so level and newFragment can be matched to the
 * FragmentManager. onSaveInstanceState and onCreate carry level across recreation, and
 * onBackPressed pops level 2 back to 1 or finishes.
 */
package com.melvitix.societyinsure.pab.activity.informnews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.fragment.personnews.PersonNewsFragment;
import com.melvitix.societyinsure.pab.fragment.personnews.PersonNewsItemFragment;

public class PersonNewsActivity extends BaseActivity {
    // 当前的信息层级
    private int level;
    // 当前的信息fragment
    protected Fragment newFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_activity_public);
        setTitleAndBtn(R.string.person_news, true, CommDictAction.isLogin);
        baseView();
        // On recreation the FragmentManager has already restored the fragments, so only level is
        // read back and the current fragment is found by its tag; running callback here with
        // newFragment still null would add a second list.
        if (savedInstanceState != null) {
            level = savedInstanceState.getInt("level");
            newFragment = getSupportFragmentManager().findFragmentByTag(level + "");
            return;
        }
        // On a first start the list is opened through the same callback path that fragments use.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 200705);
        callback(bundle);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can look up the current fragment by tag, "1" for the list or "2"
        // for the detail.
        outState.putInt("level", level);
    }

    @Override
    protected void onResume() {
        clearSelection();
        updateContacts();
        super.onResume();
    }

    /**
     * 消息来回调处理
     */
    @Override
    public Bundle callback(Bundle bundle) {
        if (bundle != null && bundle.containsKey("type")) {
            int type = bundle.getInt("type");
            // 获得FragmentManager对象
            FragmentManager fragmentManager = getSupportFragmentManager();
            // 开始一个Fragment事务
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The first two animations play on forward commits and the last two when the back
            // stack is popped.
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            // The transaction is begun for every type but committed only by 200705 and 200706; for
            // 1281 to 1283 it is left uncommitted.
            switch (type) {
                // 弹出加载框
                case 1281:
                    showLock();
                    break;
                // 关闭加载框
                case 1282:
                    hideLock();
                    break;
                // 弹出功能没能提示框
                case 1283:
                    showFunctionDialogTwo(getString(R.string.function_study_not), false);
                    break;
                default:
                    switch (type) {
                        // 信息列表
                        case 200705:
                            // When a list already exists, the else branch removes it in the same
                            // transaction before adding the new one, so only one fragment tagged
                            // "1" is kept.
                            if (newFragment == null) {
                                setTitleAndBtn(R.string.person_news, true, CommDictAction.isLogin);
                                level = 1;
                                newFragment = PersonNewsFragment.getInstance(bundle);
                                transaction.add(R.id.fragment, newFragment, "" + level);
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.addToBackStack(level + "");
                                transaction.commit();
                            } else {
                                setTitleAndBtn(R.string.person_news, true, CommDictAction.isLogin);
                                transaction.remove(newFragment);
                                level = 1;
                                newFragment = PersonNewsFragment.getInstance(bundle);
                                transaction.add(R.id.fragment, newFragment, "" + level);
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.addToBackStack(level + "");
                                transaction.commit();
                            }
                            break;
                        // 信息详情
                        case 200706:
                            // The list is hidden, not removed, so popping entry "2" later shows it
                            // again with its state intact.
                            transaction.hide(newFragment);
                            setTitleAndBtn(R.string.person_news, true, CommDictAction.isLogin);
                            level = 2;
                            newFragment = PersonNewsItemFragment.getInstance(bundle);
                            transaction.add(R.id.fragment, newFragment, "" + level);
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transaction.addToBackStack(level + "");
                            transaction.commit();
                            break;
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // 得到FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (level == 2) {
            setTitleAndBtn(R.string.person_news, true, CommDictAction.isLogin);
            // Popping entry "2" inclusive reverses the whole detail transaction: the detail is
            // removed and the hidden list shown again. newFragment is then reset to the fragment
            // tagged "1" so a later 200706 hides the right one.
            fragmentManager.popBackStackImmediate(level + "", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            level = 1;
            newFragment = fragmentManager.findFragmentByTag(level + "");
        } else if (level == 1) {
            level--;
            // At level 1 or below the activity is closed rather than popping the list, so the
            // container is never left empty.
            finish();
        } else {
            finish();
        }
    }

    /**
     * 按键返回执行
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed to prev() and consumed; every other key keeps the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            prev();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
