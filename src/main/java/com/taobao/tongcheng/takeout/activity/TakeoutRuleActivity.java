/*
 * Rejects a shop id below 1, otherwise loads the rule with one counted request. showRule fills the
 * text fields, rebuilds the time rows from a comma-separated "from-to" string and copies every
 * other value into nullable fields. Those fields are the screen's state: null means never loaded
 * nor chosen. Sub-screen results and the invoice dialog overwrite them, and refreshDescriptions
 * then redraws every summary line. save gathers the text fields, the time rows and these fields
 * into one RuleApiData. onSuccess tells a finished load from a finished update by the RuleBusiness
 * request type.
 */
package com.taobao.tongcheng.takeout.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.bean.DeliveryTimeEntry;
import com.taobao.tongcheng.takeout.business.RuleApiData;
import com.taobao.tongcheng.takeout.business.RuleBusiness;
import com.taobao.tongcheng.takeout.datalogic.RuleOutput;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.DecimalInputWatcher;

/**
 * A takeout shop's business rules (营业规则): phone, minimum order, minutes an order is placed
 * ahead and the delivery time spans are edited on the form; delivery fee, days bookable ahead,
 * delivery area, shop category and cash on delivery each open their screen, whose result is
 * kept here; invoice is a choice dialog. The rules are read and saved through
 * mtop.life.diandian.optionShop (RuleBusiness.shopRule / updateRule). The shop comes as "mShop" or
 * "ts" (TakeoutShopOutput) or as "shopid" (long).
 */
public class TakeoutRuleActivity extends BaseActivity implements IRemoteBusinessRequestListener {

    public static final String TAG = "TakeoutRule";

    /**
     * Request codes for the sub-screens. onActivityResult uses them to decide which field a
     * returned result updates.
     */
    private static final int REQ_CATEGORY = 1;
    private static final int REQ_FEE = 2;
    private static final int REQ_CASH = 3;
    private static final int REQ_SUPPORT = 4;
    private static final int REQ_AREA = 5;

    /**
     * Comes from readShopId. A value below 1 stops onCreate before any view is set up or any
     * request is sent.
     */
    private long mShopId;
    private RuleBusiness mBusiness;

    private EditText mPhone;
    private EditText mLimit;
    private EditText mAhead;
    private ViewGroup mTimeContainer;
    private TextView mFeeDesc;
    private TextView mSupportDesc;
    private TextView mScopeDesc;
    private TextView mCategoryDesc;
    private TextView mCashDesc;
    private TextView mInvoiceDesc;
    /**
     * Half-hour choices from resources. Each spinner indexes into this array, and a new row
     * defaults to the first and last entries.
     */
    private String[] mTimeChoices;

    /**
     * One entry per row in mTimeContainer, in the same order. The spinners write into these
     * entries directly, so save reads the current selections without looking at the views.
     */
    private final ArrayList<DeliveryTimeEntry> mTimes = new ArrayList<DeliveryTimeEntry>();
    /**
     * These fields stay null until the load or a sub-screen sets them. Null is shown as empty text
     * and passed to the request as null.
     */
    private Double mDeliveryFee;
    private Double mFullFee;
    private Integer mSupportDays;
    private Boolean mCash;
    /**
     * Index into the takeout_rule_invoice array; the dialog writes the chosen position here.
     */
    private Integer mInvoice;
    /**
     * Changed only by the load and the category screen; the id is not shown, only sent back on
     * save.
     */
    private Long mCateId;
    private String mCateName;
    private String mAreaRange;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeout_activity_rule_frame);
        showActionBar(getString(R.string.takeout_store_rule_title));
        mShopId = readShopId(getIntent());
        if (mShopId < 1) {
            showError(getString(R.string.zg_param_error));
            return;
        }
        setupViews();
        mBusiness = new RuleBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
        // One request is registered before shopRule, and onSuccess settles it with
        // requestFinished.
        showLoading();
        initRequestCount(1);
        mBusiness.shopRule(mShopId);
    }

    private static long readShopId(Intent intent) {
        // Reads "mShop" if present, otherwise "ts". A value that is not a TakeoutShopOutput,
        // including a missing one, falls back to the long "shopid", which defaults to 0 and is
        // then rejected by onCreate.
        Object shop = intent.hasExtra("mShop") ? intent.getSerializableExtra("mShop") : intent.getSerializableExtra("ts");
        if (shop instanceof TakeoutShopOutput) {
            return ((TakeoutShopOutput) shop).getShopId();
        }
        return intent.getLongExtra("shopid", 0);
    }

    private void setupViews() {
        mPhone = (EditText) findViewById(R.id.takeout_rule_edit_phone);
        mLimit = (EditText) findViewById(R.id.takeout_rule_edit_limit);
        mAhead = (EditText) findViewById(R.id.takeout_rule_edit_ahead);
        mTimeContainer = (ViewGroup) findViewById(R.id.takeout_rule_contain);
        mFeeDesc = (TextView) findViewById(R.id.takeout_rule_ship_fee_desc);
        mSupportDesc = (TextView) findViewById(R.id.takeout_rule_support_disc);
        mScopeDesc = (TextView) findViewById(R.id.takeout_rule_scope_disc);
        mCategoryDesc = (TextView) findViewById(R.id.takeout_rule_category);
        mCashDesc = (TextView) findViewById(R.id.takeout_rule_cash_type_desc);
        mInvoiceDesc = (TextView) findViewById(R.id.takeout_rule_invoice_desc);
        mTimeChoices = getResources().getStringArray(R.array.takeout_rule_delivery);
        mLimit.addTextChangedListener(new DecimalInputWatcher(this, mLimit, 4, 2));

        findViewById(R.id.takeout_rule_phone_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhone.setText("");
            }
        });
        findViewById(R.id.takeout_rule_time_slot_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row spans the whole choice list, from the first choice to the last.
                addTimeRow(new DeliveryTimeEntry(mTimeChoices[0], mTimeChoices[mTimeChoices.length - 1]));
            }
        });
        findViewById(R.id.takeout_rule_ship_amount_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakeoutRuleActivity.this, TakeoutRuleDeliveryFeeActivity.class);
                // Unset fees are passed as 0, so the fee screen never receives a missing value.
                intent.putExtra("fee", mDeliveryFee != null ? mDeliveryFee : 0d);
                intent.putExtra("fullFee", mFullFee != null ? mFullFee : 0d);
                startActivityForResult(intent, REQ_FEE);
            }
        });
        findViewById(R.id.takeout_rule_ship_support_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakeoutRuleActivity.this, TakeoutRuleSupportDayActivity.class);
                // An unset value is passed to the support-day screen as 1 day.
                intent.putExtra("support", mSupportDays != null ? mSupportDays : 1);
                startActivityForResult(intent, REQ_SUPPORT);
            }
        });
        findViewById(R.id.takeout_rule_ship_scope_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the area range is carried, wrapped in a new RuleOutput whose other fields
                // stay unset.
                RuleOutput rule = new RuleOutput();
                rule.setAreaRange(mAreaRange);
                Intent intent = new Intent(TakeoutRuleActivity.this, TakeoutSetDeliveryScopeActivity.class);
                intent.putExtra("rule", rule);
                intent.putExtra("shopId", mShopId);
                startActivityForResult(intent, REQ_AREA);
            }
        });
        findViewById(R.id.takeout_rule_category_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(TakeoutRuleActivity.this, TakeoutRuleCategoryActivity.class), REQ_CATEGORY);
            }
        });
        findViewById(R.id.takeout_rule_ship_cash_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakeoutRuleActivity.this, TakeoutRuleCashTypeActivity.class);
                // An unknown cash setting is passed to the cash screen as false.
                intent.putExtra("cash", mCash != null && mCash);
                startActivityForResult(intent, REQ_CASH);
            }
        });
        findViewById(R.id.takeout_rule_invoice_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1 as the preselected position when no invoice choice is known.
                MessageUtils.showSingleChoiceDialog(TakeoutRuleActivity.this, getString(R.string.takeout_rule_invoice_dialog_title),
                        getResources().getStringArray(R.array.takeout_rule_invoice), mInvoice != null ? mInvoice : -1,
                        new MessageUtils.SingleChoiceDialogInterface() {
                            @Override
                            public void onSingleChoice(DialogInterface dialog, int position) {
                                mInvoice = position;
                                dialog.dismiss();
                                refreshDescriptions();
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        });
        findViewById(R.id.takeout_rule_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // First render with every field null: the summaries are empty and the area shows as unset.
        refreshDescriptions();
    }

    /**
     * One delivery time span: two spinners over the half-hour choices and a delete button. A
     * time the choices lack shows the first choice.
     */
    private void addTimeRow(final DeliveryTimeEntry entry) {
        // The same entry object is added to mTimes and captured by the delete button, which
        // removes both the entry and its row and keeps them in step.
        mTimes.add(entry);
        // Inflated against the container for layout params but not attached; addView below
        // attaches it.
        final View row = LayoutInflater.from(this).inflate(R.layout.takeout_layout_delivery, mTimeContainer, false);
        bindSpinner((Spinner) row.findViewById(R.id.takeout_rule_spinner_from), entry, true);
        bindSpinner((Spinner) row.findViewById(R.id.takeout_rule_spinner_to), entry, false);
        row.findViewById(R.id.takeout_rule_btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimes.remove(entry);
                mTimeContainer.removeView(row);
            }
        });
        mTimeContainer.addView(row);
    }

    private void bindSpinner(Spinner spinner, final DeliveryTimeEntry entry, final boolean from) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.takeout_drop_down_item, mTimeChoices);
        spinner.setAdapter(adapter);
        // indexOf returns -1 for a time not among the choices, and Math.max turns that into 0;
        // "07:15" would therefore show the first choice.
        int index = Arrays.asList(mTimeChoices).indexOf(from ? entry.from : entry.to);
        spinner.setSelection(Math.max(index, 0));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both spinners of a row share one entry, and the from flag decides which end this
                // spinner writes.
                if (from) {
                    entry.from = mTimeChoices[position];
                } else {
                    entry.to = mTimeChoices[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void refreshDescriptions() {
        // Null fee gives empty text, 0 gives free delivery, and a positive threshold adds the
        // waiver clause: fee 5.0 with fullFee 30.0 reads "5.0元，满30.0元免配送费".
        if (mDeliveryFee == null) {
            mFeeDesc.setText("");
        } else if (mDeliveryFee == 0) {
            mFeeDesc.setText("免配送费");
        } else if (mFullFee != null && mFullFee > 0) {
            mFeeDesc.setText(mDeliveryFee + "元，满" + mFullFee + "元免配送费");
        } else {
            mFeeDesc.setText(mDeliveryFee + "元");
        }
        mSupportDesc.setText(mSupportDays != null ? mSupportDays + "天" : "");
        // The area is summarised only as set or unset, depending on whether mAreaRange is empty.
        mScopeDesc.setText(TextUtils.isEmpty(mAreaRange) ? R.string.delivery_point_status_unset : R.string.delivery_point_status_set);
        mCategoryDesc.setText(mCateName != null ? mCateName : "");
        // Three states: null shows nothing, true shows supported, false shows not supported.
        mCashDesc.setText(mCash == null ? "" : mCash ? "支持" : "不支持");
        String[] invoice = getResources().getStringArray(R.array.takeout_rule_invoice);
        // Null or an index outside the array shows empty text instead of throwing.
        mInvoiceDesc.setText(mInvoice != null && mInvoice >= 0 && mInvoice < invoice.length ? invoice[mInvoice] : "");
    }

    private void showRule(RuleOutput rule) {
        mPhone.setText(rule.getPhone());
        mLimit.setText(rule.getLimit() != null ? String.valueOf(rule.getLimit()) : "");
        mAhead.setText(rule.getAhead() != null ? String.valueOf(rule.getAhead()) : "");
        // Clears the old rows and entries first, so a second load does not duplicate them.
        mTimes.clear();
        mTimeContainer.removeAllViews();
        if (!TextUtils.isEmpty(rule.getDeliveryTime())) {
            // "10:00-14:00,17:00-21:00" gives two rows. A span that does not split into exactly
            // two parts on "-" is skipped.
            for (String span : rule.getDeliveryTime().split(",")) {
                String[] ends = span.split("-");
                if (ends.length == 2) {
                    addTimeRow(new DeliveryTimeEntry(ends[0].trim(), ends[1].trim()));
                }
            }
        }
        mDeliveryFee = rule.getDeliveryFee();
        mFullFee = rule.getFullFee();
        mSupportDays = rule.getSupportDays();
        // The server's 1 maps to true and any other number to false, while null stays null; save
        // maps back to 1 and 0.
        mCash = rule.getCash() != null ? rule.getCash() == 1 : null;
        mInvoice = rule.getInvoice();
        mCateId = rule.getCateId();
        mCateName = rule.getCateName();
        mAreaRange = rule.getAreaRange();
        refreshDescriptions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen, or one that returns no data, leaves every field as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_CATEGORY:
                // The instanceof check also covers a missing extra, which leaves the category
                // unchanged.
                if (data.getSerializableExtra("RuleCategory") instanceof SystemCateOutput) {
                    SystemCateOutput category = (SystemCateOutput) data.getSerializableExtra("RuleCategory");
                    mCateId = category.getCateId();
                    mCateName = category.getCateName();
                }
                break;
            case REQ_FEE:
                // The returned fee and threshold fall back to 0 when absent.
                mDeliveryFee = data.getDoubleExtra("fee", 0);
                mFullFee = data.getDoubleExtra("fullFee", 0);
                break;
            case REQ_CASH:
                mCash = data.getBooleanExtra("cash", false);
                break;
            case REQ_SUPPORT:
                mSupportDays = data.getIntExtra("support", 1);
                break;
            case REQ_AREA:
                // The area is replaced only when "ar" is present, so a result without it keeps the
                // old range.
                if (data.hasExtra("ar")) {
                    mAreaRange = data.getStringExtra("ar");
                }
                break;
            default:
                break;
        }
        // Every accepted result redraws the summaries, not just the line that changed.
        refreshDescriptions();
    }

    /**
     * Sends every rule the form holds; a value never read nor set (and an empty number field)
     * stays out of the request.
     */
    private void save() {
        RuleApiData apiData = new RuleApiData(null, null, true); // updateRule sets the API name and version
        apiData.setShopId(mShopId);
        // The phone is always sent, as an empty string when the field is blank.
        apiData.setPhone(mPhone.getText().toString().trim());
        String limit = mLimit.getText().toString().trim();
        if (!TextUtils.isEmpty(limit)) {
            apiData.setLimit(NumberUtils.toDouble(limit));
        }
        String ahead = mAhead.getText().toString().trim();
        if (!TextUtils.isEmpty(ahead)) {
            // toInt gives 0 for text it cannot parse, so "1.5" would be sent as 0.
            apiData.setAhead(NumberUtils.toInt(ahead));
        }
        List<String> spans = new ArrayList<String>();
        for (DeliveryTimeEntry entry : mTimes) {
            spans.add(entry.from + "-" + entry.to);
        }
        // Same "from-to" and comma format that showRule parses. With no rows the value is an empty
        // string, not null.
        apiData.setDeliveryTime(TextUtils.join(",", spans));
        apiData.setDeliveryFee(mDeliveryFee);
        apiData.setFullFee(mFullFee);
        apiData.setSupportDays(mSupportDays);
        // Reverse of the mapping in showRule: true becomes 1, false becomes 0, null stays null.
        apiData.setCash(mCash == null ? null : mCash ? 1 : 0);
        apiData.setInvoice(mInvoice);
        apiData.setCateId(mCateId);
        apiData.setAreaRange(mAreaRange);
        showPostProgress();
        initRequestCount(1);
        mBusiness.updateRule(apiData);
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
        // The request is settled for both request types before the switch.
        requestFinished();
        switch (requestType) {
            case RuleBusiness.s_RT_GET_RULE:
                hideLoading();
                if (data instanceof RuleOutput) {
                    showRule((RuleOutput) data);
                }
                break;
            case RuleBusiness.s_RT_UPDATE_RULE:
                if (hideRequestProgress()) {
                    MessageUtils.showToast(getString(R.string.takeout_rule_update_success));
                    // The result carries no data; the caller learns only that the rule was saved.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
                // The last argument is false only for the initial load and true for every other
                // request type, such as the update.
                responseErrorHandle(apiResult, business, requestType != RuleBusiness.s_RT_GET_RULE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyBusiness(mBusiness);
    }
}
