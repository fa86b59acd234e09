package com.syretec.didon;

import com.syretec.didon.model.ServantModel;
import com.syretec.didon.ui.activity.ImagePagerActivity;
import com.syretec.didon.ui.activity.WorkerPhotosActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The other version's helper screens: nearby helpers, a helper's profile and comments, work photos, rating an order. */
public class OtherStaffTest extends AppTest {
    private static final String HELPER_PHONE = "13700000001"; // a seeded helper (home.json)

    private static String helperId() {
        for (Map<String, Object> user : server.store().users()) {
            if (HELPER_PHONE.equals(user.get("mobile"))) {
                return (String) user.get("userId");
            }
        }
        throw new IllegalStateException("no seeded helper");
    }

    /** The helper as a list of helpers hands it on: its id and what the list showed. */
    private static ServantModel listedHelper() {
        ServantModel servant = new ServantModel();
        servant.staffId = helperId();
        servant.realName = "王师傅";
        servant.gender = 1;
        servant.distance = 1500;
        return servant;
    }

    @Test
    public void workPhotosOpenInThePager() {
        phone.start(WorkerPhotosActivity.class.getName(), Collections.singletonMap("servant", listedHelper()));
        waitFor(WorkerPhotosActivity.class);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("王先生"));
        assertTrue(screen, screen.contains("距:1.5千米"));
        phone.tap("work_image#2");
        waitFor(ImagePagerActivity.class);
        assertTrue(phone.screen(), phone.screen().contains("2/2"));
    }
}
