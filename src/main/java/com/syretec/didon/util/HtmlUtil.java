package com.syretec.didon.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads pieces out of HTML texts.
 */
public class HtmlUtil {
    private static final Pattern IMG_SRC = Pattern.compile(
            "<img\\b[^>]*?\\bsrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            Pattern.CASE_INSENSITIVE);

    /**
     * The src addresses of the <img> tags of html, in document order; empty for null or no
     * images.
     */
    public static ArrayList<String> getImg(String html) {
        ArrayList<String> urls = new ArrayList<>();
        if (html == null) {
            return urls;
        }
        Matcher m = IMG_SRC.matcher(html);
        while (m.find()) {
            String src = m.group(1) != null ? m.group(1) : (m.group(2) != null ? m.group(2) : m.group(3));
            if (src != null && src.trim().length() > 0) {
                urls.add(src.trim());
            }
        }
        return urls;
    }
}
