/*
 * Each listener is bound to one shop and opens TakeoutOrderListActivity for it. The shop is passed
 * as a serialized extra, and the adapter's context starts the screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutOrderListActivity;
import com.taobao.tongcheng.takeout.fragment.TakeoutStoreFragment;

import java.io.Serializable;

/**
 * Opens the orders of the shop whose new-order badge was tapped.
 */
public class StoreOrderCountClickListener implements View.OnClickListener {

    final TakeoutStoreFragment.TakeoutStoreAdapter adapter;

    final Serializable shop;

    public StoreOrderCountClickListener(TakeoutStoreFragment.TakeoutStoreAdapter adapter, Serializable shop) {
        this.adapter = adapter;
        this.shop = shop;
    }

    @Override
    public void onClick(View view) {
        Context context = adapter.getContext();
        Intent intent = new Intent(context, TakeoutOrderListActivity.class);
        // The order list screen receives the shop under the key "mShop", so both sides must use
        // the same key.
        intent.putExtra("mShop", shop);
        context.startActivity(intent);
    }
}
