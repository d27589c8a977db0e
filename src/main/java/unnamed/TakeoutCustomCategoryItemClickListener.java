/*
 * Maps a tapped row to the fragment's category data and puts that category in a result intent. It
 * then ends the picking activity with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.activity.TakeoutItemPublishActivity;
import com.taobao.tongcheng.takeout.fragment.TakeoutCustomCategoryFragment;

/**
 * Hands the tapped shop category back to the dish editor as "showCate", as
 * TakeoutShowCateFragment does.
 */
public class TakeoutCustomCategoryItemClickListener implements AdapterView.OnItemClickListener {

    final TakeoutCustomCategoryFragment fragment;

    public TakeoutCustomCategoryItemClickListener(TakeoutCustomCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header rows (the pull-to-refresh header) too.
        int index = position - (parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0);
        // Header and footer rows map outside mData and are ignored. For example, with one header,
        // position 0 gives index -1 and position 3 gives mData index 2.
        if (index < 0 || index >= fragment.mData.size()) {
            return;
        }
        CategoryOutput category = fragment.mData.get(index);
        Activity activity = fragment.getActivity();
        // The component here is only carried by the result intent: setResult does not start
        // TakeoutItemPublishActivity, it hands the intent to the calling screen's
        // onActivityResult.
        Intent intent = new Intent(activity, TakeoutItemPublishActivity.class);
        intent.putExtra("showCate", category);
        // setResult has to be called before finish, or the caller will not receive the category.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
