// Stand-in for the other parties' phones and the server's staff: the moves a helper, a shop's supplier and a
// reviewer make, as calls on the shared store (the start command's helper, supplier and review; see README).
package stub.host;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import stub.server.MyEndpoints;
import stub.server.OtherNeedEndpoints;
import stub.server.Orders;
import stub.server.Store;

class Parties {
    private final Store store;
    private final PrintStream out;

    Parties(Store store, PrintStream out) {
        this.store = store;
        this.out = out;
    }

    /** A helper's move on an order of the other version: accept [helperId] | begin | position lat,lon | photo address | finish. */
    void helper(String line) {
        String[] words = line.split("\\s+", 3);
        String rest = words.length > 2 ? words[2] : "";
        Map<String, Object> order = order(words, "orderState", "helper accept|begin|position|photo|finish <order> ...");
        boolean done = true;
        switch (words[0]) {
            case "accept":
                List<?> told = (List<?>) order.get("told");
                done = told != null && !told.isEmpty() && store.needs.accept(words[1], rest.isEmpty() ? (String) told.get(0) : rest);
                break;
            case "begin":
            case "finish":
                done = store.needs.work(words[1], words[0].equals("begin") ? OtherNeedEndpoints.AT_WORK : OtherNeedEndpoints.FINISHED);
                break;
            case "position":
                String[] at = rest.split(",");
                if (at.length != 2) {
                    throw new IllegalArgumentException("helper position <order> <latitude>,<longitude>");
                }
                store.work.reportPosition(words[1], Double.parseDouble(at[0]), Double.parseDouble(at[1]), System.currentTimeMillis());
                break;
            case "photo":
                if (rest.isEmpty()) {
                    throw new IllegalArgumentException("helper photo <order> <picture address>");
                }
                store.work.addPhoto(words[1], rest);
                break;
            default:
                throw new IllegalArgumentException("helper accept|begin|position|photo|finish <order> ...");
        }
        out.println("[helper] " + line + (done ? ": done" : ": not made") + ", order state " + order.get("orderState"));
    }

    /** A shop's supplier's move on an item order: ship [company number] | refund (agreed) | return agree|refuse reason|received. */
    void supplier(String line) {
        String[] words = line.split("\\s+", 4);
        Map<String, Object> order = order(words, "orderType", "supplier ship|refund|return <order> ...");
        String answer = words.length > 2 ? words[2] : "";
        int from = Orders.status(order);
        boolean done = true;
        if (words[0].equals("ship") && from == 2) {
            store.orders.move(order, 3, "卖家已发货");
            if (words.length > 3) {
                order.put("expressName", words[2]);
                order.put("expressCode", words[3]);
            }
        } else if (words[0].equals("refund") && from == -1) {
            store.orders.move(order, -2, "卖家同意退款");
        } else if (words[0].equals("return") && from == -5 && answer.equals("agree")) {
            store.orders.move(order, -6, "卖家同意退货");
        } else if (words[0].equals("return") && from == -5 && answer.equals("refuse") && words.length > 3) {
            order.put("isReject", true);
            order.put("rejectReason", words[3]);
            store.orders.move(order, 3, "卖家拒绝退货");
        } else if (words[0].equals("return") && from == -7 && answer.equals("received")) {
            store.orders.move(order, -2, "卖家已收到退货");
        } else {
            done = false;
        }
        out.println("[supplier] " + line + (done ? ": done" : ": not made") + ", order status " + Orders.status(order));
    }

    /** The reviewer's decision on what the user of that phone sent for review: the real-name verification, else the other version's profile. */
    void review(String line) {
        String[] words = line.split("\\s+", 3);
        String reason = words.length > 2 ? words[2] : "";
        if (words.length < 2 || !words[1].matches("approve|refuse") || words[1].equals("refuse") && reason.isEmpty()) {
            throw new IllegalArgumentException("review <phone> approve | review <phone> refuse <reason>");
        }
        if (MyEndpoints.field(store, words[0], "userId") == null) {
            throw new IllegalArgumentException("no user with the phone " + words[0]);
        }
        boolean approve = words[1].equals("approve");
        String decided = MyEndpoints.review(store, words[0], approve, reason) ? "real-name verification"
                : store.otherUsers.review(words[0], approve, reason) ? "profile (the other version)" : null;
        out.println("[review] " + line + (decided == null ? ": not made, nothing of this user waits for review" : ": done, " + decided));
    }

    private Map<String, Object> order(String[] words, String key, String usage) {
        if (words.length < 2) {
            throw new IllegalArgumentException(usage);
        }
        Map<String, Object> order = store.orders.byCode(words[1]);
        if (order == null || !order.containsKey(key) || key.equals("orderType") && !"item".equals(order.get(key))) {
            throw new IllegalArgumentException("no such order: " + words[1]);
        }
        return order;
    }
}
