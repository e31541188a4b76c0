/*
 * Builds rows for a list of integer pay-type codes where every code except the bank code shows a
 * plain title row, while the bank row carries an embedded card-number entry with its own next
 * button. The card entry is built once per row view, and its success and error callbacks store the
 * last parsed entity and card info in adapter fields and enable or disable next. The click handler
 * reads those fields, checks the card-number length and reports the position, number and bank name
 * through IAdapterCallback.
 */
package com.huawei.cloudplus.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.biz.bank.util.CreditCardView;
import com.huawei.cloudplus.common.bean.BankCardInfo;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.interfaces.IAdapterCallback;
import com.huawei.cloudplus.common.interfaces.ICreditCardCallback;
import com.huawei.cloudplus.common.util.Util;

import java.util.List;

/**
 * 收银台支付方式列表adapter，包括银行卡cell
 */
public class SelectPayBankAdapter extends SelectPayBaseAdapter<Integer> {
    private static String TAG = SelectPayBankAdapter.class.getSimpleName();

    /** 用于加载resource资源 */
    private Context context;

    private LayoutInflater inflater;

    // 参数信息
    private InitParams initParams;

    //回调，点击的时候item是onClick
    IAdapterCallback iAdapterCallback;

    /**
     * Written by the card view's success callback and read by the next button's click handler;
     * null until the first success.
     */
    private BankCardInfo bankCardInfo;

    private BankPayEntity bankPayEntity;

    /**
     * initParams is handed to each CreditCardView created; iAdapterCallback receives next-button
     * clicks, and while it is null clicks do nothing.
     */
    public SelectPayBankAdapter(Context context, List<Integer> payType,
            InitParams initParams, IAdapterCallback iAdapterCallback) {
        super(payType);
        this.context = context;
        this.initParams = initParams;
        this.iAdapterCallback = iAdapterCallback;
    }

    @Override
    public View getConvertView(final int position, View convertView) {
        // selectList.get(position)位置处的view的索引（具体的值是id）
        int paytype_title_id = 0;

        // No holder is used; children are looked up by id on every bind, and a reused view keeps
        // any card entry that was added to it earlier.
        if (convertView == null) {
            // 构造初始化
            inflater = LayoutInflater.from(context);

            // 使用inflate函数初始化控件布局文件
            convertView = inflater.inflate(R.layout.select_pay_item170, null);

        }

        // 获取支付方式类型
        switch (selectList.get(position).intValue()) {
            case 1:
                paytype_title_id = R.string.huaweipay_huaweipay;
                break;

            case 2:
                paytype_title_id = R.string.huaweipay_mobilepay;
                break;

            case 4:
                paytype_title_id = R.string.huaweipay_bankpay;
                break;

            case 5:
                paytype_title_id = R.string.huaweipay_alipay;
                break;

            case 12:
                paytype_title_id = R.string.huaweipay_bestpay;
                break;
            case 15:
                paytype_title_id = R.string.huaweipay_bestpay;
                break;
            case 3:
                paytype_title_id = R.string.huaweipay_gamepay;
                break;
            // Code -1 sets its title and then falls into default, which only breaks.
            case -1:
                paytype_title_id = R.string.other_pay_channel;
            default:
                break;
        }

        // The bank branch is chosen by the resolved title id, so only code 4 reaches it.
        if(paytype_title_id == R.string.huaweipay_bankpay){
            LinearLayout creditpay = (LinearLayout) convertView.findViewById(R.id.select_pay_credit_item);
            LinearLayout plainpay_item = (LinearLayout) convertView.findViewById(R.id.plainpay_item);
            creditpay.setVisibility(View.VISIBLE);
            plainpay_item.setVisibility(View.GONE);
            //如果存在，就不需要再添加
            if(creditpay.findViewById(R.id.credit_view) == null){
                //添加credit_view进去
                //初始化下一步按钮
                final Button next = (Button) convertView.findViewById(R.id.creditpay_next);
                // The callbacks write into adapter-wide fields, so when several card views exist
                // the last one to report success decides what next submits. Success enables next
                // and error disables it.
                final CreditCardView creditCardView = new CreditCardView(context, new ICreditCardCallback() {
                    @Override
                    public boolean onSucess(BankPayEntity bankPayEntity, BankCardInfo bankCardInfo) {
                        SelectPayBankAdapter.this.bankPayEntity = bankPayEntity;
                        SelectPayBankAdapter.this.bankCardInfo = bankCardInfo;
                        Util.canClickBottomButton(next);
                        return false;
                    }

                    @Override
                    public boolean onError(BankPayEntity bankPayEntity,
                            BankCardInfo bankCardInfo) {
                        Util.nonClickBottomButton(next);
                        return false;
                    }
                }, initParams);
                // Inserted at index 1 of creditpay, so it sits after that layout's first existing
                // child.
                creditpay.addView(creditCardView.getCreditView(), 1);
                // next starts disabled and is enabled only once onSucess runs.
                Util.nonClickBottomButton(next);
                next.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //将position传回去
                        if(iAdapterCallback != null &&
                                bankPayEntity != null){
                            //先校验一下卡号长度，如果校验不过的无法进入下一步
                            String creditNum = bankPayEntity.getCreditCardNumber();
                            // Length check example: if getlegth returns 16 and the entered number
                            // has 19 characters, the card view shows the card-number error string
                            // and the callback is not called; a length of 0 or less skips the
                            // check.
                            if(bankCardInfo != null){
                                int length  = bankCardInfo.getlegth();
                                if(length > 0 && length != creditNum.length()){
                                    creditCardView.throwCreditCardError(true, R.string.huaweipay_credit_error);
                                    return;
                                }
                            }
                            // The reported position is the one captured when this listener was
                            // built, since the listener is attached only once per row view.
                            iAdapterCallback.onClicked(position,creditNum,
                                    bankPayEntity.getBankName());
                        }
                    }});
                //初始化卡号输入
                creditCardView.initCreditNum(true);
            }

        }else{
            ((LinearLayout)convertView.findViewById(R.id.select_pay_credit_item)).setVisibility(View.GONE);
            ((LinearLayout)convertView.findViewById(R.id.plainpay_item)).setVisibility(View.VISIBLE);
            // 添加文本数据
            TextView payTitle = (TextView) convertView.findViewById(R.id.pay_title);
            // Non-bank rows hide the card section and show only the title resolved by the switch.
            payTitle.setText(paytype_title_id);

        }

        return convertView;
    }
}
