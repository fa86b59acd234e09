// Replacement backend: the college (categories, videos and articles, picture-and-text items) from the data
// file it ships (college.json), and their placeholder media (solid-colour covers, a short MP4).
package stub.server;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

class CollegeEndpoints {
    /** Where the media are, as the app's server addresses name this server (the app's setting maps them). */
    static final String MEDIA = "http://203.0.113.10:" + StubServer.API_PORT + "/static/college/";

    private final StubServer server;
    private final Map<String, List<Map<String, Object>>> data;

    CollegeEndpoints(StubServer server) {
        this.server = server;
        this.data = StubServer.GSON.fromJson(new String(Data.bytes("college.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<LinkedHashMap<String, Object>>>>() {
                }.getType());
    }

    void register() {
        server.route(StubServer.API_PORT, "/vedioInfo/listAllCategories",
                call -> Reply.ok(Collections.singletonMap("categories", withMedia("categories", "categoryCover")), "成功"));
        server.route(StubServer.API_PORT, "/vedioInfo/listVedioByCategory", this::listByCategory);
        server.route(StubServer.API_PORT, "/vedioInfo/listImageText", this::listImageText);
        // The app's own promo video (VedioDatas), at its placeholder host's path: the short MP4.
        server.route(StubServer.API_PORT, "/vedio/k0014g01y0q.mp4", call -> Reply.file("video/mp4", Data.bytes("college.mp4")));
        for (Map<String, Object> item : data.get("categories")) {
            routeMedia(item.get("categoryCover"));
        }
        for (Map<String, Object> item : data.get("vedioInfos")) {
            routeMedia(item.get("coverimg"));
            routeMedia(item.get("url"));
        }
        for (Map<String, Object> item : data.get("imageTexts")) {
            for (Object name : (List<?>) item.get("img")) {
                routeMedia(name);
            }
        }
    }

    /** The entries of one list of the data file, each with its media field as an address. */
    private List<Map<String, Object>> withMedia(String list, String field) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, Object> item : data.get(list)) {
            Map<String, Object> entry = new LinkedHashMap<>(item);
            entry.put(field, media(item.get(field)));
            entries.add(entry);
        }
        return entries;
    }

    private static String media(Object name) {
        return name == null || name.toString().isEmpty() ? "" : MEDIA + name;
    }

    /** A category's videos and articles: type "1" videos, "2" articles, anything else both; paged by pn and ps. */
    private Reply listByCategory(Call call) {
        String category = call.param("category");
        String type = call.param("type");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : withMedia("vedioInfos", "coverimg")) {
            boolean typeMatches = !type.equals("1") && !type.equals("2") || type.equals(item.get("comtentType"));
            if (category.equals(item.get("category")) && typeMatches) {
                item.put("url", media(item.get("url")));
                found.add(item);
            }
        }
        return page(call, found, "vedioInfos");
    }

    /** A picture-and-text category's items, paged by pn and ps; each item's img is a JSON text of [{src}]. */
    private Reply listImageText(Call call) {
        String category = call.param("category");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : data.get("imageTexts")) {
            if (category.isEmpty() || category.equals(item.get("category"))) {
                List<Map<String, String>> images = new ArrayList<>();
                for (Object name : (List<?>) item.get("img")) {
                    images.add(Collections.singletonMap("src", media(name)));
                }
                Map<String, Object> entry = new LinkedHashMap<>(item);
                entry.put("img", StubServer.GSON.toJson(images));
                found.add(entry);
            }
        }
        return page(call, found, "data");
    }

    private static Reply page(Call call, List<Map<String, Object>> all, String key) {
        int size = number(call.param("ps"), 15);
        int from = Math.min(all.size(), (number(call.param("pn"), 1) - 1) * size);
        List<Map<String, Object>> page = all.subList(from, Math.min(all.size(), from + size));
        return Reply.envelope(true, Collections.singletonMap(key, page), "成功", null, all.size(), (all.size() + size - 1) / size);
    }

    private static int number(String text, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private void routeMedia(Object name) {
        if (name == null || name.toString().isEmpty()) {
            return;
        }
        String file = name.toString();
        server.route(StubServer.API_PORT, "/static/college/" + file, file.endsWith(".mp4")
                ? call -> Reply.file("video/mp4", Data.bytes(file)) : call -> cover(file));
    }

    /** A plain placeholder picture: one solid colour, told by the file name. */
    private static Reply cover(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(name.hashCode() * 37, 360) / 360f, 0.5f, 0.85f));
        g.fillRect(0, 0, 160, 100);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.file("image/png", png.toByteArray());
    }
}
