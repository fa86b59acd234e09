/*
 * Shows a worker's profile with work photos, skill images, an optional skill video and a skill
 * description. onCreate reads the ServantModel passed under "servant", bindServant fills every
 * view from it, and loadServantDetail then asks ApiClient for the worker's details with a
 * ServantDetailCallback. The photos list is shared with photoAdapter, and tapping a photo opens
 * ImagePagerActivity with the URLs of all the photos and the tapped position.
 */
package com.syretec.didon.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syretec.didon.R;
import com.syretec.didon.config.AppConfig;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.model.Skill;
import com.syretec.didon.model.WorkImagesModel;
import com.syretec.didon.ui.adapter.SkillImageAdapter;
import com.syretec.didon.ui.adapter.WorkImageAdapter;
import com.syretec.didon.ui.custom.CustomPlayVideo;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 工人作品展示
 *
 */
public class WorkerPhotosActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ServantModel servant;
    /**
     * 头像
     */
    private ImageView portraitView;
    /**
     * 姓名
     */
    private TextView nameText;
    /**
     * 工号
     */
    private TextView workNumberText;
    /**
     * 技能
     */
    private TextView skillText;
    /**
     * 施工照片列表
     */
    private GridView photoGrid;
    WorkImageAdapter photoAdapter;
    /**
     * 施工照片
     */
    List<WorkImagesModel> photos;
    /**
     * 技能图片
     */
    ArrayList<String> skillImages;
    /**
     * 技能图片列表
     */
    private GridView skillImageGrid;
    private SkillImageAdapter skillImageAdapter;

    ProgressBar loadingBar;
    /**
     * 占位图
     */
    ImageView emptyImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_worker_photos);

        // bindServant reads servant's fields without a null check, so the intent must carry this
        // extra.
        servant = (ServantModel) getIntent().getSerializableExtra("servant");

        bindServant();

        loadServantDetail();
    }

    private void bindServant() {
        portraitView = (ImageView) findViewById(R.id.portrait);
        ImageLoader2.getInstance().display(servant.portrait, portraitView);

        nameText = (TextView) findViewById(R.id.nameText);
        nameText.setText(DeviceUtil.formatName(servant.realName, servant.gender));

        ImageView certifiedIcon = (ImageView) findViewById(R.id.certifiedIcon);
        // Only the value 1 shows the certified badge; any other value hides it.
        if (servant.certificationState == 1) {// 已认证
            certifiedIcon.setVisibility(View.VISIBLE);
        } else {
            certifiedIcon.setVisibility(View.GONE);
        }

        workNumberText = (TextView) findViewById(R.id.numberText);
        // An empty work number leaves the text from the layout.
        if (!TextUtils.isEmpty(servant.workNumber)) {
            String workNumberNotice = String.format(getString(R.string.no_servant_work_number), servant.workNumber);
            workNumberText.setText(workNumberNotice);
        }

        skillText = (TextView) findViewById(R.id.skillText);
        // Three cases. Text wrapped in [ and ] is parsed as a JSON skill list and the first
        // skill's name is used, or 暂无 if the list is null or empty. Other non-empty text is used
        // as it is. Empty text gives 暂无.
        String skillName = "";
        if (!TextUtils.isEmpty(servant.skill)) {
            if (servant.skill.startsWith("[") && servant.skill.endsWith("]")) {
                List<Skill> skills = new Gson().fromJson(servant.skill, new SkillListTypeToken(this).getType());
                if (skills != null && skills.size() > 0)
                    skillName = skills.get(0).skillName;
                else
                    skillName = "暂无";
            } else {
                skillName = servant.skill;
            }
        } else {
            skillName = "暂无";
        }

        String tips;
        // Distances of 1000 or more use the kilometre string with distance/1000, e.g. 1500 is
        // passed as 1500/1000. Smaller values, e.g. 800, go unchanged into the metre string.
        if (servant.distance>=1000){
            tips = String.format(getString(R.string.servant_info_kilometre), servant.totalReceiveOrderNum, servant.distance/1000, skillName);
        }else {
            tips = String.format(getString(R.string.servant_info_meter), servant.totalReceiveOrderNum, servant.distance, skillName);
        }
        skillText.setText(tips);

        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        emptyImageView = (ImageView) findViewById(R.id.emptyImageView);
        photoGrid = (GridView) findViewById(R.id.photoGrid);
        // Starts empty and is shared with photoAdapter; onItemClick reads it.
        photos = new ArrayList<>();
        photoAdapter = new WorkImageAdapter(this, photos);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);

        //显示视频
        if (!TextUtils.isEmpty(servant.skillVideo)) {
            // The video section appears only when skillVideo is set; the player shows the name and
            // plays AppConfig.videoBaseUrl with the name appended.
            findViewById(R.id.video_lay).setVisibility(View.VISIBLE);
            CustomPlayVideo videoPlayer = (CustomPlayVideo) findViewById(R.id.videoPlayer);
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setVideoName(servant.skillVideo);
            videoPlayer.setVideoPath(AppConfig.videoBaseUrl + servant.skillVideo);
        }

        //显示技能图片列表
        if (!TextUtils.isEmpty(servant.skillImages)) {
            // Each comma-separated piece becomes one entry, e.g. "a.jpg,b.jpg" gives two.
            // skillImages stays null when the field is empty.
            String[] imagesArray = servant.skillImages.split(",");
            if (imagesArray.length > 0) {
                skillImages = new ArrayList<String>();
                for (String image : imagesArray) {
                    skillImages.add(image);
                }
                showSkillImages();
            }

        }

        //显示技能介绍
        TextView skillTermText = (TextView) findViewById(R.id.skillTermText);
        if (!TextUtils.isEmpty(servant.skillTerm)) {
            skillTermText.setVisibility(View.VISIBLE);
            skillTermText.setText(servant.skillTerm);
        } else {
            skillTermText.setVisibility(View.GONE);
        }
    }

    //显示技能图片列表
    private void showSkillImages() {
        // Called only after skillImages has been filled; it reveals the container and the grid,
        // which stay hidden otherwise.
        findViewById(R.id.skill_image_lay).setVisibility(View.VISIBLE);
        skillImageGrid = (GridView) findViewById(R.id.skill_image_grid);
        skillImageGrid.setVisibility(View.VISIBLE);

        skillImageAdapter = new SkillImageAdapter(this, skillImages);
        skillImageGrid.setAdapter(skillImageAdapter);
        // A separate listener handles taps on skill images, so onItemClick here serves only the
        // work photo grid.
        skillImageGrid.setOnItemClickListener(new SkillImageClickListener(this));
    }

    private void loadServantDetail() {
        // The detail request is keyed by the staffId of the servant passed in the intent.
        ApiClient.getServantDetail(servant.staffId, new ServantDetailCallback(this), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The URL list follows the photos order, and the tapped position is passed unchanged as
        // the pager's start index.
        ArrayList<String> imageUrls = new ArrayList<>();
        for (WorkImagesModel image : photos) {
            imageUrls.add(image.image);
        }

        ImagePagerActivity.start(this, imageUrls, position);
    }
}
