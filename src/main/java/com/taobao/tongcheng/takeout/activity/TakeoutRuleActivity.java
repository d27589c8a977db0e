package com.taobao.tongcheng.takeout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.business.RuleApiData;
import com.taobao.tongcheng.takeout.business.RuleBusiness;
import com.taobao.tongcheng.takeout.datalogic.RuleOutput;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A takeout shop's business rules: shop category, delivery fee, cash on delivery, days orders may
 * be placed ahead and the delivery area. Each row opens its editor; the editors' results are kept
 * here and the save button sends them (RuleBusiness.updateRule, the area through
 * updateMultiDeliveryScope when it changed). The shop comes as "mShop" or "ts"
 * (TakeoutShopOutput) or as "shopid" (long).
 * <p>
 * The server's rule answer (RuleOutput) carries the delivery area only, so the other rows show
 * a value once it is edited here. Edited values go out as request parameters cateId,
 * deliveryFee, freeFee, deliveryType, cash and supportDays.
 */
public class TakeoutRuleActivity extends BaseActivity implements IRemoteBusinessRequestListener {

    public static final String TAG = "TakeoutRule";

    private static final int REQ_CATEGORY = 1;
    private static final int REQ_FEE = 2;
    private static final int REQ_CASH = 3;
    private static final int REQ_SUPPORT = 4;
    private static final int REQ_AREA = 5;

    private static final int ROW_CATEGORY = 0;
    private static final int ROW_FEE = 1;
    private static final int ROW_CASH = 2;
    private static final int ROW_SUPPORT = 3;
    private static final int ROW_AREA = 4;

    private long mShopId;
    private RuleBusiness mBusiness;
    private RuleOutput mRule;
    private ArrayAdapter<String> mRowsAdapter;
    private final List<String> mRows = new ArrayList<String>();

    private SystemCateOutput mCategory;
    private Double mDeliveryFee;
    private Double mFreeFee;
    private Integer mDeliveryType;
    private Boolean mCash;
    private Integer mSupportDays;
    private String mAreaRange;
    private boolean mAreaChanged;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar("营业规则");
        mShopId = readShopId(getIntent());
        if (mShopId < 1) {
            showError(getString(R.string.zg_param_error));
            return;
        }
        setupViews();
        mBusiness = new RuleBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
        showLoading();
        initRequestCount(1);
        mBusiness.shopRule(mShopId);
    }

    private static long readShopId(Intent intent) {
        Object shop = intent.hasExtra("mShop") ? intent.getSerializableExtra("mShop") : intent.getSerializableExtra("ts");
        if (shop instanceof TakeoutShopOutput) {
            return ((TakeoutShopOutput) shop).getShopId();
        }
        return intent.getLongExtra("shopid", 0);
    }

    private void setupViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        mRowsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRows);
        list.setAdapter(mRowsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openEditor(position);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        refreshRows();
    }

    private void refreshRows() {
        mRows.clear();
        mRows.add("店铺类目：" + (mCategory != null ? mCategory.getCateName() : "未修改"));
        mRows.add("配送费：" + (mDeliveryFee != null ? mDeliveryFee + "元" + (mFreeFee != null && mFreeFee > 0 ? "，满" + mFreeFee + "元免配送费" : "") : "未修改"));
        mRows.add("货到付款：" + (mCash != null ? (mCash ? "支持" : "不支持") : "未修改"));
        mRows.add("可预订天数：" + (mSupportDays != null ? mSupportDays + "天" : "未修改"));
        mRows.add("配送范围：" + (mAreaRange != null && mAreaRange.length() > 0 ? (mAreaChanged ? "已修改" : "已设置") : "未设置"));
        mRowsAdapter.notifyDataSetChanged();
    }

    private void openEditor(int row) {
        Intent intent;
        switch (row) {
            case ROW_CATEGORY:
                startActivityForResult(new Intent(this, TakeoutRuleCategoryActivity.class), REQ_CATEGORY);
                break;
            case ROW_FEE:
                intent = new Intent(this, TakeoutRuleDeliveryFeeActivity.class);
                intent.putExtra("fee", mDeliveryFee != null ? mDeliveryFee : 0d);
                intent.putExtra("fullFee", mFreeFee != null ? mFreeFee : 0d);
                startActivityForResult(intent, REQ_FEE);
                break;
            case ROW_CASH:
                intent = new Intent(this, TakeoutRuleCashTypeActivity.class);
                intent.putExtra("cash", mCash != null && mCash);
                startActivityForResult(intent, REQ_CASH);
                break;
            case ROW_SUPPORT:
                intent = new Intent(this, TakeoutRuleSupportDayActivity.class);
                intent.putExtra("support", mSupportDays != null ? mSupportDays : 1);
                startActivityForResult(intent, REQ_SUPPORT);
                break;
            case ROW_AREA:
                RuleOutput rule = mRule != null ? mRule : new RuleOutput();
                rule.setAreaRange(mAreaRange);
                intent = new Intent(this, TakeoutSetDeliveryScopeActivity.class);
                intent.putExtra("rule", rule);
                intent.putExtra("shopId", mShopId);
                startActivityForResult(intent, REQ_AREA);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_CATEGORY:
                if (data.getSerializableExtra("RuleCategory") instanceof SystemCateOutput) {
                    mCategory = (SystemCateOutput) data.getSerializableExtra("RuleCategory");
                }
                break;
            case REQ_FEE:
                mDeliveryFee = data.getDoubleExtra("fee", 0);
                mFreeFee = data.getDoubleExtra("fullFee", 0);
                mDeliveryType = data.getIntExtra("select", 0);
                break;
            case REQ_CASH:
                mCash = data.getBooleanExtra("cash", false);
                break;
            case REQ_SUPPORT:
                mSupportDays = data.getIntExtra("support", 1);
                break;
            case REQ_AREA:
                if (data.hasExtra("ar")) {
                    mAreaRange = data.getStringExtra("ar");
                    mAreaChanged = true;
                }
                break;
            default:
                break;
        }
        refreshRows();
    }

    private void save() {
        RuleApiData apiData = new RuleApiData(null, null, true); // updateRule sets the API name and version
        apiData.setShopId(mShopId);
        if (mCategory != null) {
            apiData.getDataParams().put("cateId", String.valueOf(mCategory.getCateId()));
        }
        if (mDeliveryFee != null) {
            apiData.getDataParams().put("deliveryFee", String.valueOf(mDeliveryFee));
            apiData.getDataParams().put("freeFee", String.valueOf(mFreeFee != null ? mFreeFee : 0d));
            apiData.getDataParams().put("deliveryType", String.valueOf(mDeliveryType != null ? mDeliveryType : 0));
        }
        if (mCash != null) {
            apiData.getDataParams().put("cash", mCash ? "1" : "0");
        }
        if (mSupportDays != null) {
            apiData.getDataParams().put("supportDays", String.valueOf(mSupportDays));
        }
        showPostProgress();
        int requests = 1;
        if (mAreaChanged) {
            requests++;
        }
        initRequestCount(requests);
        mBusiness.updateRule(apiData);
        if (mAreaChanged) {
            mBusiness.updateMultiDeliveryScope(mShopId, mAreaRange, null);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
        requestFinished();
        switch (requestType) {
            case RuleBusiness.s_RT_GET_RULE:
                hideLoading();
                if (data instanceof RuleOutput) {
                    mRule = (RuleOutput) data;
                    mAreaRange = mRule.getAreaRange();
                    refreshRows();
                }
                break;
            case RuleBusiness.s_RT_UPDATE_DELIVERY:
                mAreaChanged = false;
                // fall through
            case RuleBusiness.s_RT_UPDATE_RULE:
                if (hideRequestProgress()) {
                    MessageUtils.showToast("保存成功");
                    setResult(RESULT_OK);
                    refreshRows();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
        responseErrorHandle(apiResult, business, requestType != RuleBusiness.s_RT_GET_RULE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyBusiness(mBusiness);
    }
}
