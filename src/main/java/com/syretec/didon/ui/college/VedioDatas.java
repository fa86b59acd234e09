/*
 * Holds a fixed in-memory list with one video entry (title, cover image, video URL, description),
 * built once in the static block and shared by every caller.
 */
package com.syretec.didon.ui.college;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VedioDatas {
    private static List<Map<String,String>> data = new ArrayList<>();
    static {
        Map<String, String> map = new HashMap<>();
        map.put("title", "近帮3.0完整版宣传视频");
        map.put("coverImg" , "http://media.example/sp.png");
        map.put("url", "http://media.example/vedio/k0014g01y0q.mp4");
        map.put("desc", "近帮是一款服务于全国人们，链接人与人的及时服务平台");
        data.add(map);
    }

    /**
     * Returns the shared list itself, so a change made by one caller is seen by all others.
     */
    static public List<Map<String,String>> getData() {
        return data;
    }

    /**
     * With a single entry, any index other than 0 throws IndexOutOfBoundsException.
     */
    static public Map<String,String> getDataByIndex(int index) {
        return data.get(index);
    }
}
