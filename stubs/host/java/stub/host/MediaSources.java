// Stand-in for the phone's media player reading what it is asked to play (part of the phone): a video at
// an http(s) address or in a file plays when the phone can read it and it is an MP4, for as long as its
// movie header says; anything else cannot be played (the player reports an error, as a phone's does).
package stub.host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class MediaSources {
    private static final int HEAD_BYTES = 64 * 1024;

    private MediaSources() {
    }

    /** How the source plays, or null when the phone cannot play it. */
    static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        byte[] head;
        try {
            head = head(address(source));
        } catch (IOException | ReflectiveOperationException e) {
            return null;
        }
        int at = head == null ? -1 : new String(head, StandardCharsets.ISO_8859_1).indexOf("mvhd");
        if (at < 0 || at + 32 > head.length) {
            return null;
        }
        ByteBuffer movie = ByteBuffer.wrap(head, at + 4, head.length - at - 4);
        boolean wide = movie.get() == 1;
        movie.position(movie.position() + 3 + (wide ? 16 : 8));
        long timescale = movie.getInt() & 0xffffffffL;
        long duration = wide ? movie.getLong() : movie.getInt() & 0xffffffffL;
        return timescale == 0 ? null : new ShadowMediaPlayer.MediaInfo((int) (duration * 1000 / timescale), 0);
    }

    private static String address(DataSource source) throws ReflectiveOperationException {
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        return (String) field.get(source);
    }

    /** The first bytes of the stream at an http(s) address, a file: address or a file path; null when there is none. */
    private static byte[] head(String address) throws IOException {
        InputStream in;
        if (address.startsWith("http://") || address.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            in = connection.getInputStream();
        } else if (address.startsWith("file://") || address.startsWith("/")) {
            in = new FileInputStream(address.startsWith("file://") ? address.substring(7) : address);
        } else {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while (out.size() < HEAD_BYTES && (n = stream.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }
}
