/*
 * Lets the user type a need, with history and search tabs, and searches for helpers in the need's
 * city. The need model comes from the launch intent and is shared: fragments can read it through
 * getNeed, and startChooseVehicle fills it in as a text need before passing it on. Submitting
 * trims the input, rejects empty text, stores it in the local history table and starts the search.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.ToastUtil;
import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.model.TextNeed;
import com.syretec.didon.ui.fragment.HistoryFragment;
import com.syretec.didon.ui.fragment.SearchFragment;
import com.syretec.didon.ui.custom.PagerSlidingTabStrip;

import net.tsz.afinal.FinalDb;

public class InputNeedActivity extends BaseActivity implements View.OnClickListener {
	HistoryFragment historyPage;
	SearchFragment searchPage;
	private PagerSlidingTabStrip tabStrip;
	private EditText inputText;
	private Button submitButton;

	NeedModel needModel;

	View.OnKeyListener keyListener = new InputKeyListener(this);

	private void saveTextNeed(String val) {
		// Local database "syretec", version 1; TextNeed rows hold the input history.
		FinalDb db = FinalDb.create(this, "syretec", false, 1, null);
		TextNeed need = new TextNeed();
		need.setContent(val);
		need.setCreateTime(System.currentTimeMillis());
		// Any earlier row with the same content is deleted before saving, so repeated input keeps
		// one row with the newest time.
		db.deleteByWhere(TextNeed.class, "content=?", new String[] { val });
		db.save(need);
	}

	/** 事件初始化 */
	private void bindViews() {
		findViewById(R.id.ib_back).setOnClickListener(this);

		inputText = (EditText) findViewById(R.id.et_search);
		inputText.setOnEditorActionListener(new SearchEditorActionListener(this));

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	/** 开始搜索帮助者 */
	public void searchServants(String val) {
		// The callback receives the loading dialog and the query text.
		ApiClient.searchServants(needModel.cityName, val,
				new NeedSearchCallback(this, loadingDialog, val), this);
	}

	/** 跳转到选择机型页，准备图文求助 */
	public void startChooseVehicle(String val) {
		// needyType 0 marks a text need; the servant extra is forwarded only when the need already
		// has a staffId.
		needModel.needyType = 0;
		needModel.userNeedy = val;
		Intent intent = new Intent(this, ChooseVehicleActivity.class);
		intent.putExtra("need", needModel);
		if (!TextUtils.isEmpty(needModel.staffId)) {
			intent.putExtra("servant", (ServantModel) getIntent().getSerializableExtra("servant"));
		}
		startActivity(intent);
	}

	public NeedModel getNeed() {
		return needModel;
	}

	/** 提交求助输入 */
	final void submitInput() {
		String val = inputText.getText().toString().trim();

		if (TextUtils.isEmpty(val)) {
			ToastUtil.show(R.string.input_need_empty);
		} else {
			saveTextNeed(val);
			searchServants(val);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			submitInput();
			break;
		case R.id.ib_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_need);

		needModel = (NeedModel) getIntent().getSerializableExtra("need");
		bindViews();

		ViewPager pager = (ViewPager) findViewById(R.id.vp_pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_tabs);
		// The adapter gets this activity; refreshTabs runs after the pager is attached.
		pager.setAdapter(new NeedTabPagerAdapter(this, getSupportFragmentManager()));
		tabStrip.setViewPager(pager);
		tabStrip.refreshTabs();
	}
}
