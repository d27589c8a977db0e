/*
 * Shows a two-row list dialog for choosing how to upload a picture. buildDialogItems creates one
 * map per row holding the take-photo or choose-picture string under "itemTitle". showListDialog
 * wraps those rows in a CommonListSelectedDialogAdapter with the row layout and passes it to
 * MessageUtils.showListDialog along with the caller's title and click listener.
 */
package unnamed;

import android.content.Context;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.adapter.CommonListSelectedDialogAdapter;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectDialogHelper {
    /**
     *  弹出上传图片选择方式的对话框
     * @param context
     * @param title 选择对话框的标题
     * @param itemSelectListener 选择项回调监听器
     */
    public static void showListDialog(final Context context, final String title,
                                      final AdapterView.OnItemClickListener itemSelectListener) {
        MessageUtils.showListDialog(context, title,
                new CommonListSelectedDialogAdapter(context, R.layout.app_list_selected_dialog_content_item, buildDialogItems(context)),
                itemSelectListener);
    }

    /**
     * 构建选择框显示的选项
     * @param context
     * @return
     */
    private static ArrayList<HashMap<String, String>> buildDialogItems(final Context context) {
        // Row order matters: the listener receives positions, so take-photo is position 0 and
        // choose-picture is position 1.
        ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
        // Each row is an anonymous HashMap subclass filled in its initializer; itemContent is
        // stored as null, which HashMap allows.
        dataList.add(new HashMap<String, String>() {
            private static final long serialVersionUID = 9067807115695892124L;

            {
                put("itemTitle", context.getString(R.string.zg_upload_take_phone));
                put("itemContent", null);
            }
        });

        dataList.add(new HashMap<String, String>() {
            private static final long serialVersionUID = 5776554379813026796L;

            {
                put("itemTitle", context.getString(R.string.zg_upload_choose_picture));
                put("itemContent", null);
            }
        });

        return dataList;
    }
}
