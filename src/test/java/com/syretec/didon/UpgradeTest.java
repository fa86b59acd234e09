/*
 * Walks the upgrade reached from the home menu: entering an inviter's phone, filling the form,
 * paying, and then a second user invited by the upgraded one. The user saved last is the one who
 * upgrades. The first result is checked in the server's store as agentCategory 4. The invitee's is
 * checked as vipStatus true, reached without any payment screen. openUpgradeForm starts the app
 * itself, so the users must be saved before it is called.
 */
package com.syretec.didon;

import com.alipay.sdk.app.AlipayStandIn;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.ms.EquipmentInfoActivity;
import com.syretec.didon.ui.ms.FillInfoActivity;
import com.syretec.didon.ui.ms.UpgradePpActivity;
import com.syretec.didon.ui.order.PayOrderActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UpgradeTest extends AppTest {

    /**
     * Waits up to five seconds for the text or view, and fails with the screen dump in the
     * message.
     */
    void see(String target) {
        assertTrue("expected " + target + ", screen is:\n" + phone.screen(), phone.waitUntil(5000, () -> phone.find(target) != null));
    }

    /** From the menu, enters the inviter's phone and reaches the form. */
    void openUpgradeForm(String inviterPhone) {
        startApp(MainActivity.class);
        phone.tap("home_container_menu");
        see("升级品牌合作商");
        phone.tap("升级品牌合作商");
        waitFor(UpgradePpActivity.class);
        phone.type("editPhone", inviterPhone);
        phone.tap("btnOk");
        waitFor(FillInfoActivity.class);
    }

    @Test
    public void paidUpgradeMakesABrandPartnerWhoseInviteesUpgradeFree() throws Exception {
        MobileUserInfo inviter = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo user = savedUser(newPhoneNumber(), "abc12345");
        openUpgradeForm(inviter.getMobile());
        see("品牌合伙人套餐");
        phone.tap("itemProductInfo"); // the package's product
        waitFor(EquipmentInfoActivity.class);
        see("门店收款与核销");
        phone.back();
        phone.type("editCompany", "张三");
        phone.type("editOperatorName", "张三便民服务");
        phone.type("editReceiverName", "张三");
        phone.type("editReceiverPhone", "13812345678");
        phone.tap("tvCity");
        phone.tap("确定");
        phone.type("editDetailArea", "软件园二期12号");
        phone.tap("btnUpgrade");
        waitFor(PayOrderActivity.class);
        phone.pass(1500);
        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("btnPay");
        see("支付成功!恭喜您已升级为示例品牌城市合作商,请重新登录获取专属权益");
        phone.tap("确定");
        waitFor(MainActivity.class); // the form and the phone check closed
        // Compares with Integer.valueOf(4).equals, so a missing or null agentCategory keeps the
        // wait going instead of throwing.
        assertTrue(phone.waitUntil(3000, () -> Integer.valueOf(4).equals(server.store().userById(user.getUserId()).get("agentCategory"))));

        // Invited by the new brand partner, the next user becomes a VIP for free.
        phone.close();
        newPhone();
        MobileUserInfo invitee = savedUser(newPhoneNumber(), "abc12345");
        openUpgradeForm(user.getMobile());
        // With an inviter who is now a brand partner, the form offers the VIP package. It asks
        // only for company and name, and upgrading shows success without a payment screen.
        see("VIP会员");
        phone.type("editCompany", "李四");
        phone.type("editVipUserName", "李四");
        phone.tap("btnUpgrade");
        see("升级成功!恭喜您已升级为示例品牌VIP用户,请重新登录获取专属权益");
        assertEquals(true, server.store().userById(invitee.getUserId()).get("vipStatus"));
        phone.tap("确定");
        waitFor(MainActivity.class);
    }
}
