// Replacement backend: the pages and lists of the settings and share screens: the "about us" page and
// the shared resources (from the data file it ships), each with its picture and its page.
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.server.StubServer.Reply;

class SettingEndpoints {
    private final StubServer server;

    SettingEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
        int jinbang = StubServer.JINBANG_PORT;
        server.route(jinbang, "/app/about/aboutus.htm", call -> Reply.file("text/html;charset=UTF-8", Data.bytes("aboutus.htm")));
        List<Map<String, Object>> shares = new ArrayList<>();
        for (Map<String, Object> entry : Data.list("shares.json")) {
            String path = "/app/share/resource/" + entry.get("id");
            server.route(jinbang, path + ".htm", call -> Reply.file("text/html;charset=UTF-8", page(entry)));
            server.route(jinbang, path + ".png", call -> Reply.file("image/png", picture((String) entry.get("color"))));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("shareName", entry.get("shareName"));
            share.put("pic", "http://" + StubServer.HOST + ":" + jinbang + path + ".png");
            share.put("url", "http://" + StubServer.HOST + ":" + jinbang + path + ".htm");
            shares.add(share);
        }
        server.route(StubServer.API_PORT, "/ResourceSharing/listAll",
                call -> Reply.ok(Collections.singletonMap("ListOfResourceSharing", shares), "成功"));
    }

    private static byte[] page(Map<String, Object> entry) {
        return ("<!DOCTYPE html>\n<html lang=\"zh-CN\">\n<head><meta charset=\"UTF-8\"><title>" + entry.get("shareName")
                + "</title></head>\n<body>\n<h2>" + entry.get("shareName") + "</h2>\n<p>" + entry.get("summary")
                + "</p>\n</body>\n</html>\n").getBytes(StandardCharsets.UTF_8);
    }

    /** A plain banner of one colour. */
    private static byte[] picture(String color) {
        BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 320, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
