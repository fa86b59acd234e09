/*
 * Checks a 15- or 18-character ID number in order: length, digits (with a final 0-9 or X on 18
 * characters), a strict birth date from 1900 up to now, and, for 18 characters, a weighted check
 * digit. The first failure returns its localized reason.
 */
package com.syretec.didon.util;

import com.syretec.didon.DDApplication;
import com.syretec.didon.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident ID card number: 15 digits, or 17 digits and a check digit (0-9 or X), with a
 * real birth date not in the future.
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    /** The reason the number is wrong, or "" when it is right. */
    public static String validate(String idCard) {
        // Null becomes empty so it fails the length check; upper-casing lets a lowercase x pass as
        // the check character.
        String id = idCard == null ? "" : idCard.trim().toUpperCase(Locale.US);
        if (id.length() != 15 && id.length() != 18) {
            return message(R.string.o1_idcard_length);
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
            return message(R.string.o1_idcard_digits);
        }
        // A 15-digit number holds a two-digit year, so 850312 is read as 19850312.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing makes impossible dates such as 19990230 throw instead of rolling into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            // This is a text comparison: 18991231 sorts before 1900 and is refused.
            if (date.after(new Date()) || birth.compareTo("1900") < 0) {
                return message(R.string.o1_idcard_date);
            }
        } catch (ParseException e) {
            return message(R.string.o1_idcard_date);
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // Each of the 17 digits is multiplied by its weight and the products are summed; the
            // remainder mod 11 picks the expected last character, so a sum of 189 leaves 2 and
            // needs X.
            if (CHECK_DIGITS.charAt(sum % 11) != id.charAt(17)) {
                return message(R.string.o1_idcard_check);
            }
        }
        return "";
    }

    private static String message(int resId) {
        return DDApplication.getInstance().getString(resId);
    }
}
