package com.syretec.didon.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Number formatting and the input checks of the forms (phone numbers, passwords, free text).
 */
public class NumUtil {
    /** A mainland mobile number: 11 digits starting with 13..19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * value rounded half-up to digits decimals, always written with that many decimals
     * ("12.50" for 12.5 and 2); null counts as 0.
     */
    public static String formatNum(Double value, int digits) {
        return formatNum(value == null ? 0d : value.doubleValue(), digits);
    }

    public static String formatNum(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The number written in value, formatted as above; empty or null text counts as 0, text
     * that is not a number is returned unchanged.
     */
    public static String formatNum(String value, int digits) {
        if (value == null || value.trim().length() == 0) {
            return formatNum(0d, digits);
        }
        try {
            return new BigDecimal(value.trim()).setScale(digits, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * value with two decimals.
     */
    public static String formatNum(Double value) {
        return formatNum(value, 2);
    }

    /**
     * a times b without binary rounding noise (3 x 19.9 gives 59.7).
     */
    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * True for a mainland mobile number.
     */
    public static boolean checkNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * True when the password is NOT acceptable: it must have 6 to 20 characters, no spaces, and
     * mix at least two of the kinds digit, letter and symbol.
     */
    public static boolean CompilePassWord(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            return true;
        }
        boolean digit = false;
        boolean letter = false;
        boolean symbol = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isWhitespace(c)) {
                return true;
            }
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else {
                symbol = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (symbol ? 1 : 0);
        return kinds < 2;
    }

    /**
     * The number with its middle four digits hidden: "13812345678" gives "138****5678". Texts
     * shorter than 11 characters are returned unchanged.
     */
    public static String encryptPhoneNum(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The name with all but its last character hidden: "张三丰" gives "**丰".
     */
    public static String encryptName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * True when the text contains an emoji or another pictographic symbol.
     */
    public static boolean isEmoji(String text) {
        if (text == null) {
            return false;
        }
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (isEmojiCodePoint(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // pictographs, emoticons, transport, flags...
                || (cp >= 0x2600 && cp <= 0x27BF)  // misc symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)  // misc technical (watch, hourglass...)
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // arrows and stars
                || (cp >= 0xFE00 && cp <= 0xFE0F)  // variation selectors
                || cp == 0x200D                    // zero width joiner of emoji sequences
                || cp == 0x20E3;                   // combining keycap
    }

    /**
     * True when the text contains a special character: anything that is not a letter (Chinese
     * included), a digit or a space.
     */
    public static boolean compileExChar(String text) {
        if (text == null) {
            return false;
        }
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (!Character.isLetterOrDigit(cp) && !Character.isSpaceChar(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
