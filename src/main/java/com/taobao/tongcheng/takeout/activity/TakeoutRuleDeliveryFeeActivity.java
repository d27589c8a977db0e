/*
 * Lets the user pick one of three delivery-fee modes (free, a fixed fee, or a fee waived once the
 * order reaches a threshold) and returns the chosen values as an activity result. onCreate reads
 * the "fee" and "fullFee" extras. setupView fills the three inputs from them and picks the
 * starting mode. Row clicks and input focus then switch the mode through selected(int). On back,
 * onBackPressed checks the inputs of the current mode and stays open on the first failure;
 * otherwise returnFee reads the fields through the getters and finishes with RESULT_OK.
 */
package com.taobao.tongcheng.takeout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.util.MessageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.DecimalInputWatcher;

/**
 * Description: 外卖单配置送货费用
 */
public class TakeoutRuleDeliveryFeeActivity extends BaseActivity {

    @Override
    protected String getPageName() {
        return "TakeoutRuleDeliveryFee";
    }

    private static final String TAG = "TakeoutRuleDeliveryFee";
    private ViewGroup freeLine; //免费
    private ViewGroup fixedLine; //固定收取
    private ViewGroup offsetLine; //按订单起始金额
    private ImageView freeSelection; //免费选中指示
    private ImageView fixedSelection; //固定收取指示
    private ImageView offsetSelection; //按订单起始金额收取指示
    private EditText mETDeliveryAmount1; //配送费用1
    private EditText mETDeliveryAmount2; //配送费用2
    private EditText mETFreeShipAmount; //订单免费配送起始金额

    /**
     * Stays 0 unless setLimit is called. onBackPressed requires the free-shipping threshold to be
     * strictly above it, so with 0 any positive threshold passes.
     */
    private double limit = 0; //限制金额（起送金额）
    /**
     * 0 is free, 1 is a fixed fee (first fee field), and 2 is a fee waived above a threshold
     * (second fee field plus threshold field). The getters, onBackPressed and returnFee all read
     * it.
     */
    private int selected = 0; //当前选中

    private double mDeliveryFee = 0; //配送金额
    private double mFreeOffsetFee = 0; //订单满多少免费

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeout_rule_activity_amount);
        showActionBar(getString(R.string.takeout_deliver_price));
        Intent data = getIntent();
        // Missing extras default to 0, which setupView reads as free mode.
        mDeliveryFee = data.getDoubleExtra("fee", 0);
        mFreeOffsetFee = data.getDoubleExtra("fullFee", 0);
        setupView();
    }

    public void setupView() {
        freeLine = (ViewGroup) findViewById(R.id.takeout_rule_amount_free_line);
        fixedLine = (ViewGroup) findViewById(R.id.takeout_rule_amount_fixed_line);
        offsetLine = (ViewGroup) findViewById(R.id.takeout_rule_amount_offset_line);
        freeSelection = (ImageView) findViewById(R.id.takeout_rule_amount_free_selected);
        fixedSelection = (ImageView) findViewById(R.id.takeout_rule_amount_fixed_selected);
        offsetSelection = (ImageView) findViewById(R.id.takeout_rule_amount_offset_selected);
        freeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected(0);
            }
        });
        fixedLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected(1);
            }
        });
        offsetLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected(2);
            }
        });
        mETDeliveryAmount1 = (EditText) findViewById(R.id.takeout_rule_edit_delivery1);
        mETDeliveryAmount2 = (EditText) findViewById(R.id.takeout_rule_edit_delivery2);
        mETFreeShipAmount = (EditText) findViewById(R.id.takeout_rule_freeship_amount);

        // Both fee fields start with the same incoming fee. A double concatenated with "" prints
        // with a decimal point, so 5 becomes "5.0".
        mETDeliveryAmount1.setText(mDeliveryFee + "");
        mETDeliveryAmount2.setText(mDeliveryFee + "");
        mETFreeShipAmount.setText(mFreeOffsetFee + "");
        mETDeliveryAmount1.addTextChangedListener(new DecimalInputWatcher(this, mETDeliveryAmount1, 4, 2));
        mETDeliveryAmount2.addTextChangedListener(new DecimalInputWatcher(this, mETDeliveryAmount2, 4, 2));
        mETFreeShipAmount.addTextChangedListener(new DecimalInputWatcher(this, mETFreeShipAmount, 4, 2));

        // Focusing an input also selects its mode, so typing into a field edits the mode that
        // getDeliveryAmount will read.
        mETDeliveryAmount1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selected(1);
                }
            }
        });

        mETDeliveryAmount2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selected(2);
                }
            }
        });

        // The threshold belongs to mode 2, as does the second fee field above.
        mETFreeShipAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selected(2);
                }
            }
        });

        // Starting mode from the extras: fee 0 gives free (0) whatever fullFee is; fee 5 with
        // fullFee 0 gives fixed (1); fee 5 with fullFee 30 gives mode 2.
        selected((mDeliveryFee == 0) ? 0 : (mFreeOffsetFee == 0) ? 1 : 2);
    }


    /**
     * 设置限制金额
     */
    public void setLimit(double limit) {
        this.limit = limit;
    }

    /**
     * 选中一项
     */
    private void selected(int which) {
        // Shows only the indicator of the chosen row and records the mode. A value outside 0 to 2
        // changes nothing.
        switch (which) {
            case 0:
                freeSelection.setVisibility(View.VISIBLE);
                fixedSelection.setVisibility(View.INVISIBLE);
                offsetSelection.setVisibility(View.INVISIBLE);
                selected = 0;
                break;
            case 1:
                freeSelection.setVisibility(View.INVISIBLE);
                fixedSelection.setVisibility(View.VISIBLE);
                offsetSelection.setVisibility(View.INVISIBLE);
                selected = 1;
                break;
            case 2:
                freeSelection.setVisibility(View.INVISIBLE);
                fixedSelection.setVisibility(View.INVISIBLE);
                offsetSelection.setVisibility(View.VISIBLE);
                selected = 2;
                break;
        }
    }

    /**
     * True only in mode 2, the mode that uses the threshold field.
     */
    public boolean isUseFree() {
        return this.selected == 2;
    }

    /**
     * 固定收取金额
     *
     * @return 配送金额
     */
    public double getDeliveryAmount() {
        double amount = 0;
        String deliveryAmount1 = mETDeliveryAmount1.getEditableText().toString();
        String deliveryAmount2 = mETDeliveryAmount2.getEditableText().toString();
        if (selected == 0) {
            return amount;
        } else if (selected == 1 && !TextUtils.isEmpty(deliveryAmount1)) {
            amount = NumberUtils.toDouble(deliveryAmount1);
        } else if (selected == 2 && !TextUtils.isEmpty(deliveryAmount2)) {
            amount = NumberUtils.toDouble(deliveryAmount2);
        }
        return amount;
    }

    /**
     * 订单免费起送金额
     */
    public double getFreeOffsetAmount() {
        String freeShipAmount = mETFreeShipAmount.getEditableText().toString();
        // Only mode 2 has a threshold. Other modes, an empty field or unparsable text give 0.
        if (selected == 2 && !TextUtils.isEmpty(freeShipAmount))
            return NumberUtils.toDouble(freeShipAmount);
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Free mode needs no input, so it goes straight to returnFee.
        if (selected != 0){
            String deliveryAmount1 = mETDeliveryAmount1.getEditableText().toString();
            String deliveryAmount2 = mETDeliveryAmount2.getEditableText().toString();
            String freeShipAmount = mETFreeShipAmount.getEditableText().toString();
            // Each failed check shows a warning and returns without finishing, so the user stays
            // on the page to correct it.
            if (selected == 1) {
                if (TextUtils.isEmpty(deliveryAmount1)) {
                    MessageUtils.showWarning("配送费不能为空");
                    return;
                }else{
                    // Unparsable text becomes 0 here and is then rejected by the zero check.
                    double delivery = NumberUtils.toDouble(deliveryAmount1);
                    if (delivery <= 0){
                        MessageUtils.showWarning("配送费必须大于零");
                        return;
                    }
                }
            }

            if (selected == 2) {
                // Checks run in the order fee empty, threshold empty, fee not positive, threshold
                // not above limit, and only the first failure is shown.
                if (TextUtils.isEmpty(deliveryAmount2)) {
                    MessageUtils.showWarning("配送费不能为空");
                    return;
                }else if (TextUtils.isEmpty(freeShipAmount)) {
                    MessageUtils.showWarning("订单免费配送起始金额不能为空");
                    return;
                }else{
                    double delivery = NumberUtils.toDouble(deliveryAmount2);
                    double freeShip = NumberUtils.toDouble(freeShipAmount);
                    if (delivery <= 0){
                        MessageUtils.showWarning("配送费必须大于零");
                        return;
                    }
                    // With limit 20, a threshold of 20 is rejected and 20.01 passes.
                    if (freeShip <= limit){
                        MessageUtils.showWarning("订单免费配送起始金额必须大于起送金额"+limit+"元");
                        return;
                    }
                }
            }
            validateInputs();
        }
        returnFee();
    }

    /**
     * Sends fee, fullFee and select back to the caller. In mode 0 both amounts are 0 and in mode 1
     * fullFee is 0, because the getters ignore fields outside the active mode.
     */
    public void returnFee() {
        Intent intent = new Intent(this, TakeoutRuleActivity.class);
        intent.putExtra("fee", getDeliveryAmount());
        intent.putExtra("fullFee", getFreeOffsetAmount());
        intent.putExtra("select", selected);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }


    /**
     * For String only emptiness is checked. For other types it calls the type's static
     * valueOf(String) by reflection and warns with resViewName when that throws. Double.valueOf
     * throws NumberFormatException for text like "1.2.3", which reaches here wrapped in
     * InvocationTargetException.
     */
    private void validateInput(Class<?> valueType, String inputValue, String resViewName) {
        if (valueType == String.class) {
            if (TextUtils.isEmpty(inputValue)) {
                MessageUtils.showWarning(resViewName + "输入错误");
            }
        } else {
            try {
                Method valueOf = valueType.getDeclaredMethod("valueOf", String.class);
                valueOf.setAccessible(true);
                valueOf.invoke(null, inputValue);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException | NumberFormatException e) {
                MessageUtils.showWarning(resViewName + "输入错误");
            }
        }
    }

    /**
     * Checks the same fields that the getters read for the active mode.
     */
    private void validateInputs() {
        if (selected == 1) {
            validateInput(Double.class, mETDeliveryAmount1.getText().toString(), "配送费用");
        }
        if (selected == 2) {
            validateInput(Double.class, mETDeliveryAmount2.getText().toString(), "配送费用");
            validateInput(Double.class, mETFreeShipAmount.getText().toString(), "免费配送金额");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
