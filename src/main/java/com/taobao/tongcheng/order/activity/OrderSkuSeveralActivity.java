/*
 * Lets the user set a price for each SKU combination and returns the prices to the launching
 * intent as JSON. onCreate reads intent extras in one of two modes chosen by the change extra.
 * With 1 it receives up to three lists of SKU containers, which setupView combines into
 * SkuItemBean entries; otherwise it receives a ready bean list. setupView renders through one of
 * two updateView overloads, a single flat row or grouped rows of expandListSize beans, and each
 * attaches a PriceTextWatcher to every price field so that parsed prices are written back into the
 * shown beans. canBack validates those prices, and saveSku and onBackPressed finish only when it
 * returns SKU_MSG_CAN_BACK.
 */
package com.taobao.tongcheng.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.bean.SkuItemBean;
import com.taobao.tongcheng.takeout.datalogic.SkuContainer;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SkuUtils;

public class OrderSkuSeveralActivity extends BaseActivity {

    /**
     * Result codes of canBack: 100 means every price is in range, 101 means a price is 0 or less,
     * and 102 means a price exceeds 99999. saveSku and onBackPressed branch on these codes.
     */
    public static final int SKU_MSG_CAN_BACK = 100;
    public static final int SKU_MSG_NOT_NULL = SKU_MSG_CAN_BACK + 1;
    public static final int SKU_MSG_PRICE_MAX = SKU_MSG_CAN_BACK + 2;
    private static final String TAG = "OrderSkuSeveral";

    /**
     * Beans built from the three container lists when change is 1. In that mode the price watchers
     * edit these beans and saveSku serializes them.
     */
    private ArrayList<SkuItemBean> mSkuBeanList;

    /**
     * Beans received ready-made under the oriSku extra when change is not 1. In that mode they are
     * edited in place, checked by canBack and serialized by saveSku.
     */
    private ArrayList<SkuItemBean> mOriSkuBeanList;

    private LinearLayout mSkuContentLL;
    /**
     * Sizes of the second and third container levels. When change is 1 they come from the lists
     * themselves, otherwise from int extras. Zero means that level is absent.
     */
    private int mSecondSkuListSize = 0 ;
    private int mThirSkuListSize = 0;
    /**
     * Number of consecutive beans that form one group in the grouped layout. It stays 0 when
     * neither extension level exists, which selects the flat layout.
     */
    private int expandListSize = 0;

    private ArrayList<SkuContainer> mFirstSkuList;
    private ArrayList<SkuContainer> mSecondSkuList;
    private ArrayList<SkuContainer> mThirdSkuList;
    private Button saveButton;
    /**
     * Copy of the change extra: 1, 0, or -1 when the extra is missing. It selects which bean list
     * the screen edits, checks and saves.
     */
    private int isSkuChanged;

    public RelativeLayout sku_list_item_ll;
    public EditText extendPrice1;
    public EditText extendPrice2;
    public EditText extendPrice3;
    public TextView extendPText1;
    public TextView extendVText1;
    public TextView extendPText2;
    public TextView extendVText2;
    public TextView extendPText3;
    public TextView extendVText3;
    public LinearLayout takeout_extend_item1;
    public LinearLayout takeout_extend_item2;
    public LinearLayout takeout_extend_item3;
    public TextView pText;
    public TextView vText;
    public TextView secpText;
    public TextView secvText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_sku_several);
        showActionBar(getString(R.string.order_sku_title));
        if (getIntent() == null) {
            showError(getString(R.string.zg_param_error));
            return;
        } else {
            // Any value other than 1 takes the else branch below, including -1. setupView,
            // however, renders rows only for 1 and 0.
            isSkuChanged = getIntent().getIntExtra("change", -1);
            if (isSkuChanged == 1) {
                // Extras keyed "0", "1" and "2" hold the first, second and third SKU container
                // lists. The second and third may be absent, and the sizes below then count as
                // zero.
                mFirstSkuList = (ArrayList<SkuContainer>) getIntent().getSerializableExtra("0");
                mSecondSkuList = (ArrayList<SkuContainer>) getIntent().getSerializableExtra("1");
                mThirdSkuList = (ArrayList<SkuContainer>) getIntent().getSerializableExtra("2");
                if(mFirstSkuList == null || mFirstSkuList.isEmpty()){
                    finish();
                }
                mSecondSkuListSize = mSecondSkuList == null ? 0 : mSecondSkuList.size();
                mThirSkuListSize = mThirdSkuList == null ? 0 : mThirdSkuList.size();
            } else {
                mOriSkuBeanList = (ArrayList<SkuItemBean>) getIntent().getSerializableExtra("oriSku");
                // In this mode the level sizes arrive separately from the bean list and only drive
                // the grouping in setupView.
                mSecondSkuListSize = getIntent().getIntExtra("secondSkuListSize", 0);
                mThirSkuListSize = getIntent().getIntExtra("thirdSkuListSize", 0);
            }

        }

        setupView();
    }

    private void setupView() {
        mSkuContentLL = (LinearLayout) findViewById(R.id.app_sku_content);
        
        // The third level wins when both sizes are nonzero. Example: second size 2 and third size
        // 3 give expandListSize 3; second size 4 with no third gives 4.
        if (mSecondSkuListSize != 0) {
            expandListSize = mSecondSkuListSize ;
        }
        if (mThirSkuListSize != 0) {
            expandListSize = mThirSkuListSize;
        }
        if (isSkuChanged == 1 && expandListSize == 0) {
         // 初始sku无增量扩展
            mSkuBeanList = SkuUtils.toSkuItems(mFirstSkuList);
            updateView(mSkuBeanList);
        }
        if (isSkuChanged == 1 && expandListSize != 0) {
            // 初始sku增量扩展
            if(mThirSkuListSize > 0){
                mSkuBeanList = SkuUtils.combineThree(mFirstSkuList, mSecondSkuList,
                    mThirdSkuList);
            }else{
                mSkuBeanList = SkuUtils.combineTwo(mFirstSkuList, mSecondSkuList);
            }
            updateView(expandListSize, mSkuBeanList);
        }
        
        // Change values other than 0 and 1 match none of these four cases, so no row is added,
        // though the save button is still wired below.
        if (isSkuChanged == 0 && expandListSize == 0) {
            // 初始sku无增量扩展
            updateView(mOriSkuBeanList);
        }
        if (isSkuChanged == 0 && expandListSize != 0) {
            updateView(expandListSize, mOriSkuBeanList);
        }

        saveButton = (Button) findViewById(R.id.btn_common_operation_bar);
        saveButton.setText(R.string.zg_save);
        // Saving goes through saveSku, which checks the prices with canBack before returning any
        // result.
        saveButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                saveSku();
            }
        });
    }
    
    /**
     * Adds one row with its header hidden. The row's three extend slots show the first three
     * beans, each labelled by the first container of that bean's SKU list. The parameter shadows
     * the field of the same name, and the row's views are locals, so the public view fields are
     * not set here.
     */
    private void updateView(ArrayList<SkuItemBean> mOriSkuBeanList){
        if(mOriSkuBeanList != null && mOriSkuBeanList.size() > 0){
            LayoutInflater inflater = getLayoutInflater();
            // The row is inflated without a parent and is added to mSkuContentLL only after its
            // watchers are attached.
            View mskuLL = inflater.inflate(R.layout.order_activity_sku_several_item, null);
            RelativeLayout sku_list_item_ll = (RelativeLayout) mskuLL.findViewById(R.id.order_sku_list_item_ll);
            sku_list_item_ll.setVisibility(View.GONE);

            LinearLayout order_extend_item1 = (LinearLayout) mskuLL.findViewById(R.id.order_extent_item1);
            LinearLayout order_extend_item2 = (LinearLayout) mskuLL.findViewById(R.id.order_extent_item2);
            LinearLayout order_extend_item3 = (LinearLayout) mskuLL.findViewById(R.id.order_extent_item3);
            TextView extendPText1 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_param1);
            TextView extendVText1 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_value1);
            TextView extendPText2 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_param2);
            TextView extendVText2 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_value2);
            TextView extendPText3 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_param3);
            TextView extendVText3 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_value3);
            EditText extendPrice1 = (EditText) mskuLL.findViewById(R.id.order_item_detail_price1);
            EditText extendPrice2 = (EditText) mskuLL.findViewById(R.id.order_item_detail_price2);
            EditText extendPrice3 = (EditText) mskuLL.findViewById(R.id.order_item_detail_price3);
            if(!mOriSkuBeanList.isEmpty() && mOriSkuBeanList.size() > 0){
                SkuItemBean firstExtendSkuBean = mOriSkuBeanList.get(0);
                List<SkuContainer> firstSkuExtendSkuList = firstExtendSkuBean.getSkuList();
                if(firstSkuExtendSkuList != null && firstSkuExtendSkuList.size() > 0){
                    extendPText1.setText(firstSkuExtendSkuList.get(0).getPText());
                    extendVText1.setText(firstSkuExtendSkuList.get(0).getVText());
                    // A price of 0 or less leaves the field blank, so an unset price appears as an
                    // empty field rather than as 0.
                    if(firstExtendSkuBean.getPrice() > 0){
                        extendPrice1.setText("" + firstExtendSkuBean.getPrice());
                    }
                }else{
                    order_extend_item1.setVisibility(View.GONE);
                }
                // Slots 2 and 3 appear only when the list has that many beans with non-empty SKU
                // lists. A one-bean list shows a single price field.
                if(mOriSkuBeanList.size() > 1){
                    SkuItemBean secondExtendSkuBean = mOriSkuBeanList.get(1);
                    List<SkuContainer> secondSkuExtendSkuList = secondExtendSkuBean.getSkuList();
                    if(secondSkuExtendSkuList != null && secondSkuExtendSkuList.size() > 0){
                        extendPText2.setText(secondSkuExtendSkuList.get(0).getPText());
                        extendVText2.setText(secondSkuExtendSkuList.get(0).getVText());
                        if(secondExtendSkuBean.getPrice() > 0){
                            extendPrice2.setText("" + secondExtendSkuBean.getPrice());
                        }
                        order_extend_item2.setVisibility(View.VISIBLE);
                    }else{
                        order_extend_item2.setVisibility(View.GONE);
                    }
                }else{
                    order_extend_item2.setVisibility(View.GONE);
                }
                
                if(mOriSkuBeanList.size() > 2){
                    SkuItemBean thirdExtendSkuBean = mOriSkuBeanList.get(2);
                    List<SkuContainer> thirdSkuExtendSkuList = thirdExtendSkuBean.getSkuList();
                    if(thirdSkuExtendSkuList != null && thirdSkuExtendSkuList.size() > 0){
                        extendPText3.setText(thirdSkuExtendSkuList.get(0).getPText());
                        extendVText3.setText(thirdSkuExtendSkuList.get(0).getVText());
                        order_extend_item3.setVisibility(View.VISIBLE);
                        if(thirdExtendSkuBean.getPrice() > 0){
                            extendPrice3.setText("" + thirdExtendSkuBean.getPrice());
                        }
                    }else{
                        order_extend_item3.setVisibility(View.GONE);
                    }
                }else{
                    order_extend_item3.setVisibility(View.GONE);
                }
            }else{
                order_extend_item1.setVisibility(View.GONE);
                order_extend_item2.setVisibility(View.GONE);
                order_extend_item3.setVisibility(View.GONE);
            }
                // Watchers are attached after the initial setText calls, so filling the fields
                // does not run afterTextChanged or show its hints. Indexes 1 and 2 may exceed a
                // short list; the watcher's bounds check then ignores those edits.
                extendPrice1.addTextChangedListener(new PriceTextWatcher(0, mOriSkuBeanList));
                extendPrice2.addTextChangedListener(new PriceTextWatcher(1, mOriSkuBeanList));
                extendPrice3.addTextChangedListener(new PriceTextWatcher(2, mOriSkuBeanList));
                mSkuContentLL.addView(mskuLL);
        }
    }

    /**
     * Builds inflated rows for each group of expandListSize beans, up to three beans per row. The
     * row's header shows the group's leading containers, and its extend slots show beans of the group.
     */
    private void updateView(int expandListSize,ArrayList<SkuItemBean> mOriSkuBeanList) {
        if(mOriSkuBeanList != null && mOriSkuBeanList.size() > 0){
            LayoutInflater inflater = getLayoutInflater();
            // Each row shows up to three consecutive beans of one group of expandListSize beans, so
            // a group larger than three spans several rows. For example, 6 beans with expandListSize 3
            // give 2 rows, and row 1 starts at bean 3. Integer division means leftover beans past
            // the last full group get no row.
            int rowsPerGroup = (expandListSize + 2) / 3;
            for (int position = 0; position < mOriSkuBeanList.size()
                    / expandListSize * rowsPerGroup; position++) {
                View mskuLL = inflater.inflate(
                        R.layout.order_activity_sku_several_item, null);

                // The header shows the first container and, when a third level exists, the second
                // container of the SKU list of the row's first bean.
                TextView pText = (TextView) mskuLL
                        .findViewById(R.id.sku_detail_first_ptext);
                TextView vText = (TextView) mskuLL
                        .findViewById(R.id.sku_detail_first_vtext);
                TextView secpText = (TextView) mskuLL
                        .findViewById(R.id.sku_detail_second_ptext);
                TextView secvText = (TextView) mskuLL
                        .findViewById(R.id.sku_detail_second_vtext);
                LinearLayout order_extend_item1 = (LinearLayout) mskuLL.findViewById(R.id.order_extent_item1);
                LinearLayout order_extend_item2 = (LinearLayout) mskuLL.findViewById(R.id.order_extent_item2);
                LinearLayout order_extend_item3 = (LinearLayout) mskuLL.findViewById(R.id.order_extent_item3);
                TextView extendPText1 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_param1);
                TextView extendVText1 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_value1);
                TextView extendPText2 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_param2);
                TextView extendVText2 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_value2);
                TextView extendPText3 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_param3);
                TextView extendVText3 = (TextView) mskuLL.findViewById(R.id.order_activity_sku_value3);
                EditText extendPrice1 = (EditText) mskuLL.findViewById(R.id.order_item_detail_price1);
                EditText extendPrice2 = (EditText) mskuLL.findViewById(R.id.order_item_detail_price2);
                EditText extendPrice3 = (EditText) mskuLL.findViewById(R.id.order_item_detail_price3);
                // oriPosition is the index of the row's first bean. Slots 2 and 3 read
                // oriPosition + 1 and oriPosition + 2.
                int rowOffset = position % rowsPerGroup * 3;
                int oriPosition = position / rowsPerGroup * expandListSize + rowOffset;
                // Example: with expandListSize 5, position 1 gives rowOffset 3, oriPosition 3 and
                // rowSize 2, so that row shows beans 3 and 4. Position 2 starts the next group at
                // bean 5 with rowSize 5.
                int rowSize = expandListSize - rowOffset;
                List<SkuContainer> skuList = mOriSkuBeanList.get(oriPosition).getSkuList();
                // A bean with an empty SKU list skips this whole block, so the row keeps its
                // inflated texts and all three slots stay as laid out. The watchers below are
                // still attached.
                if(!skuList.isEmpty()){
                    int SkuConListSize = skuList.size();
                    if(SkuConListSize > 0){
                        SkuContainer firstContainer = skuList.get(0);
                        SkuContainer secondContainer;
                        if(firstContainer != null){
                            pText.setVisibility(View.VISIBLE);
                            vText.setVisibility(View.VISIBLE);
                            pText.setText(firstContainer.getPText());
                            vText.setText(firstContainer.getVText());
                        }else{
                            pText.setText("");
                            vText.setText("");
                            pText.setVisibility(View.GONE);
                            vText.setVisibility(View.GONE);
                        }
                        // The second header pair needs a third level. For a bean whose list holds
                        // three containers, the header shows containers 0 and 1 and the slots show
                        // container 2.
                        if(SkuConListSize > 1 && mThirSkuListSize > 0){
                            secondContainer = skuList.get(1);
                            if(secondContainer != null){
                                secpText.setVisibility(View.VISIBLE);
                                secvText.setVisibility(View.VISIBLE);
                                secpText.setText(secondContainer.getPText());
                                secvText.setText(secondContainer.getVText());
                            }else{
                                secpText.setText("");
                                secvText.setText("");
                                secpText.setVisibility(View.GONE);
                                secvText.setVisibility(View.GONE);
                            }
                        }else{
                            secpText.setText("");
                            secvText.setText("");
                            secpText.setVisibility(View.GONE);
                            secvText.setVisibility(View.GONE);
                        }
                                    
                    }else{
                        pText.setText("");
                        vText.setText("");
                        secpText.setText("");
                        secvText.setText("");
                    }

                    // Each slot's label comes from the last container of its bean's SKU list. The
                    // index is taken from the list size of the row's first bean, so every bean in
                    // the row is read at that same index.
                    SkuItemBean firstExtendSkuItm = mOriSkuBeanList.get(oriPosition);
                    if(firstExtendSkuItm != null){
                        order_extend_item1.setVisibility(View.VISIBLE);
                        extendPText1.setText(firstExtendSkuItm.getSkuList().get(SkuConListSize-1).getPText());
                        extendVText1.setText(firstExtendSkuItm.getSkuList().get(SkuConListSize-1).getVText());
                        if(firstExtendSkuItm.getPrice() > 0){
                            extendPrice1.setText(String.valueOf(firstExtendSkuItm.getPrice()));
                        }
                    }else{
                        extendPText1.setText("");
                        extendVText1.setText("");
                        extendPrice1.setText("");
                        order_extend_item1.setVisibility(View.GONE);
                    }
                    // Slots beyond the row's share of the group are cleared and hidden, so a group of 2 shows
                    // only two price fields.
                    if(rowSize > 1){
                        SkuItemBean secondExtendSkuItm = mOriSkuBeanList.get(oriPosition + 1);
                        order_extend_item2.setVisibility(View.VISIBLE);
                        extendPText2.setText(secondExtendSkuItm.getSkuList().get(SkuConListSize-1).getPText());
                        extendVText2.setText(secondExtendSkuItm.getSkuList().get(SkuConListSize-1).getVText());
                        if(secondExtendSkuItm.getPrice() > 0){
                            extendPrice2.setText(String.valueOf(secondExtendSkuItm.getPrice()));
                        }
                    }else{
                        extendPText2.setText("");
                        extendVText2.setText("");
                        extendPrice2.setText("");
                        order_extend_item2.setVisibility(View.GONE);
                    }
                    // A rowSize above 3, as in the first row of a group of 5, still fills only
                    // three slots; the rest of the group goes to the next row.
                    if(rowSize > 2){
                        SkuItemBean thirdExtendSkuItm = mOriSkuBeanList.get(oriPosition + 2);
                        order_extend_item3.setVisibility(View.VISIBLE);
                        extendPText3.setText(thirdExtendSkuItm.getSkuList().get(SkuConListSize-1).getPText());
                        extendVText3.setText(thirdExtendSkuItm.getSkuList().get(SkuConListSize-1).getVText());
                        if(thirdExtendSkuItm.getPrice() > 0){
                            extendPrice3.setText(String.valueOf(thirdExtendSkuItm.getPrice()));
                        }
                    }else{
                        extendPText3.setText("");
                        extendVText3.setText("");
                        // Hidden slots are emptied before any watcher is attached, so clearing
                        // them here does not raise the zero-price hint.
                        extendPrice3.setText("");
                        order_extend_item3.setVisibility(View.GONE);
                    }

                  }
                  
                // The watchers write edited prices straight into the beans of the list passed in,
                // at index oriPosition + slot. That list is the one canBack checks
                // and saveSku serializes. An index past the end of the list is ignored by the
                // bounds check in the watcher.
                extendPrice1.addTextChangedListener(new PriceTextWatcher(oriPosition,mOriSkuBeanList));
                extendPrice2.addTextChangedListener(new PriceTextWatcher(oriPosition + 1,mOriSkuBeanList));
                extendPrice3.addTextChangedListener(new PriceTextWatcher(oriPosition + 2,mOriSkuBeanList));
                mSkuContentLL.addView(mskuLL);
              }
        }
    }


    /**
     * canBack may be evaluated twice. Both calls run on the same thread with no edits between
     * them, so they return the same code.
     */
    private void saveSku() {
        if (canBack() == SKU_MSG_CAN_BACK) {
            // The JSON goes under the sku key on the intent that started this screen, which is
            // returned with RESULT_OK.
            Intent intent = getIntent();
            String skuStr;
            // The list serialized is the one canBack just checked, chosen by the same change flag.
            if (isSkuChanged == 1) {
                skuStr = SkuUtils.toSkuJson(mSkuBeanList);
            } else {
                skuStr = SkuUtils.toSkuJson(mOriSkuBeanList);
            }
            intent.putExtra("sku", skuStr);
            setResult(RESULT_OK, intent);
            finish();
        }else if(canBack() == SKU_MSG_PRICE_MAX){
            MessageUtils.showMessage(getString(R.string.sku_price_max_tip));
        } else {
            MessageUtils.showMessage(getString(R.string.quantity_price_error_tips));
        }
    }
    
    /**
     * Ties one price field to one bean index of a bean list. It keeps the list reference itself,
     * so edits land in the same beans that canBack and saveSku later read.
     */
    class PriceTextWatcher implements TextWatcher {
        private int index;
        private ArrayList<SkuItemBean> beanList;

        public PriceTextWatcher(int mIndex, ArrayList<SkuItemBean> mList) {
            index = mIndex;
            beanList = mList;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        /**
         * Parses the field after each edit. Example: "12.5" sets the bean's price to 12.5. An
         * empty field or "0" shows the price_num_tips hint. "." makes Double.valueOf throw
         * NumberFormatException, which shows price_error_tips.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String priceStr;
            priceStr = s.toString();
            double price =0;
            try {
                if(TextUtils.isEmpty(priceStr)){
                    price = 0;
                }else{
                    price = Double.valueOf(priceStr);
                }
                // Only positive prices are stored. While the field is blank or zero, the bean
                // keeps its last positive price, and canBack judges that stored value rather than
                // the text on screen.
                if(price > 0){
                    if(!beanList.isEmpty() && beanList.size()>0 && index >= 0 && index < beanList.size()){
                        SkuItemBean bean = beanList.get(index);
                        if(bean != null){
                            bean.setPrice(price);
                        }
                    }
                }else {
                    MessageUtils.showMessage(getString(R.string.price_num_tips));
                }
            } catch (Exception e) {
                MessageUtils.showMessage(getString(R.string.price_error_tips));
            }
        }
    }
    
    /**
     * Reports the TAG constant as this screen's page name to BaseActivity.
     */
    @Override
    protected String getPageName() {
        return TAG;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSkuBeanList = null;
        mFirstSkuList = null;
        mSecondSkuList = null;
        mThirdSkuList = null;
    }

    @Override
    public void onBackPressed() {
        // Back is refused while any price is out of range: the matching hint is shown and the
        // screen stays open. Unlike saveSku, no result is set when leaving this way.
        if (canBack() == SKU_MSG_CAN_BACK) {
            finish();
        }else if(canBack() == SKU_MSG_PRICE_MAX){
            MessageUtils.showMessage(getString(R.string.sku_price_max_tip));
        }else {
            MessageUtils.showMessage(getString(R.string.quantity_price_error_tips));
        }
    }

    /**
     * Returns one of the SKU_MSG codes for the list the current mode edits. Example: prices 10, 0,
     * 200000 give SKU_MSG_NOT_NULL at the second bean; prices 10, 100000 give SKU_MSG_PRICE_MAX;
     * prices 10, 99999 give SKU_MSG_CAN_BACK.
     */
    public Integer canBack() {
        ArrayList<SkuItemBean> tempBeanList;
        if (isSkuChanged == 1) {
            tempBeanList = mSkuBeanList;
        } else {
            tempBeanList = mOriSkuBeanList;
        }
        // A null or empty list always allows leaving. Otherwise, the first bean with a price of 0
        // or less stops the scan with SKU_MSG_NOT_NULL, and this check runs before the upper-limit
        // check on the same bean. A price above 99999 returns SKU_MSG_PRICE_MAX. A dish has no
        // stock field here, so the quantity is not asked for.
        if (tempBeanList != null && tempBeanList.size()>0) {
            for (SkuItemBean bean : tempBeanList) {
                if (bean.getPrice() <= 0) {
                    return SKU_MSG_NOT_NULL;
                }
                if(bean.getPrice() > 99999){
                    return SKU_MSG_PRICE_MAX;
                }
            }
        } else {
            return SKU_MSG_CAN_BACK;
        }
        return SKU_MSG_CAN_BACK;
    }

}
