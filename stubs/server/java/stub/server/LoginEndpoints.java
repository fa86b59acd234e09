// Replacement backend: captcha image, SMS codes, registration, password login and password reset.
package stub.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

class LoginEndpoints {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private final StubServer server;
    private final Store store;

    LoginEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        int api = StubServer.API_PORT;
        server.route(api, "/login/verify/get", this::captchaImage);
        server.route(api, "/login/getInvitationCode.do", call -> Reply.ok(Collections.singletonMap("flag", false), "成功"));
        server.route(api, "/login/isExist", this::registerCode);
        server.route(api, "/login/verifyPhone.do", this::resetCode);
        server.route(api, "/login/registerWithPsw", this::register);
        server.route(api, "/login/loginWithPsw", this::login);
        server.route(api, "/login/updatePassward", this::updatePassword);
    }

    /** A PNG with four letters for the request id; the letters are checked when an SMS code is asked for. */
    private Reply captchaImage(Call call) throws IOException {
        String code = store.newCaptcha(call.param("requestId"));
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1A3C8C));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
        g.drawString(code, 14, 36);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.file("image/png", png.toByteArray());
    }

    /** Registration's "get code": checks the captcha, sends an SMS code, says whether the phone is taken. */
    private Reply registerCode(Call call) {
        String phone = call.param("phoneCode");
        if (!PHONE.matcher(phone).matches()) {
            return Reply.fail("手机号格式不正确");
        }
        if (!store.captchaMatches(call.param("requestId"), call.param("iptVerifyCode"))) {
            return Reply.fail("图形验证码错误");
        }
        store.sendSmsCode(phone);
        return Reply.ok(Collections.singletonMap("isExist", store.userByPhone(phone) != null), "验证码已发送");
    }

    /** Password reset's "get code": checks the captcha and that the phone is registered, sends an SMS code. */
    private Reply resetCode(Call call) {
        String phone = call.param("phoneCode");
        if (!store.captchaMatches(call.param("requestId"), call.param("iptVerifyCode"))) {
            return Reply.fail("图形验证码错误");
        }
        if (store.userByPhone(phone) == null) {
            return Reply.fail("该手机号未注册");
        }
        store.sendSmsCode(phone);
        return Reply.ok(null, "验证码已发送");
    }

    private Reply register(Call call) {
        String phone = call.param("phoneCode");
        String password = call.param("password");
        if (!PHONE.matcher(phone).matches()) {
            return Reply.fail("手机号格式不正确");
        }
        if (store.userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (password.isEmpty()) {
            return Reply.fail("请输入密码");
        }
        String invitationCode = call.param("invitationCode");
        Map<String, Object> inviter = invitationCode.isEmpty() ? null : store.userByPhone(invitationCode);
        if (!invitationCode.isEmpty() && inviter == null) {
            return Reply.fail("邀请码不存在");
        }
        if (!store.useSmsCode(phone, call.param("verifyCode"))) {
            return Reply.fail("短信验证码错误");
        }
        Map<String, Object> user = store.addUser(phone, password, inviter == null ? null : (String) inviter.get("userId"));
        store.openSession(user);
        return Reply.ok(userEntities(user), "注册成功");
    }

    private Reply login(Call call) {
        Map<String, Object> user = store.userByPhone(call.param("phoneCode"));
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!Users.passwordMatches(user, call.param("password"))) {
            return Reply.fail("密码错误");
        }
        store.openSession(user);
        return Reply.ok(userEntities(user), "登录成功");
    }

    private Reply updatePassword(Call call) {
        String phone = call.param("phoneCode");
        Map<String, Object> user = store.userByPhone(phone);
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (call.param("password").isEmpty()) {
            return Reply.fail("请输入密码");
        }
        if (!store.useSmsCode(phone, call.param("verifyCode"))) {
            return Reply.fail("短信验证码错误");
        }
        Users.setPassword(user, call.param("password"));
        return Reply.ok(null, "密码修改成功");
    }

    private static Map<String, Object> userEntities(Map<String, Object> user) {
        Map<String, Object> entities = new LinkedHashMap<>();
        entities.put("mobileUserInfo", Users.publicView(user));
        return entities;
    }
}
