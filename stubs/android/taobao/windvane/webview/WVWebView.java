// Stand-in for the WindVane SDK's web view used by the in-app browser: a HybridWebView that opens
// links inside itself and, on a long press on an image, shows a small menu whose first entry saves
// the image to DCIM (through unnamed.WebViewImageClickListener and ImageTool).
package android.taobao.windvane.webview;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.taobao.windvane.util.ImageTool;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.WebViewImageClickListener;

public class WVWebView extends HybridWebView {

    public Context context;
    public String mImageUrl;
    public String[] mPopupMenuTags = new String[] {"保存到相册"};
    public PopupController mPopupController;

    public WVWebView(Context context) {
        super(context);
        init(context);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WVWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setWebViewClient(new WebViewClient());
        mPopupController = new PopupController(this, mPopupMenuTags, new WebViewImageClickListener(this));
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult hit = getHitTestResult();
                if (hit == null) {
                    return false;
                }
                int type = hit.getType();
                if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    mImageUrl = hit.getExtra();
                    mPopupController.show();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected boolean handleMessage(Message msg) {
        if (msg.what == ImageTool.MSG_SAVE_SUCCESS) {
            Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (msg.what == ImageTool.MSG_SAVE_FAILED) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.handleMessage(msg);
    }

    /** A popup list of the menu entries; each entry carries its tag and the given click listener. */
    public static class PopupController {
        private final View anchor;
        private final PopupWindow window;

        public PopupController(View anchor, String[] tags, View.OnClickListener listener) {
            this.anchor = anchor;
            Context context = anchor.getContext();
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            for (String tag : tags) {
                TextView item = new TextView(context);
                item.setText(tag);
                item.setTag(tag);
                item.setPadding(40, 30, 40, 30);
                item.setOnClickListener(listener);
                list.addView(item);
            }
            window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        public void show() {
            if (!window.isShowing() && anchor.getWindowToken() != null) {
                window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }
        }

        public void hide() {
            if (window.isShowing()) {
                window.dismiss();
            }
        }

        public boolean isShowing() {
            return window.isShowing();
        }
    }
}
