// Replacement backend: the data files it ships (cities, menu, pages), read from the class path.
package stub.server;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
    private Data() {
    }

    static byte[] bytes(String name) {
        try (InputStream in = Data.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static List<Map<String, Object>> list(String name) {
        String json = new String(bytes(name), StandardCharsets.UTF_8);
        return StubServer.GSON.fromJson(json, new TypeToken<List<LinkedHashMap<String, Object>>>() {
        }.getType());
    }

    /** The menu entries; each icon is an image this server serves itself. */
    static List<Map<String, Object>> menus() {
        List<Map<String, Object>> menus = list("menus.json");
        for (Map<String, Object> menu : menus) {
            menu.put("icon", "http://" + StubServer.HOST + ":" + StubServer.API_PORT + "/static/menu/" + menu.get("code") + ".png");
        }
        return menus;
    }
}
