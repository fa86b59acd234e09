/*
 * Starts screens by class name, with no path through the app's menus, and checks that their key
 * views exist. The guide needs no login, while the first-profile screen needs a logged-in user,
 * who is set before it starts.
 */
package com.syretec.didon;

import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.login.GuideActivity;
import com.syretec.didon.util.UserHelp;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Screens nothing in the app starts: they open when the host starts them. */
public class GuideAndProfileTest extends AppTest {
    @Test
    public void guideOpensWithItsPages() {
        // The guide is started with no extras and no logged-in user.
        phone.start(GuideActivity.class.getName(), Collections.<String, Object>emptyMap());
        assertEquals(GuideActivity.class, phone.top().getClass());
        assertNotNull(phone.find("viewPager"));
        assertNotNull(phone.find("img"));
    }

    @Test
    public void firstProfileOpensForALoggedInUser() throws Exception {
        // The saved user is stored as the logged-in user before the screen starts.
        UserHelp.getInstance().setUserInfo(app, savedUser(newPhoneNumber(), "abc12345"));
        phone.start(FragmentSingleActivity.class.getName(),
                Collections.<String, Object>singletonMap(FragmentSingleActivity.TAG_FRAGMENT_ID, FragmentBuilde.MyInFoSetFragmentId));
        // The screen dump serves as the failure message if the name field is missing.
        assertNotNull(phone.screen(), phone.find("etName"));
        assertNotNull(phone.find("btnOk"));
    }
}
