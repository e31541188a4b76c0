/*
 * Binds one list row per integer pay-type code, choosing an icon, a title string and, for most
 * codes, a description string for that code. A row is inflated only when the list passes no view
 * to reuse; its child views are then cached in a ViewHold stored as the row's tag, so recycled
 * rows skip the lookups. Set the public sms field before rows are bound, since it switches the
 * description shown for codes 12 and 15.
 */
package com.huawei.cloudplus.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.hwpay.R;

import java.util.List;

public class SelectPayAllAdapter extends SelectPayBaseAdapter<Integer> {

    private static final String TAG = SelectPayAllAdapter.class.getSimpleName();

    /** 用于加载resource资源 */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Read each time a code 12 or 15 row is bound: 0 selects the first of the two description
     * strings in those branches, any other value the second. A change only affects rows bound
     * after it.
     */
    public int sms = 0;

    /**
     * The code list is handed to the base adapter; the context is kept so rows can be inflated
     * later, when the first null convertView arrives.
     */
    public SelectPayAllAdapter(Context context, List<Integer> payType) {
        super(payType);

        this.context = context;
    }

    @Override
    protected View getConvertView(int position, View convertView) {

        // selectList.get(position)位置处的view的索引（具体的值是id）
        int paytype_title_id = 0;
        // selectList.get(position)位置处的view的描述（具体的值是id）
        int paytype_descr_id = 0;
        // 定义item view的持有者
        ViewHold hold;

        // 如果为空，则需要创建新的item view
        if (convertView == null) {
            // 构造初始化
            inflater = LayoutInflater.from(context);

            // The holder caches the icon and the two text views once per inflated row; setTag
            // below lets a recycled row fetch them again through getTag instead of findViewById.
            hold = new ViewHold();
            // 使用inflate函数初始化控件布局文件
            convertView = inflater.inflate(R.layout.huaweipay_pay_item1, null);

            // 从布局文件中找到待填充数据的view
            LinearLayout item = (LinearLayout) convertView.findViewById(R.id.huaweipay_item);
            // Only freshly inflated rows get this background here; reused rows already carry it
            // from when they were created.
            item.setBackgroundResource(R.drawable.select_item_click);

            hold.imageview = (ImageView) convertView.findViewById(R.id.cardButton);
            hold.textview1 = (TextView) convertView.findViewById(R.id.paytype_title);
            hold.textview2 = (TextView) convertView.findViewById(R.id.paytype_descr);

            convertView.setTag(hold);
        }
        else {
            hold = (ViewHold) convertView.getTag();
        }

        // 获取支付方式类型
        switch (selectList.get(position).intValue()) {
            case 1:
                hold.imageview.setBackgroundResource(R.drawable.huaweipay_card_huawei_160);
                paytype_title_id = R.string.huaweipay_huaweipay;
                paytype_descr_id = R.string.huaweipay_descri;
                break;

            case 2:
                hold.imageview.setBackgroundResource(R.drawable.huaweipay_card_phone_160);
                paytype_title_id = R.string.huaweipay_mobilepay;
                paytype_descr_id = R.string.huaweipay_telphone_descr;
                break;

            case 4:
                hold.imageview.setBackgroundResource(R.drawable.huaweipay_card_bank_160);
                paytype_title_id = R.string.huaweipay_credit;
                paytype_descr_id = R.string.huaweipay_bankPay_descr;
                break;

            case 5:
                hold.imageview.setBackgroundResource(R.drawable.huaweipay_card_alipay_160);
                paytype_title_id = R.string.huaweipay_alipay;
                paytype_descr_id = R.string.huaweipay_aliPayDescr;
                break;

            // Codes 12 and 15 produce identical rows: same icon, same title, and a description
            // chosen by sms.
            case 12:
                hold.imageview.setBackgroundResource(R.drawable.huaweipay_card_message_160);
                paytype_title_id = R.string.huaweipay_bestpay;
                if (sms == 0) {
                    paytype_descr_id = R.string.huaweipay_use_bestpay;
                }
                else {
                    paytype_descr_id = R.string.huaweipay_smsrecharge_desc;
                }

                break;
            case 15:
                hold.imageview.setBackgroundResource(R.drawable.huaweipay_card_message_160);
                paytype_title_id = R.string.huaweipay_bestpay;
                if (sms == 0) {
                    paytype_descr_id = R.string.huaweipay_use_bestpay;
                }
                else {
                    paytype_descr_id = R.string.huaweipay_smsrecharge_desc;
                }

                break;

            case 3:
                hold.imageview.setBackgroundResource(R.drawable.huaweipay_card_game_160);
                paytype_title_id = R.string.huaweipay_gamepay;
                paytype_descr_id = R.string.huaweipay_gamePayDescr;
                break;

            // An unlisted code leaves both ids at 0, so no icon is set and the description step
            // below is skipped.
            default:
                break;
        }

        // 设置标题和描述文本
        if(paytype_descr_id != 0){
            // 0 means no case chose a description, and then the text view keeps whatever text the
            // inflated or reused row already had.
            hold.textview2.setText(paytype_descr_id);
        }
        hold.textview1.setText(paytype_title_id);

        return convertView;
    }

}
