// Replacement backend: the logged-in user's profile, chat token, pay-password check, menu and cities.
package stub.server;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

class UserEndpoints {
    private final StubServer server;
    private final Store store;

    UserEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(StubServer.JINBANG_PORT, "/jinbang/mobileUserInfo/saveOrUpdate.do", server.signedIn(this::saveOrUpdate));
        server.route(StubServer.MSG_PORT, "/msg_handler/im/getToken.do", server.signedIn(this::imToken));
        server.route(StubServer.JINBANG_PORT, "/jinbang/bankCard/judgeExistPayPwd.do", server.signedIn(this::payPasswordExists));
        server.route(StubServer.JINBANG_PORT, "/jinbang/scity/getAllCity.do",
                call -> Reply.ok(Collections.singletonMap("tBaseCities", Data.list("cities.json")), "成功"));
        server.route(StubServer.API_PORT, "/appMenu/list",
                call -> Reply.ok(Collections.singletonMap("data", Data.menus()), "成功"));
        server.route(StubServer.API_PORT, "/upgradeOrderInfo/getAppUpgradeSwitch",
                call -> Reply.ok(Collections.singletonMap("flag", true), "成功"));
    }

    private Reply saveOrUpdate(Call call, Map<String, Object> user) {
        if (!user.get("userId").equals(call.param("userId"))) {
            return Reply.fail("只能修改自己的资料");
        }
        Users.update(user, call.params);
        return Reply.ok(Collections.singletonMap("mobileUserInfo", Users.publicView(user)), "保存成功");
    }

    /** A chat token for the session's user; the chat service (the IM stand-in) reads the user from it. */
    private Reply imToken(Call call, Map<String, Object> user) {
        if (!user.get("userId").equals(call.param("userId"))) {
            return Reply.fail("用户不匹配");
        }
        String token = user.get("userId") + "|" + UUID.randomUUID().toString().replace("-", "");
        ChatEndpoints.issued(token);
        return Reply.ok(Collections.singletonMap("token", token), "成功");
    }

    private Reply payPasswordExists(Call call, Map<String, Object> user) {
        if (user.get("payPassword") == null) {
            return Reply.fail("未设置支付密码");
        }
        return Reply.ok(Collections.singletonMap("key", true), "已设置支付密码");
    }
}
