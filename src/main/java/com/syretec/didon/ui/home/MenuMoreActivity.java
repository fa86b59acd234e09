/*
 * Builds a list screen of extra home menu entries from a JSON string passed in the launching
 * intent. initList parses the "menus" extra into MenuItem objects and turns each one into a row
 * map. Each map holds an icon URL, a label and a click handler, and the handler is chosen by the
 * item's isUrl flag and then by its code. A SimpleAdapter binds the icon and text keys to each
 * row, and its setViewImage override fetches the icon on a new thread through returnBitMap, then
 * posts the bitmap back to the view. Row clicks look up the same map by position and run its
 * stored handler, so items and the adapter rows must stay in the same order.
 */
package com.syretec.didon.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.syretec.didon.R;
import com.syretec.didon.domain.CollegeType;
import com.syretec.didon.domain.MenuItem;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.college.CollegeIndexActivity;
import com.syretec.didon.ui.ms.CommodityActivity;
import com.syretec.didon.ui.share.ShareActivity;
import com.syretec.didon.ui.web.WebActivity;
import com.syretec.didon.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuMoreActivity extends BaseActivity {

    public static final String IMPC_PIC = "PicAndText";

    private List<CollegeType> vedioInfoList = null;

    /**
     * Row data shared by the adapter and the click listener. Each map carries the keys icon, text
     * and handler, and a row position indexes straight into this list.
     */
    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_more);
        listView = (ListView) findViewById(R.id.college_vedio);
        // initList needs listView to be found first, because it sets the adapter and the click
        // listener on it.
        initList();
    }

    /**
     * Does nothing when the intent has no "menus" extra, which leaves the list empty with no
     * adapter or listener. Entries are appended in JSON order, so that order is also the on-screen
     * order.
     */
    private void initList(){
        String menus = getIntent().getStringExtra("menus");
        if(menus!=null){
            List<MenuItem> menuItems = JsonUtil.getBeanList(menus, MenuItem.class);
            // The loop variable is final so that each anonymous handler captures its own menu
            // item.
            for(final MenuItem menu :menuItems){
                // Items flagged exactly "T" open their URL in WebActivity, with the item name as
                // title, and their code is ignored. Any other value, including null, falls through
                // to the code checks below.
                if("T".equals(menu.getIsUrl())){
                    items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new MenuFragment.HomeMenuHandler() {
                        @Override
                        public void handlerClick() {
                            Log.d("a", "hahaha");
                            Intent intent = new Intent(getBaseContext(), WebActivity.class);
                            intent.putExtra("url", menu.getUrl());
                            intent.putExtra("title", menu.getName());
                            startActivity(intent);
                        }
                    }));
                }else{
                    // Codes are compared exactly and case-sensitively. Unknown codes get the same
                    // self-closing wait dialog as offline_shop.
                    if("online_shop".equals(menu.getCode())){
                        items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new MenuFragment.HomeMenuHandler() {
                            @Override
                            public void handlerClick() {
                                startActivity(CommodityActivity.class);
                            }
                        }));
                    }else if("collect".equals(menu.getCode())){
                        items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new MenuFragment.HomeMenuHandler() {
                            @Override
                            public void handlerClick(){
                                // Passes two fragment ids and two title strings, each title in the
                                // same order as its id.
                                startFragment(FragmentBuilde.CollectProjectFragmentId, FragmentBuilde.CollectBangBangFragmentId, getString(R.string.title_collect_project), getString(R.string.title_collect_bb));
                            }
                        }));
                    }else if("study".equals(menu.getCode())){
                        items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new MenuFragment.HomeMenuHandler() {
                            @Override
                            public void handlerClick() {
                                startActivity(CollegeIndexActivity.class);
                            }
                        }));
                    }else if("invite".equals(menu.getCode())) {
                        items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new MenuFragment.HomeMenuHandler() {
                            @Override
                            public void handlerClick() {
                                startFragment(FragmentBuilde.ShareFragmentId);
                            }
                        }));
                    }else if("share".equals(menu.getCode())){
                        items.add(createImgMenuItem(menu.getIcon(), menu.getName(), new MenuFragment.HomeMenuHandler() {
                            @Override
                            public void handlerClick() {
                                startActivity(ShareActivity.class);
                            }
                        }));
                    }else if("offline_shop".equals(menu.getCode())){
                        items.add(createImgMenuItem(menu.getIcon(),menu.getName(), new MenuFragment.HomeMenuHandler() {
                            @Override
                            public void handlerClick() {
                                // Shows the wait layout in a dialog that a touch outside can
                                // dismiss; otherwise the Handler, created on the UI thread,
                                // cancels it after 1000 ms.
                                final Dialog dlg = new Dialog(getActivity(), R.style.paad_pop_style);
                                dlg.setContentView(R.layout.dialog_wait);
                                dlg.setCanceledOnTouchOutside(true);
                                dlg.show();// 显示对话框
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dlg.cancel();
                                    }
                                }, 1000);
                            }
                        }));
                    }else{
                        items.add(createImgMenuItem(menu.getIcon(),menu.getName(), new MenuFragment.HomeMenuHandler() {
                            @Override
                            public void handlerClick() {
                                final Dialog dlg = new Dialog(getActivity(), R.style.paad_pop_style);
                                dlg.setContentView(R.layout.dialog_wait);
                                dlg.setCanceledOnTouchOutside(true);
                                dlg.show();// 显示对话框
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dlg.cancel();
                                    }
                                }, 1000);
                            }
                        }));
                    }
                }

            }
            // The from and to arrays pair "icon" with home_menu_icon and "text" with
            // home_menu_text. Because the icon values are Strings, SimpleAdapter binds them
            // through the String overload of setViewImage overridden here.
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), items, R.layout.item_home_menu_more, new String[] { "icon","text" },
                    new int[] { R.id.home_menu_icon, R.id.home_menu_text }){
                @Override
                public void setViewImage(final ImageView imageView, final String value) {
                    // The tag records which URL this possibly recycled view now wants. The posted
                    // callback compares against it, so a slow download for an earlier row cannot
                    // overwrite the icon of the row now shown.
                    imageView.setTag(value);
                    if(imageView.getId()==R.id.home_menu_icon)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // returnBitMap blocks on the network, which is why it runs on
                                    // this worker thread. A null result from a failed download
                                    // clears the image when posted.
                                    final Bitmap mb = returnBitMap(value);
                                    // views may only be touched on the UI thread
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (value.equals(imageView.getTag())) {
                                                imageView.setImageBitmap(mb);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    // This runs at once, before the download ends. The platform version parses the
                    // value as a resource id, or on failure sets it as an image URI.
                    super.setViewImage(imageView, value);
                }
            };
            // The click listener reads items directly rather than going through the adapter, so it
            // relies on both holding the same list.
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    // pos maps directly onto items, the list the adapter was built from.
                    Map<String, Object> map = items.get(pos);
                    if (map != null) {
                        // A row whose map has no handler is ignored instead of failing the click.
                        MenuFragment.HomeMenuHandler onclick = (MenuFragment.HomeMenuHandler) map.get("handler");
                        if (onclick != null) {
                            onclick.handlerClick();
                        }
                    }
                }
            });
        }
    }

    /**
     * Same row shape as createImgMenuItem, but with a drawable resource id as the icon.
     * SimpleAdapter binds an Integer through its int overload, which is not overridden here.
     */
    private Map<String, Object> createMenuItem(int imageRes, String text,
                                               MenuFragment.HomeMenuHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("icon", imageRes);
        map.put("text", text);
        map.put("handler", handler);
        return map;
    }

    private Map<String, Object> createImgMenuItem(String imageRes, String text,
                                               MenuFragment.HomeMenuHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("icon", imageRes);
        map.put("text", text);
        map.put("handler", handler);
        return map;
    }

    /**
     * Downloads and decodes an image synchronously and returns null when the stream cannot be read
     * or decoded. I/O errors are printed rather than thrown.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The close and the disconnect run however the download ends, and each is guarded
            // because either object may still be null.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

}
