/*
 * Maps a bank name to a logo asset path under Constant.bank_logo_file. getBankLogo starts from the
 * default file and asks getKeyword for a key. getKeyword tries a fixed order of special cases on
 * the name, then returns the first Constant.bankLogo key contained in it. When several keys match,
 * that map's iteration order decides the result.
 */
package com.huawei.cloudplus.common.util;

import android.text.TextUtils;

import com.huawei.cloudplus.common.constant.Constant;

import java.io.File;
import java.util.Map;

/**
 * Picks the asset of a bank's logo from its name or a card label such as "招商银行信用卡".
 */
public class ImageUtil
{
    /**
     * @return "logo/<file>" of the first Constant.bankLogo keyword found in the name, else the
     *         default logo; never null
     */
    public static String getBankLogo(String bankName)
    {
        String file = Constant.bank_default_logo;
        // Null or empty names skip the look-up and yield the default logo path.
        if (!TextUtils.isEmpty(bankName))
        {
            String keyword = getKeyword(bankName);
            if (keyword != null)
            {
                // The keyword from getKeyword is used directly as the map key.
                file = Constant.bankLogo.get(keyword);
            }
        }
        return Constant.bank_logo_file + File.separator + file;
    }

    private static String getKeyword(String name)
    {
        // This check runs on the unmodified name, before bank_zhongguo and bank_yinhang are
        // stripped below.
        if (name.contains(Constant.bank_zhongguoyinhang))
        {
            return Constant.bank_zhongguoyinhang;
        }
        // Full names split the short forms: 中国邮政储蓄银行, 上海浦东发展银行, 广东发展银行,
        // 深圳发展银行. They are joined before the plain look-up, which would find 上海 in the second.
        String rest = name.replace(Constant.bank_zhongguo, "").replace(Constant.bank_yinhang, "");
        // Both parts must occur in the stripped name, in any order and not necessarily next to
        // each other.
        if (rest.contains(Constant.bank_you) && rest.contains(Constant.bank_chu))
        {
            return Constant.bank_youchu;
        }
        // The combined names are tried in the order pu, guang, shen. A name containing several of
        // them gets the first.
        if (rest.contains(Constant.bank_fa))
        {
            if (rest.contains(Constant.bank_pu))
            {
                return Constant.bank_pufa;
            }
            if (rest.contains(Constant.bank_guang))
            {
                return Constant.bank_guangfa;
            }
            if (rest.contains(Constant.bank_shen))
            {
                return Constant.bank_shenfa;
            }
        }
        for (Map.Entry<String, String> entry : Constant.bankLogo.entrySet())
        {
            if (rest.contains(entry.getKey()))
            {
                return entry.getKey();
            }
        }
        // null makes getBankLogo keep the default logo.
        return null;
    }
}
