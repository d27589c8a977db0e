/*
 * Lists CategoryOutput entries, each wrapped in a ListItem, as rows with a category name and an
 * item count. bindView unwraps the ListItem and hands the category to the CategoryHolder that
 * view2Holder built for the row, which writes both labels.
 */
package com.taobao.tongcheng.takeout.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public class TakeoutCategoryListAdapter extends BaseListAdapter {

    public TakeoutCategoryListAdapter(Activity context, int resource) {
        super(context, resource);
    }

    public TakeoutCategoryListAdapter(Activity context, int resource,
                                      List<?> data) {
        super(context, resource, data);
    }

    @Override
    protected void bindView(BaseViewHolder viewHolder, ListItem data) {
        // A null ListItem is skipped, so the row keeps whatever text its holder last showed.
        if (data != null) {
            CategoryOutput info = (CategoryOutput) data.getData();
            CategoryHolder hold = (CategoryHolder) viewHolder;
            hold.bindData(info);
        }
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new CategoryHolder(view);
    }

    class CategoryHolder extends BaseViewHolder {
        private TextView nameView;
        private TextView itemNumView;

        CategoryHolder(View convertView) {
            nameView = (TextView) convertView
                    .findViewById(R.id.category_list_name);
            itemNumView = (TextView) convertView
                    .findViewById(R.id.category_list_item_num);
        }

        public void bindData(CategoryOutput data) {
            // Empty or null values are written as empty text rather than skipped, so a reused row
            // never keeps the previous category's name or count.
            if (TextUtils.isEmpty(data.getCategoryName())) {
                nameView.setText("");
            } else {
                nameView.setText(data.getCategoryName());
            }
            if (TextUtils.isEmpty(data.getItemNum())) {
                itemNumView.setText("");
            } else {

                // The count is wrapped in parentheses, so an item number of 12 shows as (12).
                itemNumView.setText("(" + data.getItemNum() + ")");
            }
        }
    }
}
