/*
 * Runs the store checkout confirmation screen. It reads the member and order details from the
 * launching intent, then lets the cashier apply a coupon returned by StoreUsableCouponActivity or
 * redeem points typed into the points field. It also toggles whether points are awarded and picks
 * one payment method. Each discount path rewrites the shared CheckoutParams fields useFreeType,
 * integralConvert and totalMoney, along with the total label, so the last action wins. Cash and
 * card hand that CheckoutParams to StoreCashOrCardActivity, while Alipay and WeChat post the order
 * through ApiRequestTask and open StorePayActivity with the returned payment data.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.CheckoutParams;
import com.veltavel.microPos.entity.order.CouponsResponse;
import com.veltavel.microPos.entity.order.MemberCouponResponse;
import com.veltavel.microPos.entity.order.PaymentQrResponse;
import com.veltavel.microPos.network.ApiRequestTask;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Serves as the text watcher for the points field, the click listener for every option row, and
 * the RequestCallback for the order submission started in payAlipyWeChat.
 */
public class StoreOrderConfirmActivity extends BaseActivity implements TextWatcher, View.OnClickListener,RequestCallback{

    /**
     * Blue marks the discount mode in effect and gray the inactive one; both are resolved in
     * initData before bindMemberView or any handler uses them.
     */
    private int blueColor;
    private int grayColor;

    /**
     * Single CheckoutParams created in initData and mutated by every discount handler;
     * getConfirmData fills the rest and passes this same object on.
     */
    private CheckoutParams orderParams;
    /**
     * Kept so onDestroy can cancel the Alipay or WeChat order request.
     */
    private ApiRequestTask requestTask;

    private TextView cashierText;
    private TextView confirmButton;
    private TextView consumeMoneyText;
    private TextView couponsText;
    private RelativeLayout useCouponsLayout;
    private EditText integralEdit;
    private RelativeLayout usingIntegralLayout;
    private TextView presentIntegralText;
    private TextView totalText;
    private TextView useIntegralText;
    private TextView keUseCouponsText;
    private TextView reducedIntegralText;

    private ImageView useIntegralIcon;
    private ImageView giveIntegralIcon;
    private ImageView cashIcon;
    private ImageView cardIcon;
    private ImageView treasureIcon;
    private ImageView microIcon;
    private TextView phoneText;

    /**
     * Read from the launching intent; nearly every method dereferences it, so it must be present.
     */
    private MemberCouponResponse.MemberDetail memberDetail;

    /**
     * Flags indexed by the constants below. Index 0 is flipped by the use-points row and read as
     * "points mode on", index 1 means points are awarded, and indexes 2 to 5 are payment methods.
     * Awarding points and cash payment start selected.
     */
    private boolean[] selected = new boolean[]{false,true,true,false,false,false};
    private final int couponsIndex = 0;
    private final int giveIndex = 1;
    private final int cashIndex = 2;
    private final int cardIndex = 3;
    private final int treasureIndex = 4;
    private final int microIndex = 5;

    private final int couponsFreeType = 1;
    private final int pointsFreeType = 1;
    private final int cardFreeType = 3 ;
    private final int treasureFreeType = 4;

    /**
     * Values of CouponEntry.type: 2 subtracts a fixed amount, 3 charges a percentage of the order.
     */
    public static final int DI_YONG_QUAN = 2 ;
    public static final int ZHE_KOU_QUAN = 3 ;

    /**
     * Stored in useFreeType and sent as disType: no discount, coupon, or points.
     */
    public static int NO_FREE = 0 ;
    public static int COUNPONS_FREE = 1 ;
    public static int POINT_FREE = 2 ;

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_order_confirm_activity);
    }

    /**
     * Flips one flag and its checkbox icon. Selecting a payment method clears the other three,
     * while deselecting clears nothing, so either zero or one payment method is on;
     * onPaymentMethod handles the zero case. Indexes 0 and 1 never touch other flags.
     */
    private void toggleOption(ImageView imageView, int index) {
        if (selected[index]) {
            selected[index] = false;
            imageView.setImageResource(R.mipmap.choose_normal);
        } else {
            selected[index] = true;
            imageView.setImageResource(R.mipmap.check_box);

            if (index == cashIndex) {
                selected[cardIndex] = false;
                selected[treasureIndex] = false;
                selected[microIndex] = false;
                cardIcon.setImageResource(R.mipmap.choose_normal);
                treasureIcon.setImageResource(R.mipmap.choose_normal);
                microIcon.setImageResource(R.mipmap.choose_normal);

            } else if (index == cardIndex) {
                selected[cashIndex] = false;
                selected[treasureIndex] = false;
                selected[microIndex] = false;
                cashIcon.setImageResource(R.mipmap.choose_normal);
                treasureIcon.setImageResource(R.mipmap.choose_normal);
                microIcon.setImageResource(R.mipmap.choose_normal);

            } else if (index == treasureIndex) {
                selected[cashIndex] = false;
                selected[cardIndex] = false;
                selected[microIndex] = false;
                cashIcon.setImageResource(R.mipmap.choose_normal);
                cardIcon.setImageResource(R.mipmap.choose_normal);
                microIcon.setImageResource(R.mipmap.choose_normal);
            }else if (index == microIndex) {
                selected[cashIndex] = false;
                selected[cardIndex] = false;
                selected[treasureIndex] = false;
                cashIcon.setImageResource(R.mipmap.choose_normal);
                cardIcon.setImageResource(R.mipmap.choose_normal);
                treasureIcon.setImageResource(R.mipmap.choose_normal);
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.order_confirm_title));
        // Replaces the notification menu item's icon with R.mipmap.bg_white.
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    /**
     * Fills the labels from memberDetail. For a VIP, the points field is prefilled with the whole
     * balance; that setText fires onTextChanged before the totals below are written, so the lines
     * below decide the starting total. For a non-member, the points row is hidden, so no points
     * can be entered.
     */
    private void bindMemberView() {
        if (memberDetail.isMemberVip) {

            integralEdit.setText(String.valueOf(memberDetail.integral));
            phoneText.setText(memberDetail.phone);
        } else {

            cashierText.setText(ResourceUtils.getStringResources(context,R.string.order_vip_pucallect));
            usingIntegralLayout.setVisibility(View.GONE);//隐藏积分条目
        }

        consumeMoneyText.setText(getFormatData(R.string.order_vip_number, CommonUtils.formatMoneyStr(memberDetail.orderMoney)));
        // Starting payable amount; later handlers always recompute from memberDetail.orderMoney,
        // not from this value.
        orderParams.totalMoney = memberDetail.orderMoney;
        totalText.setText(getFormatData(R.string.order_total_money, CommonUtils.formatMoneyStr(memberDetail.orderMoney)));
        couponsText.setText(getFormatData(R.string.order_keeyong_coupons, memberDetail.couponCount));
        // Award shown is based on the full order amount, whatever discount is applied later.
        presentIntegralText.setText(String.valueOf(getPresentExp()));

    }

    @Override
    protected void initViews() {

        setupToolbar();

        cashierText = (TextView) findViewById(R.id.tv_Cashier_cnfirm);
        consumeMoneyText = (TextView) findViewById(R.id.tv_member_confirm_consume_money);
        couponsText = (TextView) findViewById(R.id.tv_member_confirm_Coupons);
        useCouponsLayout = (RelativeLayout) findViewById(R.id.rl_Use_coupons);
        // The coupon picker's result comes back through onActivityResult.
        useCouponsLayout.setOnClickListener(this);
        integralEdit = (EditText) findViewById(R.id.et_member_confirm_Integral);
        // Every change to the points field, including the setText calls in this class, runs
        // onTextChanged.
        integralEdit.addTextChangedListener(this);
        usingIntegralLayout = (RelativeLayout) findViewById(R.id.rl_Using_integral);
        presentIntegralText = (TextView) findViewById(R.id.tv_member_present_integral);
        totalText = (TextView) findViewById(R.id.tv_total_member_confirm_consume);
        useIntegralText = (TextView) findViewById(R.id.tv_use_jifen);
        keUseCouponsText = (TextView) findViewById(R.id.tv_ke_use_coupons);
        reducedIntegralText = (TextView) findViewById(R.id.tv_member_reduced_integral_coupon);
        phoneText = (TextView) findViewById(R.id.tv_member_cunsume_phone);


        // The rows, not the icons, receive clicks; onClick maps each row id to a flag index.
        findViewById(R.id.rl_UsRadio_integral).setOnClickListener(this);
        findViewById(R.id.rl_gaveRadio_integral).setOnClickListener(this);
        findViewById(R.id.rl_cashRadio_register).setOnClickListener(this);
        findViewById(R.id.rl_creditRadio_cardcash).setOnClickListener(this);
        findViewById(R.id.rl_payRadio_treasure).setOnClickListener(this);
        findViewById(R.id.rl_microRadio_channel).setOnClickListener(this);

        useIntegralIcon = (ImageView) findViewById(R.id.img_UsRadio_integral);
        giveIntegralIcon = (ImageView) findViewById(R.id.img_gaveRadio_integral);
        cashIcon = (ImageView) findViewById(R.id.img_cashRadio_register);
        cardIcon = (ImageView) findViewById(R.id.img_creditRadio_cardcash);
        treasureIcon = (ImageView) findViewById(R.id.img_payRadio_treasure);
        microIcon = (ImageView) findViewById(R.id.img_microRadio_channel);
        confirmButton = (TextView) findViewById(R.id.tv_confirmation);

        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        blueColor = ResourceUtils.getColorResources(context, R.color.text_color_009bff);
        grayColor = ResourceUtils.getColorResources(context, R.color.text_color_636363);

        // Created before initIntentData and bindMemberView because bindMemberView writes
        // totalMoney into it.
        orderParams = new CheckoutParams();

        // Must run before bindMemberView, which reads memberDetail.
        initIntentData();
        bindMemberView();

        CashierStack.getInstanse().addCashierActivity(this);

    }

    @Override
    protected void loadData() {

    }

    /**
     * Completes orderParams for the cash or card screen. It records the award choice
     * (getPresentExp when on, 0 when off), the member fields, the parsed points entry (read
     * whether or not points mode is on) and viewTag (2 for cash, 3 for card). It then wraps this
     * same object in a new bundle. The discount fields set earlier are passed through unchanged.
     */
    public Bundle getConfirmData(int viewTag) {
        Bundle bundle = new Bundle();
        if (selected[giveIndex]==true) {
                orderParams.presentExp = true;
                orderParams.presentExpNumber = getPresentExp();
        }else{

                orderParams.presentExp = false;
                orderParams.presentExpNumber = 0;

        }
        orderParams.isVip = memberDetail.isMemberVip;
        orderParams.viewTag = viewTag;

        orderParams.orderMoney = memberDetail.orderMoney;

        orderParams.useIntegral = getEditextIntegral();

        orderParams.phone = memberDetail.phone;
        orderParams.memberId = memberDetail.memberId;

        bundle.putSerializable("ORDER_CONFIRM_DATABUNDLE", orderParams);

        return bundle;

    }

    public int getEditextIntegral() {
        // Blank counts as 0; any other text Integer.parseInt rejects throws NumberFormatException.
        String str = integralEdit.getText().toString().trim();
        return Integer.parseInt(str.equals("") ? "0" : str);
    }

    //获得用户填写积分转换成相应的钞票
    public float getIntegralToMoney(int editIntegral) {

        // deductible is the money value of 100 points, turned into a float via a string; for
        // example, deductible 5 and 200 points give 200 * 0.05 = 10.0.
        return editIntegral * (Float.parseFloat(memberDetail.deductible + "") / Float.parseFloat("100"));
    }

    //获得抵扣给定金额最多可用多少积分
    public int getMaxIntegral(float maxPrice) {

        // DecimalFormat("0") rounds to the nearest whole number (half-even) instead of truncating,
        // so the count can be worth slightly more than maxPrice: an order of 12.34 with deductible
        // 5 gives 12.34 / 0.05 = 246.8, formatted as 247, which is worth 12.35.
        DecimalFormat df = new DecimalFormat("0");
        String unIntegral = df.format(maxPrice / (Float.parseFloat(memberDetail.deductible + "") / Float.parseFloat("100")));
        return Integer.parseInt(unIntegral);
    }

    public int getPresentExp() {

        // Order amount times the member's give rate, floored; for example, 58.5 * 1 gives 58.
        return (int) Math.floor(memberDetail.orderMoney * memberDetail.give);
    }

    public void initIntentData() {
        Bundle data = this.getIntent().getExtras();
        // With no extras, memberDetail stays null, so the caller must supply it under this key.
        if (data != null) {
            memberDetail = (MemberCouponResponse.MemberDetail) data.getSerializable("STORE_ORDER_CONFIRMACTIVITY");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked; the request code 1 used in onClick is not, so any result
        // delivered here takes these paths.
        switch (resultCode) {
            case RESULT_OK://确定按钮
                if (data != null) {
                    if (data.getExtras() != null) {

                        // If no entry comes back, only the reset and colour changes below run and
                        // the earlier discount state stays as it was.
                        CouponsResponse.CouponEntry couponEntry = (CouponsResponse.CouponEntry)data.getExtras().getSerializable("coupons");
                        // A coupon needs an order of at least fullCut; below that, the toast shows
                        // and break leaves every field untouched.
                        if (couponEntry != null && couponEntry.fullCut > memberDetail.orderMoney) {//优惠券使用条件不满足，
                            ToastUtils.toast(context, "优惠券使用条件不满足，订单金额需大于等于" + CommonUtils.formatMoneyStr(couponEntry.fullCut) + "元");
                            break;
                        }

                        // Entering coupon mode: clear the old deduction text and highlight the
                        // coupon labels over the points label.
                        reducedIntegralText.setText("");
                        keUseCouponsText.setTextColor(blueColor);
                        couponsText.setTextColor(blueColor);
                        useIntegralText.setTextColor(grayColor);

                        if (couponEntry != null) {

                            orderParams.useFreeType = COUNPONS_FREE;
                            int type = couponEntry.type;
                            orderParams.useCoupons = true;
                            orderParams.couponsName = couponEntry.name;
                            orderParams.couponsType = type;
                            orderParams.couponsId = couponEntry.cardId;
                            // The coupon's cardId is stored both as couponsId, which
                            // payAlipyWeChat sends, and as cardId.
                            orderParams.cardId = couponEntry.cardId;

                            float cashPrice = 0;
                            float total = 0;
                            switch (type) {
                                case DI_YONG_QUAN:
                                    // Fixed-amount coupon: subtract price and clamp at zero; for
                                    // example, order 30 with price 50 gives -20, stored as 0.
                                    // integralConvert holds the amount deducted.
                                    cashPrice = couponEntry.price;
                                    orderParams.integralConvert = cashPrice;
                                    total = Float.valueOf("" + memberDetail.orderMoney) - cashPrice;

                                    reducedIntegralText.setText(getFormatData(R.string.order_bonus_Coupons, CommonUtils.formatMoneyStr(cashPrice)));
                                    orderParams.totalMoney = total < 0 ? 0 : total;
                                    totalText.setText(getFormatData(R.string.order_total_money, CommonUtils.formatMoneyStr(orderParams.totalMoney)));
                                    selected[couponsIndex] = true;
                                    break;
                                case ZHE_KOU_QUAN:
                                    // Percentage coupon: price/100 is the fraction still paid.
                                    // Order 100 with price 80 gives 0.8, a shown deduction of 100
                                    // * 0.2 = 20 kept in integralConvert, and a total of 80.
                                    cashPrice = Float.parseFloat("" + couponEntry.price) / Float.parseFloat("100");
                                    total = (float) (Float.parseFloat("" + memberDetail.orderMoney) * (1-cashPrice));
                                    orderParams.integralConvert = total;

                                    reducedIntegralText.setText(getFormatData(R.string.order_bonus_Coupons, CommonUtils.formatMoneyStr(total)));

                                    total = cashPrice * Float.parseFloat("" + memberDetail.orderMoney);
                                    orderParams.totalMoney = total < 0 ? 0 : total;
                                    totalText.setText(getFormatData(R.string.order_total_money, CommonUtils.formatMoneyStr(orderParams.totalMoney)));
                                    selected[couponsIndex] = true;
                                    break;
                                default:
                                    break;
                            }
                            // For both known types the flag was just set true, so this toggle
                            // turns it false and shows the unchecked icon: points mode ends off
                            // while the coupon applies, which is the state the coupon guard in
                            // onTextChanged looks for. For any other type, the flag is flipped
                            // from whatever it was.
                            toggleOption(useIntegralIcon, couponsIndex);
                            couponsText.setText(couponEntry.name);
                        }
                    }
                }
                break;


            // 0 equals RESULT_CANCELED, which a result also carries when the picker closes without
            // calling setResult. The coupon is dropped; with points mode on, the typed points are
            // reapplied, otherwise the full amount returns.
            case 0://使用优惠券取消按钮
                couponsText.setText(getFormatData(R.string.order_keeyong_coupons, memberDetail.couponCount));
                orderParams.useCoupons = false;

                float total = 0;
                if (selected[couponsIndex]==true) {

                    orderParams.useFreeType = POINT_FREE;
                    float totalIntegralMoney = getIntegralToMoney(getEditextIntegral());//计算出总共的积分共折扣多少钱
                    orderParams.integralConvert = totalIntegralMoney;

                    reducedIntegralText.setText(getFormatData(R.string.order_bonus_Coupons, CommonUtils.formatMoneyStr(totalIntegralMoney)));
                    total = Float.valueOf("" + (memberDetail.orderMoney - totalIntegralMoney));
                } else {

                    orderParams.useFreeType = NO_FREE;
                    reducedIntegralText.setText("");

                    total = memberDetail.orderMoney;
                }

                orderParams.totalMoney = total;
                totalText.setText(getFormatData(R.string.order_total_money, CommonUtils.formatMoneyStr(total)));
                break;
            default:

                break;
        }
    }

    /**
     * Recomputes totals after the use-points row is clicked; onClick runs toggleOption first, so
     * the flag already holds its new state.
     */
    private void updateIntegralView() {

        float total = 0;
        // Points mode off: no discount at all, even if a coupon was applied earlier. The
        // available-coupon count is reread from the stored "discountTotalCount;" preference
        // instead of memberDetail.
        if (selected[couponsIndex]==false) {//不使用积分


            orderParams.useFreeType = NO_FREE;

                int keyuse = Integer.parseInt("" + PreferenceHelper.getSharedPreferences(context,
                            "discountTotalCount;"));
                couponsText.setText(getFormatData(R.string.order_keeyong_coupons, keyuse));



            useIntegralText.setTextColor(grayColor);
            couponsText.setTextColor(blueColor);
            keUseCouponsText.setTextColor(blueColor);
            reducedIntegralText.setText("");

            total = memberDetail.orderMoney;
            orderParams.totalMoney = total;
            totalText.setText(getFormatData(R.string.order_total_money, CommonUtils.formatMoneyStr(total)));

        } else {//使用积分模式

            couponsText.setTextColor(grayColor);
            keUseCouponsText.setTextColor(grayColor);
            useIntegralText.setTextColor(blueColor);

            // Points mode on: if the typed points are worth more than the order, the field is
            // rewritten to getMaxIntegral's count, which fires onTextChanged again, and the
            // deduction is recomputed from that count.
            float usePoints = getIntegralToMoney(getEditextIntegral());
            orderParams.integralConvert = usePoints;
            if(usePoints>memberDetail.orderMoney){

                int maxIntegral = getMaxIntegral(memberDetail.orderMoney);
                integralEdit.setText(String.valueOf(maxIntegral));
                integralEdit.setSelection(integralEdit.getText().toString().trim().length());
                usePoints = getIntegralToMoney(maxIntegral);
                orderParams.integralConvert = usePoints;
                reducedIntegralText.setText(getFormatData(R.string.order_bonus_Points, CommonUtils.formatMoneyStr(usePoints)));
                // Rounding in getMaxIntegral can make usePoints exceed orderMoney by a fraction;
                // the small negative total is turned into 0 below.
                total = Float.valueOf("" + (memberDetail.orderMoney - usePoints));

            }else if(usePoints>=0){

                reducedIntegralText.setText(getFormatData(R.string.order_bonus_Points, CommonUtils.formatMoneyStr(usePoints)));
                total = memberDetail.orderMoney - usePoints;
            }

            orderParams.useFreeType = POINT_FREE;
            orderParams.totalMoney = total < 0 ? 0 : total;
            totalText.setText(getFormatData(R.string.order_total_money, CommonUtils.formatMoneyStr(orderParams.totalMoney)));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Blank field: unless a coupon is active, the points deduction drops to 0 and the full
        // order amount is restored.
        if (s.toString().trim().equals("")) {

            // While a coupon is active (points mode off and useFreeType set to coupon), the coupon
            // owns the totals, so edits here must not overwrite them.
            if (selected[couponsIndex] == false && orderParams.useFreeType == COUNPONS_FREE) {
                return;
            }
            orderParams.integralConvert = 0;
            reducedIntegralText.setText(getFormatData(R.string.order_bonus_Points, CommonUtils.formatMoneyStr(0.00f)));
            orderParams.totalMoney = memberDetail.orderMoney;
            totalText.setText(getFormatData(R.string.order_total_money, CommonUtils.formatMoneyStr(memberDetail.orderMoney)));

        } else {

            // Integer.parseInt accepts a leading minus sign, so a negative entry can reach the
            // check below.
            int useIntegral = Integer.parseInt(s.toString().trim());

            //如果积分输入小于0
            if (useIntegral < 0) {
                // setText re-enters this watcher with "0"; the outer call then carries on with its
                // local value of 0.
                integralEdit.setText("0");
                useIntegral = 0;
            }

            //如果使用积分超过了用户最高积分，最高积分抵扣多少钱
            if (useIntegral > memberDetail.integral) {
                // Clamp to the member's balance; for example, balance 500 and input 900 rewrite
                // the field to 500, the nested call repeats this work with the valid value, and
                // the caret moves to the end.
                useIntegral = memberDetail.integral;
                integralEdit.setText("" + memberDetail.integral);
                integralEdit.setSelection(integralEdit.getText().toString().trim().length());
            }

            // Same coupon guard as above, placed after the clamps so the field text is still
            // corrected.
            if (selected[couponsIndex] == false && orderParams.useFreeType == COUNPONS_FREE) {
                return;
            }
            float totalIntegralMoney = getIntegralToMoney(useIntegral);//计算出总积分抵扣的钱
            orderParams.integralConvert = totalIntegralMoney;
            if(totalIntegralMoney>=0&&selected[couponsIndex]==true){

                // Second cap: no more points than the order can absorb. When exceeded, the field
                // is rewritten and this call returns, leaving the nested onTextChanged from
                // setText to update the labels.
                int maxIntegral = getMaxIntegral(memberDetail.orderMoney);//获得订单金额能折扣多少积分
                if(useIntegral > maxIntegral){

                    integralEdit.setText(String.valueOf(maxIntegral));
                    integralEdit.setSelection(integralEdit.getText().toString().trim().length());
                    return;
                }

                reducedIntegralText.setText(getFormatData(R.string.order_bonus_Points, CommonUtils.formatMoneyStr(totalIntegralMoney)));

            }else{

                // Points mode off: the typed number stays in the field but is not deducted.
                orderParams.integralConvert = 0;
            }

            float total = 0;
            if (selected[couponsIndex] == true) {//当使用积分模式的时候，计算实付金额
                total = Float.valueOf("" + (memberDetail.orderMoney - totalIntegralMoney));
            } else {
                total = Float.valueOf("" + memberDetail.orderMoney);
            }

            // A negative total is replaced by the full order amount here rather than by zero.
            if (total < 0) {

                orderParams.totalMoney = memberDetail.orderMoney;
                totalText.setText(getFormatData(R.string.order_total_money, CommonUtils.formatMoneyStr(memberDetail.orderMoney)));
            } else {

                orderParams.totalMoney = total;
                totalText.setText(getFormatData(R.string.order_total_money, CommonUtils.formatMoneyStr(total)));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {

        Bundle bundle;
        switch (v.getId()) {

            case R.id.rl_Use_coupons:
                // Passes the member's phone and full order amount to the coupon picker, with
                // request code 1.
                Intent data = new Intent(context, StoreUsableCouponActivity.class);
                bundle = new Bundle();
                bundle.putString("phone", memberDetail.phone);
                bundle.putFloat("price", memberDetail.orderMoney);
                data.putExtras(bundle);
                startActivityForResult(data, 1);
                break;
            case R.id.rl_UsRadio_integral://使用积分或者是优惠券
                // Toggle first, because updateIntegralView reads the new flag.
                toggleOption(useIntegralIcon, couponsIndex);
                updateIntegralView();
                break;
            case R.id.rl_gaveRadio_integral://VIP赠送积分
                toggleOption(giveIntegralIcon, giveIndex);
                break;
            case R.id.rl_cashRadio_register://现金支付
                toggleOption(cashIcon, cashIndex);
                break;
            case R.id.rl_creditRadio_cardcash://刷卡支付
                toggleOption(cardIcon, cardIndex);
                break;
            case R.id.rl_payRadio_treasure://支付宝支付
                toggleOption(treasureIcon, treasureIndex);
                break;
            case R.id.rl_microRadio_channel://微信支付
                toggleOption(microIcon, microIndex);
                break;
            case R.id.tv_confirmation:

                // Validation and routing of the chosen payment method happen in onPaymentMethod.
                onPaymentMethod();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only once an Alipay or WeChat submission has started.
        if(requestTask != null){
            requestTask.cancel(true);
        }
    }
    /**
     * Cash and card open StoreCashOrCardActivity with getConfirmData's bundle. Alipay and WeChat
     * disable the confirm button and submit the order; Error or requestJsonObject re-enables it.
     * Since toggleOption leaves at most one method on and the checks run in order, the final else
     * is reached only for WeChat.
     */
    public void onPaymentMethod() {

        //支付的方式
        if (!selected[cashIndex] && !selected[cardIndex] && !selected[treasureIndex] && !selected[microIndex]) {
            ToastUtils.toast(context, R.string.order_please_method);
        } else {

            if (selected[cashIndex]) {//现金

                openActivity(StoreCashOrCardActivity.class, getConfirmData(2));
            } else if (selected[cardIndex]) {//刷卡

                openActivity(StoreCashOrCardActivity.class, getConfirmData(3));
            } else if (selected[treasureIndex]) {//支付宝支付
                confirmButton.setClickable(false);
                payAlipyWeChat(3);

            } else{//微信支付

                confirmButton.setClickable(false);
                payAlipyWeChat(4);
            }

        }
    }
    /**
     * Builds the form parameters for the order submission; payType is 3 for Alipay and 4 for
     * WeChat. Non-members send an empty mobile and memberId 0. orderAmount is the raw order amount
     * and payAmount the formatted discounted total.
     */
    public void payAlipyWeChat(final int payType) {

        //提交订单信息
        HashMap<String, String> params = new HashMap<>();

        if (memberDetail.isMemberVip) {

            params.put("mobile", memberDetail.phone);
            params.put("memberId", memberDetail.memberId);
        } else {

            params.put("mobile", "");
            params.put("memberId", String.valueOf(0));
        }

        params.put("userId", MicroApplication.getCurrentUserId());
        params.put("orderAmount", String.valueOf(memberDetail.orderMoney));//订单总额
        params.put("payAmount", CommonUtils.formatMoneyStr(orderParams.totalMoney));//实付总额

        // Award count uses the same rule as getConfirmData.
        if (selected[giveIndex]) {
            params.put("giveIntegral", String.valueOf(getPresentExp()));
        }else{
            params.put("giveIntegral", String.valueOf(0));
        }

        params.put("disType", String.valueOf(orderParams.useFreeType));
        params.put("storeId", MicroApplication.getStoreId());
        //优惠券id,没有则为0
        if(orderParams.useFreeType == COUNPONS_FREE){

            params.put("couponId", String.valueOf(orderParams.couponsId));
            params.put("useIntegral", String.valueOf(0));
        }
        else if(orderParams.useFreeType ==POINT_FREE){

            params.put("couponId", String.valueOf(0));
            String str = integralEdit.getText().toString().trim();
            if (str.equals("")){
                params.put("useIntegral", String.valueOf(0));
            }else {
                // The trimmed field text is sent, not a parsed number.
                params.put("useIntegral", str);
            }
        }
        else if(orderParams.useFreeType == NO_FREE){

            params.put("couponId", String.valueOf(0));
            params.put("useIntegral", String.valueOf(0));
        }

        params.put("payType", String.valueOf(payType));

        // Request code 1 is the value requestJsonObject switches on; success or failure returns
        // through the RequestCallback methods.
        requestTask = ApiRequestTask.paycaseInsertOrder(this, 1, params);//微信支付宝
    }

    @Override
    public void Error(String error, int requestCode) {

        // Re-enables the button that onPaymentMethod disabled, so the cashier can retry.
        confirmButton.setClickable(true);
        ToastUtils.toast(context,error);
    }

    @Override
    public void requestJsonObject(String result, int requestCmd) {

        confirmButton.setClickable(true);
        switch (requestCmd) {

            case 1:

               // When the response carries payment data, the locally computed payable total is
               // copied into it before StorePayActivity opens with it.
               PaymentQrResponse response = gson.fromJson(result,PaymentQrResponse.class);
                if (response != null) {

                    PaymentQrResponse.PaymentQr paymentObj = response.data;
                    if (paymentObj != null) {
                        paymentObj.totalMoney = orderParams.totalMoney;
                        Bundle  mBundle = new Bundle();
                        mBundle.putSerializable("PAY_ENEITY_DATA",paymentObj);
                        openActivity(StorePayActivity.class, mBundle);
                    }
                }

                break;

            default:
                break;
        }
    }



}
