/*
 * Loads a bank-card BIN table from a local file into memory, and a set of supported credit
 * prefixes from cached system info, on two background threads started by init. It then answers
 * card lookups against them. On first use the card-BIN thread copies the bundled asset into the
 * file before parsing it with setList. Until each thread has filled its collection, the matching
 * lookup reports EMPTY. getCreditCardInfo matches the first table row whose prefix starts the card
 * number, and checkAvailable checks the last digit with Luhn.
 */
package com.huawei.cloudplus.common.util;

import static com.huawei.cloudplus.common.util.Util.logDetaile;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloudplus.common.bean.BankCardInfo;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.constant.Constant;
import com.huawei.cloudplus.common.server.DealServierJson;
import com.huawei.cloudplus.common.server.ThreadCreater;
import com.huawei.cloudplus.common.server.TimeOutThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CreditCardUtil
{
    /**
     * Holds the parsed BankCardInfo rows. setList points this field at a freshly built list, and
     * find iterates whatever list it holds while locking that list.
     */
    private static List list = Collections.synchronizedList(new ArrayList(0));

    /**
     * Card prefixes taken from the SupportedCredit entry. Entries are only added here and never
     * cleared.
     */
    private static Set<String> set = Collections.synchronizedSet(new HashSet(0));

    static final String TAG = CreditCardUtil.class.getSimpleName();

    /**
     * Both threads start and the method returns at once, so callers cannot tell when loading has
     * finished.
     */
    public static void init(Context mActivity, InitParams initParams)
    {
        getCreditCardBinByThread(mActivity, initParams);
        getSystemInfoByThread(mActivity, initParams);
    }

    /**
     * On a successful init from the stored system info, the SupportedCredit value is split into
     * the set, so "A|B" adds A and B. Otherwise a server query runs synchronously on this same
     * thread, and this method does not touch the set on that path.
     */
    private static void getSystemInfoByThread(final Context mContext, final InitParams initParams)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                DealServierJson dealServierJson = new DealServierJson(mContext, initParams);
                boolean isInit = dealServierJson.initSystemInfo(FileUtil.getSystemInfo(mContext), false);
                if (isInit)
                {
                    String supportCredit = initParams.systemInfo.getDicOs().get("SupportedCredit");
                    logDetaile(TAG, " supportCredit " + supportCredit);
                    if (!TextUtils.isEmpty(supportCredit))
                    {
                        // The backslashes are needed because a bare "|" is a regex alternation of
                        // two empty patterns and would split between every character.
                        String[] list = supportCredit.split("\\|");
                        set.addAll(Arrays.asList(list));
                    }
                }
                else
                {
                    ThreadCreater threadCreater = new ThreadCreater(mContext, initParams);
                    TimeOutThreadPool timeOutThreadPool = new TimeOutThreadPool(threadCreater.getSystemInfo(), null, 0, null);
                    timeOutThreadPool.run();
                }

            };
        }.start();
    }

    /**
     * When the new-version key is empty, the bundled asset is copied to creditcardbin in the files
     * dir and version values "0" and "2" are stored. If that copy fails, the table is downloaded
     * into the same file instead and setList is not called. When the key is already set, the file
     * on disk is parsed directly. Either successful path ends with checkAgain.
     */
    private static void getCreditCardBinByThread(final Context mContext, final InitParams initParams)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                
                File file = new File(mContext.getFilesDir().getPath(), "creditcardbin");
                if (Util.isNullorEmpty(FileUtil.readFile(mContext, Constant.creditcard_bin_version_new)))
                {
                    
                    boolean setBankCard = FileUtil.setOriginalCardBin(mContext, file);
                    if (!setBankCard)
                    {
                        TimeOutThreadPool timeOutThreadPool = new TimeOutThreadPool(new ThreadCreater(mContext, initParams).getCreditcardbin(file), null, 0, null);
                        timeOutThreadPool.run();
                    }
                    else
                    {
                        FileUtil.writeFile(mContext, Constant.creditcard_bin_version_new, "0");
                        FileUtil.writeFile(mContext, Constant.creditcard_bin_version_old, "2");
                        setList(file);
                        checkAgain(mContext, initParams, file);
                    }
                }
                else
                {
                    setList(file);
                    checkAgain(mContext, initParams, file);
                }
            };

        }.start();
    }

    /**
     * Runs a BIN download into the file on the calling thread only when FileUtil reports the check
     * interval has passed. This method does not reload the in-memory list afterwards.
     */
    static void checkAgain(Context mContext, InitParams initParams, File file)
    {
        if (FileUtil.isToCheckCreditCardBin(mContext))
        {
            TimeOutThreadPool timeOutThreadPool = new TimeOutThreadPool(new ThreadCreater(mContext, initParams).getCreditcardbin(file), null, 0, null);
            timeOutThreadPool.run();
        }
    }

    /**
     * Each line needs exactly 7 comma fields: name, code, card name, length, an unused field,
     * prefix, type. Lines with any other count, or with a length that is not a number, are skipped.
     */
    static void setList(File file)
    {
        // Rows are gathered in a new list. If reading fails partway, the rows read so far still
        // replace the old table at the end.
        List newList = new ArrayList(0);
        logDetaile(TAG, "Begin to load the credit card bin!");
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String filestr = reader.readLine();
            while (filestr != null)
            {

                // split drops trailing empty strings, so a line such as "a,b,c,d,e,f," yields 6
                // fields and is skipped.
                String[] datastr = filestr.split(",");
                if (datastr.length != 7)
                {
                    filestr = reader.readLine();
                    continue;
                }
                BankCardInfo bc = new BankCardInfo();
                bc.setOther_info("");
                bc.setBank_code(datastr[1]);
                bc.setBank_name(datastr[0]);
                bc.setCard_name(datastr[2]);
                bc.setCard_no(datastr[5]);
                try
                {
                    bc.setlegth(Integer.parseInt(datastr[3]));
                }
                catch (NumberFormatException e)
                {
                    filestr = reader.readLine();
                    continue;
                }
                bc.setOther_info("0"); // 是否检验
                // Codes 1 to 4 get fixed type names. Any other code is kept as the type, with the
                // name "unknown".
                if (datastr[6].equals("1"))
                {
                    bc.setcard_type("1");
                    bc.setCard_type_name("借记卡");

                }
                else if (datastr[6].equals("2"))
                {
                    bc.setcard_type("2");
                    bc.setCard_type_name("贷记卡");
                }

                else if (datastr[6].equals("3"))
                {
                    bc.setcard_type("3");
                    bc.setCard_type_name("预付费卡");

                }
                else if (datastr[6].equals("4"))
                {
                    bc.setcard_type("4");
                    bc.setCard_type_name("准贷记卡");

                }
                else
                {
                    bc.setcard_type(datastr[6]);
                    bc.setCard_type_name("unknown");
                }

                newList.add(bc);
                filestr = reader.readLine();
            }

            reader.close();
        }
        catch (FileNotFoundException e)
        {
            logDetaile(TAG, "Exception when load creditcard bin: " + e.getMessage());
        }
        catch (IOException e)
        {
            logDetaile(TAG, "Exception when load creditcard bin: " + e.getMessage());
        }

        // Locking the old list makes clear() wait for any find still iterating it. Later finds
        // lock the new list that the field then holds.
        synchronized (list)
        {
            list.clear();
            list = newList;
            logDetaile(TAG, "Credit Card bin is loaded, size: " + newList.size());
        }
    }

    /**
     * Returns ERROR for null input or fewer than 4 characters, and EMPTY while no prefixes are
     * loaded. It returns YES when the first four characters are in the set and ERROR otherwise.
     * For example, with the set {1234}, "123499" gives YES.
     */
    public static String getSupportBank(String preBankCode)
    {
        String result = "";
        if (preBankCode == null || preBankCode.length() < 4)
        {
            result = "ERROR";
        }
        else
        {
            if (set.isEmpty())
            {
                result = "EMPTY";
            }
            else
            {
                if (set.contains(preBankCode.substring(0, 4)))
                {
                    result = "YES";
                }
                else
                {
                    result = "ERROR";
                }
            }
        }
        return result;
    }

    /**
     * Returns LESS for a null or empty number, EMPTY before the table is loaded, and ERROR when no
     * row matches or obj is null. Otherwise it copies the matched row into obj and returns YES. A
     * length mismatch still returns YES but sets obj's Other_info to ERROR. For example, a 6-digit
     * prefix typed against a row of length 16 does this.
     */
    public static String getCreditCardInfo(String cardno, BankCardInfo obj)
    {
        String result;
        BankCardInfo bc;
        if (TextUtils.isEmpty(cardno))
        {
            result = "LESS";
        }
        else
        {
            if (list.isEmpty())
            {
                result = "EMPTY";
            }
            else
            {
                // Whitespace is removed before matching and before the length comparison, so "1234
                // 5678" is treated as "12345678".
                cardno = cardno.replaceAll("\\s", "");
                bc = (BankCardInfo) find(cardno);
                if (null == bc)
                {
                    result = "ERROR";
                }
                else
                {
                    if (obj == null)
                    {
                        result = "ERROR";
                    }
                    else
                    {
                        obj.setBank_code(bc.getBank_code());
                        obj.setBank_name(bc.getBank_name());
                        obj.setCard_name(bc.getCard_name());
                        obj.setcard_type(bc.getcard_type());
                        obj.setCard_type_name(bc.getCard_type_name());
                        obj.setlegth(bc.getlegth());
                        obj.setOther_info(bc.getOther_info());
                        if (cardno.length() != bc.getlegth())
                        {
                            obj.setOther_info("ERROR");
                        }
                        result = "YES";
                    }
                }
            }
        }
        return result;
    }

    /**
     * Scans in file order and returns the first row whose prefix starts the number, so an earlier
     * short prefix wins over a later longer one. An empty prefix matches every number. Returns
     * null when nothing matches.
     */
    private static Object find(String cardno)
    {
        synchronized (list)
        {
            if (!list.isEmpty())
            {
                for (Iterator it = list.iterator(); it.hasNext();)
                {
                    Object ccard = it.next();
                    BankCardInfo bcard = (BankCardInfo) ccard;
                    if (cardno.startsWith(bcard.getCard_no()))
                    {
                        return ccard;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 计算卡号前length位的Luhn校验位
     * @param cardNumber
     * @param length
     * @return 校验位
     */
    private static int LuhnMod10(String cardNumber, int length)
    {
        // Row 1 maps a digit to the digit sum of its double, for example 7 becomes 14, and 1 + 4 =
        // 5.
        int[][] DOUBLED_DIGITS = { { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 } };
        int sum = 0;
        boolean doubledIndex = false;
        for (int i = length - 1; i >= 0; i--)
        {
            // Scanning right to left, the first digit visited is doubled because the check digit
            // is not included. Doubling then alternates.
            doubledIndex = !doubledIndex;
            // A non-digit character gives an index outside 0..9, which throws
            // ArrayIndexOutOfBoundsException.
            int digit = cardNumber.charAt(i) - '0';
            sum += DOUBLED_DIGITS[(doubledIndex ? 1 : 0)][digit];
        }
        // For "7992739871" with length 10 the sum is 67, which gives 10 - 7 = 3.
        int mod = sum % 10;
        return mod == 0 ? 0 : 10 - mod;
    }

    /**
     * 2121校验: 最后一位须等于前面各位的Luhn校验位
     * 
     * @param cardno
     * @return
     */
    private static boolean checkCardIn2121(String cardno)
    {
        boolean result = false;
        if (null != cardno)
        {
            // Numbers shorter than 7 characters fail without computing a digit. For example,
            // "79927398713" passes because its last digit 3 equals the Luhn digit of the first
            // ten.
            if (cardno.length() >= 7)
            {

                int check = LuhnMod10(cardno, cardno.length() - 1);
                if ((cardno.charAt(cardno.length() - 1) - '0') == check)
                {
                    result = true;
                }
                else
                {
                    logDetaile(TAG, "卡号校验位有误");
                }
            }
            else
            {
                logDetaile(TAG, "卡号长度不足7位");
            }
        }
        return result;
    }

    /**
     * 去掉空白后校验卡号
     * @param cardno
     * @return
     */
    @Deprecated
    public static boolean checkAvailable(String cardno)
    {
        boolean result = false;
        // Null or empty input returns false. Spaces between digit groups are stripped first, so
        // they do not fail the check.
        if (cardno != null && !cardno.equals(""))
        {
            cardno = cardno.replaceAll("\\s", "");
            result = checkCardIn2121(cardno);
        }
        return result;
    }
}
