// Replacement backend: the pages and images it serves (agreement page, menu icons).
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

class StaticEndpoints {
    private final StubServer server;

    StaticEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route(StubServer.JINBANG_PORT, "/app/about/proxy.htm", call -> page("proxy.htm"));
        for (String code : new String[]{"online_shop", "collect", "study", "invite", "share", "offline_shop", "agreement"}) {
            server.route(StubServer.API_PORT, "/static/menu/" + code + ".png", this::menuIcon);
        }
    }

    private static Reply page(String name) {
        return Reply.file("text/html;charset=UTF-8", Data.bytes(name));
    }

    /** A plain placeholder icon: one solid circle, its colour told by the menu code. */
    private Reply menuIcon(Call call) throws IOException {
        String code = call.path.substring(call.path.lastIndexOf('/') + 1);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((code.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
        g.fillOval(4, 4, 56, 56);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.file("image/png", png.toByteArray());
    }
}
