package com.syretec.didon;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.rn.common.RNInstanceManager;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.SelectCityActivity;
import com.syretec.didon.ui.ms.CommodityActivity;

import org.junit.Test;

import stub.host.JsHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ReactScreenTest extends AppTest {

    void see(String target) {
        assertTrue("expected " + target + ", screen is:\n" + phone.screen(), phone.waitUntil(5000, () -> phone.find(target) != null));
    }

    @Test
    public void nearbyCommodityFindsSellersWhoseServiceOpensInReactNative() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.tap("home_container_menu");
        phone.tap("近帮商城");
        waitFor(CommodityActivity.class);
        phone.tap("rb2");
        see("家庭保洁 2小时");
        phone.tap("家庭保洁 2小时");
        see("社区家政站");
        phone.tap("tv_pay");
        see("李阿姨"); // the nearby sellers of the commodity's channel (保洁) in Beijing
        assertTrue(phone.find("陈阿姨") == null);
        phone.tap("actionBarRightIv");
        waitFor(SelectCityActivity.class);
        phone.type("et_search", "上海");
        phone.tap("上海市");
        waitFor(FragmentSingleActivity.class);
        see("陈阿姨");
        phone.tap("陈阿姨");
        waitFor(ServiceInfoDetailActivity.class);
        assertEquals("1", phone.top().getIntent().getStringExtra("isShowBottom"));
        assertNotNull(phone.top().getIntent().getStringExtra("serviceId"));
        assertNotNull(RNInstanceManager.instMap.get("serviceDetail"));
        JsHost js = new JsHost(phone, System.out);
        assertNotNull(js.module()); // JBPackage registered the bridge on the screen's instance
        js.call("closeActivity", "");
        waitFor(FragmentSingleActivity.class);
    }
}
