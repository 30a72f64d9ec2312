/*
 * Adds to MyBaseAdapter a helper that inflates a layout resource with no parent and without
 * attaching it, for subclasses to build their rows.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

public abstract class SIBaseAdapter<T> extends MyBaseAdapter<T> {

    public SIBaseAdapter(Activity cxt, List<T> dataList) {
        super(cxt, dataList);
    }

    protected View inflateView(int res) {
        return inflator.inflate(res, null, false);
    }
}
