package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.tongcheng.takeout.activity.TakeoutItemPublishActivity;
import com.taobao.tongcheng.takeout.fragment.TakeoutCategoryFragment;

/**
 * Walks the system category tree: a category with children opens its children in the fragment's
 * place (back returns), a leaf goes back to the dish editor as "systemCate", as
 * TakeoutCategoryActivity hands it back.
 */
public class TakeoutCategoryItemClickListener implements AdapterView.OnItemClickListener {

    final TakeoutCategoryFragment fragment;

    public TakeoutCategoryItemClickListener(TakeoutCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header rows (the pull-to-refresh header) too.
        int index = position - (parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0);
        if (index < 0 || index >= fragment.mData.size()) {
            return;
        }
        var category = fragment.mData.get(index);
        if (category.getChilds() != null && !category.getChilds().isEmpty()) {
            fragment.getFragmentManager().beginTransaction()
                    .replace(fragment.getId(), TakeoutCategoryFragment.newInstance(category))
                    .addToBackStack(null)
                    .commit();
            return;
        }
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, TakeoutItemPublishActivity.class);
        intent.putExtra("systemCate", category);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
