/*
 * Shows a scrolling-text banner inside a container supplied by the caller. showBanner inflates the
 * banner layout into the root, sets the text, and makes a tap on the root open BrowserActivity
 * with the link under the extra "Uri". The context and root are fixed at construction, and
 * marqueeTextView is reassigned on every showBanner call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.BrowserActivity;
import com.taobao.tongcheng.widget.banner.MarqueeTextView;

public class BannerController {
    Context context;
    ViewGroup rootView;
    MarqueeTextView marqueeTextView;
    
    public BannerController(Context context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void showBanner(String text, final String uri) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into rootView attaches the banner and returns rootView, so findViewById
        // searches the whole root. A banner already in the root is reused.
        View view = rootView.findViewById(R.id.marqueeTextView) != null
                ? rootView : inflater.inflate(R.layout.app_store_banner, rootView);
        marqueeTextView = (MarqueeTextView) view.findViewById(R.id.marqueeTextView);
        marqueeTextView.setText(text);
        // The listener goes on the whole root rather than the text view, so a tap anywhere in the
        // container opens the link. Each call replaces the previous listener, so the last uri
        // passed wins.
        rootView.setOnClickListener(new View.OnClickListener() {
            // 点击横幅时打开链接
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("Uri", uri);
                context.startActivity(intent);
            }
        });
        // Visibility is forced on last, so a root hidden beforehand appears only once its text and
        // click target are in place.
        rootView.setVisibility(View.VISIBLE);
    }
}
