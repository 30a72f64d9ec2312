/*
 * Home screen of the app: a two-page bottom pager holds a looping banner with dots, a paged
 * quick-menu grid built from saved show/hide flags, three news headlines, and a full service grid.
 * A right-side sliding drawer offers account actions and logout. onCreate must run initView first,
 * because initViewpager and initAddMenu use the pager and dot containers it finds. onResume
 * rebuilds the quick menu, the drawer and the news each time, and sets `menu` and `name`, which
 * the handlers and click code use. mHandler reacts to login broadcasts and menu-adapter messages,
 * and handler_homepage drives the banner.
 */
package com.melvitix.societyinsure.pab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.authenticate.AuthenticateActivity;
import com.melvitix.societyinsure.pab.activity.functionsetting.PatternSettingActivity;
import com.melvitix.societyinsure.pab.activity.functionsetting.UnlockGesturePasswordActivity;
import com.melvitix.societyinsure.pab.activity.messagequery.InsureQueryActivity;
import com.melvitix.societyinsure.pab.activity.push.CommonMessageActivity;
import com.melvitix.societyinsure.pab.activity.push.PushListActivity;
import com.melvitix.societyinsure.pab.activity.resetpw.ChangePasswordActiviy;
import com.melvitix.societyinsure.pab.activity.setting.PersonalSettingActivity;
import com.melvitix.societyinsure.pab.activity.web.session.SessionInit;
import com.melvitix.societyinsure.pab.adapter.MainAddMenuAdapter;
import com.melvitix.societyinsure.pab.adapter.MainMenuAdapter;
import com.melvitix.societyinsure.pab.adapter.MyPagerAdapter;
import com.melvitix.societyinsure.pab.application.SysApplication;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.AddItem;
import com.melvitix.societyinsure.pab.model.PushItem;
import com.melvitix.societyinsure.pab.receiver.LogInLogOutReceiver;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.AntiHijackingUtil;
import com.melvitix.societyinsure.pab.utils.Constant;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.DpPxUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.utils.SharedPreferencesUtil;
import com.melvitix.societyinsure.pab.utils.UseCnstUtil;
import com.melvitix.societyinsure.pab.widget.LazyViewPager;
import com.melvitix.societyinsure.pab.widget.MyScrollViewPager;
import com.melvitix.societyinsure.pab.widget.RefreshMenuViewPager;
import com.melvitix.societyinsure.pab.widget.SGridView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面activity代码
 *	
 */
public class MainActivity extends BaseMainActivity implements View.OnClickListener {
	
	/**
	 * Page of the quick-menu pager now shown; initAddMenu and initAddDots reuse it so a rebuilt
	 * pager returns to the same page with the matching dot lit.
	 */
	protected int currentMenuPageIndex;//当前微应用页面的index
	/**
	 * Set by initDrawer on every onResume, so it is null before the first resume.
	 */
	private SlidingMenu menu;
	private TextView name;
	/**退出标记**/
	private Boolean isExit=false;
	private Boolean isBaseIntent = true;
	/**定义全局广播变量**/
	private LogInLogOutReceiver receiver;
	private Boolean loginLock;
	/**
	 * Prefix put before each news headline in initNews.
	 */
	private static final String mChar = "- ";
    
	/**
	 * Handles the login broadcast message, and message 10000001 which rebuilds the quick menu.
	 * Each MainAddMenuAdapter gets this handler in initAddMenu, and LogInLogOutReceiver gets it in
	 * initLogReceiver.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// On login, shows the greeting and sets the above-touch mode to none; the return skips
			// the isExit reset below.
			if(msg.what==LogInLogOutReceiver.MSG_LOGIN){
				String userName = UseCnstUtil.getLoginData(getApplicationContext(), "userName");
				name.setText(userName+"，您好！");
				
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				return;
			}else if(msg.what == 10000001){
				initAddMenu();
			}
			// Any message other than login clears the exit flag.
			isExit=false;
		};
	};
		
	/**
	 * 数字和ViewPager滚动播放广告
	 */
	protected int index;
	
	/**
	 * True while the banner walks back toward page 0, false while it walks forward.
	 */
	protected boolean flagIndex;//根据此标志决定图片播放方向
	protected ImageView[] dots;
	private List<ImageView> advImageList;// 首页焦点图

	private static int[] adImages = new int[]{R.drawable.banner1,
											 R.drawable.banner2,
											 R.drawable.banner3};
	
	
	/**
	 * Drives the banner. vpScrollRound is given this handler, and onPageSelected re-posts message
	 * 1 every 5000 ms, so each step schedules the next.
	 */
	public Handler handler_homepage = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 cancels any pending banner advance.
				handler_homepage.removeMessages(1);
				break;
			case 1:
				// Ping-pong walk over the three banners. From index 0 going forward the pages run
				// 0,1,2. At 2 (size-1) the walk turns back to 1 and then 0. At 0 the direction
				// flips again, giving 0,1,2,1,0,1,...
				if (flagIndex) {
					if (index > 0 && index < advImageList.size()){
						index--;
						flagIndex = true;
					} else {
						index++;
						flagIndex = false;
					}
				} else {
					if (index == advImageList.size() - 1){
						index--;
						flagIndex = true;
					} else {
						index++;
						flagIndex = false;
					}
				}
				// Changing the page fires onPageSelected, which queues the next advance.
				vpScrollRound.setCurrentItem(index);
				break;
			// Messages 1544 and 1545 route to the inherited showLock and hideLock.
			case 1544:
				showLock();
				break;
			case 1545:
				hideLock();
				break;
			default:
				break;
			}

		}

	};
	
	/** 底部页卡中的布局 */    
	private LazyViewPager mainVP;
    /**
     * The two bottom-pager pages: main_one (banner, quick menu, news) and main_two (full grid).
     */
    private List<View> mainViews = new ArrayList<View>();
	/** 消息 */
	private RelativeLayout oneBottom;
    /** 联系人 */
    private RelativeLayout twoBottom;
    
    /**vp控件，for增加菜单**/
	private RefreshMenuViewPager addMenu_vp;
	/**vp控件，for广告轮播**/
	private MyScrollViewPager vpScrollRound;
	/**grid控件，for主页**/
	private SGridView gv_home;
	/**
	 * One GridView per quick-menu page; cleared and refilled by each initAddMenu call.
	 */
	private List<GridView> menuList = new ArrayList<GridView>();
	
	private LinearLayout ll_dots;
	
	/**
	 * Simple class name of the screen that next() opened last.
	 */
	private String backFlag = "";
	private LinearLayout llNews;
	/**
	 * Read from the inherited preferences `sp` under "mainlogin" at creation.
	 */
	private Boolean login ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		login = sp.getBoolean("mainlogin", false);
		setContentView(R.layout.activity_main_new);
		
		Logger.i("FilesMessageFragment", CommDictAction.isLogin+"");

		setButtonAndBtn(Common.baseOne);
		
		// Order matters: initView finds the views that initViewpager, initAddMenu and the news
		// code write into.
		initLocal();
		initView();
		initViewpager();
		initAddMenu();//初始化增加菜单
		setBehindContentView(R.layout.menu_frame);
		/**注册广播**/
		initLogReceiver();
		
		initDialog();
		// initNews also runs from onResume, so the headline query fires twice on first start.
		initNews();
	}

	private TextView menu_personal_logout;
	
	/**
	 * Asks MainContentQry.do for a notice and shows its Title and Content in a dialog whose only
	 * button just closes it. If "Result" is absent, getJSONObject throws JSONException, which is
	 * caught and printed, so no dialog appears. Request failures are ignored.
	 */
	private void initDialog() {
		HttpUtils.execute(this, "MainContentQry.do?", new RequestParams(), new HttpUtils.IHttpListener() {
			
			@Override
			public void success(JSONObject obj) {
				try {
					JSONObject result = obj.getJSONObject("Result");
					if(result != null){
						DialogUtil.show(MainActivity.this, result.getString("Title"), result.getString("Content"), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}, "确定", null, "",false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void fail(String msg) {
				
			}
		});
	}

	/**
	 * Loads the first page of messages (currentIndex 0, queryType "xxtz") and writes up to three
	 * titles into new1..new3, each prefixed with "- ".
	 */
	private void initNews(){
		RequestParams params = new RequestParams();
		params.put("currentIndex","0");
		params.put("queryType","xxtz");
		HttpUtils.execute(MainActivity.this, "SocialSerurityQuery.do?", params, new HttpUtils.IHttpListener() {
			
			@Override
			public void success(JSONObject obj) {
				//更新消息标题
				JSONArray jsonArray=JSONUtil.getJSONArray(obj,"List");
				if(jsonArray.length()>0){
					List<PushItem> list = new ArrayList<PushItem>(jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject=JSONUtil.getJSONObject(jsonArray,i);
						PushItem item = new PushItem();
						item.title = JSONUtil.getString(jsonObject,"TITLE");
						list.add(item);
					}
                    // With one title only new1 changes, and new2/new3 keep their old text. With
                    // five titles only the first three are shown.
                    if(list.size()==1){
                        new1.setText(mChar+list.get(0).title);
                    }else if(list.size()==2){
                        new1.setText(mChar+list.get(0).title);
                        new2.setText(mChar+list.get(1).title);
                    }else if(list.size()>2){
                        new1.setText(mChar+list.get(0).title);
                        new2.setText(mChar+list.get(1).title);
                        new3.setText(mChar+list.get(2).title);
                    }
				}
			}
			
			@Override
			public void fail(String msg) {
				
			}
		});
	}
	
	@Override
	public void next() {
		if (!CommDictAction.isLogin) {
			if(sp.getBoolean("loginLock", false)){
				ActUtils.openActy(this, UnlockGesturePasswordActivity.class.getName());
				backFlag = UnlockGesturePasswordActivity.class.getSimpleName();
			}else{
				ActUtils.openActy(this, LoginActivity.class.getName());
				backFlag = LoginActivity.class.getSimpleName();
			}
		} else {
			menu.toggle();
		}
	}

	
	public void prev() {}
	
	/**
	 * 初始化会话
	 */
	private void initLocal() {
		// Starts the web session in its before-login state.
		new SessionInit(MainActivity.this).InitSession(SessionInit.BEFORE_LOGIN);
	}
	/**
	 * 初始化增加菜单
	 */
	private void initAddMenu() {
		menuList.clear();
		String str = SharedPreferencesUtil.getStr(this, "whsbspkey");
		int[] showInt = getIntArr(str);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		List<AddItem> showList = getShowItem(showInt);
		
		// The float arithmetic is a ceiling division. With a page size of 8 and 11 items: size =
		// 1, moreSize = 0.375, so size becomes 2, and 16 - 11 = 5 blanks are added.
		if (showList.size() > Constant.PAGE_MENU_MAX_SIZE) { //多页
			int size = showList.size() / Constant.PAGE_MENU_MAX_SIZE;
			float moreSize = (float) showList.size() / Constant.PAGE_MENU_MAX_SIZE - size ;
			if (moreSize > 0.0f) {
				size ++;
			}
			
			//补空项
			int addCount = (Constant.PAGE_MENU_MAX_SIZE * size) - showList.size();
			for (int i = 0; i < addCount; i++) {
				showList.add(new AddItem(""));
			}
			
			for (int i = 0; i < size; i++) {
				GridView gv = (GridView)inflater.inflate(R.layout.item_homepage_gridview, null);
				// Each adapter gets a subList view of showList for its page, its page number and
				// mHandler.
				gv.setAdapter(new MainAddMenuAdapter(MainActivity.this, showList.subList(i * Constant.PAGE_MENU_MAX_SIZE, (i + 1) * Constant.PAGE_MENU_MAX_SIZE),i,mHandler));
				menuList.add(gv);
			}
			
			
		}else{ //一页
			
			//补空项
			int addCount = Constant.PAGE_MENU_MAX_SIZE - showList.size();
			for (int i = 0; i < addCount; i++) {
				showList.add(new AddItem(""));
			}
			
			GridView gv = (GridView)inflater.inflate(R.layout.item_homepage_gridview, null);
			gv.setAdapter(new MainAddMenuAdapter(MainActivity.this, showList,0,mHandler));
			menuList.add(gv);
		}
		
		MyPagerAdapter adapter = new MyPagerAdapter(menuList);
		addMenu_vp.setAdapter(adapter);
		
		initAddDots();
		
		// Restores the page the user was on before this rebuild.
		addMenu_vp.setCurrentItem(currentMenuPageIndex);
	}
	
	private LinearLayout mMenuDotsView;
	/**
	 * 增加菜单翻页显示点
	 */
	private void initAddDots() {
		mMenuDotsView.removeAllViews();
		int dp8 = DpPxUtils.dip2px(this, 8);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dp8, dp8);
		for (int i = 0; i < menuList.size(); i++) {
			View view = View.inflate(this, R.layout.dot_view, null);
			if (i == currentMenuPageIndex) {
				view.setBackgroundResource(R.drawable.selected);
			}else{
				view.setBackgroundResource(R.drawable.normal);
			}
			mMenuDotsView.addView(view, i, params);
		}
		if (menuList.size() == 1) {
			mMenuDotsView.setVisibility(View.GONE);
		}else{
			mMenuDotsView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取menuList.SourceItem，集合，得到用户需要显示的item，做一个转换
	 */
	private ArrayList<AddItem> getShowItem(int[] nums) {
		int size = getSize(nums);
		ArrayList<AddItem> lists = new ArrayList<AddItem>(size);
		for (int i = 0; i < nums.length; i++) {
			if (nums[i] == 1) {
				JSONObject jb = JSONUtil.getJSONObject(Common.DisplayList,i);
				lists.add(new AddItem(jb));
			}
		}
		return lists;
	}
	
	/**
	 * 得到用户应该显示的个数
	 */
	private int getSize(int[] nums) {
		int size = 0;
		for (int j = 0; j < nums.length; j++) {
			if (nums[j] == 1) {
				size ++ ;
			}
		}
		return size;
	}
	
	/**
	 * 根据保存的增加菜单设置情况，得到一个int数组，用于帮助创建带有用户显示内容的模型集合
	 */
	private int[] getIntArr(String str) {
		int[] numArr;
		if (TextUtils.isEmpty(str)) {
			numArr = new int[Common.DisplayList.length()];
			for (int i = 0; i < numArr.length; i++) {
				numArr[i] = 1; //初始化显示全部菜单
			}
			numArr[Common.DisplayList.length()-1] = 1;
			SharedPreferencesUtil.saveStr(this, "whsbspkey", "");
			SharedPreferencesUtil.saveStr(this, "whsbspkey", intArr2Str(numArr));
		}else{
			// The saved value is a comma list of 0/1 flags, one per DisplayList entry by position.
			// A non-numeric part makes Integer.parseInt throw NumberFormatException.
			String[] split = str.split(",");
			numArr = new int[split.length];
			for (int i = 0; i < split.length; i++) {
				numArr[i] = Integer.parseInt(split[i]);
			}
			numArr[numArr.length - 1] = 1;
		}
		return numArr;
	}
	
	/**
	 * int数组转字符串，用于保存
	 */
	private String intArr2Str(int[] nums) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < nums.length; i++) {
			if (i != nums.length - 1) {//中间的元素全部用,来区分
				buffer.append(nums[i]).append(",");
			}else{//最后一位后面没有,
				buffer.append(nums[i]);
			}
		}
		return buffer.toString();
	}


	/**
	 * Builds the banner pages and their dots. A swipe or an auto-advance both land in
	 * onPageSelected, which moves the dot, syncs index and restarts the 5-second timer.
	 */
	private void initViewpager() {
		advImageList = new ArrayList<ImageView>();
		initImages();
		vpScrollRound.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for(int i = 0; i < dots.length; i++){
					if(i == position){
						dots[i].setSelected(true);
					}else{
						dots[i].setSelected(false);
					}
				}
				index = position;
				handler_homepage.removeMessages(1);
				handler_homepage.sendEmptyMessageDelayed(1, 5000);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		MyPagerAdapter adapter_imgs = new MyPagerAdapter(advImageList);
		vpScrollRound.setHandler(handler_homepage);
		vpScrollRound.setAdapter(adapter_imgs);
	}
	/**
	 * 初始化播放的图
	 */
	private void initImages() {
		for (int i = 0; i < 3; i++) {
			ImageView imgResource = new ImageView(this);
			imgResource.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			imgResource.setImageResource(adImages[i]);
			imgResource.setScaleType(ImageView.ScaleType.FIT_XY);
			advImageList.add(imgResource);
		}
		initDot(advImageList.size());
		handler_homepage.sendEmptyMessageDelayed(1, 5000);
	}
	
	/**
	 * 存放滚轮点
	 * @param size
	 */
	private void initDot(int size) {
		ll_dots.removeAllViews();
		dots = new ImageView[size];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpPxUtils.dip2px(this, 8), DpPxUtils.dip2px(this, 8));
		params.setMargins(DpPxUtils.dip2px(this, 7), 0, 0, 0);
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.adv_viewpager_dots);
			if(i == 0){
				imageView.setSelected(true);
			}else{
				imageView.setSelected(false);
			}
			imageView.setLayoutParams(params);
			dots[i] = imageView;
			ll_dots.addView(imageView);
		}
	}
	
	/**
	 * 注册登录状态广播
	 */
	private void initLogReceiver() {
		receiver = new LogInLogOutReceiver(mHandler);
		IntentFilter mFilter = new IntentFilter("whsb");
		// Only senders holding "com.melvitix.permission.receiver" can deliver "whsb" to this receiver.
		registerReceiver(receiver, mFilter, "com.melvitix.permission.receiver", null);
	}
	
	/**
	 * 初始化侧滑菜单
	 */
	private void initDrawer() {
			//侧滑菜单设置
			menu = getSlidingMenu();
			// The drawer view is inflated again on each onResume, so its listeners and the `name`
			// field are rebound every time.
			View view=LayoutInflater.from(this).inflate(R.layout.drawer_layout, null);
			setMenuItemListener(view);
			menu.setMenu(view);
			menu.setMode(SlidingMenu.RIGHT);
			menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			// The main screen keeps 2/7 of the width. On a 1080 px display, 1080/7 = 154
			// (integer), times 2 = 308 px stays visible.
			menu.setBehindOffset(((getWindowManager().getDefaultDisplay().getWidth())/7)*2);
    		
	}
	
	/**
	 * Routes the seven drawer items and logout to this activity's onClick, and keeps the greeting
	 * TextView in `name`.
	 */
	private void setMenuItemListener(View view){
		TextView item1=(TextView) view.findViewById(R.id.menu_personal_data);
		TextView item2=(TextView) view.findViewById(R.id.menu_personal_message);
		TextView item3=(TextView) view.findViewById(R.id.menu_personal_gesturepw);
		TextView item4=(TextView) view.findViewById(R.id.menu_personal_modify_pw);
		TextView item5=(TextView) view.findViewById(R.id.menu_personal_pensions);
		TextView item6=(TextView) view.findViewById(R.id.menu_personal_setting);
		TextView item7=(TextView) view.findViewById(R.id.menu_personal_Authenticate);
		name = (TextView) view.findViewById(R.id.name);
		menu_personal_logout = (TextView) view.findViewById(R.id.menu_personal_logout);
		
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		item6.setOnClickListener(this);
		item7.setOnClickListener(this);
		menu_personal_logout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Rebuilding here lets changes made on other screens, such as menu flags or login, show on
		// return. Login state then sets the drawer swipe mode and the greeting.
		setTitleAndBtn(R.string.app_name_new,false,true);
		initAddMenu();
		initDrawer();
		initNews();
		if (CommDictAction.isLogin) {
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			String userName = UseCnstUtil.getLoginData(getApplicationContext(), "userName");
			name.setText(userName+"，您好！");
		}else{
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			name.setText("尊敬的客户，您好！");
		}
		super.onResume();
	}
	private TextView new1;
	private TextView new2;
	private TextView new3;
	/**
	 * 初始化控件
	 */
	private void initView() {
		// Finds and wires both bottom pages. Every view later used by initViewpager, initAddMenu
		// and initNews is looked up inside the main_one page.
		mainVP = (LazyViewPager) findViewById(R.id.mainVP);
		oneBottom = (RelativeLayout) findViewById(R.id.message_layout);
		twoBottom = (RelativeLayout) findViewById(R.id.contacts_layout);
        
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.main_one, null);
        View view_two = mInflater.inflate(R.layout.main_two, null);
        mainViews.add(view);
        mainViews.add(view_two);
        mainVP.setAdapter(new MyPagerAdapter(mainViews));
        
        mainVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 0 and page 1 call the inherited updateMessage and updateContacts, so the
				// bottom tabs can reflect the selection.
				if (position == 0) {
					updateMessage();
				}else if(position == 1){
					updateContacts();
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
        
        mainVP.setCurrentItem(0);
        // Called directly because setCurrentItem(0) on a fresh pager does not count as a page
        // change.
        updateMessage();
        
        View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.message_layout) {
					mainVP.setCurrentItem(0);
				}else if (v.getId() == R.id.contacts_layout) {
					mainVP.setCurrentItem(1);
				}
			}
		};
        
        oneBottom.setOnClickListener(listener);
        twoBottom.setOnClickListener(listener);
        
        ll_dots = (LinearLayout) view.findViewById(R.id.ll_dots);
        addMenu_vp = (RefreshMenuViewPager) view.findViewById(R.id.addMenu_vp);
        vpScrollRound = (MyScrollViewPager) view.findViewById(R.id.vpScrollRound);
        mMenuDotsView = (LinearLayout) view.findViewById(R.id.ll_menu_dot);
		new1 = (TextView) view.findViewById(R.id.new1);
		new2 = (TextView) view.findViewById(R.id.new2);
		new3 = (TextView) view.findViewById(R.id.new3);
		llNews = (LinearLayout) view.findViewById(R.id.llNews);
		llNews.setOnClickListener(this);

        
    	// The full grid lists every DisplayList entry except the last. With 10 entries it shows 9,
    	// while the quick menu always keeps that last one.
    	int length = Common.DisplayList.length()-1;
		
		ArrayList<AddItem> items = new ArrayList<AddItem>(length);
		for (int i = 0; i < length; i++) {
			JSONObject jb = JSONUtil.getJSONObject(Common.DisplayList,i);
			items.add(new AddItem(jb));
		}
		
		gv_home = (SGridView) view_two.findViewById(R.id.gv_home);
		MainMenuAdapter adapter = new MainMenuAdapter(this, items);
		gv_home.setAdapter(adapter);
        
        addMenu_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Lights the new page's dot and resets the dot of the previous page, then records
				// the new page.
				mMenuDotsView.getChildAt(index).setBackgroundResource(R.drawable.selected);
				if (index != currentMenuPageIndex) {
					View view = mMenuDotsView.getChildAt(currentMenuPageIndex);
					if (view != null) {
						view.setBackgroundResource(R.drawable.normal);
					}
				}
				currentMenuPageIndex = index;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
        
        // Tapping the top-right area calls onClick, which treats it as an id not handled there;
        // the next() action comes from the inherited button handling.
        findViewById(R.id.main_ll_next).setOnClickListener(this);
        
        ImageButton next = (ImageButton) findViewById(R.id.next);
		next.setBackgroundResource(R.drawable.icon_menu_expanded);
        next.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open drawer. Otherwise it asks to confirm exit, and "确定" ends the
		// app through SysApplication. Both paths consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu.isSecondaryMenuShowing()) {
				menu.toggle();
				return true;
			}
			new AlertDialog.Builder(MainActivity.this).setCancelable(false).setTitle("温馨提示").setMessage("您确定要退出社保吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SysApplication.getInstance().exit();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			}).show();
			return true;
		}
		// Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		int vId=v.getId();
		//侧滑菜单按钮的事件
		if(vId == R.id.menu_personal_data){
			ActUtils.openActyNeedLogin(this, InsureQueryActivity.class.getName());
		}
		else if(vId == R.id.menu_personal_modify_pw){
			menu.toggle();
			
			ActUtils.openActyNeedLogin(this, ChangePasswordActiviy.class.getName());
		}
		else if(vId == R.id.menu_personal_gesturepw){
			ActUtils.openActyNeedLogin(this, PatternSettingActivity.class.getName());
		}
		else if(vId == R.id.menu_personal_message){
			ActUtils.openActyNeedLogin(this, CommonMessageActivity.class.getName());
		}
		else if(vId == R.id.menu_personal_setting){
			ActUtils.openActyNeedLogin(this, PersonalSettingActivity.class.getName());
		}
		else if(vId == R.id.menu_personal_logout){
			// Logout clears local state first: it sets isLogin false, sends an explicit ordered
			// broadcast to LogInLogOutReceiver under the same permission, resets the greeting,
			// clears Common.intent, blocks the drawer swipe and closes the drawer. Only then does
			// it call logout.do, whose result is ignored.
			CommDictAction.isLogin = false;
			Intent intent = new Intent();
			intent.setPackage(getPackageName());
			intent.putExtra("loginstatus", CommDictAction.OUT);
			intent.setAction("whsb");
			intent.setComponent(new ComponentName(this, LogInLogOutReceiver.class));
			sendOrderedBroadcast(intent, "com.melvitix.permission.receiver");
			name.setText("尊敬的用户，您好！");
			Common.intent=null;
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			
			menu.toggle();
			HttpUtils.execute(this, "logout.do", new RequestParams(), new HttpUtils.IHttpListener() {

				@Override
				public void success(JSONObject obj) {

				}

				@Override
				public void fail(String msg) {

				}
			});
		}
		else if(vId == R.id.llNews){
			//小铃铛跳转
			ActUtils.openActy(this, PushListActivity.class.getName());
		}
		else if(vId == R.id.menu_personal_Authenticate){
		
			// A user level below 10 opens identity authentication; otherwise a toast says the user
			// is already verified.
			if(10 > UseCnstUtil.getLevel(this)){
				ActUtils.openActyNeedLogin(this, AuthenticateActivity.class.getName());
			}else{
				Common.ToastCsii(this, "您已经是实名认证用户！");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// When the activity stops and checkActivity returns false, a toast warns that the app is
		// now running in the background.
		if (!AntiHijackingUtil.checkActivity(MainActivity.this)) { //应用进入后台时提示
			Toast.makeText(MainActivity.this, "武汉人社已进入后台运行！", Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the login receiver and drops all pending banner messages so the 5-second
		// loop stops.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		handler_homepage.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
