package com.taobao.tongcheng.widget.xlistview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XListViewTipsTest {

    @Test
    public void onlyTheNoNetworkStateOffersTheAction() {
        XListViewTips tips = new XListViewTips(RuntimeEnvironment.getApplication());
        TextView hint = (TextView) tips.findViewById(R.id.xlistview_tips_hint);
        TextView action = (TextView) tips.findViewById(R.id.xlistview_tips_action);

        tips.setState(XListViewTips.STATE_NOWIFI);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals(tips.getContext().getString(R.string.xlistview_tips_no_wifi), hint.getText().toString());

        tips.setState(XListViewTips.STATE_NO_DATA);
        assertEquals(View.GONE, action.getVisibility());
        assertEquals(tips.getContext().getString(R.string.xlistview_tips_no_data), hint.getText().toString());

        tips.setState(XListViewTips.STATE_HIDE);
        assertEquals(View.INVISIBLE, tips.findViewById(R.id.xlistview_tips_content).getVisibility());
    }
}
