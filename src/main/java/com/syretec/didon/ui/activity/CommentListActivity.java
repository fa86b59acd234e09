/*
 * Shows a service worker's profile header above a paged list of their comments, and offers sending
 * a red packet or going on to book the worker. onCreate reads the servant and need extras, builds
 * the header from servant, then requests the staff details and the first comment page.
 * onCommentsLoaded appends each non-empty page and advances pageIndex, or shows an empty
 * placeholder header when the first page is empty. refreshHeader rewrites the header views from
 * servant, reusing the views created by initHeader. gotoChooseVehicle requires login: it opens
 * LoginActivity with request code 3, and onActivityResult calls it again when that returns OK.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.json.core.JsonParser;
import com.syretec.didon.R;
import com.syretec.didon.config.AppConfig;
import com.syretec.didon.model.Comment;
import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.RedPacketConfig;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.model.Skill;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.ui.adapter.CommentListAdapter;
import com.syretec.didon.ui.custom.InputView;
import com.syretec.didon.util.CommonUtil;
import com.syretec.didon.util.ImageLoader2;
import com.syretec.didon.util.PrefsUtil;
import com.syretec.didon.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务人员的评论列表
 */
public class CommentListActivity extends BaseActivity implements OnClickListener {
	private List<Comment> comments = new ArrayList<Comment>();
	private RelativeLayout headerView;
	private RelativeLayout emptyHeaderView;
	private TextView nameText;
	private ImageView portraitView;
	private TextView workNumberText;
	private TextView helpCountText;
	private TextView distanceText;
	private TextView skillText;
	private TextView imageCountText;
	private RatingBar ratingBar;
	private InputView inputView;
	@SuppressWarnings("unused")
	@Deprecated
	private LinearLayout buttonContentLayout;
	PullToRefreshListView listView;
	/**
	 * Zero-based index of the next comment page to request. It advances only when a non-empty page
	 * arrives.
	 */
	private int pageIndex;
	private CommentListAdapter adapter;
	ProgressBar progressBar;
	ServantModel servant;
	NeedModel need;
	
	/**
	 * needyType is always 0, and staffId always comes from servant. The area, city and coordinates
	 * are copied only when need is non-null, so a null need leaves those fields at their defaults.
	 */
	private RedPacketConfig buildRedPacketConfig(NeedModel need) {
		RedPacketConfig config = new RedPacketConfig();
		config.needyType = 0;
		
		if (need != null) {
			config.areaName = need.areaName;
			config.cityName = need.cityName;
			
			config.userLon = need.userLon;
			config.userLat = need.userLat;
		}
		
		config.staffId = servant.staffId;
		config.basePrice = AppConfig.basePrice;
		return config;
	}
	
	/**
	 * An empty result on page 0 means there are no comments at all, while an empty result on a
	 * later page means the end of the list has been reached.
	 */
	void onCommentsLoaded(List<Comment> comments) {
		if (comments == null || comments.size() == 0) {
			if (pageIndex == 0) {
				// The placeholder is added only when exactly two headers exist. Adding it raises
				// the count, so a repeated empty first page does not add it twice.
				if (listView.getRefreshableView().getHeaderViewsCount() == 2) {
					// 让ListView默认的空view不要显示出来
					listView.getRefreshableView().setEmptyView(null);
					listView.getRefreshableView().addHeaderView(emptyHeaderView);
				}
			} else {
				// pageIndex stays unchanged here, so the next request asks for the same page
				// again.
				ToastUtil.showToastRes(R.string.toast_no_more);
			}
		} else {
			// Any placeholder is dropped as soon as real comments arrive.
			listView.getRefreshableView().removeHeaderView(emptyHeaderView);
			
			pageIndex++;
			adapter.addData(comments, true);
		}
	}
	
	private void loadStaff() {
		ApiClient.getStaffInfo(servant.staffId, new StaffInfoCallback(this, this), this);
	}
	
	/**
	 * Requests 10 comments for the current pageIndex.
	 */
	final void loadCommentsPage() {
		ApiClient.getStaffComments(servant.staffId, pageIndex, 10, new CommentsPageCallback(this), this);
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.comment_progressBar);
		listView = (PullToRefreshListView) findViewById(R.id.comment_listView);
		initHeader();
		
		listView.getRefreshableView().addHeaderView(headerView);
		adapter = new CommentListAdapter(this, comments);
		listView.setAdapter(adapter);
		// Only pulling from the bottom triggers the refresh listener, which fits appending later
		// pages.
		listView.setMode(Mode.PULL_FROM_END);
		CommonUtil.setupRefreshView(listView);
		listView.setOnRefreshListener(new CommentsRefreshListener(this));
		
		findViewById(R.id.comment_list_me).setOnClickListener(this);
		
		buttonContentLayout = (LinearLayout) findViewById(R.id.comment_list_button_content);
		inputView = (InputView) findViewById(R.id.comment_list_feedback_content);
		
		// showServeMe 为真时才显示输入框和红包按钮
		if (servant.showServeMe) {
			inputView.setVisibility(View.VISIBLE);
			findViewById(R.id.comment_redEnvolop).setVisibility(View.VISIBLE);
		}
		
		inputView.setOnFinishedRecordListener(new RecordFinishedListener2(this));
		inputView.setOnKeyboardClickListener(new KeyboardClickListener2(this));
		findViewById(R.id.comment_redEnvolop).setOnClickListener(this);
	}
	
	private void initHeader() {
		headerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.comment_list_header, null);
		headerView.findViewById(R.id.call_tv).setOnClickListener(this);
		
		ImageView certificationLogo = (ImageView) headerView.findViewById(R.id.comment_certification);
		
		// The certification logo is shown only for state 1; every other value hides it.
		if (servant.certificationState == 1) {
			certificationLogo.setVisibility(View.VISIBLE);
		} else {
			certificationLogo.setVisibility(View.GONE);
		}
		
		portraitView = (ImageView) headerView.findViewById(R.id.worker_portrait);
		ImageLoader2.getInstance().displayImage(servant.portrait, portraitView);
		portraitView.setOnClickListener(this);
		
		imageCountText = (TextView) headerView.findViewById(R.id.call_image_tv);
		imageCountText.setText(String.valueOf(servant.imageNumber));
		
		nameText = (TextView) headerView.findViewById(R.id.worker_name);
		nameText.setText(CommonUtil.formatName(servant.realName, servant.gender));
		
		workNumberText = (TextView) headerView.findViewById(R.id.work_number);
		
		if (!TextUtils.isEmpty(servant.workNumber)) {
			workNumberText.setText("(" + servant.workNumber + ")");
		}
		
		helpCountText = (TextView) headerView.findViewById(R.id.help_count);
		helpCountText.setText("帮:" + servant.totalReceiveOrderNum + "次");
		
		distanceText = (TextView) headerView.findViewById(R.id.direct_distance);
		
		// At 1000 metres or more the distance is shown in kilometres with a decimal, so 1500
		// becomes "距:1.5千米".
		if (servant.distance >= 1000) {
			distanceText.setText("距:" + (servant.distance / 1000.0) + "千米");
		} else {
			distanceText.setText("距:" + servant.distance + "米");
		}
		
		skillText = (TextView) headerView.findViewById(R.id.worker_tv);
		
		if (!TextUtils.isEmpty(servant.skill)) {
			// A skill value wrapped in square brackets is parsed as a JSON list, and only the
			// first skill's name is shown. An empty or unparsable list leaves the text unchanged.
			// Any other value is shown as given.
			if (servant.skill.startsWith("[") && servant.skill.endsWith("]")) {
				List<Skill> skills = new JsonParser().fromJson(servant.skill, new SkillListToken(this).getType());
				
				if (skills != null && skills.size() > 0) {
					Skill skill = skills.get(0);
					skillText.setText("服务:" + skill.skillName);
				}
			} else {
				skillText.setText("服务:" + servant.skill);
			}
			
		} else {
			skillText.setText("服务:" + "暂无");
		}
		
		ratingBar = (RatingBar) headerView.findViewById(R.id.worker_ratingBar);
		// The star value is halved for the bar, so a star value of 9 shows 4.5 stars.
		ratingBar.setRating(servant.star / 2f);
		
		RelativeLayout.LayoutParams pams = new    
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		pams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// The placeholder is a centered empty_view wrapped in a layout and used as a list header.
		// Because a header is a list item, it can sit below the profile header instead of
		// replacing the whole list.
		emptyHeaderView = new RelativeLayout(this);    
		View viewFooter = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		viewFooter.setLayoutParams(pams);
		emptyHeaderView.addView(viewFooter);
	}
	
	/**
	 * Mirrors the field updates in initHeader but leaves the certification logo and the click
	 * listeners alone. It must run only after initHeader has created these views.
	 */
	final void refreshHeader() {
		ImageLoader2.getInstance().displayImage(servant.portrait, portraitView);
		imageCountText.setText(String.valueOf(servant.imageNumber));
		nameText.setText(CommonUtil.formatName(servant.realName, servant.gender));
		
		if (!TextUtils.isEmpty(servant.workNumber)) {
			workNumberText.setText("(" + servant.workNumber + ")");
		}
		
		helpCountText.setText("帮:" + servant.totalReceiveOrderNum + "次");
		
		if (servant.distance >= 1000) {
			distanceText.setText("距:" + (servant.distance / 1000.0) + "千米");
		} else {
			distanceText.setText("距:" + servant.distance + "米");
		}
		
		if (!TextUtils.isEmpty(servant.skill)) {
			if (servant.skill.startsWith("[") && servant.skill.endsWith("]")) {
				List<Skill> skills = new JsonParser().fromJson(servant.skill, new SkillListTokenAlt(this).getType());
				
				if (skills != null && skills.size() > 0) {
					Skill skill = skills.get(0);
					skillText.setText("服务:" + skill.skillName);
				}
			} else {
				skillText.setText("服务:" + servant.skill);
			}
			
		} else {
			skillText.setText("服务:" + "暂无");
		}
		
		ratingBar.setRating(servant.star / 2f);
	}
	
	/**
	 * Dereferences need, so this needs a non-null "need" extra. Request code 3 brings control back
	 * to gotoChooseVehicle through onActivityResult.
	 */
	private void gotoLogin() {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("cityName", need.cityName);
			startActivityForResult(intent, 3);	
	}
	
	/**
	 * The login flag is read from preferences. When logged in, the worker's id, name and gender
	 * and the input view's current input type are written into need before it is passed on.
	 */
	final void gotoChooseVehicle() {
		if (!PrefsUtil.getBoolean("is_login", false)) {
			gotoLogin();
		} else {
			Intent intent = new Intent(this, ChooseVehicleActivity.class);
			need.staffId = servant.staffId;
			need.staffName = servant.realName;
			need.staffGender = servant.gender;
			need.needyType = inputView.getInputType();
			
			intent.putExtra("servant", servant);
			intent.putExtra("need", need);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				gotoChooseVehicle();
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.worker_portrait:
			Intent intent = new Intent(this, WorkerPhotosActivity.class);
			intent.putExtra("servant", servant);
			startActivity(intent);
			break;
		case R.id.comment_redEnvolop:
			Intent redIntent = new Intent(this, SendRedPacketActivity.class);
			redIntent.putExtra("red_packet", buildRedPacketConfig(need));
			redIntent.putExtra("servant", servant);
			startActivity(redIntent);
			break;
		case R.id.comment_list_me:
			gotoChooseVehicle();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		
		// Both extras must be read before initViews, because initHeader and initViews read servant
		// right away.
		servant = (ServantModel) getIntent().getSerializableExtra("servant");
		need = (NeedModel) getIntent().getSerializableExtra("need");
		initViews();
		loadStaff();
		loadCommentsPage();
	}
}
