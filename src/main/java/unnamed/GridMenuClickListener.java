package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.takeout.activity.TakeoutStoreActivity;

/**
 * A tap on a grid menu entry of the takeout store screen opens that entry's screen.
 */
public class GridMenuClickListener implements AdapterView.OnItemClickListener {

    final TakeoutStoreActivity activity;

    public GridMenuClickListener(TakeoutStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof MenuRegistry.MenuItem2) {
            activity.parseItemClick(((MenuRegistry.MenuItem2) item).key);
        }
    }
}
