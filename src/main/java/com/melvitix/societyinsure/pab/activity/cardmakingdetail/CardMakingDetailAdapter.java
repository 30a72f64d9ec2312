/*
 * Renders one tab of the detail screen. Each label/value pair becomes one item_card_making_detail
 * row, with first in the key view and second in the value view.
 */
package com.melvitix.societyinsure.pab.activity.cardmakingdetail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvitix.societyinsure.R;

import java.util.List;

class CardMakingDetailAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {

    public CardMakingDetailAdapter(@Nullable List<Pair<String, String>> data) {
        super(R.layout.item_card_making_detail, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Pair<String, String> item) {
        helper.setText(R.id.key, item.first);
        helper.setText(R.id.value, item.second);
    }


}
