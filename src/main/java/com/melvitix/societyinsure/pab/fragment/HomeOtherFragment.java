/*
 * Builds a home screen that shows a grid menu from a shared JSON list. Once the activity exists,
 * it styles the tab bar with the contacts tab selected and sets the title bar. It then finds the
 * grid, starts a pre-login session, converts the list entries to items and binds them through an
 * adapter. Every step reads views from rootView, so onCreateView must have run first.
 */
package com.melvitix.societyinsure.pab.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.web.session.SessionInit;
import com.melvitix.societyinsure.pab.adapter.MainMenuAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.AddItem;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.widget.SGridView;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeOtherFragment extends Fragment {
	private SGridView gv_home;
	private View rootView;
	private ArrayList<AddItem> arrayList;

	/**
	 * Factory that attaches the given Bundle as the fragment's arguments before the fragment is
	 * added.
	 */
	public static HomeOtherFragment getInst(Bundle data) {
		HomeOtherFragment fragment = new HomeOtherFragment();
		fragment.setArguments(data);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the layout root are not applied
		// from a container; the view is kept in rootView for all later lookups.
		rootView = inflater.inflate(R.layout.fragment_otherone, null);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initView must set gv_home and initJson must fill arrayList before
		// initData binds them, or initData works on null.
		updateContacts();
		setTitleAndBtn("武汉人社", false, false);
		initView();
		initJson();
		initData();
	}
	
	 /**
     * 初始化界面数据
     */
    private void initData() {
        MainMenuAdapter adapter = new MainMenuAdapter(getActivity(), arrayList);
        gv_home.setAdapter(adapter);
    }
    /**
     * 初始化菜单数据
     */
    private void initJson() {
    	// 首先初始化会话
        SessionInit si = new SessionInit(getActivity());
        // The session is initialised in its before-login state before the menu data is read.
        si.InitSession(SessionInit.BEFORE_LOGIN);
		// One fewer than the list length: with 5 entries len is 4, so indices 0 to 3 become items
		// and the last entry is not turned into one.
		int len = Common.DisplayList.length() - 1;
		arrayList = new ArrayList<AddItem>(len);
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = JSONUtil
                    .getJSONObject(Common.DisplayList, i);
            AddItem model = new AddItem(jsonObject);
            arrayList.add(model);
        }
    }
    private void initView() {
    	gv_home = (SGridView) rootView.findViewById(R.id.gv_home);
	}
	/**
     * 将联系人标签切换为选中状态
     */
    public void updateContacts() {
        // Marks the contacts tab as selected and the message tab as not: the selected icon, white
        // text and gray background go to contacts, and gray text on the light background goes to
        // messages.
        rootView.findViewById(R.id.contacts_image).setBackgroundResource(R.drawable.contacts_selected);
        ((TextView)rootView.findViewById(R.id.message_text)).setTextColor(getResources().getColor(R.color.tv_gray));
        ((TextView)rootView.findViewById(R.id.contacts_text)).setTextColor(Color.WHITE);
        rootView.findViewById(R.id.message_layout).setBackgroundResource(R.color.bg_light);
        rootView.findViewById(R.id.contacts_layout).setBackgroundResource(R.color.bg_gray);
    }
    
    protected void setTitleAndBtn(String text, boolean d,boolean v) {
		TextView tv = ((TextView)rootView.findViewById(R.id.title));
		// v controls the next button and d the prev button; the title stays visible either way.
		if (v){
			rootView.findViewById(R.id.next).setVisibility(View.VISIBLE);
		}else{
			rootView.findViewById(R.id.next).setVisibility(View.GONE);
		}
		if (d) {
			rootView.findViewById(R.id.prev).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.title).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.prev).setVisibility(View.GONE);
			rootView.findViewById(R.id.title).setVisibility(View.VISIBLE);
		}
		tv.setText(text);
		rootView.findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
}
