// Replacement backend: each user's wallet (bill records, bank cards, coupon credit, the Ping An account), kept by user id; the balance is the user's own "balance",
// changed only through change(), which records each change as a bill.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Wallets {
    /** The bill record categories the app names (enums/BankCategory): trade, withdrawal, video fee, recharge, red packet. */
    static final String TRADE = "1", CASH = "3", VIDEO = "7", RECHARGE = "8", RED_PACKET = "9";
    /** The bank of the Ping An "orange" account, and the bank whose cards make a user one of Ping An's. */
    static final String ORANGE_BANK = "橙子银行", PING_AN = "平安银行";

    private final Map<String, Wallet> byUser = new HashMap<>();
    private int nextId = 50001;
    private final Store store;

    Wallets(Store store) {
        this.store = store;
    }

    /** The user's balance (the user record's "balance", which video calls are charged from too). */
    public BigDecimal balance(String userId) {
        Map<String, Object> user = store.userById(userId);
        synchronized (user) {
            return new BigDecimal(String.valueOf(user.get("balance")));
        }
    }

    /**
     * Every change of a user's balance: adds the amount (takes it off when negative) and records it as the user's
     * bill of the category, with the title and the signed amount the other version's balance log shows;
     * null, and nothing changed, when the balance is short.
     */
    public Map<String, Object> change(Map<String, Object> user, String category, String title, BigDecimal amount) {
        synchronized (user) {
            BigDecimal balance = new BigDecimal(String.valueOf(user.get("balance"))).add(amount);
            if (balance.signum() < 0) {
                return null;
            }
            user.put("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        return of((String) user.get("userId")).addBill(nextId(), category, "1", title, amount);
    }

    /** The user's wallet, empty at first. */
    public synchronized Wallet of(String userId) {
        return byUser.computeIfAbsent(userId, id -> new Wallet());
    }

    synchronized String nextId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String aYearOn() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    public static class Wallet {
        BigDecimal coupon = BigDecimal.ZERO.setScale(2);
        String couponDeadline = "";
        /** Bill records (BillRecord), newest first. */
        final List<Map<String, Object>> bills = new ArrayList<>();
        /** Coupon records (CouponRecord), newest first. */
        final List<Map<String, Object>> couponRecords = new ArrayList<>();
        /** Bank cards (BankCard), in the order they were added; the orange account's card among them. */
        final List<Map<String, Object>> cards = new ArrayList<>();
        /** The phone and SMS code checked on the way to a new pay password (bankCard/VerifyCode.do). */
        String verifiedPhone, verifiedCode;

        public synchronized BigDecimal coupon() {
            return coupon;
        }

        public synchronized List<Map<String, Object>> bills() {
            return new ArrayList<>(bills);
        }

        public synchronized List<Map<String, Object>> cards() {
            return new ArrayList<>(cards);
        }

        synchronized Map<String, Object> card(String bank) {
            for (Map<String, Object> card : cards) {
                if (bank.equals(card.get("cardCategory"))) {
                    return card;
                }
            }
            return null;
        }

        /** A card of another bank than the orange account's, the first added. */
        synchronized Map<String, Object> otherCard() {
            for (Map<String, Object> card : cards) {
                if (!ORANGE_BANK.equals(card.get("cardCategory"))) {
                    return card;
                }
            }
            return null;
        }

        /** A bill (BillRecord) of the amount, taken off when negative; title and change are the other version's log row. */
        synchronized Map<String, Object> addBill(String recordId, String category, String status, String title, BigDecimal amount) {
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("recordId", recordId);
            bill.put("operationCategory", category);
            bill.put("operationStatus", status);
            bill.put("tradingAmount", amount.abs().doubleValue());
            bill.put("tradingDate", now());
            bill.put("title", title);
            bill.put("change", (amount.signum() < 0 ? "" : "+") + amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            bills.add(0, bill);
            return bill;
        }

        synchronized void creditCoupon(String recordId, String orderId, BigDecimal amount) {
            amount = amount.setScale(2, RoundingMode.HALF_UP);
            coupon = coupon.add(amount);
            couponDeadline = aYearOn();
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("recordId", recordId);
            record.put("relBillId", orderId);
            record.put("changeNum", amount.doubleValue());
            record.put("historyChange", coupon.doubleValue());
            record.put("dateCreated", now());
            record.put("operationType", 1);
            couponRecords.add(0, record);
        }
    }
}
