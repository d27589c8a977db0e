/*
 * Lets the user edit up to three SKU attribute levels, each with one name and up to three values,
 * after prefilling them from the JSON string passed in the "skuData" extra. The three ArrayLists
 * of SkuContainer hold one entry per non-empty value, each pairing the level name with that value.
 * Text watchers and the add and delete buttons set mSkuDataIsChanged and refresh the next-step
 * button. Next step either sends the rebuilt lists or the originally parsed items to
 * OrderSkuSeveralActivity. Back returns the combined SKU JSON when something changed, and an OK
 * result from the second step is passed straight back to the caller.
 */
package com.taobao.tongcheng.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONException;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.bean.SkuItemBean;
import com.taobao.tongcheng.takeout.datalogic.SkuContainer;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.commons.collections.CollectionUtils;

import unnamed.LogUtils;
import unnamed.SkuColumn;
import unnamed.SkuDialogListener;
import unnamed.SkuUtils;

/**
 * 商品sku设置第一步
 */
public class OrderSkuActivity extends BaseActivity {
    /**
     * Used both as the log tag and as the page name returned by getPageName.
     */
    private static final String TAG = "OrderSku";
    /**
     * Request code for OrderSkuSeveralActivity, and the only request code that onActivityResult
     * acts on.
     */
    public static final int REQ_CODE_SKU = 911;
    /**
     * Parsed columns from skuData; it stays null when the extra is empty or parsing throws.
     */
    private LinkedList<SkuColumn> mSkuPositionList;
    private ArrayList<SkuItemBean> mSkuItemBeanList;

    /**
     * Count of shown levels, starting at 1 for the always-present first level; it is raised for
     * each prefilled level, by the add button, and lowered by each delete.
     */
    private int mPosition=1;
    /**
     * Snapshots of the twelve input fields, filled only by getInputValues.
     */
    private String mFirstSkuName;
    private String mSecondSkuName;
    private String mThirdSkuName;
    private String mFirstSkuValue1;
    private String mFirstSkuValue2;
    private String mFirstSkuValue3;
    private String mSecondSkuValue1;
    private String mSecondSkuValue2;
    private String mSecondSkuValue3;
    private String mThirdSkuValue1;
    private String mThirdSkuValue2;
    private String mThirdSkuValue3;

    /**
     * Created non-null so that every later read works even when no skuData was given;
     * getInputValues refills these same objects in place.
     */
    private ArrayList<SkuContainer> mFirstSkuList = new ArrayList<>();
    private ArrayList<SkuContainer> mSecondSkuList = new ArrayList<>();
    private ArrayList<SkuContainer> mThirdSkuList = new ArrayList<>();
    private ArrayList<ArrayList<SkuContainer>> mTotalSkuList;

    /**
     * Only ever set to true in this class, never reset, so one edit keeps the changed path for the
     * rest of the screen's life.
     */
    private boolean  mSkuDataIsChanged = false;//用户是否更改过sku_data
    /**
     * Sizes of the parsed second and third levels, sent only on the unchanged next-step path.
     */
    private int mSecondSkuListSize = 0;
    private int mThirSkuListSize = 0;
    private String skuData;
    private LinearLayout mFirstSkuLL;
    private LinearLayout mSecondSkuLL;
    private LinearLayout mThirdSkuLL;

    private ImageView mFirstSkuDelete;
    private ImageView mSecondSkuDelete;
    private ImageView mThirdSkuDelete;

    private EditText mFirstSkuNameET;
    private EditText mSecondSkuNameET;
    private EditText mThirdSkuNameET;
    private EditText mFirstSkuValueET1;
    private EditText mFirstSkuValueET2;
    private EditText mFirstSkuValueET3;
    private EditText mSecondSkuValueET1;
    private EditText mSecondSkuValueET2;
    private EditText mSecondSkuValueET3;
    private EditText mThirdSkuValueET1;
    private EditText mThirdSkuValueET2;
    private EditText mThirdSkuValueET3;
    private Button mNewSkuButton;
    private Button mNextStepButton;



    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_sku);
        showActionBar(getString(R.string.order_sku_title));

        // An empty or missing extra leaves all three lists empty, so only the first level shows,
        // with blank fields.
        skuData = getIntent().getStringExtra("skuData");

        if(!TextUtils.isEmpty(skuData)){
            try {
                // On a JSONException the error is only logged and mSkuPositionList stays null,
                // which the following check treats as no data.
                mSkuPositionList = SkuUtils.parseSkuList(skuData);
            } catch (JSONException e) {
                LogUtils.log(TAG, e.getMessage());
            }
            if(CollectionUtils.isNotEmpty(mSkuPositionList) && mSkuPositionList.size() >0){
                // Columns past the third are ignored; the sizes are recorded only for levels two
                // and three.
                mFirstSkuList = mSkuPositionList.get(0).getContainers();
                if(mSkuPositionList.size() >1){
                    mSecondSkuList = mSkuPositionList.get(1).getContainers();
                    mSecondSkuListSize = mSecondSkuList.size();
                    if(mSkuPositionList.size() > 2){
                        mThirdSkuList = mSkuPositionList.get(2).getContainers();
                        mThirSkuListSize = mThirdSkuList.size();
                    }
                }
            }
        }
        // setupBottomView runs first because it calls setupNextStep, which needs mNextStepButton;
        // the add listener it installs only touches the level layouts on a later click, after
        // setupView has found them.
        setupBottomView();
        setupView();
    }

    private void setupView(){
        mFirstSkuLL = (LinearLayout) findViewById(R.id.first_level_sku);
        mSecondSkuLL = (LinearLayout) findViewById(R.id.second_level_sku);
        mThirdSkuLL = (LinearLayout)findViewById(R.id.third_level_sku);

        mFirstSkuDelete = (ImageView)findViewById(R.id.first_level_sku_delete_icon);
        mSecondSkuDelete = (ImageView)findViewById(R.id.second_level_sku_delete_icon);
        mThirdSkuDelete = (ImageView)findViewById(R.id.third_level_sku_delete_icon);

        mFirstSkuNameET = (EditText)findViewById(R.id.first_level_sku_name);
        mSecondSkuNameET = (EditText)findViewById(R.id.second_level_sku_name);
        mThirdSkuNameET = (EditText)findViewById(R.id.third_level_sku_name);

        mFirstSkuValueET1 = (EditText)findViewById(R.id.first_level_sku_detail_1);
        mFirstSkuValueET2 = (EditText)findViewById(R.id.first_level_sku_detail_2);
        mFirstSkuValueET3 = (EditText)findViewById(R.id.first_level_sku_detail_3);

        mSecondSkuValueET1 = (EditText)findViewById(R.id.second_level_sku_detail_1);
        mSecondSkuValueET2 = (EditText)findViewById(R.id.second_level_sku_detail_2);
        mSecondSkuValueET3 = (EditText)findViewById(R.id.second_level_sku_detail_3);

        mThirdSkuValueET1 = (EditText)findViewById(R.id.third_level_sku_detail_1);
        mThirdSkuValueET2 = (EditText)findViewById(R.id.third_level_sku_detail_2);
        mThirdSkuValueET3 = (EditText)findViewById(R.id.third_level_sku_detail_3);


        // Prefill happens before any watcher is attached, so these setText calls do not mark the
        // data as changed.
        if(CollectionUtils.isNotEmpty(mFirstSkuList) && (mFirstSkuList.size() > 0)){
            if(mFirstSkuList.size() > 2){
                mFirstSkuValueET3.setText(mFirstSkuList.get(2).getVText());
            }
            if(mFirstSkuList.size() > 1){
                mFirstSkuValueET2.setText(mFirstSkuList.get(1).getVText());
            }
            // The level name comes from the first container's PText, since getInputValues gives
            // every container of a level the same name.
            mFirstSkuNameET.setText(mFirstSkuList.get(0).getPText());
            mFirstSkuValueET1.setText(mFirstSkuList.get(0).getVText());
        }

        // A prefilled second or third level is made visible and counted in mPosition; for example,
        // two parsed columns give mPosition 2.
        if(CollectionUtils.isNotEmpty(mSecondSkuList) && (mSecondSkuList.size() > 0)){
            mSecondSkuLL.setVisibility(View.VISIBLE);
            mPosition++;
            if(mSecondSkuList.size() > 2){
                mSecondSkuValueET3.setText(mSecondSkuList.get(2).getVText());
            }

            if(mSecondSkuList.size() > 1){
                mSecondSkuValueET2.setText(mSecondSkuList.get(1).getVText());
            }

            mSecondSkuNameET.setText(mSecondSkuList.get(0).getPText());
            mSecondSkuValueET1.setText(mSecondSkuList.get(0).getVText());

        }
        if(CollectionUtils.isNotEmpty(mThirdSkuList) && (mThirdSkuList.size() > 0)){
            mThirdSkuLL.setVisibility(View.VISIBLE);
            mPosition++;
            if(mThirdSkuList.size() > 2){
                mThirdSkuValueET3.setText(mThirdSkuList.get(2).getVText());
            }

            if(mThirdSkuList.size() > 1){
                mThirdSkuValueET2.setText(mThirdSkuList.get(1).getVText());
            }

            mThirdSkuNameET.setText(mThirdSkuList.get(0).getPText());
            mThirdSkuValueET1.setText(mThirdSkuList.get(0).getVText());
        }

        // Each watcher keeps the list reference it was given here, so it keeps comparing against
        // the same list object that getInputValues later clears and refills.
        mFirstSkuNameET.addTextChangedListener(new SkuTextWatcher(true,0, mFirstSkuList));
        mSecondSkuNameET.addTextChangedListener(new SkuTextWatcher(true,0, mSecondSkuList));
        mThirdSkuNameET.addTextChangedListener(new SkuTextWatcher(true,0, mThirdSkuList));

        // The int argument is the slot in the list that this field is compared against: 0, 1 and 2
        // for the three value fields, and 0 for the name.
        mFirstSkuValueET1.addTextChangedListener(new SkuTextWatcher(false,0, mFirstSkuList));
        mFirstSkuValueET2.addTextChangedListener(new SkuTextWatcher(false,1, mFirstSkuList));
        mFirstSkuValueET3.addTextChangedListener(new SkuTextWatcher(false,2, mFirstSkuList));

        mSecondSkuValueET1.addTextChangedListener(new SkuTextWatcher(false,0, mSecondSkuList));
        mSecondSkuValueET2.addTextChangedListener(new SkuTextWatcher(false,1, mSecondSkuList));
        mSecondSkuValueET3.addTextChangedListener(new SkuTextWatcher(false,2, mSecondSkuList));

        mThirdSkuValueET1.addTextChangedListener(new SkuTextWatcher(false,0, mThirdSkuList));
        mThirdSkuValueET2.addTextChangedListener(new SkuTextWatcher(false,1, mThirdSkuList));
        mThirdSkuValueET3.addTextChangedListener(new SkuTextWatcher(false,2, mThirdSkuList));


        // Deleting only hides the level and empties its fields and list; levels are not shifted,
        // so a hidden first level can sit above a visible second one.
        mFirstSkuDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUtils.showConfirmDialog(OrderSkuActivity.this, getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                mPosition--;
                                mFirstSkuLL.setVisibility(View.GONE);
                                // Clearing the fields fires their watchers before the list is
                                // cleared; the flag is then set explicitly anyway.
                                mFirstSkuNameET.setText("");
                                mFirstSkuValueET1.setText("");
                                mFirstSkuValueET2.setText("");
                                mFirstSkuValueET3.setText("");
                                mFirstSkuList.clear();
                                mSkuDataIsChanged = true;
                                // Refresh the next-step button, which turns gray once mPosition
                                // drops to 0.
                                setupNextStep();
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        });

        mSecondSkuDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUtils.showConfirmDialog(OrderSkuActivity.this, getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                mPosition --;
                                mSecondSkuLL.setVisibility(View.GONE);
                                mSecondSkuNameET.setText("");
                                mSecondSkuValueET1.setText("");
                                mSecondSkuValueET2.setText("");
                                mSecondSkuValueET3.setText("");
                                mSecondSkuList.clear();
                                mSkuDataIsChanged = true;
                                setupNextStep();
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        });

        mThirdSkuDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUtils.showConfirmDialog(OrderSkuActivity.this, getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        mPosition--;
                                        mThirdSkuLL.setVisibility(View.GONE);
                                        mThirdSkuNameET.setText("");
                                        mThirdSkuValueET1.setText("");
                                        mThirdSkuValueET2.setText("");
                                        mThirdSkuValueET3.setText("");
                                        mThirdSkuList.clear();

                                        mSkuDataIsChanged = true;
                                        setupNextStep();
                                        break;

                                    default:
                                        break;
                                }
                            }
                });
            }
        });
    }
    /**
     * Wires the add and next buttons and sets the next button's first color from the initial
     * mPosition of 1.
     */
    private void setupBottomView() {
        mNewSkuButton = (Button) findViewById(R.id.btn_common_operation_bar_left);
        mNextStepButton = (Button) findViewById(R.id.btn_common_operation_bar_right);
        mNewSkuButton.setBackgroundResource(R.drawable.btn_common_operation_blue);
        mNewSkuButton.setText(R.string.sku_add);
        mNextStepButton.setText(R.string.action_next);

        mNewSkuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing add counts as a change even if nothing is typed afterwards.
                mSkuDataIsChanged = true;
                // Reveals levels cumulatively from the top: with mPosition 1, the first and second
                // are shown and mPosition becomes 2; at 3 the toast is shown instead and nothing
                // changes.
                if((mPosition > -1 ) && (mPosition < 3)) {
                    mFirstSkuLL.setVisibility(View.VISIBLE);
                    if (mPosition > 0) {
                        mSecondSkuLL.setVisibility(View.VISIBLE);
                    }
                    if (mPosition > 1) {
                        mThirdSkuLL.setVisibility(View.VISIBLE);
                    }
                    mPosition++;
                    setupNextStep();
                }else{
                    MessageUtils.showToast(getString(R.string.sku_count_less_four));
                }
            }
        });
        // Called here so the button color reflects the prefilled state before any input.
        setupNextStep();
    }


    /**
     * 下一步
     */
    private void setupNextStep(){
        // Only the background color changes here; the click listener is installed in every case,
        // so a gray button still runs nextStep.
        if(mPosition > 0) {//表示添加了sku或sku以前就存在
            // && binds tighter than ||, so the button is green when the user changed something, or
            // when the incoming skuData is neither empty nor "[]".
            if(mSkuDataIsChanged || !TextUtils.isEmpty(skuData) && !"[]".equals(skuData)){
                mNextStepButton.setBackgroundResource(R.drawable.btn_common_operation_green);
            }else{
                mNextStepButton.setBackgroundResource(R.drawable.btn_common_operation_gray);
            }
        }else{
            mNextStepButton.setBackgroundResource(R.drawable.btn_common_operation_gray);
        }
        // Re-registered on every call, and each call replaces the previous listener.
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    /**
     * When nothing was changed, no result is set and the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        // 需要返回变化之后的sku数据
        if (mSkuDataIsChanged) {
            ArrayList<SkuItemBean> mSkuBeanList = null;

            // Rebuilds the three lists from the fields so that the result reflects what is on
            // screen now.
            getInputValues();


            // The highest non-empty level chooses the combiner, so a filled third level uses
            // combineThree even if the second level is empty.
            if (!mThirdSkuList.isEmpty()&&mThirdSkuList.size()>0) {
                mSkuBeanList = SkuUtils.combineThree(mFirstSkuList, mSecondSkuList, mThirdSkuList);
            } else if (!mSecondSkuList.isEmpty()&&mSecondSkuList.size()>0) {
                mSkuBeanList = SkuUtils.combineTwo(mFirstSkuList, mSecondSkuList);
            } else if (!mFirstSkuList.isEmpty()&&mFirstSkuList.size()>0) {
                mSkuBeanList = SkuUtils.toSkuItems(mFirstSkuList);
            }

            // Reuses the launching intent as the result, so the caller gets its own extras back
            // plus "sku".
            Intent intent = getIntent();
            if (mSkuBeanList != null  && mSkuBeanList.size() > 0) {
                String skuStr = SkuUtils.toSkuJson(mSkuBeanList);
                intent.putExtra("sku", skuStr);
            } else {
                // An empty string, rather than no extra, tells the caller that every SKU was
                // removed.
                intent.putExtra("sku", "");
            }

            setResult(RESULT_OK, intent);

        }

        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    /**
     * 开始第二步
     */
    private void nextStep() {
        // Rebuilds the lists from the fields first, so both the validation and the extras see the
        // current input.
        getInputValues();
        Intent intent = new Intent(this,OrderSkuSeveralActivity.class);
        if(mSkuDataIsChanged){//更改过skuData数据，能传变化的数据过去
            intent.putExtra("change",1);

            // Only non-empty levels are added, in order, so a deleted first level shifts the
            // second one to index 0.
            mTotalSkuList = new ArrayList<ArrayList<SkuContainer>>();
            if(!mFirstSkuList.isEmpty() &&mFirstSkuList.size()>0){
                mTotalSkuList.add(mFirstSkuList);
            }
            if(!mSecondSkuList.isEmpty() &&mSecondSkuList.size()>0){
                mTotalSkuList.add(mSecondSkuList);
            }
            if(!mThirdSkuList.isEmpty() &&mThirdSkuList.size() >0){
                mTotalSkuList.add(mThirdSkuList);
            }
            // On failure the user stays on this screen; a toast is shown by canExecuteNextStep in
            // most cases.
            if(!canExecuteNextStep()){
               return;
            }
            if(!mTotalSkuList.isEmpty() && mTotalSkuList.size() > 0){
                for(int i=0;i<mTotalSkuList.size();i++){
                    // Each level list goes under the key "0", "1" or "2", which is its index in
                    // the compacted mTotalSkuList rather than its original level; this uses the
                    // Serializable putExtra overload.
                    intent.putExtra(i+"",mTotalSkuList.get(i));
                }
            }
        }else{
            // With no edits, the original skuData is reparsed as item beans and sent as "oriSku"
            // together with the original level sizes.
            mSkuItemBeanList = SkuUtils.parseSkuItems(skuData);
            if(mSkuItemBeanList == null || mSkuItemBeanList.size() <=0) {
                MessageUtils.showToast(getString(R.string.sku_set_confirm));
                return;
            }
            intent.putExtra("change",0);
            intent.putExtra("oriSku", mSkuItemBeanList);
            intent.putExtra("secondSkuListSize",mSecondSkuListSize);
            intent.putExtra("thirdSkuListSize",mThirSkuListSize);
        }
        // The second step's OK result is handled in onActivityResult.
        startActivityForResult(intent,REQ_CODE_SKU);
    }




    /**
     * Validates mTotalSkuList: it must have at least one level, every container needs a non-empty
     * name, and each level needs at least one non-empty value.
     */
    private boolean canExecuteNextStep(){
        if((mTotalSkuList == null ) || mTotalSkuList.size() == 0){
            MessageUtils.showToast(getString(R.string.sku_set_confirm));
            return false;
        }else{
            for(int i=0;i<mTotalSkuList.size();i++){
                ArrayList<SkuContainer> tmpSkuList = mTotalSkuList.get(i);
                // An empty level fails without a toast; nextStep never adds one, so this applies
                // only to other callers.
                if(( tmpSkuList == null) || tmpSkuList.size() == 0){
                    return false;
                }else{
                    boolean vTextIsNull = true;
                    for(SkuContainer con:tmpSkuList){
                        if(TextUtils.isEmpty(con.getPText())){
                            // The prefix is the 0-based index in the compacted list, so a single
                            // remaining second level is reported as 0.
                            MessageUtils.showToast(i+getString(R.string.sku_key_isnotnull));

                            return false;
                        }
                        if(!TextUtils.isEmpty(con.getVText())){
                            vTextIsNull = false;
                        }
                    }
                    if(vTextIsNull){
                        MessageUtils.showToast(i+getString(R.string.sku_value_isnotnull));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Marks the data as changed when a field's text differs from what its list slot held, or when
     * non-empty text is typed into a slot the list does not have yet.
     */
    class SkuTextWatcher implements TextWatcher{
        private final boolean isKey;

        private final int listPosition;
        /**
         * The same list object that getInputValues clears and refills, so comparisons use the
         * latest rebuilt values.
         */
        ArrayList<SkuContainer>  skuList;

        public SkuTextWatcher(boolean isKey,int listPosition,ArrayList<SkuContainer>  skuList){
            this.isKey=isKey;
            this.listPosition = listPosition;
            this.skuList = skuList;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if(CollectionUtils.isNotEmpty(skuList) && skuList.size()>0){
                // For example, with two first-level values, typing into the third value field
                // gives listPosition 2, which is not below size 2, so any non-empty text counts as
                // a change.
                if(( listPosition<skuList.size())){
                    String compareStr = null;
                    if(isKey){
                        compareStr = skuList.get(listPosition).getPText();

                    }else{
                        compareStr = skuList.get(listPosition).getVText();

                    }
                    // Typing back the original text does not clear the flag, because the flag is
                    // never reset.
                    if(!text.equals(compareStr)){
                        mSkuDataIsChanged = true;
                    }
                }else{//说明没有设置sku属性，不能添加空的内容
                    if(text != null && text.length() >0){
                        mSkuDataIsChanged = true;
                    }
                }
            }else{//说明没有设置sku属性，不能添加空的内容
                if((text != null) && (text.length() >0)){
                    mSkuDataIsChanged = true;
                }
            }

            // Only a change triggers the refresh, which turns the next button green while
            // mPosition is above 0.
            if(mSkuDataIsChanged){
                setupNextStep();
            }
        }
    }



    /**
     * 获取到输入框里面的字符串，设置所有的字符串到sku
     */
    public void getInputValues() {
        // Public, and it mutates the shared lists, so callers must finish using the old list
        // contents before calling it.
        mFirstSkuName = mFirstSkuNameET.getText().toString();
        mSecondSkuName = mSecondSkuNameET.getText().toString();
        mThirdSkuName = mThirdSkuNameET.getText().toString();

        mFirstSkuValue1 = mFirstSkuValueET1.getText().toString();
        mFirstSkuValue2 = mFirstSkuValueET2.getText().toString();
        mFirstSkuValue3 = mFirstSkuValueET3.getText().toString();
        mSecondSkuValue1 = mSecondSkuValueET1.getText().toString();
        mSecondSkuValue2 = mSecondSkuValueET2.getText().toString();
        mSecondSkuValue3 = mSecondSkuValueET3.getText().toString();
        mThirdSkuValue1 = mThirdSkuValueET1.getText().toString();
        mThirdSkuValue2 = mThirdSkuValueET2.getText().toString();
        mThirdSkuValue3 = mThirdSkuValueET3.getText().toString();

        // Cleared in place, not replaced, so the watchers and mTotalSkuList keep pointing at the
        // refreshed list.
        mFirstSkuList.clear();
        // Each non-empty value becomes one container carrying the level name; an empty name is
        // still stored and is caught later by canExecuteNextStep. For example, a name of "Size"
        // with values "S", "", "L" gives two containers.
        if(!TextUtils.isEmpty(mFirstSkuValue1)){
            mFirstSkuList.add(new SkuContainer(mFirstSkuName,mFirstSkuValue1));
        }else{
            // Writing "" to an empty field fires its watcher; empty text only flags a change when
            // the list slot it is compared with holds different text.
            mFirstSkuValueET1.setText("");
        }
        if(!TextUtils.isEmpty(mFirstSkuValue2)){
            mFirstSkuList.add(new SkuContainer(mFirstSkuName,mFirstSkuValue2));
        }else{
            mFirstSkuValueET2.setText("");
        }

        if(!TextUtils.isEmpty(mFirstSkuValue3)){
            mFirstSkuList.add(new SkuContainer(mFirstSkuName,mFirstSkuValue3));
        }else{
            mFirstSkuValueET3.setText("");
        }

        mSecondSkuList.clear();
        if(!TextUtils.isEmpty(mSecondSkuValue1)){
            mSecondSkuList.add(new SkuContainer(mSecondSkuName,mSecondSkuValue1));
        }else{
            mSecondSkuValueET1.setText("");
        }
        if(!TextUtils.isEmpty(mSecondSkuValue2)){
            mSecondSkuList.add(new SkuContainer(mSecondSkuName,mSecondSkuValue2));
        }else{
            mSecondSkuValueET2.setText("");
        }

        if(!TextUtils.isEmpty(mSecondSkuValue3)){
            mSecondSkuList.add(new SkuContainer(mSecondSkuName,mSecondSkuValue3));
        }else{
            mSecondSkuValueET3.setText("");
        }

        mThirdSkuList.clear();
        if(!TextUtils.isEmpty(mThirdSkuValue1)){
            mThirdSkuList.add(new SkuContainer(mThirdSkuName,mThirdSkuValue1));
        }else{
            mThirdSkuValueET1.setText("");
        }
        if(!TextUtils.isEmpty(mThirdSkuValue2)){
            mThirdSkuList.add(new SkuContainer(mThirdSkuName,mThirdSkuValue2));
        }else{
            mThirdSkuValueET2.setText("");
        }

        if(!TextUtils.isEmpty(mThirdSkuValue3)){
            mThirdSkuList.add(new SkuContainer(mThirdSkuName,mThirdSkuValue3));
        }else{
            mThirdSkuValueET3.setText("");
        }

    }



    /**
     * The lists are created non-null and are only nulled in onDestroy, so before that this always
     * shows the unsaved-changes dialog.
     */
    private void backSku(){

        if((mFirstSkuList == null) && (mSecondSkuList == null) && (mThirdSkuList == null)){
            finish();
        }else {
            MessageUtils.showConfirmDialog(OrderSkuActivity.this, getString(R.string.sku_unsave_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch(which){
                        case DialogInterface.BUTTON_POSITIVE:
                            // Only the positive button closes the screen; any other choice leaves
                            // the dialog to close without finishing.
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }


    /**
     * When the second step returns OK, its data becomes this screen's result and the screen
     * closes, so the caller receives the final SKU data directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result from the second step leaves this screen open for further edits.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_SKU:
                    setResult(RESULT_OK,data);
                    finish();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The references are dropped after teardown; watchers that still hold list references keep
        // their own copies of the pointers.
        super.onDestroy();
        mTotalSkuList = null;
        mFirstSkuList = null;
        mSecondSkuList = null;
        mThirdSkuList = null;
        mSkuPositionList = null;
        mSkuItemBeanList = null;
    }

    /**
     * Created during construction with this activity as its argument.
     */
    DialogInterface.OnClickListener listener = new SkuDialogListener(this);
}
