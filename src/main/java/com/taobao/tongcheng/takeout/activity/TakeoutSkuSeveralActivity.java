/*
 * Lets the user edit the price and stock of every combination of a product's options, and hands
 * the result back as JSON. onCreate takes one of two inputs. With the change extra set to 1 it
 * reads up to three option lists, which SkuUtils combines into one bean per combination. Otherwise
 * it reads a ready-made bean list. setupView picks a flat or a grouped layout and inflates cards
 * into mSkuContentLL. Every price and count field gets a watcher that writes the parsed value
 * straight into the shared bean list by index. saveSku and onBackPressed both run canBack over
 * that list, and only save also sets RESULT_OK and the JSON under the sku extra.
 */
package com.taobao.tongcheng.takeout.activity;

import android.app.Activity;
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

import unnamed.LogUtils;
import unnamed.SkuUtils;

/**
 * 修改多规格的SKU编辑列表
 *
 */
public class TakeoutSkuSeveralActivity extends BaseActivity {

    private LinearLayout mSkuContentLL;
    private static final String TAG = "TakeoutSkuSeveral";
    /**
     * Beans built in this screen from the option lists; used by the watchers, canBack and saveSku
     * when isSkuChanged is 1.
     */
    private ArrayList<SkuItemBean> mSkuBeanList;
    private Button saveButton;
    /**
     * First option dimension; onCreate requires it to be non-empty in change mode.
     */
    private ArrayList<SkuContainer> mFirstSkuList;
    private ArrayList<SkuContainer> mSecondSkuList;
    private ArrayList<SkuContainer> mThirdSkuList;
    /**
     * Beans passed in ready-made; the working list whenever isSkuChanged is not 1.
     */
    private ArrayList<SkuItemBean> mOriSkuBeanList;

    /**
     * Option counts of the second and third dimensions. setupView uses the innermost non-zero one
     * as the group size, and a non-zero third count also enables the second header line in grouped
     * cards.
     */
    private int mSecondSkuListSize = 0;
    private int mThirSkuListSize = 0;
    /**
     * A missing extra gives -1. That value takes the else branch in onCreate and canBack, but
     * setupView renders only for 1 or 0, so no cards appear.
     */
    private int isSkuChanged;
    /**
     * Number of consecutive beans that share their leading options; 0 selects the flat one-card
     * layout.
     */
    private int expandListSize = 0;
    /**
     * Result codes of canBack: 100 means the data is valid, 101 means a price or count is invalid,
     * and 102 means a price is above the maximum.
     */
    public static final int SKU_MSG_CAN_BACK = 100;
    public static final int SKU_MSG_NOT_NULL = SKU_MSG_CAN_BACK + 1;
    public static final int SKU_MSG_PRICE_MAX = SKU_MSG_NOT_NULL + 1; //  sku价格最大值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_sku_several);
        showActionBar(getString(R.string.takeout_sku_edit_title));
        try {
            isSkuChanged = getIntent().getIntExtra("change", -1);
            if (isSkuChanged == 1) {
                // Extras "0", "1" and "2" hold the option dimensions in order; a value that is not
                // an ArrayList throws ClassCastException, which the catch below handles.
                mFirstSkuList = (ArrayList<SkuContainer>) getIntent().getSerializableExtra("0");
                mSecondSkuList = (ArrayList<SkuContainer>) getIntent().getSerializableExtra("1");
                mThirdSkuList = (ArrayList<SkuContainer>) getIntent().getSerializableExtra("2");
                if (mFirstSkuList == null || mFirstSkuList.isEmpty()) {
                    finish();
                }
                mSecondSkuListSize = (mSecondSkuList == null) ? 0 : mSecondSkuList.size();
                mThirSkuListSize = (mThirdSkuList == null) ? 0 : mThirdSkuList.size();

            } else {
                mOriSkuBeanList = (ArrayList<SkuItemBean>) getIntent().getSerializableExtra("oriSku");
                // No option lists arrive in this mode, so the dimension sizes come as extras; they
                // alone decide which layout is used.
                mSecondSkuListSize = getIntent().getIntExtra("secondSkuListSize", 0);
                mThirSkuListSize = getIntent().getIntExtra("thirdSkuListSize", 0);
            }
        } catch (Exception e) {
            // On any exception setupView is skipped, so no cards are shown and the save button is
            // never wired.
            LogUtils.error(TAG, e.getMessage());
            showError(getString(R.string.zg_param_error));
            return;
        }
        setupView();
    }

    private void setupView() {
        mSkuContentLL = (LinearLayout) findViewById(R.id.app_sku_content);

        // The innermost non-empty dimension wins: with counts 2, 3 and 4, expandListSize ends as
        // 4, and updateView treats every run of 4 consecutive beans as one group.
        if (mSecondSkuListSize != 0) {
            expandListSize = mSecondSkuListSize;
        }
        if (mThirSkuListSize != 0) {
            expandListSize = mThirSkuListSize;
        }

        // A single dimension in change mode: each option of the first list becomes one bean shown
        // in the flat layout.
        if (isSkuChanged == 1 && expandListSize == 0) {
            mSkuBeanList = SkuUtils.toSkuItems(mFirstSkuList);
            updateView(mSkuBeanList);
        }


        if (isSkuChanged == 1 && expandListSize != 0) {
            // A non-zero third count chooses the three-way combination; otherwise only the first
            // two lists are combined.
            if (mThirSkuListSize > 0) {
                mSkuBeanList = SkuUtils.combineThree(mFirstSkuList, mSecondSkuList, mThirdSkuList);
            } else {
                mSkuBeanList = SkuUtils.combineTwo(mFirstSkuList, mSecondSkuList);
            }
            updateView(expandListSize, mSkuBeanList);
        }

        // Ready-made beans are shown as given, with no rebuild; the layout depends only on the
        // sizes from the extras.
        if (isSkuChanged == 0 && expandListSize == 0) {
            updateView(mOriSkuBeanList);
        }

        if (isSkuChanged == 0 && expandListSize != 0) {
            updateView(expandListSize, mOriSkuBeanList);
        }

        // The shared operation-bar button is relabelled as save here.
        saveButton = (Button) findViewById(R.id.btn_common_operation_bar);
        saveButton.setText(R.string.zg_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSku();
            }
        });
    }

    /**
     * Flat layout: one card with up to three rows, one per bean in list order, each labelled from
     * the bean's first option; beans past index 2 get no row.
     */
    private void updateView(ArrayList<SkuItemBean> mOriSkuBeanList) {
        if (mOriSkuBeanList != null && mOriSkuBeanList.size() > 0) {
            LayoutInflater inflater = getLayoutInflater();
            View mskuLL = inflater.inflate(R.layout.takeout_activity_sku_several_item, null);
            RelativeLayout sku_list_item_ll = (RelativeLayout) mskuLL.findViewById(R.id.takeout_sku_list_item_ll);
            // The header is hidden because a single dimension has no shared leading options to
            // show.
            sku_list_item_ll.setVisibility(View.GONE);

            RelativeLayout takeout_extend_item1 = (RelativeLayout) mskuLL.findViewById(R.id.takeout_extent_item1);
            RelativeLayout takeout_extend_item2 = (RelativeLayout) mskuLL.findViewById(R.id.takeout_extent_item2);
            RelativeLayout takeout_extend_item3 = (RelativeLayout) mskuLL.findViewById(R.id.takeout_extent_item3);

            TextView extendPText1 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_param1);
            TextView extendVText1 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_value1);
            TextView extendPText2 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_param2);
            TextView extendVText2 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_value2);
            TextView extendPText3 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_param3);
            TextView extendVText3 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_value3);

            EditText extendPrice1 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_price1);
            EditText extendCount1 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_count1);
            EditText extendPrice2 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_price2);
            EditText extendCount2 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_count2);
            EditText extendPrice3 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_price3);
            EditText extendCount3 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_count3);
            if (!mOriSkuBeanList.isEmpty() && mOriSkuBeanList.size() > 0) {
                SkuItemBean firstExtenSkuBean = mOriSkuBeanList.get(0);
                List<SkuContainer> firstSkuExtendSkuList = firstExtenSkuBean.getSkuList();
                if (firstSkuExtendSkuList != null && firstSkuExtendSkuList.size() > 0) {
                    extendPText1.setText(firstSkuExtendSkuList.get(0).getPText());
                    extendVText1.setText(firstSkuExtendSkuList.get(0).getVText());
                    extendPrice1.requestFocus();
                    // The count is always filled, but the price only when positive, so a zero
                    // price shows an empty field instead of 0.0.
                    extendCount1.setText(firstExtenSkuBean.getQuantity() + "");
                    if (firstExtenSkuBean.getPrice() > 0) {
                        extendPrice1.setText(firstExtenSkuBean.getPrice() + "");
                    }
                } else {
                    takeout_extend_item1.setVisibility(View.GONE);
                }
                if (mOriSkuBeanList.size() > 1) {
                    SkuItemBean secondExtendSkuBean = mOriSkuBeanList.get(1);
                    List<SkuContainer> secondSkuExtendSkuList = secondExtendSkuBean.getSkuList();
                    if (secondSkuExtendSkuList != null && secondSkuExtendSkuList.size() > 0) {
                        extendPText2.setText(secondSkuExtendSkuList.get(0).getPText());
                        extendVText2.setText(secondSkuExtendSkuList.get(0).getVText());
                        extendCount2.setText(secondExtendSkuBean.getQuantity() + "");
                        if (secondExtendSkuBean.getPrice() > 0) {
                            extendPrice2.setText(secondExtendSkuBean.getPrice() + "");
                        }
                        takeout_extend_item2.setVisibility(View.VISIBLE);
                    } else {
                        takeout_extend_item2.setVisibility(View.GONE);
                    }
                } else {
                    takeout_extend_item2.setVisibility(View.GONE);
                }
                if (mOriSkuBeanList.size() > 2) {
                    SkuItemBean thirdExtendSkuBean = mOriSkuBeanList.get(2);
                    List<SkuContainer> thirdSkuExtendSkuList = thirdExtendSkuBean.getSkuList();
                    if (thirdSkuExtendSkuList != null && thirdSkuExtendSkuList.size() > 0) {
                        extendPText3.setText(thirdSkuExtendSkuList.get(0).getPText());
                        extendVText3.setText(thirdSkuExtendSkuList.get(0).getVText());
                        takeout_extend_item3.setVisibility(View.VISIBLE);
                        extendCount3.setText(thirdExtendSkuBean.getQuantity() + "");
                        if (thirdExtendSkuBean.getPrice() > 0) {
                            extendPrice3.setText(thirdExtendSkuBean.getPrice() + "");
                        }
                    } else {
                        takeout_extend_item3.setVisibility(View.GONE);
                    }
                } else {
                    takeout_extend_item3.setVisibility(View.GONE);
                }
            } else {
                takeout_extend_item1.setVisibility(View.GONE);
                takeout_extend_item2.setVisibility(View.GONE);
                takeout_extend_item3.setVisibility(View.GONE);
            }
            // Watchers are attached only after the fields are filled, so the setText calls above
            // neither fire toasts nor write to the beans. Indexes 1 and 2 beyond the list size are
            // dropped by the watchers' bounds check.
            extendCount1.addTextChangedListener(new QuantityTextWatcher(0, mOriSkuBeanList));
            extendPrice1.addTextChangedListener(new PriceTextWatcher(0, mOriSkuBeanList));

            extendCount2.addTextChangedListener(new QuantityTextWatcher(1, mOriSkuBeanList));
            extendPrice2.addTextChangedListener(new PriceTextWatcher(1, mOriSkuBeanList));

            extendCount3.addTextChangedListener(new QuantityTextWatcher(2, mOriSkuBeanList));
            extendPrice3.addTextChangedListener(new PriceTextWatcher(2, mOriSkuBeanList));
            mSkuContentLL.addView(mskuLL);
        }
    }

    /**
     * Multi-dimension layout: one card per three beans of a group, showing the group's shared
     * leading options in the header and up to three innermost options as rows. A group of more
     * than three beans spans several cards.
     */
    private void updateView(int expandListSize, ArrayList<SkuItemBean> mOriSkuBeanList) {
        // A null or empty list adds no cards.
        if (mOriSkuBeanList != null && mOriSkuBeanList.size() > 0) {
            LayoutInflater inflater = getLayoutInflater();
            // Integer division gives the groups of expandListSize beans, and any remainder
            // is not shown. For example, 7 beans with a group size of 3 give 2 cards, and bean 6
            // gets no fields.
            int rowsPerGroup = (expandListSize + 2) / 3;
            // rowsPerGroup is cards per group, at three rows per card rounded up. Group size 5
            // gives (5+2)/3 = 2, so 10 beans give 10/5*2 = 4 cards.
            for (int position = 0; position < (mOriSkuBeanList.size() / expandListSize * rowsPerGroup); position++) {
                View mskuLL = inflater.inflate(R.layout.takeout_activity_sku_several_item, null);
                TextView pText = (TextView) mskuLL.findViewById(R.id.takeout_sku_detail_first_ptext);
                TextView vText = (TextView) mskuLL.findViewById(R.id.takeout_sku_detail_first_vtext);
                TextView secpText = (TextView) mskuLL.findViewById(R.id.takeout_sku_detail_second_ptext);
                TextView secvText = (TextView) mskuLL.findViewById(R.id.takeout_sku_detail_second_vtext);

                RelativeLayout takeout_extend_item1 = (RelativeLayout) mskuLL.findViewById(R.id.takeout_extent_item1);
                RelativeLayout takeout_extend_item2 = (RelativeLayout) mskuLL.findViewById(R.id.takeout_extent_item2);
                RelativeLayout takeout_extend_item3 = (RelativeLayout) mskuLL.findViewById(R.id.takeout_extent_item3);

                TextView extendPText1 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_param1);
                TextView extendVText1 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_value1);
                TextView extendPText2 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_param2);
                TextView extendVText2 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_value2);
                TextView extendPText3 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_param3);
                TextView extendVText3 = (TextView) mskuLL.findViewById(R.id.takeout_activity_sku_value3);

                EditText extendPrice1 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_price1);
                EditText extendCount1 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_count1);
                EditText extendPrice2 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_price2);
                EditText extendCount2 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_count2);
                EditText extendPrice3 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_price3);
                EditText extendCount3 = (EditText) mskuLL.findViewById(R.id.takeout_item_detail_count3);

                // Index of this card's first bean in the flat list. For example, card 2 with a
                // group size of 3 starts at bean 6 and covers beans 6, 7 and 8.
                int rowOffset = position % rowsPerGroup * 3;
                // With group size 5, card 1 has rowOffset 3 and starts at bean 3, while card 2
                // starts the next group at bean 5.
                int oriPosition = position / rowsPerGroup * expandListSize + rowOffset;
                // Beans left in the group from this card's first bean; rows 2 and 3 appear only
                // when this is above 1 and above 2. Group size 5 gives rowSize 5 on card 0 (three
                // rows) and 2 on card 1 (beans 3 and 4).
                int rowSize = expandListSize - rowOffset;
                // The header texts come from this card's first bean only.
                List<SkuContainer> skuList = mOriSkuBeanList.get(oriPosition).getSkuList();

                if (!skuList.isEmpty()) {
                    int SkuConListSize = skuList.size();
                    if (SkuConListSize > 0) {
                        SkuContainer firstContainer = skuList.get(0);
                        if (firstContainer != null) {
                            pText.setVisibility(View.VISIBLE);
                            vText.setVisibility(View.VISIBLE);
                            pText.setText(firstContainer.getPText());
                            vText.setText(firstContainer.getVText());
                        } else {
                            pText.setText("");
                            vText.setText("");
                            pText.setVisibility(View.GONE);
                            vText.setVisibility(View.GONE);
                        }
                        // The second header line is for three-dimension data only. With two
                        // dimensions, container 1 is the row's own option and would repeat the row
                        // label.
                        if (SkuConListSize > 1 && mThirSkuListSize > 0) {
                            SkuContainer secondContainer = skuList.get(1);
                            if (secondContainer != null) {
                                secpText.setVisibility(View.VISIBLE);
                                secvText.setVisibility(View.VISIBLE);
                                secpText.setText(secondContainer.getPText());
                                secvText.setText(secondContainer.getVText());
                            } else {
                                secpText.setText("");
                                secvText.setText("");
                                secpText.setVisibility(View.GONE);
                                secvText.setVisibility(View.GONE);
                            }
                        } else {
                            secpText.setText("");
                            secvText.setText("");
                            secpText.setVisibility(View.GONE);
                            secvText.setVisibility(View.GONE);
                        }
                    } else {
                        pText.setText("");
                        vText.setText("");
                        secpText.setText("");
                        secvText.setText("");
                    }

                    SkuItemBean firstExtendSkuItm = mOriSkuBeanList.get(oriPosition);
                    if (firstExtendSkuItm != null) {
                        takeout_extend_item1.setVisibility(View.VISIBLE);
                        // Row labels use the last container, the innermost option. SkuConListSize
                        // comes from the card's first bean and is reused for rows 2 and 3, so
                        // every bean in a group needs the same container count.
                        extendPText1.setText(firstExtendSkuItm.getSkuList().get(SkuConListSize - 1).getPText());
                        extendVText1.setText(firstExtendSkuItm.getSkuList().get(SkuConListSize - 1).getVText());
                        extendCount1.setText(String.valueOf(firstExtendSkuItm.getQuantity()));
                        // A non-positive price leaves the field blank, as in the flat layout.
                        if (firstExtendSkuItm.getPrice() > 0) {
                            extendPrice1.setText(String.valueOf(firstExtendSkuItm.getPrice()));
                        }


                    } else {
                        extendPText1.setText("");
                        extendVText1.setText("");
                        extendCount1.setText("");
                        extendPrice1.setText("");
                        takeout_extend_item1.setVisibility(View.GONE);
                    }

                    if (rowSize > 1) {
                        // This bean exists because the loop count covers whole groups only, and
                        // rowSize > 1 keeps the index inside this group.
                        SkuItemBean secondExtendSkuItm = mOriSkuBeanList.get(oriPosition + 1);
                        takeout_extend_item2.setVisibility(View.VISIBLE);
                        extendPText2.setText(secondExtendSkuItm.getSkuList().get(SkuConListSize - 1).getPText());
                        extendVText2.setText(secondExtendSkuItm.getSkuList().get(SkuConListSize - 1).getVText());
                        extendCount2.setText(String.valueOf(secondExtendSkuItm.getQuantity()));
                        if (secondExtendSkuItm.getPrice() > 0) {
                            extendPrice2.setText(String.valueOf(secondExtendSkuItm.getPrice()));
                        }
                    } else {
                        extendPText2.setText("");
                        extendVText2.setText("");
                        extendCount2.setText("");
                        extendPrice2.setText("");
                        takeout_extend_item2.setVisibility(View.GONE);
                    }
                    if (rowSize > 2) {
                        SkuItemBean thirdExtendSkuItm = mOriSkuBeanList.get(oriPosition + 2);
                        takeout_extend_item3.setVisibility(View.VISIBLE);
                        extendPText3.setText(thirdExtendSkuItm.getSkuList().get(SkuConListSize - 1).getPText());
                        extendVText3.setText(thirdExtendSkuItm.getSkuList().get(SkuConListSize - 1).getVText());
                        extendCount3.setText(String.valueOf(thirdExtendSkuItm.getQuantity()));
                        if (thirdExtendSkuItm.getPrice() > 0) {
                            extendPrice3.setText(String.valueOf(thirdExtendSkuItm.getPrice()));
                        }
                    } else {
                        extendPText3.setText("");
                        extendVText3.setText("");
                        extendCount3.setText("");
                        extendPrice3.setText("");
                        takeout_extend_item3.setVisibility(View.GONE);
                    }
                }
                // Attached after filling, as in the flat layout, so initial texts do not reach the
                // beans. Each watcher targets the bean shown in its row.
                extendCount1.addTextChangedListener(new QuantityTextWatcher(oriPosition, mOriSkuBeanList));
                extendPrice1.addTextChangedListener(new PriceTextWatcher(oriPosition, mOriSkuBeanList));
                extendCount2.addTextChangedListener(new QuantityTextWatcher(oriPosition + 1, mOriSkuBeanList));
                extendPrice2.addTextChangedListener(new PriceTextWatcher(oriPosition + 1, mOriSkuBeanList));
                extendCount3.addTextChangedListener(new QuantityTextWatcher(oriPosition + 2, mOriSkuBeanList));
                extendPrice3.addTextChangedListener(new PriceTextWatcher(oriPosition + 2, mOriSkuBeanList));
                mSkuContentLL.addView(mskuLL);
            }
        }
    }

    private void saveSku() {
        // canBack is evaluated again in the else-if; nothing changes the list between the calls,
        // so both give the same code.
        if (canBack() == SKU_MSG_CAN_BACK) {
            // The launching intent is reused, so its extras go back to the caller along with
            // "sku".
            Intent intent = getIntent();
            String skuStr;
            if (isSkuChanged == 1) {
                // The serialized list matches the one canBack just validated.
                skuStr = SkuUtils.toSkuJson(mSkuBeanList);
            } else {
                skuStr = SkuUtils.toSkuJson(mOriSkuBeanList);
            }
            intent.putExtra("sku", skuStr);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (canBack() == SKU_MSG_PRICE_MAX) {
            MessageUtils.showToast(getString(R.string.sku_price_max_tip));
        } else {
            MessageUtils.showToast(getString(R.string.quantity_price_error_tips));
        }

    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the lists built or received in change mode.
        mSkuBeanList = null;
        mFirstSkuList = null;
        mSecondSkuList = null;
        mThirdSkuList = null;
    }

    /**
     * 重写返回事件
     */
    @Override
    public void onBackPressed() {
        // Back closes only with valid data. setResult is never called here, so the caller gets
        // RESULT_CANCELED and no sku extra. 100 equals SKU_MSG_CAN_BACK.
        if (canBack() == 100) {
            finish();
        } else if (canBack() == SKU_MSG_PRICE_MAX) {
            MessageUtils.showToast(getString(R.string.sku_price_max_tip));
        } else {
            MessageUtils.showToast(getString(R.string.quantity_price_error_tips));
        }

    }

    /**
     * 是否能退出
     *
     * @return 101  不能退出，价格或库存无效
     * 102  不能退出，价格超过最大值
     * 100  能退出
     */
    public Integer canBack() {
        ArrayList<SkuItemBean> tempBeanList;
        if (isSkuChanged == 1) {
            tempBeanList = mSkuBeanList;
        } else {
            tempBeanList = mOriSkuBeanList;
        }
        // A null or empty list counts as valid and returns 100.
        if (tempBeanList != null && tempBeanList.size() > 0) {
            for (SkuItemBean bean : tempBeanList) {
                // Beans are checked in list order, returning at the first failing one. If bean 0
                // has price 100000, the result is 102 even when bean 1 has quantity 0. A price of
                // exactly 99999.0 passes.
                if (bean.getPrice() <= 0 || bean.getQuantity() < 1) {
                    return SKU_MSG_CAN_BACK + 1;
                } else if (bean.getPrice() > 99999.0) {
                    return SKU_MSG_PRICE_MAX;
                }
            }
        }
        return SKU_MSG_CAN_BACK;
    }

    // 价格输入监听器
    class PriceTextWatcher implements TextWatcher {

        /**
         * Index into the list given at construction, which is the same object as the activity's
         * working list, so edits are seen by canBack and saveSku.
         */
        private int position;
        private ArrayList<SkuItemBean> skuBeanList;

        public PriceTextWatcher(int position, ArrayList<SkuItemBean> totalSkuList) {
            this.position = position;
            this.skuBeanList = totalSkuList;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String priceStr = s.toString();
            try {
                double price = 0;
                // An empty field stores 0 after the toast, so the screen cannot close until a
                // positive price is entered.
                if (!TextUtils.isEmpty(priceStr)) {
                    // Unparsable text such as "1.2.3" throws; the catch shows a toast, and the
                    // bean keeps its previous price.
                    price = Double.valueOf(priceStr);
                }
                if (price <= 0) {
                    MessageUtils.showToast(getString(R.string.price_num_tips));
                }
                // Drops writes from rows that have no bean at this index.
                if (!skuBeanList.isEmpty() && skuBeanList.size() > 0
                        && position >= 0 && position < skuBeanList.size()) {
                    SkuItemBean bean = skuBeanList.get(position);
                    if (bean != null) {
                        bean.setPrice(price);
                    }
                }
            } catch (Exception e) {
                MessageUtils.showToast(getString(R.string.price_error_tips));
            }
        }
    }

    // 库存输入监听器
    class QuantityTextWatcher implements TextWatcher {

        private int position;
        private ArrayList<SkuItemBean> skuBeanList;

        public QuantityTextWatcher(int position, ArrayList<SkuItemBean> totalSkuList) {
            this.position = position;
            this.skuBeanList = totalSkuList;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String quantityStr = s.toString();
            try {
                int quantity = 0;
                // An empty field stores 0 and blocks closing, as for the price.
                if (!TextUtils.isEmpty(quantityStr)) {
                    // Text such as "1.5", or a number outside the int range, throws
                    // NumberFormatException; the bean keeps its previous quantity.
                    quantity = Integer.valueOf(quantityStr);
                }
                if (quantity < 1) {
                    MessageUtils.showToast(getString(R.string.quantity_num_tips));
                }
                if (!skuBeanList.isEmpty() && skuBeanList.size() > 0
                        && position >= 0 && position < skuBeanList.size()) {
                    SkuItemBean bean = skuBeanList.get(position);
                    if (bean != null) {
                        bean.setQuantity(quantity);
                    }
                }
            } catch (Exception e) {
                MessageUtils.showToast(getString(R.string.quantity_error_tips));
            }
        }
    }


}
