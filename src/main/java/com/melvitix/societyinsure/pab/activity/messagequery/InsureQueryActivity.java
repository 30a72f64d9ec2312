/*
 * Hosts the social insurance query screens as a stack of fragments inside the R.id.fragment
 * container. Fragments call callback with a Bundle whose int "type" picks the next screen. Most
 * codes hide the fragment held in newFragment, add a new one tagged and back-stacked under a
 * decimal level number, and set the title. The two entry codes start the stack, three codes act
 * only on the lock or a dialog, and one code starts PersonalCloseActivity. level and the displayed
 * title are saved across recreation so that onCreate can find the front fragment again by its tag.
 * The back key finishes the activity instead of popping fragments.
 */
package com.melvitix.societyinsure.pab.activity.messagequery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.PersonalCloseActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.fragment.insurequery.BalanceDetailsQueryFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.DetailsQueryFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.DetailsQueryItemFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.DetailsQueryMedicalFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.IncomeBringInMeetMessageFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.ItemInsureQueryDetailsFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.ItemInsureQueryFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.ItemInsureQueryMedicalDetailsFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.PersonNumberBalanceQueryFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.PersonalDataFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.PersonalInsureFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.RetirePayQueryFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.StateQueryLossFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.TradeDetailsQueryDetailsFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.TradeDetailsQueryFragment;
import com.melvitix.societyinsure.pab.fragment.insurequery.TradeDetailsQueryTimeFragment;

/**
 * 功能描述: 医保个人信息查询<br>
 */
public class InsureQueryActivity extends BaseActivity {
	/**
	 * Fragment currently in front; each hide-and-add case hides it and then replaces it with the
	 * new screen. After recreation it is set again from the fragment manager, because the field
	 * itself is not saved.
	 */
	protected Fragment newFragment;
	/**
	 * Number of the current screen, used as both its fragment tag and its back-stack name in
	 * decimal text; for example, level 3 gives tag "3". Values run from 1 to 17, and 0x1100 and
	 * 0x11001 both use 2.
	 */
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_activity_public);
		// On recreation the fragment manager has already restored the added fragments, so no
		// transaction runs; only newFragment and the title are bound again. For example, a saved
		// level of 3 looks up tag "3", the PersonalInsureFragment added by 0x11002.
		if (savedInstanceState != null) {
			level = savedInstanceState.getInt("level");
			newFragment = getSupportFragmentManager().findFragmentByTag(level + "");
			setTitleAndBtn(savedInstanceState.getString("title"), true, CommDictAction.isLogin);
			return;
		}
		// The only key in this bundle is "type", and the whole bundle goes on to the first
		// fragment's getInstance.
		Bundle bundle = new Bundle();
		// The home menu (its start carries FavoritesItem) opens the seven-row menu 0x1101; the side
		// menu and every other start open the basic information screen 0x1100.
		bundle.putInt("type", getIntent().hasExtra("FavoritesItem") ? 0x1101 : 0x1100);
		callback(bundle);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// level and the visible title are the only state written here; onCreate reads both back
		// under the same keys.
		outState.putInt("level", level);
		outState.putString("title", ((TextView) findViewById(R.id.title)).getText().toString());
	}

	@Override
	protected void onResume() {
		// The title is set on every resume, before super.onResume(); it keeps the current screen's
		// title (a fixed 个人基本资料 would mislabel the menu and the screen PersonalClose returns to).
		setTitleAndBtn(((TextView) findViewById(R.id.title)).getText().toString(), true, CommDictAction.isLogin);
		super.onResume();
	}

	@Override
	public Bundle callback(Bundle data) {
		if (data != null && data.containsKey("type")) {
			int type = data.getInt("type");
			FragmentTransaction beginTransaction = getSupportFragmentManager()
					.beginTransaction();
			// The first pair animates adds; the second pair animates entries popped from the back
			// stack.
			beginTransaction.setCustomAnimations(R.anim.slide_right_in,
					R.anim.slide_left_out, R.anim.slide_left_in,
					R.anim.slide_right_out);
			switch (type) {
			case 0x1100:// 默认进入个人基本资料
				// First entry: there is no screen to replace, so the personal data fragment is
				// simply added at level 2.
				if (newFragment == null) {
					setTitleAndBtn("个人基本资料", true, CommDictAction.isLogin);
					level = 2;
					newFragment = PersonalDataFragment.getInstance(data);
					beginTransaction
							.add(R.id.fragment, newFragment, level + "");
					beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					beginTransaction.addToBackStack(level + "");
					beginTransaction.commit();
				} else {
					setTitleAndBtn("个人基本资料", true, CommDictAction.isLogin);
					beginTransaction.remove(newFragment);
					level = 2;
					newFragment = PersonalDataFragment.getInstance(data);
					beginTransaction
							.add(R.id.fragment, newFragment, level + "");
					beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					beginTransaction.addToBackStack(level + "");
					beginTransaction.commit();
				}
				break;
			case 0x1101:// 首页菜单进入：七项查询菜单（个人基本资料、个人参保信息……）
				setTitleAndBtn("社保查询", true, CommDictAction.isLogin);
				// The menu is level 1 and is added without setTransition, unlike the other
				// screens.
				level = 1;
				newFragment = ItemInsureQueryFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
				break;
			// 0x501 to 0x503 call methods on the activity itself and leave newFragment, level and
			// the title unchanged.
			case 0x501:
				showLock();
				break;
			case 0x502:
				hideLock();
				break;
			case 0x503:
				showFunctionDialogTwo(getString(R.string.function_study_not), false);
				break;
			case 0x11001:// 个人基本资料
			{
				// Hide-and-add cases need newFragment to be set already. onCreate always
				// dispatches 0x1100 or 0x1101 first, which sets it before any of these can run.
				beginTransaction.hide(newFragment);
				setTitleAndBtn("个人基本资料", true, CommDictAction.isLogin);
				level = 2;
				newFragment = PersonalDataFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x11002:// 个人基本资料=》 ，参保信息

			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("个人参保信息", true, CommDictAction.isLogin);
				// Example: coming from personal data (tag "2"), 0x11002 hides that fragment, adds
				// PersonalInsureFragment as tag "3" and names the back-stack entry "3".
				level = 3;
				newFragment = PersonalInsureFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x11005:// 参保信息=》参保缴费明细查询

			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("参保缴费明细查询", true, CommDictAction.isLogin);
				level = 4;
				newFragment = DetailsQueryFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x11009:// 参保信息=》卡状态查询及挂失

			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("卡状态查询及挂失", true, CommDictAction.isLogin);
				level = 5;
				newFragment = StateQueryLossFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}

				break;
			case 0x110011:// 参保信息=》医保余额明细
			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("医保余额明细查询", true, CommDictAction.isLogin);
				level = 6;
				newFragment = BalanceDetailsQueryFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();

			}
				break;
			case 0x110016:// 参保信息=》在职人员养老账户余额查询
			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("在职人员养老账户余额查询", true, CommDictAction.isLogin);
				level = 7;
				newFragment = PersonNumberBalanceQueryFragment
						.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x110017:// 参保信息=》退休待遇查询及支付情况
			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("退休待遇查询及支付情况", true, CommDictAction.isLogin);
				level = 8;
				newFragment = RetirePayQueryFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x110018:// 参保信息=》销户

			{
				// Opens the close-account flow as a separate activity. newFragment and level stay
				// on the current screen, which stays underneath and is shown again when that
				// activity ends.
				Intent intent = new Intent(this, PersonalCloseActivity.class);
				startActivity(intent);
			}

				break;
			
			case 0x11007:// 参保缴费明细查询=》明细详情
			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("参保缴费明细详情", true, CommDictAction.isLogin);
				level = 9;
				// Same fragment class as 0x11008, but at level 9, so the two detail screens get
				// different tags.
				newFragment = DetailsQueryItemFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x110012:// 医保交易明细查询及余额查询
			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("医保交易明细查询及余额查询", true, CommDictAction.isLogin);
				level = 10;
				newFragment = TradeDetailsQueryFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x110014:// 交易明细查询=》进入交易明细查询详情
			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("交易明细查询详情", true, CommDictAction.isLogin);
				level = 11;
				newFragment = TradeDetailsQueryDetailsFragment
						.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x110015:// 医保交易明细查询=》明细查询筛选
			{
				beginTransaction.hide(newFragment);
				// The title repeats the one set for 0x110012; only level and fragment class differ
				// from that case.
				setTitleAndBtn("医保交易明细查询及余额查询", true, CommDictAction.isLogin);
				level = 12;
				newFragment = TradeDetailsQueryTimeFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x110013:// 医保交易明细查询=》药品费用及报销情况查询
			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("医保交易明细查询及余额查询", true, CommDictAction.isLogin);
				// Levels do not follow code order here: 0x110013 takes 14, while 0x11003 below
				// takes 13.
				level = 14;
				newFragment = IncomeBringInMeetMessageFragment
						.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x11003:// 参保缴费明细查询=》缴费明细查询筛选
			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("参保缴费明细查询", true, CommDictAction.isLogin);
				level = 13;
				newFragment = ItemInsureQueryDetailsFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x11004:// 医保缴费明细查询筛选
			{
				beginTransaction.hide(newFragment);
				// 0x11003, 0x11004 and 0x11006 all set the same title and differ only in level and
				// fragment class.
				setTitleAndBtn("参保缴费明细查询", true, CommDictAction.isLogin);
				level = 15;
				newFragment = ItemInsureQueryMedicalDetailsFragment
						.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x11006:// 医保缴费明细查询
			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("参保缴费明细查询", true, CommDictAction.isLogin);
				level = 16;
				newFragment = DetailsQueryMedicalFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			case 0x11008:// 医保缴费明细详情
			{
				beginTransaction.hide(newFragment);
				setTitleAndBtn("参保缴费明细详情", true, CommDictAction.isLogin);
				level = 17;
				// Same fragment class as 0x11007 but at level 17, so this screen's tag is "17",
				// not "9".
				newFragment = DetailsQueryItemFragment.getInstance(data);
				beginTransaction.add(R.id.fragment, newFragment, level + "");
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(level + "");
				beginTransaction.commit();
			}
				break;
			
			}
		}
		// Callers get no result bundle back; all effects happen through the transaction, the title
		// and the two fields.
		return null;
	}

	@Override
	public void onBackPressed() {
		// 返回键在 onKeyDown 中处理
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed here and sent to prev, which finishes the activity; entries on the
		// fragment back stack are not popped one by one, whatever level is showing.
		case KeyEvent.KEYCODE_BACK:
			prev();
			return true;
		}
		// Other keys keep the default handling from the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void prev() {
		// Ends the whole activity at once; level and newFragment are not consulted.
		finish();
	}
}
