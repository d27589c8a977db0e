/*
 * Shows SystemCateOutput categories that arrive wrapped in ListItem entries. bindView unwraps each
 * one, and the RuleCateHolder built by view2Holder sets its name on the takeout_cate_name label.
 */
package com.taobao.tongcheng.takeout.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

/**
 * 外卖商家自定义分类列表适配器
 *
 */
public class TakeoutRuleCateAdapter extends BaseListAdapter {

    /**
     * Unlike the other list adapters here, this one takes no initial data list.
     */
    public TakeoutRuleCateAdapter(Activity context, int resource) {
        super(context, resource);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new RuleCateHolder(view);
    }

    @Override
    protected void bindView(BaseViewHolder arg0, ListItem arg1) {
        // The cast assumes every ListItem in this adapter carries a SystemCateOutput.
        SystemCateOutput info = (SystemCateOutput) arg1.getData();
        RuleCateHolder hold = (RuleCateHolder) arg0;
        hold.bindData(info);
    }

    public class RuleCateHolder extends BaseViewHolder {
        public TextView nameView;

        RuleCateHolder(View convertView) {
            nameView = (TextView) convertView
                    .findViewById(R.id.takeout_cate_name);
        }

        public void bindData(SystemCateOutput data) {
            nameView.setText(data.getCateName());
        }
    }
}
