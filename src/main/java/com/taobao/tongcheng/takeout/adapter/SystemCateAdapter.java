/*
 * Shows each SystemCateOutput category as a single line of text. view2Holder wraps the row view in
 * a SystemCateHolder, and bindView passes it the item, which sets the category name.
 */
package com.taobao.tongcheng.takeout.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.adapter.BaseListArrayAdapter;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;

import java.util.List;

import unnamed.BaseViewHolder;

/**
 * 淘宝系统分类列表适配器
 *
 */
public class SystemCateAdapter extends BaseListArrayAdapter<SystemCateOutput> {

    public SystemCateAdapter(Activity context, int resource,
                             List<SystemCateOutput> data) {
        super(context, resource, data);
    }

    @Override
    protected void bindView(BaseViewHolder arg0, SystemCateOutput arg1) {
        SystemCateHolder hold = (SystemCateHolder) arg0;
        hold.bindData(arg1);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new SystemCateHolder(view);
    }

    public class SystemCateHolder extends BaseViewHolder {
        public TextView nameView;

        SystemCateHolder(View convertView) {
            // The label is found by the platform id android.R.id.text1, so the row layout passed
            // as resource must contain a TextView with that id, as the built-in single-line list
            // layouts do.
            nameView = (TextView) convertView.findViewById(android.R.id.text1);
        }

        public void bindData(SystemCateOutput data) {
            nameView.setText(data.getCateName());
        }
    }
}
