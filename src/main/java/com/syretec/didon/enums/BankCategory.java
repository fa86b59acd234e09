/*
 * Maps an operation category code string to its display title, and returns any code it does not
 * know unchanged.
 */
package com.syretec.didon.enums;

public class BankCategory {

    /**
     * Each comparison puts the literal first, so a null category reaches the else branch and
     * returns null rather than throwing. For example "3" yields its title, while "5" comes back as
     * "5".
     */
    public static String getOperationCategoryTitle(String category) {
        if("1".equals(category)){return "交易";}
        else if("2".equals(category)){return "奖金";}
        else if("3".equals(category)){return "提现";}
        else if("0".equals(category)){return "退款";}
        else if("4".equals(category)){return "提现手续费";}
        else if("7".equals(category)){return "视频费";}
        else if("8".equals(category)){return "充值";}
        else if("9".equals(category)){return "推广红包";}
        else if("11".equals(category)){return "帮店收入";}
        else{return category;}
    }
}
