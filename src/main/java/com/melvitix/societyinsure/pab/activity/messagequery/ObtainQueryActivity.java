/*
 * Hosts the employment-information query screens as a stack of fragments in one container. It
 * switches screens through callback, which takes a Bundle whose "type" value picks the action.
 * Each screen-opening type hides the current top fragment and adds a new one tagged with a level
 * number. It then pushes a back-stack entry named with that same number. The fields level and
 * newFragment record the top screen: onBackPressed maps each level to its parent level, pops back
 * to that entry and looks the parent up again by its tag. The level is saved with the instance
 * state so that a recreated activity can find its top fragment by tag.
 */
package com.melvitix.societyinsure.pab.activity.messagequery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.obtainqry.WorkQryFragment;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.fragment.insurequery.PersonalInsureFragment;
import com.melvitix.societyinsure.pab.fragment.obtainquery.BringInMeetMessageDetailsFragment;
import com.melvitix.societyinsure.pab.fragment.obtainquery.BringInMeetMessageFragment;
import com.melvitix.societyinsure.pab.fragment.obtainquery.BringInPostMessageDetailsFragment;
import com.melvitix.societyinsure.pab.fragment.obtainquery.BringInPostMessageFragment;
import com.melvitix.societyinsure.pab.fragment.obtainquery.FilesMessageFragment;
import com.melvitix.societyinsure.pab.fragment.obtainquery.ItemObtainQueryFragment;
import com.melvitix.societyinsure.pab.fragment.obtainquery.TainOrganizationMessageDetailsFragment;
import com.melvitix.societyinsure.pab.fragment.obtainquery.TrainOrganizationMessageFragment;
import com.melvitix.societyinsure.pab.fragment.obtainquery.TrainStratMessageDetailFragment;
import com.melvitix.societyinsure.pab.fragment.obtainquery.TrainStratMessageFragment;

/**
 * 就业信息查询主类
 */

public class ObtainQueryActivity extends BaseActivity {
	/**
	 * Fragment currently on top of the container. Each push hides it before replacing the
	 * reference, and back navigation reloads it by tag.
	 */
	protected Fragment newFragment;
	/**
	 * Number of the screen on top. It serves both as the fragment tag and as the back-stack entry
	 * name, for example "3" for the job-fair list. A value of 0 or any unlisted value makes back
	 * finish the activity.
	 */
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_activity_public);
		setTitleAndBtn("就业信息查询", true, CommDictAction.isLogin);
		// On recreation the fragment manager restores the fragments and back stack itself. So only
		// level and the top fragment reference are restored here, and returning early keeps a
		// second start screen from being pushed.
		if (savedInstanceState != null) {
			level = savedInstanceState.getInt("level");
			// The tag is the same level + "" string that callback gave the fragment when it was
			// added.
			newFragment = getSupportFragmentManager().findFragmentByTag(level + "");
			return;
		}
		Bundle bundle = new Bundle();
		// The "title" extra picks the start screen. A missing or empty value, or "jyxx", opens the
		// menu (8448), and "jycx" opens the submitted-resume screen (8454). Any other value leaves
		// the bundle without "type", so callback adds no fragment.
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			bundle.putInt("type", 8448);
		} else {
			if ("jycx".equals(getIntent().getStringExtra("title"))) {
				bundle.putInt("type", 8454);
			} else if ("jyxx".equals(getIntent().getStringExtra("title"))) {
				bundle.putInt("type", 8448);
			}
		}
		// The start screen goes through the same callback used for later navigation, with
		// newFragment still null at this point.
		callback(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can find the top fragment again under the tag level + "".
		outState.putInt("level", level);
	}

	@Override
	public Bundle callback(Bundle params) {
		if (params != null && params.containsKey("type")) {
			int type = params.getInt("type");
			FragmentTransaction transaction = this.getSupportFragmentManager()
					.beginTransaction();
			// The first two animations play when a fragment is added, and the last two play when
			// its back-stack entry is popped.
			transaction.setCustomAnimations(R.anim.slide_right_in,
					R.anim.slide_left_out, R.anim.slide_left_in,
					R.anim.slide_right_out);
			switch (type) {
			case 1281:
				showLock();
				break;
			case 1282:
				hideLock();
				break;
			case 1283:
				showFunctionDialogTwo(getString(R.string.function_study_not),
						false);
				break;
			case 8448:
				// Menu screen at level 1. When a fragment is already on top it is removed rather
				// than hidden, and the new menu is pushed as a further entry named "1" without
				// popping older entries.
				if (newFragment == null) {
					setTitleAndBtn("就业信息查询", true, CommDictAction.isLogin);
					level = 1;
					newFragment = ItemObtainQueryFragment.getInstance(params);
					transaction.add(R.id.fragment, newFragment, level + "");
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					transaction.addToBackStack(level + "");
					transaction.commit();
				} else {
					setTitleAndBtn("就业信息查询", true, CommDictAction.isLogin);
					transaction.remove(newFragment);
					level = 1;
					newFragment = ItemObtainQueryFragment.getInstance(params);
					transaction.add(R.id.fragment, newFragment, level + "");
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					transaction.addToBackStack(level + "");
					transaction.commit();
				}
				break;
			case 8449:
				// Push pattern shared by the cases below: hide the current top, set the title and
				// level, add the new fragment tagged with level, and record a back-stack entry of
				// the same name so onBackPressed can pop to it. For example, from the menu at
				// level 1, type 8449 leaves the entries "1" and "2".
				transaction.hide(newFragment);
				setTitleAndBtn("招聘岗位信息", true, CommDictAction.isLogin);
				level = 2;
				newFragment = BringInPostMessageFragment.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			case 8450:
				transaction.hide(newFragment);
				setTitleAndBtn("招聘会信息", true, CommDictAction.isLogin);
				level = 3;
				newFragment = BringInMeetMessageFragment.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			case 8451:
				transaction.hide(newFragment);
				setTitleAndBtn("培训开班信息", true, CommDictAction.isLogin);
				level = 4;
				newFragment = TrainStratMessageFragment.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			case 8453:
				transaction.hide(newFragment);
				setTitleAndBtn("档案信息", true, CommDictAction.isLogin);
				level = 6;
				newFragment = FilesMessageFragment.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			case 8454:
				// Level 7 can be the start screen. With no fragment on top there is nothing to
				// hide; otherwise it is pushed like the other screens.
				if (newFragment == null) {
					level = 7;
					setTitleAndBtn("已投递简历", true, CommDictAction.isLogin);
					newFragment = PersonalInsureFragment.getInstance(params);
					transaction.add(R.id.fragment, newFragment, level + "");
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					transaction.addToBackStack(level + "");
					transaction.commit();
				} else {
					transaction.hide(newFragment);
					setTitleAndBtn("已投递简历", true, CommDictAction.isLogin);
					level = 7;
					newFragment = PersonalInsureFragment.getInstance(params);
					transaction.add(R.id.fragment, newFragment, level + "");
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					transaction.addToBackStack(level + "");
					transaction.commit();
				}
				break;
			// 技能培训机构
			case 135233:
				transaction.hide(newFragment);
				setTitleAndBtn("技能培训机构", true, CommDictAction.isLogin);
				level = 5;
				newFragment = TrainOrganizationMessageFragment
						.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			case 135234:
				// Uses the same fragment class as 135233, but level 11 keeps its tag and entry
				// name apart. Back from level 12 therefore returns here rather than to level 5.
				transaction.hide(newFragment);
				setTitleAndBtn("创业培训机构", true, CommDictAction.isLogin);
				level = 11;
				newFragment = TrainOrganizationMessageFragment
						.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			case 135235:
				transaction.hide(newFragment);
				setTitleAndBtn("技能培训详情", true, CommDictAction.isLogin);
				level = 10;
				newFragment = TainOrganizationMessageDetailsFragment
						.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			case 135236:
				// Shares its fragment class with 135235; level 12 rather than 10 decides whether
				// back returns to level 11 or to level 5.
				transaction.hide(newFragment);
				setTitleAndBtn("创业培训详情", true, CommDictAction.isLogin);
				level = 12;
				newFragment = TainOrganizationMessageDetailsFragment
						.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			case 135185:
				transaction.hide(newFragment);
				setTitleAndBtn("招聘岗位详情", true, CommDictAction.isLogin);
				level = 8;
				newFragment = BringInPostMessageDetailsFragment
						.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			case 2163217:
				transaction.hide(newFragment);
				setTitleAndBtn("招聘会详情", true, CommDictAction.isLogin);
				level = 9;
				newFragment = BringInMeetMessageDetailsFragment
						.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			case 8452:
				transaction.hide(newFragment);
				setTitleAndBtn("培训开班信息详情", true, CommDictAction.isLogin);
				level = 13;
				newFragment = TrainStratMessageDetailFragment
						.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			// 岗位查询
			case 135237:
				// This screen passes false as the last argument to setTitleAndBtn instead of
				// CommDictAction.isLogin.
				transaction.hide(newFragment);
				setTitleAndBtn("岗位查询", true, false);
				level = 14;
				newFragment = WorkQryFragment.getInstance(params);
				transaction.add(R.id.fragment, newFragment, level + "");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(level + "");
				transaction.commit();
				break;
			}
		}
		return null;
	}

	/**
	 * Maps the top level to its parent: 9 goes to 3, 8 and 14 go to 2, 12 goes to 11, 13 goes to
	 * 4, 10 goes to 5, and levels 2 to 7 and 11 go to 1. Level 1 and any other value finish the
	 * activity. Each branch sets the parent's title first, pops inclusively to the entry named
	 * after the current level, and then reloads newFragment by the parent's tag.
	 */
	public void onBackPressed() {
		FragmentManager manager = this.getSupportFragmentManager();
		if (level == 9) {
			setTitleAndBtn("招聘会信息", true, CommDictAction.isLogin);
			// It pops the entry named after the current level and everything above it, which reverses the hide done when that level was pushed.
			manager.popBackStackImmediate(level + "", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			level = 3;
			// For example, with entries "1", "3" and "9", popping "9" leaves "1" and "3", so the
			// tag "3" finds the job-fair list that type 8450 pushed.
			newFragment = manager.findFragmentByTag(level + "");
		} else if (level == 8) {
			setTitleAndBtn("招聘岗位信息", true, CommDictAction.isLogin);
			manager.popBackStackImmediate(level + "", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			level = 2;
			newFragment = manager.findFragmentByTag(level + "");
		} else if (level == 11 || level == 7 || level == 6 || level == 5
				|| level == 4 || level == 3 || level == 2) {
			setTitleAndBtn("就业信息查询", true, CommDictAction.isLogin);
			manager.popBackStackImmediate(level + "", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			level = 1;
			newFragment = manager.findFragmentByTag(level + "");
			// Entered at 8454 (已投递简历) there is no menu below: leave rather than show an empty screen.
			if (newFragment == null) finish();
		} else if (level == 12) {
			setTitleAndBtn("创业培训机构", true, CommDictAction.isLogin);
			manager.popBackStackImmediate(level + "", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			level = 11;
			newFragment = manager.findFragmentByTag(level + "");
		} else if (level == 13) {
			setTitleAndBtn("培训开班信息", true, CommDictAction.isLogin);
			manager.popBackStackImmediate(level + "", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			level = 4;
			newFragment = manager.findFragmentByTag(level + "");
		} else if (level == 10) {
			setTitleAndBtn("技能培训机构", true, CommDictAction.isLogin);
			manager.popBackStackImmediate(level + "", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			level = 5;
			newFragment = manager.findFragmentByTag(level + "");
		} else if (level == 14) {
			setTitleAndBtn("岗位查询", true, CommDictAction.isLogin);
			manager.popBackStackImmediate(level + "", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			level = 2;
			newFragment = manager.findFragmentByTag(level + "");
		} else if (level == 1) {
			// Level drops to 0 before finishing, so any later call reaches the final else branch
			// and finishes as well.
			level--;
			finish();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and handed to the inherited prev(). Returning true without
		// calling super keeps the default back handling from running for this key, while other
		// keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			prev();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
