package com.syretec.didon.pay;

import java.util.regex.Pattern;

/**
 * The text the Alipay SDK returns from a payment, "resultStatus={9000};result={...};memo={...}",
 * split into its parts. resultStatus "9000" means paid.
 */
public class PayResult {
    /** A ';' that starts the next part (the result part may itself hold ';'). */
    private static final Pattern PART_SEPARATOR = Pattern.compile(";(?=(resultStatus|result|memo)=\\{)");

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        for (String part : PART_SEPARATOR.split(rawResult)) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result={")) {
                result = value(part, "result");
            } else if (part.startsWith("memo={")) {
                memo = value(part, "memo");
            }
        }
    }

    /**
     * What is between "key={" and the last "}" of part.
     */
    private static String value(String part, String key) {
        int start = key.length() + 2;
        int end = part.lastIndexOf('}');
        return end >= start ? part.substring(start, end) : part.substring(start);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
