/*
 * Shows a paged grid of service categories that the user can drill into across three levels, then
 * publishes a requirement as typed text or as a recorded voice clip. The constructors that take a
 * tag list run initData, which sorts the tags by level "1", "2" or "3", nests each lower level
 * under its parent by id, and puts a "不限" entry first in each child list. initView then wires the
 * breadcrumb bar and builds ViewPager pages of at most 12 top-level tags each. Picks are kept in
 * checkCategory and childCheckCategory, copied into static fields of HomeListFragment and
 * ServiceTagSelectActivity, and posted as CategoryEvent through EventBus. The OK button checks the
 * input, uploads a recording first if there is one, and then opens RadarScanActivity with the data
 * built by getData.
 */
package com.syretec.didon.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.BdType;
import com.syretec.didon.domain.Requirement;
import com.syretec.didon.domain.ServiceTag;
import com.syretec.didon.domain.envent.CategoryEvent;
import com.syretec.didon.ui.home.HomeBdListFragment;
import com.syretec.didon.ui.home.HomeListFragment;
import com.syretec.didon.ui.home.ServiceTagSelectActivity;
import com.syretec.didon.ui.service.RadarScanActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.MyQiNiuUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.audio.AudioRecordButton;

import didon.syretec.qiniu.qiniu.UpLoadListener;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布服务列表
 */
public class MatchServiceView extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MActionDialog.SelectListener, MediaPlayer.OnCompletionListener {
    View btnOk;
    AudioRecordButton btnVoice;
    View btnPlayVoice, bb_fh;
    CheckBox checkBoxVoice;
    ImageView ivVoice;
    TextView playVoiceText;
    EditText editText;
    ImageView volume;

    /**
     * Playback player; soundUse releases it and swaps in a new one on each play.
     */
    MediaPlayer player = new MediaPlayer();

    /**
     * Raw tag list from the constructor; initData reads it once.
     */
    List<ServiceTag> serviceTags;
    /**
     * Level "1" tags; after initData each one holds its level "2" children, with a "不限" entry
     * first.
     */
    private List<ServiceTag> parentCategory;
    private List<ServiceTag> secondChildCategory;
    private List<ServiceTag> thirdChildCategory;
    /**
     * Selected top-level tag. The OK button refuses to publish while it is null, and getData takes
     * the requirement's category id and name from it only.
     */
    ServiceTag checkCategory;
    /**
     * Current pick in the child grid. It is compared by reference to mark the checked entry.
     */
    ServiceTag childCheckCategory;
    /**
     * One adapter per pager page, so notifyDataChanged can refresh every page's check marks
     * together.
     */
    List<BaseAdapter> listAdapter;
    /**
     * Set when a recording finishes; played by soundUse, uploaded by upFile and deleted by bbFh or
     * restore.
     */
    File voiceFile;
    private boolean showVoice, showBd;
    List<BdType> bdTypes;
    //BD类型
    BdType checkBdCategory;

    //多级列表
    GridView childGridView;
    TextView btnBack, tvNavigation;
    View itemChildLayout;
    boolean showChild = false;
    /**
     * Category path posted in each CategoryEvent. It is cleared whenever a new child grid is
     * opened going forward.
     */
    ArrayList<ServiceTag> list = new ArrayList<>();

    /**
     * Builds the view without tags, so parentCategory stays null.
     */
    public MatchServiceView(Context context) {
        super(context);
        initView();
    }

    public MatchServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Puts a "不限" tag at the head of the top-level list unless one is already there, and
     * preselects it. The first top-level tag is read, so at least one level "1" tag is expected.
     */
    public MatchServiceView(Context context, List<ServiceTag> list) {
        super(context);
        this.serviceTags = list;
        initData();
        ServiceTag serviceTag = new ServiceTag("不限", "");
        if (!parentCategory.get(0).getCategoryName().equals("不限")){
            parentCategory.add(0, serviceTag);
            checkCategory = serviceTag;
        }
        initView();
    }

    /**
     * Here "不限" entries are added to the raw tag list and bdList after initData has run, and only
     * when neither list already starts with one. The selections are then reloaded from the static
     * fields, so they reflect whatever HomeListFragment and HomeBdListFragment currently hold.
     */
    public MatchServiceView(Context context, List<ServiceTag> list, List<BdType> bdList, boolean showBd) {
        super(context);
        this.serviceTags = list;
        initData();
        this.bdTypes = bdList;
        this.showBd = showBd;
        ServiceTag serviceTag = new ServiceTag("不限", "");
        BdType bdType = new BdType("不限", "");
        if (!list.get(0).getCategoryName().equals("不限") && !bdList.get(0).getCategoryName().equals("不限")){
            list.add(0, serviceTag);
            bdList.add(0, bdType);
            checkCategory = serviceTag;
            checkBdCategory = bdType;
            HomeListFragment.serviceTag = checkCategory;//保存 分类
            HomeBdListFragment.bdType = checkBdCategory;//保存 BD类型
        }
        checkBdCategory = HomeBdListFragment.bdType;
        checkCategory = HomeListFragment.serviceTag;//从缓存中获取 分类
        initView();
    }

    /**
     * 第三层嵌套 店铺三级服务
     */
    private void initData() {
        // The lists are rebuilt here, and tags whose level is none of "1", "2" or "3" are left
        // out.
        parentCategory = new ArrayList<>();
        secondChildCategory = new ArrayList<>();
        thirdChildCategory = new ArrayList<>();
        for (ServiceTag serviceTag : serviceTags) {
            //一级分类
            if("1".equals(serviceTag.getChildCategory())){
                parentCategory.add(serviceTag);
            }
            //二级分类
            if("2".equals(serviceTag.getChildCategory())){
                secondChildCategory.add(serviceTag);
            }
            //三级分类
            if("3".equals(serviceTag.getChildCategory())){
                thirdChildCategory.add(serviceTag);
            }
        }
        //二级分类即通过categoryName显示又通过childCategoryList显示
        for (ServiceTag serviceTag : secondChildCategory) {
            // A level "3" tag is nested where its parent service id equals this tag's category id.
            // The "不限" entry is then inserted at index 0. Example: a level "2" tag with children
            // c1 and c2 ends up as [不限, c1, c2].
            for(int i=0;i<thirdChildCategory.size();i++){
                if(serviceTag.getServiceCategoryId().equals(thirdChildCategory.get(i).getParentServiceId())){
                    serviceTag.getChildCategoryList().add(thirdChildCategory.get(i));
                }
            }
            // This "不限" entry is marked level "3" and carries its parent's id and name.
            ServiceTag childNo = new
                    ServiceTag("不限",
                    serviceTag.getServiceCategoryId(),"3",
                    serviceTag.getCategoryName(), serviceTag.getServiceCategoryId());
            serviceTag.getChildCategoryList().add(0,childNo);
        }
        //一级分类
        for (ServiceTag serviceTag : parentCategory) {
            for(int i=0;i<secondChildCategory.size();i++){
                if(serviceTag.getServiceCategoryId().equals(secondChildCategory.get(i).getParentServiceId())){
                    serviceTag.getChildCategoryList().add(secondChildCategory.get(i));
                }
            }
            // Marked level "2", so picking it in the child grid does not open a further level.
            ServiceTag parentNo = new ServiceTag("不限",
                    serviceTag.getServiceCategoryId(),"2",serviceTag.getCategoryName(),
                    serviceTag.getServiceCategoryId());
            serviceTag.getChildCategoryList().add(0, parentNo);
        }
    }

    /**
     * 加载界面
     */
    private void initView() {
        // Inflated with no parent. initItemBb adds it at the end, or never adds it when no tags
        // were given.
        View view = inflate(getContext(), R.layout.dialog_find_service, null);
        view.findViewById(R.id.item_bb);
        view.findViewById(R.id.item_bd);
        // Must run before initItemBb, because the grid click handlers use tvNavigation and
        // btnBack.
        initTierLayout(view);
        initItemBb(view);
    }

    //服务逻辑
    private void initItemBb(View view) {
        // Only the constructors taking a list call initData. With the other constructors
        // parentCategory stays null, so this returns before any view is added.
        if (parentCategory == null) return;
        btnOk = view.findViewById(R.id.btnOk);
        bb_fh = view.findViewById(R.id.bb_fh);
        ivVoice = (ImageView) view.findViewById(R.id.ivVoice);
        ((AnimationDrawable) ivVoice.getDrawable()).stop();
        playVoiceText = (TextView) view.findViewById(R.id.playVoiceText);
        btnPlayVoice = view.findViewById(R.id.btnPlayVoice);

        btnOk.setOnClickListener(this);
        bb_fh.setOnClickListener(this);
        btnPlayVoice.setOnClickListener(this);
        checkBoxVoice = (CheckBox) view.findViewById(R.id.checkBoxVoice);
        btnVoice = (AudioRecordButton) view.findViewById(R.id.btnVoice);
        btnVoice.setAudioFilePath("sound.mp3");
        // Swaps the record button for the play, discard and OK controls. Seconds are cut to a
        // whole number, so 3.7 shows as "3”".
        btnVoice.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                voiceFile = new File(filePath);
                btnPlayVoice.setVisibility(VISIBLE);
                btnVoice.setVisibility(GONE);
                bb_fh.setVisibility( VISIBLE );
                btnOk.setVisibility(VISIBLE);
                playVoiceText.setText((int) seconds + "”");
            }
        });
        editText = (EditText) view.findViewById(R.id.editText);
        volume = (ImageView) view.findViewById(R.id.volume);

        final MViewPager pager = (MViewPager) view.findViewById(R.id.mViewPage);
        RoundCornerIndicaor indicaor = (RoundCornerIndicaor) view.findViewById(R.id.indicator);
        checkBoxVoice.setOnCheckedChangeListener(this);


        final List<View> pages = new ArrayList<>();
        listAdapter = new ArrayList<>();
        // Page count is size / 12 rounded up, with 12 entries per page. Example: 13 tags
        // give 13 / 12 = 1 with remainder 1, so 2 pages holding entries 0..11 and 12.
        int mPage = parentCategory.size() / 12;
        if ((parentCategory.size() % 12) != 0) {
            mPage += 1;
        }
        // One grid, adapter and click listener per page. When there are no top-level tags, mPage
        // is 0 and no pages are built.
        for (int j = 0; j < mPage; j++) {
            GridView gridView = (GridView) View.inflate(getContext(), R.layout.view_grid, null);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A real category opens its child grid, and initChildGrid then posts that
                    // list's "不限" head. "不限" itself is stored and posted alone, and no child grid
                    // opens.
                    checkCategory = (ServiceTag) parent.getAdapter().getItem(position);
                    tvNavigation.setText(checkCategory.getCategoryName());
                    if(!checkCategory.getCategoryName().equals("不限")) {
                        btnBack.setVisibility(View.VISIBLE);
                        ServiceTagSelectActivity.categoryNames = checkCategory.getCategoryName();
                        initChildGrid(checkCategory,false);
                    }else{
                        ServiceTagSelectActivity.categoryNames = "";
                        HomeListFragment.serviceTag = checkCategory;
                        ArrayList<ServiceTag> categoryList = new ArrayList<>();
                        categoryList.add(checkCategory);
                        EventBus.getDefault().post(new CategoryEvent(categoryList));
                    }
                    // Refreshes every page, so a check mark left on another page clears.
                    notifyDataChanged();
                }
            });
            pages.add(gridView);

            CommonAdapter<ServiceTag> adapter = new CommonAdapter<ServiceTag>(getContext(), R.layout.item_service_tag) {
                @Override
                public void convert(ViewHolder holder, ServiceTag serviceTag) {
                    holder.setText(R.id.cbTile, serviceTag.getCategoryName());
                    // Reference comparison: only the exact object held in checkCategory shows as
                    // checked.
                    holder.setChecked(R.id.cbTile, serviceTag == checkCategory);
                }
            };
            // Full pages take 12 entries. The last page takes the rest; with 13 tags, page 1 gets
            // subList(12, 13). subList returns views backed by parentCategory.
            if (j != mPage - 1) {
                adapter.setData(parentCategory.subList(j * 12, (j + 1) * 12));
            } else {
                adapter.setData(parentCategory.subList(j * 12, parentCategory.size()));
            }
            gridView.setAdapter(adapter);
            listAdapter.add(adapter);
        }

        // Pages are built in advance. instantiateItem returns the page view itself as the key, so
        // isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        indicaor.setViewPager(pager);
        addView(view);
    }

    /**
     * 初始化多级列表
     * @param isBack true表示返回不清数据
     * */
    private void initChildGrid(ServiceTag serviceTag,boolean isBack) {
        // Used by the back button while a level "3" entry is picked. It re-points
        // childCheckCategory to the level "2" entry whose name equals the pick's getParSecService
        // value, so that entry shows checked in the redrawn level "2" grid. Nothing is posted
        // here.
        if(isBack){
            tvNavigation.setText(checkCategory.getCategoryName()+" 》"+childCheckCategory.getParSecService()
            );
            for (ServiceTag serviceTag1:checkCategory.getChildCategoryList()){
                //给返回的旧分类数据根据当前多级分类的父分类名值进行移交，便于获取3级分类的背景页
                if(serviceTag1.getCategoryName().equals(childCheckCategory.getParSecService())){
                    childCheckCategory=serviceTag1;
                }
            }
        }else{
            // Going forward, the "不限" head at index 0 is preselected and starts a new path. When
            // called from the child-grid handler, that handler posts list again after this
            // returns, so the path then holds only this head.
            childCheckCategory = serviceTag.getChildCategoryList().get(0);

            list.clear();
            list.add(childCheckCategory);
            EventBus.getDefault().post(new CategoryEvent(list));
        }
        //从点击返回来的不关闭
        btnBack.setVisibility(View.VISIBLE);
        itemChildLayout.setVisibility(View.VISIBLE);
        // The child list belongs to the tag itself, so the same objects come back on every visit.
        final List<ServiceTag> childCategoryList = serviceTag.getChildCategoryList();
        final CommonAdapter<ServiceTag> adapter = new CommonAdapter<ServiceTag>(getContext(), R.layout.item_service_tag) {
            @Override
            public void convert(ViewHolder holder, ServiceTag serviceTag) {
                holder.setText(R.id.cbTile, serviceTag.getCategoryName());
                holder.setChecked(R.id.cbTile, serviceTag == childCheckCategory);
            }
        };
        childGridView.setAdapter(adapter);
        adapter.setData(childCategoryList);
        childGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                childCheckCategory = (ServiceTag) parent.getAdapter().getItem(position);
                // Level "2" picks come from a top-level list, so the breadcrumb has two parts.
                // Level "3" picks add their parent's name as a middle part.
                if("2".equals(childCheckCategory.getChildCategory())){
                    tvNavigation.setText(checkCategory.getCategoryName() + " 》" + childCheckCategory.getCategoryName());
                }else{
                    tvNavigation.setText(checkCategory.getCategoryName() + " 》" + childCheckCategory.getParSecService() + " 》" + childCheckCategory.getCategoryName());
                }
                HomeListFragment.serviceTag = childCheckCategory;
                // Each pick replaces any earlier pick from this grid in the path started at the
                // last clear, and the whole path is posted below.
                for (int i = list.size() - 1; i > 0; i--) {
                    if (childCategoryList.contains(list.get(i))) list.remove(i);
                }
                list.add(childCheckCategory);
                //下次点击的时候会根据此判断数据
                if(!childCheckCategory.getCategoryName().equals("不限")&&
                        "2".equals(childCheckCategory.getChildCategory())) {
                    ServiceTagSelectActivity.categoryNames = childCheckCategory.getCategoryName();
                    //刚开始的时候一层一层剥开用第一个childCategoryList，新的值childCategoryList添加进去便于后台操作
                    initChildGrid(childCheckCategory,false);
                }else{
                    // Level "2" entries and "不限" entries record getParSecService; other level "3"
                    // tags record their own name.
                    if("2".equals(childCheckCategory.getChildCategory())){
                        ServiceTagSelectActivity.categoryNames = childCheckCategory.getParSecService();
                    }else if(childCheckCategory.getCategoryName().equals("不限")){
                        ServiceTagSelectActivity.categoryNames = childCheckCategory.getParSecService();
                    }else{
                        ServiceTagSelectActivity.categoryNames = childCheckCategory.getCategoryName();
                    }
                }
                EventBus.getDefault().post(new CategoryEvent(list));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新ui
     */
    private void notifyDataChanged() {
        // Only the top-level page adapters are refreshed; the child grid refreshes its own
        // adapter.
        for (BaseAdapter baseAdapter : listAdapter) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideInput() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before the button is handled.
        hideInput();
        switch (v.getId()) {
            case R.id.btnPlayVoice: {
                soundUse();
                break;
            }
            // Checks run in order: a category must be picked. Voice mode then needs a finished
            // recording (the play button shows only after one), which is uploaded before launch.
            // Text mode needs at least one character.
            case R.id.btnOk: {
                if (checkCategory == null) {
                    Toast.makeText(getContext(), "请选择需求类别", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (checkBoxVoice.isChecked()) {
                    if (btnPlayVoice.isShown()) {
                        upFile();
                    } else {
                        Toast.makeText(getContext(), "请录制语音", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (editText.getText().toString().length() < 1) {
                        Toast.makeText(getContext(), "请输入您的详细需要再进行发布", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    go2Radar();
                }
                break;
            }
            case R.id.bb_fh: {
                bbFh();
                break;
            }
            // From a level "3" pick, this returns to the level "2" grid. Otherwise it closes the
            // child layer and puts a blank tag in childCheckCategory, so the next press does not
            // take the level "3" branch; list is left as it is.
            case R.id.btnBack:
                //点击多级列表的返回执行
                if("3".equals(childCheckCategory.getChildCategory())){
                    initChildGrid(checkCategory, true);
                }else{
                    btnBack.setVisibility(View.GONE);
                    tvNavigation.setText(checkCategory.getCategoryName());
                    itemChildLayout.setVisibility(View.GONE);
                    childCheckCategory = new ServiceTag();
                }
                break;
        }
    }

    /**
     * 返回
     */
    private void bbFh() {
        // Discards the recording and shows the record button again.
        bb_fh.setVisibility(GONE);
        btnVoice.setVisibility(VISIBLE);
        btnPlayVoice.setVisibility(GONE);
        btnOk.setVisibility(GONE);
        voiceFile.delete();
        stopPlayer();
    }

    /**
     * 停止播放
     */
    void stopPlayer() {
        // Stops the player only while it is playing.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    /**
     * 还原界面
     */
    private void restore() {
        // Resets the form to text mode after a launch. Unchecking the box fires onCheckedChanged
        // if it was checked, and the lines after it set the final visibilities.
        checkBoxVoice.setChecked(false);
        editText.setVisibility(View.VISIBLE);
        editText.setText("");
        btnVoice.setVisibility(View.GONE);
        btnPlayVoice.setVisibility(View.GONE);
        btnOk.setVisibility(View.VISIBLE);
        bb_fh.setVisibility(GONE);
        if (voiceFile != null) voiceFile.delete();
        stopPlayer();
    }

    /**
     * 上传语音到七牛
     */
    private void upFile() {
        // The progress dialog stays up until either callback hides it.
        DialogUtils.getInstance().showProgressDialog(getContext(), "正在上传语音");
        MyQiNiuUtil.uploadQiuniuForFile(voiceFile, new UpLoadListener() {
            @Override
            public void complete(String s) {
                // A null context skips all further work in the callback.
                if (getContext() == null) return;
                DialogUtils.getInstance().hideProgressDialog();
                // Must be set before go2Radar, because getData reads it for voice requirements.
                mediaUrl = s;
                go2Radar();
            }
            @Override
            public void erro() {
                if (getContext() == null) return;
                DialogUtils.getInstance().hideProgressDialog();
                Toast.makeText(getContext(), "语音上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set only after a successful upload. Text requirements never read it.
     */
    String mediaUrl;

    /**
     * 跳转雷达界面
     */
    private void go2Radar() {
        // The requirement goes into a Bundle under "data", and that Bundle goes into the intent
        // under "data" as well.
        Intent intent = new Intent(getContext(), RadarScanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", getData());
        intent.putExtra("data", bundle);
        getContext().startActivity(intent);
        // Runs after getData has read the text and voice state, since restore clears both.
        restore();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Voice mode shows the recorder and hides the text box and OK; OK comes back once a
        // recording finishes. A previous recording's file is kept but its play control is hidden.
        btnVoice.setVisibility(isChecked ? VISIBLE : GONE);
        btnPlayVoice.setVisibility(GONE);
        bb_fh.setVisibility(GONE);
        editText.setVisibility(isChecked ? GONE : VISIBLE);
        btnOk.setVisibility(isChecked ? GONE : VISIBLE);
        hideInput();
        stopPlayer();
    }

    //语音播放，每次点击从头播放
    private void soundUse() {
        // Each tap stops playback and builds a new player, so the clip plays from the start.
        // Nothing plays if the file is gone. On an IOException the stack trace is printed and the
        // animation is not started.
        player.stop();
        if (voiceFile.exists()) {
            player.release();
            player = new MediaPlayer();
            try {
                player.setDataSource(voiceFile.getAbsolutePath());
                player.prepare();
                player.start();
                player.setOnCompletionListener(this);
                ((AnimationDrawable) ivVoice.getDrawable()).start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 组装发布的需求数据
     */
    public Requirement getData() {
        UserHelp userHelp = UserHelp.getInstance();
        Requirement requirement = new Requirement();
        // Takes the city from App.city's code, or the user's native city when that code's string
        // form is empty.
        requirement.setCityId(TextUtils.isEmpty("" + App.city.getCityCode()) ? userHelp.getNativeCity() : "" + App.city.getCityCode());
        requirement.setPublishDate(new Date());
        requirement.setLat(App.lat);
        requirement.setLng(App.lng);
        requirement.setReqCategoryId(checkCategory.getServiceCategoryId());
        requirement.setReqCategoryName(checkCategory.getCategoryName());
        requirement.setPublisherId(userHelp.getUserId());
        requirement.setPublisherName(userHelp.getRealName());
        requirement.setPublisherPortrait(userHelp.getPortrait());
        // Voice requirements carry the uploaded URL; text requirements carry the typed content.
        if (checkBoxVoice.isChecked()) {
            requirement.setPublishCategory(Requirement.publishCategoryVoice);//语音
            requirement.setMedia(mediaUrl);
        } else {
            requirement.setPublishCategory(Requirement.publishCategoryText);//文本
            requirement.setContent(editText.getText().toString());
        }
        return requirement;
    }

    @Override
    public void selectItem(Object o) {}

    /**
     * Registers this view so that dismissing the dialog stops playback. A null dialog is ignored.
     */
    public void setDialog(MActionDialog dialog) {
        if (dialog != null) {
            dialog.setSelectListener(this);
        }
    }

    @Override
    public void dismiss(Object o) {
        stopPlayer();
    }

    /**
     * Stops the speaker animation that soundUse started.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        ((AnimationDrawable) ivVoice.getDrawable()).stop();
    }

    /**
     * Only stored and returned; nothing else in this class reads it.
     */
    public boolean isShowVoice() {
        return showVoice;
    }

    public void setShowVoice(boolean showVoice) {
        this.showVoice = showVoice;
    }

    /**
     * 初始化多级列表
     */
    private void initTierLayout(View view) {
        // Binds the breadcrumb, back button, child layer and child grid. Back clicks are handled
        // in onClick.
        tvNavigation=(TextView) view.findViewById(R.id.tvNavigation);
        btnBack=(TextView) view.findViewById(R.id.btnBack);
        itemChildLayout=view.findViewById(R.id.itemChildLayout);
        childGridView=(GridView) view.findViewById(R.id.childGridView);

        btnBack.setOnClickListener(this);
    }
}
