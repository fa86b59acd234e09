/*
 * Geocodes the typed place with Baidu's GeoCoder, which answers asynchronously through this
 * activity's listener methods, and returns the coordinates of the location it finds as the
 * activity result. The coder is created in onCreate and destroyed in onDestroy, so each lookup has
 * to happen between those two calls.
 */
package com.syretec.didon.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syretec.didon.R;
import com.syretec.didon.util.ToastUtil;

/**
 * A place typed by name, looked up in the city of extra "city": its point goes back to the home
 * (RESULT_OK, extras "latitude" and "longitude"), whose map moves there.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

	private GeoCoder geoCoder;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_search);
		input = (EditText) findViewById(R.id.search_input);
		findViewById(R.id.search_button).setOnClickListener(this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString().trim();
		// Blank or whitespace-only text sends no request, so no toast appears either.
		if (!TextUtils.isEmpty(text)) {
			geoCoder.geocode(new GeoCodeOption().city(getIntent().getStringExtra("city")).address(text));
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code, such as a place that cannot be found, shows the
		// not-found toast and leaves the screen open for another try.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtil.show(R.string.o6_place_not_found);
			return;
		}
		Intent data = new Intent();
		data.putExtra("latitude", result.getLocation().latitude);
		data.putExtra("longitude", result.getLocation().longitude);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Only forward geocoding is requested here, so reverse results are ignored.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	protected void onDestroy() {
		geoCoder.destroy();
		super.onDestroy();
	}
}
