/*
 * Taps the tips text on the login screen and checks that the agreement web screen loads its page
 * from the stub server, then fetches that page to check it carries the agreement's title.
 */
package com.syretec.didon;

import android.webkit.WebView;

import com.syretec.didon.ui.setting.ServiceAgreementWebActivity;

import org.junit.Test;

import stub.server.StubServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgreementTest extends AppTest {
    @Test
    public void opensTheAgreementPageTheServerServes() throws Exception {
        startApp();
        phone.tap("tvTips");
        waitFor(ServiceAgreementWebActivity.class);
        String url = shadowOf((WebView) phone.find("mwebView")).getLastLoadedUrl();
        assertEquals("http://" + StubServer.HOST + ":21000/app/about/proxy.htm", url);
        // The \A delimiter matches only at the start of input, so next() returns the whole page as
        // one token.
        try (Scanner page = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            assertTrue(page.next().contains("用户服务协议"));
        }
    }
}
