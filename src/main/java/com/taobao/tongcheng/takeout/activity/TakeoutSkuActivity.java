/*
 * Edits up to three product spec levels, each a name plus up to three values, in one Activity.
 * onCreate parses the "skuData" JSON extra into three SkuContainer lists. setupView copies those
 * lists into the edit fields and attaches SkuTextWatcher instances that raise the shared
 * mSkuDataIsChanged flag, while the add, delete and text events keep mPosition and the next
 * button's colour in step. Before either exit, getInputValues rebuilds the lists from the fields.
 * nextStep then validates and starts TakeoutSkuSeveralActivity, whose OK result is passed straight
 * back to this screen's caller; a back press instead returns SKU JSON directly when something
 * changed.
 */
package com.taobao.tongcheng.takeout.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import unnamed.SkuDialogClickListener;
import unnamed.SkuColumn;
import unnamed.SkuUtils;
import unnamed.ToastHelper;

/**
 * 外卖add 增加规格
 */
public class TakeoutSkuActivity extends BaseActivity{
	/** 编辑工具制定规格对应Request Code */
	public static final int REQ_CODE_SKU = 911;
	/**
	 * Used as the log tag in onCreate and returned as the page name by getPageName.
	 */
	private static final String TAG = "TakeoutSku"; 
	
	private View mFirstSkuLL;
	private View mSecondSkuLL;
	private View mThirdSkuLL;
	private View mFirstSkuDelete;
	private View mSecondSkuDelete;
	private View mThirdSkuDelete;
	
	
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
  	
  	
	/**
	 * Starts at 1 for the first level. It rises once per prefilled second or third level and once
	 * per accepted add click, and falls once per confirmed delete. The add button accepts clicks
	 * only while it is 0, 1 or 2, and the next button can turn green only while it is above 0.
	 */
	private int mPosition = 1; //规格新建位置
	//获取sku的数据
	private ArrayList<SkuContainer> mFirstSkuList = new ArrayList<SkuContainer>();     //第一个需要添加的规格的集合
	/**
	 * Apart from the parsed lists assigned in onCreate and the nulls in onDestroy, these three
	 * lists are cleared and refilled in place, so each SkuTextWatcher holding one keeps comparing
	 * against its current contents.
	 */
	private ArrayList<SkuContainer> mSecondSkuList = new ArrayList<SkuContainer>();   //第二个需要添加的规格的集合
	private ArrayList<SkuContainer> mThirdSkuList = new ArrayList<SkuContainer>();    //第三个需要添加的规格的集合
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
    //sku总集
	private ArrayList<ArrayList<SkuContainer>> mTotalSkuList;
	/**
	 * Set to true by the watchers, the add button and the delete dialogs, and never set back to
	 * false. It picks the nextStep path, decides whether onBackPressed returns a result, and
	 * affects the next button colour.
	 */
	private boolean mSkuDataIsChanged = false;
	//sku的json数据
	private String skuData;
	/**
	 * Column 0 feeds the first level, 1 the second and 2 the third; any further columns are not
	 * read.
	 */
	private LinkedList<SkuColumn> mSkuPositionList;
	//选几几规格下每一个规格剩余的数量
	private int mSecondSkuListSize = 0;
	/**
	 * Both sizes are taken once in onCreate from the parsed data and stay 0 when the JSON has
	 * fewer levels; only the unchanged path of nextStep sends them on.
	 */
	private int mThirdSkuListSize = 0;
	private ArrayList<SkuItemBean> mSkuItemBeanList;
	DialogInterface.OnClickListener listener = new SkuDialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_sku);		
		
		//ActionBar
		showActionBar(getString(R.string.takeout_sku_add_title));
		
		// skuData is read again later: a value that is neither empty nor "[]" lets the next button
		// turn green before any edit, and nextStep reparses it when nothing changed.
		skuData = getIntent().getStringExtra("skuData");
		if(!TextUtils.isEmpty(skuData)){
			// On a JSON error the method logs, shows an error and returns before setupBottomView
			// and setupView, so no buttons or fields are wired on this screen.
			try {
				mSkuPositionList = SkuUtils.parseSkuList(skuData);
			} catch (JSONException e) {
				LogUtils.error(TAG, e.getMessage());
				showError(getString(R.string.zg_param_error));
				return;
			}
		// With a single parsed column, the second and third lists remain the empty lists created
		// at field initialisation.
		if(mSkuPositionList!=null && mSkuPositionList.size()>0){ //设置每个规格的数据
				mFirstSkuList = mSkuPositionList.get(0).getContainers();
			if(mSkuPositionList.size()>1){
				mSecondSkuList = mSkuPositionList.get(1).getContainers();
				mSecondSkuListSize = mSecondSkuList.size();
				if(mSkuPositionList.size()>2){
					mThirdSkuList = mSkuPositionList.get(2).getContainers();
					mThirdSkuListSize = mThirdSkuList.size();
				}
			}
		}}
		
		// setupNextStep runs inside setupBottomView while mPosition is still 1, so the first
		// colour depends only on skuData; setupView raises mPosition for prefilled levels
		// afterwards without recolouring.
		setupBottomView();
		setupView();
	}

	private void setupView(){
		mFirstSkuLL = findViewById(R.id.first_level_sku);
		mSecondSkuLL = findViewById(R.id.second_level_sku);
		mThirdSkuLL = findViewById(R.id.third_level_sku);
		mFirstSkuDelete = findViewById(R.id.first_level_sku_delete_icon);
		mSecondSkuDelete = findViewById(R.id.second_level_sku_delete_icon);
		mThirdSkuDelete = findViewById(R.id.third_level_sku_delete_icon);
		
		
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
	  	
	  	// Prefill happens before any watcher is attached below, so these setText calls do not mark
	  	// the data as changed. Example: a level with two containers fills the name from entry 0,
	  	// value fields 1 and 2 from entries 0 and 1, and leaves value field 3 untouched.
	  	if(mFirstSkuList!=null && mFirstSkuList.size()>0){//设置第一个规格数据
	  		if(mFirstSkuList.size()>2){
	  			mFirstSkuValueET3.setText(mFirstSkuList.get(2).getVText());
	  		}
	  		if(mFirstSkuList.size()>1){
	  			mFirstSkuValueET2.setText(mFirstSkuList.get(1).getVText());
	  		}
	  		mFirstSkuNameET.setText(mFirstSkuList.get(0).getPText());
	  		mFirstSkuValueET1.setText(mFirstSkuList.get(0).getVText());
	  	}
	  	if(mSecondSkuList!=null && mSecondSkuList.size()>0){//设置第二个规格数据
	  		mSecondSkuLL.setVisibility(View.VISIBLE);
	  		// With all three levels prefilled, mPosition ends at 3, so the add button refuses
	  		// further rows.
	  		mPosition++;
	  		if(mSecondSkuList.size()>2){
	  			mSecondSkuValueET3.setText(mSecondSkuList.get(2).getVText());
	  		}
	  		if(mSecondSkuList.size()>1){
	  			mSecondSkuValueET2.setText(mSecondSkuList.get(1).getVText());
	  		}
	  		mSecondSkuNameET.setText(mSecondSkuList.get(0).getPText());
	  		mSecondSkuValueET1.setText(mSecondSkuList.get(0).getVText());
	  	}
	  	if(mThirdSkuList!=null && mThirdSkuList.size()>0){//设置第三个规格数据
	  		mThirdSkuLL.setVisibility(View.VISIBLE);
	  		mPosition++;
	  		if(mThirdSkuList.size()>2){
	  			mThirdSkuValueET3.setText(mThirdSkuList.get(2).getVText());
	  		}
	  		if(mThirdSkuList.size()>1){
	  			mThirdSkuValueET2.setText(mThirdSkuList.get(1).getVText());
	  		}
	  		
	  		mThirdSkuNameET.setText(mThirdSkuList.get(0).getPText());
	  		mThirdSkuValueET1.setText(mThirdSkuList.get(0).getVText());
	  	}
	  	//监听规格名称及规格1的value
	  	mFirstSkuNameET.addTextChangedListener(new SkuTextWatcher(true, 0, mFirstSkuList));
	  	// Name fields compare against index 0 only, since getInputValues gives every container in
	  	// a level the same name.
	  	mSecondSkuNameET.addTextChangedListener(new SkuTextWatcher(true, 0, mSecondSkuList));
	  	mThirdSkuNameET.addTextChangedListener(new SkuTextWatcher(true, 0, mThirdSkuList));
	  	mFirstSkuValueET1.addTextChangedListener(new SkuTextWatcher(false, 0, mFirstSkuList));
	  	mFirstSkuValueET2.addTextChangedListener(new SkuTextWatcher(false, 1, mFirstSkuList));
	  	mFirstSkuValueET3.addTextChangedListener(new SkuTextWatcher(false, 2, mFirstSkuList));
	  	//监听规格2的value
	  	mSecondSkuValueET1.addTextChangedListener(new SkuTextWatcher(false, 0, mSecondSkuList));
	  	mSecondSkuValueET2.addTextChangedListener(new SkuTextWatcher(false, 1, mSecondSkuList));
	  	mSecondSkuValueET3.addTextChangedListener(new SkuTextWatcher(false, 2, mSecondSkuList));
	  	//监听规格3的value
	  	mThirdSkuValueET1.addTextChangedListener(new SkuTextWatcher(false, 0, mThirdSkuList));
	  	mThirdSkuValueET2.addTextChangedListener(new SkuTextWatcher(false, 1, mThirdSkuList));
	  	mThirdSkuValueET3.addTextChangedListener(new SkuTextWatcher(false, 2, mThirdSkuList));
	  	//删除规格
	  	mFirstSkuDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the positive button of the confirm dialog acts; any other button leaves the
				// row as it is.
				MessageUtils.showConfirmDialog(TakeoutSkuActivity.this, getString(R.string.action_delete_confirm),
						getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
					            	case DialogInterface.BUTTON_POSITIVE:
					            		// Emptying the fields fires their watchers too. Clearing
					            		// the list means the next getInputValues rebuilds this
					            		// level empty unless the user refills the row.
					            		mPosition--;
					            		mFirstSkuLL.setVisibility(View.GONE);
					            		mFirstSkuNameET.setText("");
					            		mFirstSkuValueET1.setText("");
					            		mFirstSkuValueET2.setText("");
					            		mFirstSkuValueET3.setText("");
					            		mFirstSkuList.clear();
					            		mSkuDataIsChanged = true;
					            		setupNextStep();
					            		break;
					            	default:
				                    break;
					            }
							}});	
			}
		});
	  	mSecondSkuDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageUtils.showConfirmDialog(TakeoutSkuActivity.this, getString(R.string.action_delete_confirm),
						getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
					            	case DialogInterface.BUTTON_POSITIVE:
					            		// Same steps as the first-level delete, applied to the
					            		// second row and list.
					            		mPosition--;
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
							}});	
			}
		});
	  	mThirdSkuDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageUtils.showConfirmDialog(TakeoutSkuActivity.this, getString(R.string.action_delete_confirm),
						getString(R.string.delete_confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
					            	case DialogInterface.BUTTON_POSITIVE:
					            		// Same steps as the first-level delete, applied to the
					            		// third row and list.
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
							}});	
			}
		});
	}
	
	private void setupBottomView(){
		mNewSkuButton = (Button) findViewById(R.id.btn_common_operation_bar_left);
		mNextStepButton = (Button) findViewById(R.id.btn_common_operation_bar_right);
		
		mNewSkuButton.setBackgroundResource(R.drawable.btn_common_operation_blue);
		mNewSkuButton.setText(R.string.sku_add);
		mNextStepButton.setText(R.string.action_next);

		mNewSkuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mSkuDataIsChanged = true;
				// Example: mPosition 1 shows rows one and two and becomes 2; at 2 all three rows
				// show and it becomes 3; at 3 the click only shows the limit message.
				if(mPosition>-1 && mPosition<3){
					mFirstSkuLL.setVisibility(View.VISIBLE);
					if(mPosition>0){
						mSecondSkuLL.setVisibility(View.VISIBLE);
					}
					if(mPosition>1){
						mThirdSkuLL.setVisibility(View.VISIBLE);
					}
					mPosition++;
					setupNextStep();
				}else{
					MessageUtils.showMessage(getString(R.string.sku_count_less_four));
				}
			}
		});
		
		setupNextStep();
	}
	
	private void setupNextStep() {
		// Green needs at least one level counted and either an edit or non-trivial incoming JSON.
		// For example, with mPosition 1, no edit and skuData "[]", the button stays gray.
		if (mPosition > 0 && (mSkuDataIsChanged || (!TextUtils.isEmpty(skuData) && !"[]".equals(skuData)))) {
			mNextStepButton.setBackgroundResource(R.drawable.btn_common_operation_green);
		} else {
			mNextStepButton.setBackgroundResource(R.drawable.btn_common_operation_gray);
		}
		// The click listener is attached whatever the colour, so the colour only signals
		// readiness; nextStep does its own checks.
		mNextStepButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextStep();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Without a change, or when getInputValues rejects a duplicate value, no result is set
		// here before the screen closes.
		if(mSkuDataIsChanged){
			ArrayList<SkuItemBean> mSkuBeanList = null;
    		if(getInputValues()){
    			// The deepest level that has entries picks the helper: third non-empty passes all
    			// three lists, otherwise second passes two, otherwise first alone.
    			if(!mThirdSkuList.isEmpty() && mThirdSkuList.size()>0){//三个规格
    				mSkuBeanList = SkuUtils.combineThree(mFirstSkuList, mSecondSkuList, mThirdSkuList);
    			}else if(!mSecondSkuList.isEmpty() && mSecondSkuList.size()>0){//两个规格
    				mSkuBeanList = SkuUtils.combineTwo(mFirstSkuList, mSecondSkuList);
    			}else if(!mFirstSkuList.isEmpty() && mFirstSkuList.size()>0){//单规格
    				mSkuBeanList = SkuUtils.toSkuItems(mFirstSkuList);
    			}
    			// The launching Intent is reused, so its own extras, such as skuData, go back to
    			// the caller together with "sku".
    			Intent intent = getIntent();
    			
    			if(mSkuBeanList!=null && mSkuBeanList.size()>0){
    				String skuStr = SkuUtils.toSkuJson(mSkuBeanList);
    				intent.putExtra("sku", skuStr);
    			} else{
    				// An empty string tells the caller that no SKU combinations were produced.
    				intent.putExtra("sku", "");
    			}
    			setResult(Activity.RESULT_OK, intent);
    		}
		}
		super.onBackPressed();
	}
	
	@Override
	protected String getPageName() {
		return TAG;
	}
	
	/** 下一步按钮事件 */
	private void nextStep() {
		// getInputValues refreshes the three lists from the fields first; if it finds a duplicate
		// value it has already shown a toast and nothing is started.
		if(getInputValues()){
			Intent intent = new Intent(this, TakeoutSkuSeveralActivity.class);
			
			if(mSkuDataIsChanged){//如果规格的key/value值发生变化则需加入变化后的值
				intent.putExtra("change", 1); //change标识:0-未改变;1-改变
				//添加规格数据
				mTotalSkuList = new ArrayList<ArrayList<SkuContainer>>();
				// Only non-empty levels are added, in first, second, third order.
				if(CollectionUtils.isNotEmpty(mFirstSkuList) && mFirstSkuList.size() > 0){
					mTotalSkuList.add(mFirstSkuList);
				}
				if(CollectionUtils.isNotEmpty(mSecondSkuList) && mSecondSkuList.size() > 0){
					mTotalSkuList.add(mSecondSkuList);
				}
				if(CollectionUtils.isNotEmpty(mThirdSkuList) && mThirdSkuList.size() > 0){
					mTotalSkuList.add(mThirdSkuList);
				}
				
				// Validation runs after the lists are collected; on failure it has already shown
				// its own message.
				if(!canExecuteNextStep()){
					return;
				}

				if(!mTotalSkuList.isEmpty() && mTotalSkuList.size()>0){
					for(int i=0; i<mTotalSkuList.size(); i++){
						// Keys are the list positions as strings. Example: with the first level
						// deleted and the second and third filled, the second goes under "0" and
						// the third under "1".
						intent.putExtra(""+i, mTotalSkuList.get(i));
					}
				}			
			}else{//未发生变化
				intent.putExtra("change", 0); //change标识:0-未改变;1-改变
				// With no edits, the original JSON is parsed as items and sent as "oriSku" along
				// with the level sizes taken in onCreate.
				mSkuItemBeanList = SkuUtils.parseSkuItems(skuData);
				if(mSkuItemBeanList==null || mSkuItemBeanList.isEmpty() || mSkuItemBeanList.size() <= 0){
					MessageUtils.showMessage(getString(R.string.sku_set_confirm));
					return;
				}
				intent.putExtra("oriSku", mSkuItemBeanList);
				intent.putExtra("secondSkuListSize", mSecondSkuListSize);
				intent.putExtra("thirdSkuListSize", mThirdSkuListSize);
			}
			
			startActivityForResult(intent, REQ_CODE_SKU);
		}
	}
	
	/**
	 * sku下一步的时候进行整体校验，保证所有的key/value数据完整性
	 */
	private boolean canExecuteNextStep(){
		// Returns false after showing a message, except in the branch for an empty level, which
		// returns false silently.
		boolean isNull = false;
		if(mTotalSkuList == null || mTotalSkuList.size()==0){
			MessageUtils.showMessage(getString(R.string.sku_set_confirm));
			return isNull;
		}
				
		// Each level needs a non-empty name on every entry and at least one
		// non-empty value. The index i is put before the message text.
		for(int i=0; i<mTotalSkuList.size(); i++){
			ArrayList<SkuContainer> tmpSkuList = mTotalSkuList.get(i);
			if(tmpSkuList!=null && tmpSkuList.size()>0){//规格实体不为NULL
				boolean vTextIsNull = true;
				for(SkuContainer con : tmpSkuList){
					if(TextUtils.isEmpty(con.getPText())){//key值为空
						// i is zero-based, so a missing name on the second level shows "1"
						// followed by the message text.
						MessageUtils.showMessage(i+getString(R.string.sku_key_isnotnull));
						return isNull;
					}
					if(!TextUtils.isEmpty(con.getVText())){//有一个有值，则vTextIsNull为false
						vTextIsNull = false;
					}
				}
				
				// The level fails only if every container has an empty value text.
				if(vTextIsNull){//value值为空
					MessageUtils.showMessage(i+getString(R.string.sku_value_isnotnull));
					return isNull; 
				}
			}else{//规格实体为空
				return isNull;
			}
		}
		
		return true;
	}
	
	/**
	 * 监听规格输入，与原有数据不同时标记数据已修改
	 */
	class SkuTextWatcher implements TextWatcher {
		/**
		 * isKey chooses between comparing the name text and the value text at listPosition in
		 * skuList.
		 */
		private boolean isKey; //是否是key
		ArrayList<SkuContainer> skuList;
		private int listPosition; //缓存数据从那个位置进行比较

		/**
		 * The list is held by reference, so comparisons use whatever the activity's list holds at
		 * the time of the edit.
		 */
		public SkuTextWatcher(boolean isKey, int listPosition, ArrayList<SkuContainer> skuList) {
			this.isKey = isKey;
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
			// Example: stored value "S" at index 0; typing "SM" differs, so the flag is set.
			// Deleting back to "S" does not clear it, because the flag is only ever set to true.
			String text = s.toString();
			if(CollectionUtils.isNotEmpty(skuList)){//原有数据存在
				if(listPosition<skuList.size()){//Position位置有数据
					String compareStr;
					if(isKey){
						compareStr = skuList.get(listPosition).getPText();
					}else {
						compareStr = skuList.get(listPosition).getVText();
					}
					if(!text.equals(compareStr)){
						mSkuDataIsChanged = true;
					}
				}else{//原有数据不存在，用户新增内容
					// An index past the stored entries counts as a change only once the field
					// holds text; an empty field there is ignored.
					if(text!=null && text.length() > 0){//如果新增位置有数据，则判为数据发生修改
						mSkuDataIsChanged = true;
					}
				}
			}else{//新增一个规格的场景
				if(text!=null && text.length() > 0){//如果新增位置有数据，则判为数据发生修改
					mSkuDataIsChanged = true;
				}
			}
			
			// Recolours only when the flag is true, which covers any earlier change, not just this
			// one.
			if(mSkuDataIsChanged){
				setupNextStep();
			}
		}
	}
	
	/**
	 * 获取规格编辑框的值，并获取输入的规格存放到mFirstSkuList，mSecondSkuList，mThirdSkuList
	 */
	private boolean getInputValues(){
		// Returns false on the first duplicate value found within a level, leaving that level's
		// list partly rebuilt and later levels not yet rebuilt.
		boolean result = false;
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
		mThirdSkuValue3 =  mThirdSkuValueET3.getText().toString();

		// Each list is rebuilt in place from non-empty value fields only, every container pairing
		// that row's name with one value; an empty value field adds nothing.
		mFirstSkuList.clear();
		if(!TextUtils.isEmpty(mFirstSkuValue1)){
			mFirstSkuList.add(new SkuContainer(mFirstSkuName, mFirstSkuValue1));
		}else {
			// Writing "" into a field that reads empty fires its watcher, which sees empty text
			// and so does not mark a change.
			mFirstSkuValueET1.setText("");
		}
		if(!TextUtils.isEmpty(mFirstSkuValue2)){
			// Value 1 needs no check because the list is empty when it is added. Example: values
			// "L" and "L" fail here when the second one is checked.
			if(SkuUtils.containsVText(mFirstSkuList, mFirstSkuValue2)){
				ToastHelper.showShortToast(getString(R.string.sku_iscontain));
				return result;
			}
			mFirstSkuList.add(new SkuContainer(mFirstSkuName, mFirstSkuValue2));
		}else {
			mFirstSkuValueET2.setText("");
		}
		if(!TextUtils.isEmpty(mFirstSkuValue3)){
			if(SkuUtils.containsVText(mFirstSkuList, mFirstSkuValue3)){
				ToastHelper.showShortToast(getString(R.string.sku_iscontain));
				return result;
			}
			mFirstSkuList.add(new SkuContainer(mFirstSkuName, mFirstSkuValue3));
		}else {
			mFirstSkuValueET3.setText("");
		}
		
		mSecondSkuList.clear();
		if(!TextUtils.isEmpty(mSecondSkuValue1)){
			mSecondSkuList.add(new SkuContainer(mSecondSkuName, mSecondSkuValue1));
		}else {
			mSecondSkuValueET1.setText("");
		}
		if(!TextUtils.isEmpty(mSecondSkuValue2)){
			if(SkuUtils.containsVText(mSecondSkuList, mSecondSkuValue2)){
				ToastHelper.showShortToast(getString(R.string.sku_iscontain));
				return result;
			}
			mSecondSkuList.add(new SkuContainer(mSecondSkuName, mSecondSkuValue2));
		}else {
			mSecondSkuValueET2.setText("");
		}
		if(!TextUtils.isEmpty(mSecondSkuValue3)){
			if(SkuUtils.containsVText(mSecondSkuList, mSecondSkuValue3)){
				ToastHelper.showShortToast(getString(R.string.sku_iscontain));
				return result;
			}
			mSecondSkuList.add(new SkuContainer(mSecondSkuName, mSecondSkuValue3));
		}else {
			mSecondSkuValueET3.setText("");
		}
		
		mThirdSkuList.clear();
		if(!TextUtils.isEmpty(mThirdSkuValue1)){
			mThirdSkuList.add(new SkuContainer(mThirdSkuName, mThirdSkuValue1));
		}else {
			mThirdSkuValueET1.setText("");
		}
		if(!TextUtils.isEmpty(mThirdSkuValue2)){
			if(SkuUtils.containsVText(mThirdSkuList, mThirdSkuValue2)){
				ToastHelper.showShortToast(getString(R.string.sku_iscontain));
				return result;
			}
			mThirdSkuList.add(new SkuContainer(mThirdSkuName, mThirdSkuValue2));
		}else {
			mThirdSkuValueET2.setText("");
		}
		if(!TextUtils.isEmpty(mThirdSkuValue3)){
			if(SkuUtils.containsVText(mThirdSkuList, mThirdSkuValue3)){
				ToastHelper.showShortToast(getString(R.string.sku_iscontain));
				return result;
			}
			mThirdSkuList.add(new SkuContainer(mThirdSkuName, mThirdSkuValue3));
		}else {
			mThirdSkuValueET3.setText("");
		}
		
		// All three levels were rebuilt with no duplicate found.
		return true;
	}
		
	/**
	 * Only an OK result for REQ_CODE_SKU is handled: its data becomes this screen's result and the
	 * screen finishes, so the caller receives what TakeoutSkuSeveralActivity returned.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQ_CODE_SKU: // 启动编辑工具制定规格页面
					setResult(Activity.RESULT_OK, data);
					finish();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Nulls the list fields after the platform teardown; watchers created in setupView still hold
	 * their own references to the lists.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		//内存释放
		mTotalSkuList = null;
		mFirstSkuList = null;
		mSecondSkuList = null;
		mThirdSkuList = null;
		mSkuPositionList = null;
		mSkuItemBeanList = null;
	}
}
