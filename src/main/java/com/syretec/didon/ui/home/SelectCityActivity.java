/*
 * Lets the user pick a city from a pinyin-sorted list of open cities, with a header that holds the
 * current location label and a grid of hot cities. onCreate binds the views, and initUI builds the
 * adapters and the comparator. initData then starts two requests whose callbacks refill the hot
 * and open lists and notify their adapters. Text in the search box filters the open list into a
 * second list view, and the side bar jumps to the first city of a letter. Tapping the location
 * label posts a CityChangedEvent and returns that city as the activity result.
 */
package com.syretec.didon.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.R;
import com.syretec.didon.adapter.SelectCityAdapter;
import com.syretec.didon.adapter.SelectCityHotAdapter;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.envent.CityChangedEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiCity;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.CharacterParser;
import com.syretec.didon.util.StringUtil;
import com.syretec.didon.view.NoScrollGridView;
import com.syretec.didon.view.SideBar;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SelectCityActivity extends BaseActivity {

    static final String TAG = SelectCityActivity.class.getSimpleName();

    /**
     * ButterKnife.bind fills these fields in onCreate, so they stay package-visible for the
     * generated binder.
     */
    EditText mEtSearch;
    ListView mListView;
    TextView mDialog;
    SideBar mSidrbar;
    ListView mListviewS;
    TextView mTvSearch;
    LinearLayout mLltSearch;

    private TextView mTvLoc;
    private GridView mGridView;

    private SelectCityHotAdapter mHotAdapter;
    private SelectCityAdapter mOpenAdapter, mSearchAdapter;

    /**
     * These three lists are created once and are only cleared and refilled, never replaced, so
     * each stays the same object that initUI hands to its adapter.
     */
    private List<BeanCity> mHotList = new ArrayList<>();
    private List<BeanCity> mOpenList = new ArrayList<>();
    private List<BeanCity> mSearchList = new ArrayList<>();

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Holds the city that is returned as the result; onClick points it at the shared App.city
     * before it is used.
     */
    BeanCity city = new BeanCity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // ButterKnife.bind must run before initUI, which uses mListviewS, mSidrbar and the other
        // bound views. initUI must run before initData, because the request callbacks use the
        // adapters and pinyinComparator that initUI creates.
        ButterKnife.bind(this);
        apiCity = new ApiCity();
        initUI();
        initData();
    }

    public static void start(Activity a) {
        // Both starters use request code 2, so a caller can match this activity's result in
        // onActivityResult.
        a.startActivityForResult(new Intent(a, SelectCityActivity.class), 2);
    }

    public static void startForResult(Fragment f) {
        f.startActivityForResult(new Intent(f.getActivity(), SelectCityActivity.class), 2);
    }

    private void initData() {
        getHotCities();
        getCities();
    }

    private void getHotCities() {
        ApiCity api = new ApiCity();
        api.getHotCity(null, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                // A missing response or missing entities leaves the hot grid unchanged.
                if (response == null || response.entities == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<BeanCity>>() {
                    }.getType();
                    // entities is cast to a String holding a JSON array, and the TypeToken keeps
                    // the List<BeanCity> element type that erasure would otherwise lose. Parse
                    // errors are swallowed, and so are request failures, so in either case the
                    // grid stays as it was.
                    List<BeanCity> beanCityData = gson.fromJson((String) response.entities, type);
                    setHotCitys(beanCityData);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    ApiCity apiCity;

    private void getCities() {
        apiCity.getAllCities(new HttpCallBackBean<List<BeanCity>>() {
            @Override
            public void onSuccess(HttpResponse response, List<BeanCity> beanCities, int statusCode) {
                // Server cities arrive unsorted; setOpenCitys gives each one a sort letter and
                // orders the list.
                setOpenCitys(beanCities);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        }.setUrlCache(this));
    }

    private void openCitys() {
        NSArray arr = null;
        try {
            // Reads the bundled CityData.plist: an array of groups, each with an initial and a
            // citys array. On any parse error the stack trace is printed, arr stays null and
            // nothing is added.
            arr = (NSArray) PropertyListParser.parse(getAssets().open("CityData.plist"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PropertyListFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        if (arr == null || arr.count() == 0) {
            return;
        }
        for (int i = 0; i < arr.count(); i++) {
            NSDictionary dict = (NSDictionary) arr.objectAtIndex(i);
            NSArray citys = (NSArray) dict.objectForKey("citys");
            // Every city in a group takes the group's initial as its sort letter, and
            // StringUtil.getInt turns its city_key into the id.
            String initials = dict.objectForKey("initial").toJavaObject().toString();
            for (int j = 0; j < citys.count(); j++) {
                BeanCity bean = new BeanCity();
                NSDictionary cdict = (NSDictionary) citys.objectAtIndex(j);
                String city_key = cdict.objectForKey("city_key").toJavaObject().toString();
                String city_name = cdict.objectForKey("city_name").toJavaObject().toString();
                cdict.objectForKey("initials").toJavaObject().toString();
                cdict.objectForKey("pinyin").toJavaObject().toString();
                cdict.objectForKey("short_name").toJavaObject().toString();

                bean.setId(StringUtil.getInt(city_key));
                bean.setCityName(city_name);
                bean.setSortLetters(initials);
                beanCities.add(bean);
            }
        }
    }

    List<BeanCity> beanCities = new ArrayList<>();

    private void setOpenCitys(List<BeanCity> beanCityData) {
        if (beanCityData == null) {
            return;
        }
        for (BeanCity city : beanCityData) {
            // Any sort letter sent by the server is overwritten with the first pinyin letter of
            // the name, so sorting and the side bar depend only on getSortKey.
            city.setSortLetters(getSortKey(city.getCityName()));
        }
        // Sorts the caller's list in place. Collections.sort is stable, so cities with the same
        // letter keep their server order.
        Collections.sort(beanCityData, pinyinComparator);
        mOpenList.clear();
        mOpenList.addAll(beanCityData);
        mOpenAdapter.notifyDataSetChanged();
    }

    private void setHotCitys(List<BeanCity> hotData) {
        if (hotData == null) {
            return;
        }
        mHotList.clear();
        mHotList.addAll(hotData);
        mHotAdapter.notifyDataSetChanged();
    }

    private void initUI() {
        // The header carries the location label and the hot-city grid and becomes row 0 of
        // mListView. addHeaderView is called before setAdapter, which older Android versions
        // require.
        View head = LayoutInflater.from(this).inflate(R.layout.item_select_city_head, null);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.addHeaderView(head);
        mOpenAdapter = new SelectCityAdapter(this, mOpenList);
        mListView.setAdapter(mOpenAdapter);

        mTvLoc = (TextView) head.findViewById(R.id.tv_loc);

        mGridView = (NoScrollGridView) head.findViewById(R.id.gridView);
        mHotAdapter = new SelectCityHotAdapter(this, mHotList);
        mGridView.setAdapter(mHotAdapter);

        mSearchAdapter = new SelectCityAdapter(this, mSearchList);
        mListviewS.setAdapter(mSearchAdapter);

        // The label shows the shared App.city name; onClick later reads this text to decide
        // whether the location can be chosen.
        mTvLoc.setText(App.city.getCityName());
        mTvLoc.setOnClickListener(this);
        // onClick acts only on the tv_loc id.
        head.findViewById(R.id.flt_loc).setOnClickListener(this);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        mSidrbar.setTextView(mDialog);
        mSidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mOpenAdapter.getPositionForSection(s.charAt(0));
                // -1 means no open city has that letter, so the list does not move. One is added
                // because the header is row 0: if the first B city is adapter item 3, the list
                // selects row 4.
                if (position != -1) {
                    mListView.setSelection(position + 1);
                }

            }
        });

        // The search panel starts hidden, and searchCitys shows it only while the box holds text.
        mLltSearch.setVisibility(View.GONE);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change, against the full sorted mOpenList.
                searchCitys(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void searchCitys(String val) {
        // Clearing the box hides the results and leaves mSearchList as it was.
        if (TextUtils.isEmpty(val)) {
            mLltSearch.setVisibility(View.GONE);
            return;
        }
        mLltSearch.setVisibility(View.VISIBLE);

        List<BeanCity> searches = new ArrayList<>();
        for (BeanCity city : mOpenList) {
            // A city matches when its name contains the text as typed, or when its one-letter sort
            // key contains the text, ignoring case. Typing b matches every B city, while a longer
            // query such as bj can only match through the city name.
            if (city.getCityName().contains(val) || city.getSortLetters().toLowerCase().contains(val.toLowerCase())) {
                searches.add(city);
            }
        }
        // Results keep the pinyin order of mOpenList, and mSearchList is refilled in place so the
        // search adapter sees the new rows.
        mSearchList.clear();
        mSearchList.addAll(searches);
        searches.clear();
        if (mSearchList.size() == 0) {
            mTvSearch.setText("抱歉，暂时没有找到相关城市");
        } else {
            mTvSearch.setText("搜索结果");
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_loc:
                // While the label text contains 定位, the click is ignored and the activity stays
                // open.
                if (mTvLoc.getText().toString().contains("定位")) {
                    return;
                }
                // city now refers to App.city itself, so the city code set below also changes the
                // shared object.
                city = App.city;
                if (city.getAdCode() != null && city.getAdCode().length() != 0) {
                    // The city code is the first four characters of the ad code with 00 appended:
                    // 330106 becomes 330100. The ad code needs at least four characters.
                    city.setCityCode(city.getAdCode().substring(0, 4) + "00");
                }
                // The event is posted before the result is set, so subscribers learn of the change
                // even if the caller ignores the result.
                EventBus.getDefault().post(new CityChangedEvent(true));

                Intent in = new Intent();
                in.putExtra("data", city);
                // -1 is Activity.RESULT_OK. The city travels in the data extra, which putExtra
                // accepts only for a Serializable or Parcelable type.
                setResult(-1, in);
                finish();
                break;
        }
    }

    /**
     * 根据城市名的拼音首字母取排序字母
     *
     * @param cityName 城市名
     * @return 大写首字母，非英文字母时为 "#"
     */
    private String getSortKey(String cityName) {

        // 汉字转换成拼音
        String pinyin = characterParser.getSelling(cityName);
        // The first pinyin character is upper-cased and kept only if it is A to Z. Pinyin starting
        // with beijing gives B, while pinyin starting with a digit gives #. The pinyin must not be
        // empty.
        String sortKey = pinyin.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortKey.matches("[A-Z]")) {
            return sortKey.toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * Orders cities by sort letter alone, with @ first and # last. Equal letters compare as 0. A @
     * on the left or a # on the right gives -1, and the mirrored cases give 1. All other letters
     * compare alphabetically. For example, compare(#, A) reaches the third test and returns 1, so
     * # sorts after Z.
     */
    public class PinyinComparator implements Comparator<BeanCity> {

        public int compare(BeanCity b1, BeanCity b2) {
            // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
            if (b1.getSortLetters().equals(b2.getSortLetters())) {
                return 0;
            } else if (b1.getSortLetters().equals("@") || b2.getSortLetters().equals("#")) {
                return -1;
            } else if (b1.getSortLetters().equals("#") || b2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return b1.getSortLetters().compareTo(b2.getSortLetters());
            }
        }
    }
}
