package com.syretec.didon;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.PickOrderActivity;

import org.junit.Test;

import stub.server.Push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PushTest extends AppTest {
    private static String demand(String category) {
        return "{\"pushType\":\"5\",\"requirement\":{\"reqCategoryName\":\"" + category + "\",\"content\":\"打扫两居室\","
                + "\"publisherId\":\"someone\",\"endTime\":" + (System.currentTimeMillis() + 600000) + "}}";
    }

    @Test
    public void aDemandPushedToTheHelperOpensTheOrderToPick() throws Exception {
        MobileUserInfo user = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        assertTrue(Push.toUser(user.getUserId(), demand("保洁")));
        waitFor(PickOrderActivity.class);
        assertEquals("保洁", com.syretec.didon.util.JsonUtil.getString(phone.top().getIntent().getStringExtra("data"), "reqCategoryName"));
    }
}
