/*
 * Lets the user rate an order with stars and comment tags, submit the result, and share a page to
 * WeChat Moments. onCreate reads the order extra, builds a list that starts with a single "自定义"
 * custom item, starts ShareSDK and requests the tag list. Tags passed to addComments go in front
 * of the custom item, so the custom item stays last. The custom item's text is filled in by
 * onActivityResult with request code 1. On confirm, joinComments builds the tag text, which is
 * submitted with the whole-star rating and the order code.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.syretec.didon.R;
import com.syretec.didon.model.CommentItemModel;
import com.syretec.didon.model.OrderModel;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.ui.adapter.CommentItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价界面
 */
public class CommentActivity extends BaseActivity implements OnClickListener {
	private RatingBar ratingBar = null;
	private TextView commentText = null;
	private ListView listView;
	private List<CommentItemModel> commentItems;
	CommentItemAdapter adapter;
	CheckBox checkBox;
	OrderModel order;
	
	private String shareText = "远亲不如近帮，在你需要被帮助的时候可以有一个人来帮助...";
	private String shareUrl = "http://www.share.example/page/user/share.html";
	/**
	 * One listener instance, holding this activity, is reused for every share() call.
	 */
	private PlatformActionListener shareListener = new ShareActionListener(this);

	/**
	 * The result is handled by CommentsLoadCallback, which holds both this activity and the base
	 * class context.
	 */
	private void loadComments() {
		ApiClient.getCommentTags(new CommentsLoadCallback(this, context), this);
	}
	
	private void initViews() {
		findViewById(R.id.comment_redEnvolop).setOnClickListener(this);
		
		checkBox = (CheckBox) findViewById(R.id.anonymous_checkbox);
		ratingBar = (RatingBar) findViewById(R.id.comment_ratingBar);
		commentText = (TextView) findViewById(R.id.comment_confirm);
		commentText.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.evaluate_list);
		commentItems = new ArrayList<CommentItemModel>();
		adapter = new CommentItemAdapter(this, commentItems);
		
		// This custom entry is added before any loaded tags, so it starts at index 0 and ends up
		// last once addComments inserts tags at the front.
		CommentItemModel model = new CommentItemModel();
		model.commentName = "自定义";
		commentItems.add(model);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CommentItemClickListener(this));
	}
	
	/**
	 * Joins every non-empty commentValue with "/" and drops the trailing separator. For example,
	 * values "A", "", "B" build "A/B/" and return "A/B". If no item has a value, it returns an
	 * empty string.
	 */
	private String joinComments() {
StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < commentItems.size(); i++) {
			CommentItemModel item = commentItems.get(i);
			
			if (!TextUtils.isEmpty(item.commentValue)) {
				buffer.append(item.commentValue);
				buffer.append("/");
			}
		}
		
		String values = buffer.toString();
		
		if (values.endsWith("/")) {
			values = values.substring(0, values.length() - 1);
		}
		
		return values;
	}
	
	/**
	 * Inserting at index 0 keeps the custom item at the end of the list, which onActivityResult
	 * relies on when it reads the last adapter item.
	 */
	protected void addComments(List<CommentItemModel> comments) {
		commentItems.addAll(0, comments);
		adapter.notifyDataSetChanged();
	}
	
	public void share() {
		ShareParams sp = new ShareParams();
		sp.setTitle(shareText);
		sp.setText(shareText);
		// The shared thumbnail is decoded from the launcher icon on every call.
		sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		sp.setUrl(shareUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechatMoments = ShareSDK.getPlatform(this, WechatMoments.NAME);
		// The platform listener is set before share() so that the share result reaches
		// shareListener.
		wechatMoments.setPlatformActionListener(shareListener);
		wechatMoments.share(sp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Request code 1 carries the custom text under the "comment" key. It is stored on
				// the last adapter item, which is the custom entry only while all inserted tags
				// stay in front of it.
				String c = data.getStringExtra("comment");
				CommentItemModel item = adapter.getItem(adapter.getCount() - 1);
				item.commentValue = c;
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_redEnvolop:
			Intent intent = new Intent(this, WorkDetailActivity.class);
			intent.putExtra("OrderContent", order);
			startActivity(intent);
			break;
		case R.id.comment_confirm:
			String comment = joinComments();
			// The cast drops any fraction, so a rating of 3.5 is submitted as 3.
			final int star = (int) ratingBar.getRating();
			// order comes from the intent extra, so it is null if the caller sent no
			// "OrderContent".
			ApiClient.submitComment(order.orderCode, comment, star, new CommentSubmitCallback(this, context), this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_comment);
		
		// The order must be read before any click can use it; both the red-envelope intent and the
		// submit call read this field.
		order = (OrderModel) getIntent().getSerializableExtra("OrderContent");
		
		initViews();
		
		// The SDK is started before the user can reach share(), and onDestroy stops it again.
		ShareSDK.initSDK(this);
		loadComments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
}
