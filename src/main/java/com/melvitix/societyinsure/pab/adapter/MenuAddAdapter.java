/*
 * Lists AddItem entries as labelled check boxes whose states live in checkArr, an array indexed in
 * step with the list. Each toggle writes 1 or 0 back into checkArr at that row, so the owner reads
 * the chosen entries from it.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.AddItem;

import java.util.List;

public class MenuAddAdapter extends MyBaseAdapter<AddItem> {
	/**
	 * Public so the caller can read the selections back; it needs at least as many slots as the
	 * list has entries.
	 */
	public int[] checkArr;

	public MenuAddAdapter(Activity ctx, List<AddItem> list, int[] arr) {
		super(ctx, list);
		this.checkArr = arr;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder vh;
		if (convertView == null) {
			convertView = inflator.inflate(R.layout.menu_add_item, null, false);
			vh = new Holder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (Holder) convertView.getTag();
		}

		AddItem item = dataList.get(position);

		// Only the value 1 counts as checked; any other value shows as unchecked.
		vh.check.setChecked(checkArr[position] == 1 ? true : false);
		vh.check.setText(item.ActionName);

		vh.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkArr[position] = isChecked ? 1 : 0;
			}
		});
		return convertView;
	}


	static class Holder {
		TextView name;
		ImageView icon;
		CheckBox check;

		public Holder(View itemView) {
			this.name = (TextView) itemView.findViewById(R.id.name);
			this.icon = (ImageView) itemView.findViewById(R.id.icon);
			this.check = (CheckBox) itemView.findViewById(R.id.rBotn);
		}


	}
}
