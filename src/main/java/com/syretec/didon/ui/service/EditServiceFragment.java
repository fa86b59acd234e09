/*
 * Runs a form that creates or edits a published service: name, description, price, unit, city,
 * category, up to eight photos and one video. The host activity's "data" bundle sets the mode: a
 * ServiceTag starts a new service in that category, and a ServiceInfo loads that service by id and
 * fills the form through setData. The category, city, photo and video pickers report back through
 * onActivityResult. Submitting runs a fixed chain: uploadAndSubmit validates and uploads local
 * video files, upload gathers known photo URLs, upFile uploads new photos one at a time into
 * stringBuffer, and doSubmit validates again and posts everything.
 */
package com.syretec.didon.ui.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.tools.StringUtil;
import com.solratro.mui.view.MActionDialog;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.GPhotoAdapter;
import com.syretec.didon.adapter.GVideoAdapter;
import com.syretec.didon.app.App;
import com.syretec.didon.app.Constants;
import com.syretec.didon.domain.BankCard;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.BeanPhoto;
import com.syretec.didon.domain.BeanVideo;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.domain.ServiceTag;
import com.syretec.didon.domain.UploadEntity;
import com.syretec.didon.domain.handler.UploadDoneHandler;
import com.syretec.didon.domain.handler.UploadHandler;
import com.syretec.didon.enums.IsShow;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiBase;
import com.syretec.didon.http.api.ApiServiceInfo;
import com.syretec.didon.ui.base.BackHandledInterface;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.custom.video.MainVideoActivity;
import com.syretec.didon.ui.home.SelectCityActivity;
import com.syretec.didon.ui.setting.ServiceAgreementWebActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.ImageSelectUtils;
import com.syretec.didon.util.MyQiNiuUtil;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.UploadUtils;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.util.permission.PermissionsManager;
import com.syretec.didon.util.permission.PermissionsResultAction;
import com.syretec.didon.view.SelectBankCompanyView;
import com.syretec.didon.view.UnitInputDialog;

import cz.msebera.android.httpclient.Header;

import didon.syretec.qiniu.qiniu.UpLoadListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 编辑服务
 */
public class EditServiceFragment extends BaseFragment implements BackHandledInterface {

	/**
	 * The view fields are filled by the generated binder in onCreateFragment and set back to null
	 * in onDestroyView.
	 */
	EditText                 serviceName;
	EditText                 serviceConent;
	GridView                 gridView;
	EditText                 servicePrice;
	CheckBox                 isMobile;
	CheckBox                 isPrice;
	TextView                 reviewReason;
	TextView                 serviceCategoryName;
	LinearLayout             tvTips;
	TextView                 serviceCity;
	TextView                 serviceConentNumber;
	TextView                 serviceNameNumber;
	Button                   btnOk;
	TextView                 tvVedioNumber;
	TextView                 tvPhoneNumber;
	GridView                 vedioGridView;
	TextView                 serviceUnit;

	public static final String TAG               = "EditServiceFragment";
	/**
	 * category is the category sent on submit, and mServiceInfo is non-null only when editing,
	 * which adds serviceId and the existing shelfStatus to the request.
	 */
	ServiceTag    category;
	GPhotoAdapter adapter;
	ServiceInfo mServiceInfo;

	@Override
	public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getView(inflater, R.layout.fragment_service_edit, container);
		// Binding must come before initView, which uses the bound fields at once.
		ButterKnife.bind(this, view);
		initView();
		// The bundle comes from the host activity's intent, not from fragment arguments.
		Bundle bundle = getActivity().getIntent().getBundleExtra("data");
		initData(bundle);
		//false,继续分发给Activity
		view.setOnKeyListener(new View.OnKeyListener() {
								  @Override
								  public boolean onKey(View v, int keyCode, KeyEvent event) {
									  // Only the first back key event (repeat count 0) is consumed
									  // at this view; every other key event returns false.
									  if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
										  return true;
									  } else
										  // 继续分发
										  return false;
								  }
							  }
		);
		// The unit picker is built once here and shown again each time serviceUnit is tapped.
		selectDialog = new MActionDialog(getActivity());
		SelectBankCompanyView selectBankCompanyView = new SelectBankCompanyView(getActivity(), selectDialog);
		selectBankCompanyView.setOnSelectListener(new SelectBankCompanyView.OnSelectListener() {
			@Override
			public void onSelect(int id, String company, BankCard bankCard) {
				// Picking the last entry of getUnitData opens free-text input instead of setting
				// the unit. An empty choice falls back to the default unit literal.
				if (TextUtils.equals("其他", company)) {
					popupDialog();
				} else {
					if (StringUtil.isEmpty(company)) {
						company = "小时";
					}
					serviceUnit.setText(company);
				}
			}
		});
		selectBankCompanyView.setDatas(getUnitData());
		selectDialog.setView(selectBankCompanyView);
		return view;
	}

	/**
	 * The positive handler accepts one to four characters. Empty or longer input shows a toast and
	 * leaves the dialog open, so only valid input or cancel closes it, even though the field
	 * itself allows 20 characters.
	 */
	private void popupDialog() {
		final UnitInputDialog.Builder builder = new UnitInputDialog.Builder(getContext());
		builder
				.setTitle("计费单位")
				//可设置默认文本和最大字数
				.setInputDefaultText("")
				.setInputMaxWords(20)
				.setInputHint("请输入自定义计费单位")
				.setPositiveButton("确定", new UnitInputDialog.ButtonActionListener() {
					@Override
					public void onClick(CharSequence inputText) {
						String unit = inputText.toString();
						if (TextUtils.isEmpty(unit)) {
							toastShow("输入单位失败");
						} else if (unit.length() > 4) {
							toastShow("请输入4个字以内单位");
						} else {
							serviceUnit.setText(unit);
							builder.dismiss();
						}
					}
				})
				.setNegativeButton("取消", new UnitInputDialog.ButtonActionListener() {
					@Override
					public void onClick(CharSequence inputText) {
						builder.dismiss();
					}
				})
				.show();
	}

	MActionDialog selectDialog;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The fragment passes itself to a host that implements BackHandledInterface, and
		// onBackPressed below sends that back press to finish.
		if (activity instanceof BackHandledInterface) {
			((BackHandledInterface) activity).setBackPressed(this);
		}
	}

	private void initView() {
		// Limits the price text to 10 characters before the decimal rules below apply.
		servicePrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		servicePrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					// Allows one decimal digit: "12.34" has 5 - 1 - 2 = 2 digits after the point,
					// so it becomes "12.3". setText runs this watcher again, and the second pass
					// finds nothing to change.
					if (s.length() - 1 - s.toString().indexOf(".") > 1) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
						servicePrice.setText(s);
						servicePrice.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after it.
				if (s.toString().trim().equals(".")) {
					s = "0" + s;
					servicePrice.setText(s);
					servicePrice.setSelection(2);
				}

				// A leading zero must be followed by a point: "05" is cut back to "0", while "0.5"
				// is left as is.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						servicePrice.setText(s.subSequence(0, 1));
						servicePrice.setSelection(1);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The city defaults to App.city. Its code is kept as a string in the view tag and sent as
		// serviceCityId.
		serviceCity.setText(App.city.getCityName());
		serviceCity.setTag(App.city.getCityCode() + "");
		serviceName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// These counters only show the length; no limit is enforced in this watcher.
				serviceNameNumber.setText(s.length() + "/8");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		serviceConent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				serviceConentNumber.setText(String.format("%s/120", s.length()));
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		adapter = new GPhotoAdapter(getActivity());
		adapter.setMax(8);
		adapter.setDelectListener(new GPhotoAdapter.OnDelectListener() {
			@Override
			public void delect(BeanPhoto beanPhoto) {
				// After a photo is removed, the counter and the grid width are updated to the new
				// photo count.
				tvPhoneNumber.setText(adapter.getData().size() + "/8");
				setGridView();
			}
		});
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
				// Only a tap on the last cell opens the image picker, and only after write-storage
				// permission is granted.
				if (position == adapter.getCount() - 1) {
					PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(EditServiceFragment.this, new String[]{
							Manifest.permission.WRITE_EXTERNAL_STORAGE
					}, new PermissionsResultAction() {
						@Override
						public void onGranted() {
							ImageSelectUtils.getInstance().openImageSingleSelect(EditServiceFragment.this, Constants.USER_IMG_INFO_PATH, true);
						}

						@Override
						public void onDenied(String permission) {
							toastShow("无法获取权限");
						}
					});

				}
			}
		});

		mVideoAdapter = new GVideoAdapter(getActivity());
		// The video grid is capped at one entry, which matches the "/1" counter.
		mVideoAdapter.setMax(1);
		mVideoAdapter.setDelectListener(new GVideoAdapter.OnDelectListener() {
			@Override
			public void delect(BeanVideo beanPhoto) {
				tvVedioNumber.setText(mVideoAdapter.getData().size() + "/1");
			}
		});
		vedioGridView.setAdapter(mVideoAdapter);
		vedioGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
				if (position == mVideoAdapter.getCount() - 1) {
					MainVideoActivity.showVedioRecord(EditServiceFragment.this);
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarding here lets PermissionsManager call the pending PermissionsResultAction from
		// the photo grid.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	private void initData(final Bundle bundle) {
		if (bundle == null) {
			return;
		}
		Serializable serializable = bundle.getSerializable("data");
		// Any other payload, or none, leaves both fields null, so the form opens with only the
		// default city filled in.
		if (serializable instanceof ServiceTag) {
			category = (ServiceTag) serializable;
		} else if (serializable instanceof ServiceInfo) {
			mServiceInfo = (ServiceInfo) serializable;
			// Changing the label also changes how finish behaves, because finish skips its
			// confirmation only for the original publish label.
			btnOk.setText("保存");
			// setData first runs with the passed-in copy (below). It runs again with the server
			// copy if this request succeeds.
			new ApiServiceInfo().getServiceInfoById(mServiceInfo.getServiceId(), new HttpCallBackBean<ServiceInfo>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogUtils.getInstance().showProgressDialog(getActivity());
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
					// isFinish makes each callback do nothing once the fragment is closing, so no
					// views are touched after unbind.
					if (isFinish) {
						return;
					}
					toastShow("获取详情失败" + responseString);
					DialogUtils.getInstance().hideProgressDialog();
				}

				@Override
				public void onSuccess(HttpResponse httpResponse, ServiceInfo resultBean, int statusCode) {
					if (isFinish) {
						return;
					}
					DialogUtils.getInstance().hideProgressDialog();
					// A null body keeps the form as it was filled from the passed-in copy.
					if (resultBean == null) {
						return;
					}
					mServiceInfo = resultBean;
					setData();
				}
			});
		}
		setData();
	}

	private void setData() {
		if (mServiceInfo != null) {
			// In edit mode the category is rebuilt from the service info, so doSubmit always has a
			// category to read.
			category = new ServiceTag();
			category.setCategoryName(mServiceInfo.getServiceCategoryName());
			category.setServiceCategoryId(mServiceInfo.getServiceCategoryId());
			serviceName.setText(mServiceInfo.getServiceName());
			serviceConent.setText(mServiceInfo.getServiceConent());
			servicePrice.setText(mServiceInfo.getServicePrice());
			// Each box is checked only when the stored value equals IsShow.show.
			isMobile.setChecked(IsShow.show.equals(mServiceInfo.getIsMobile()));
			isPrice.setChecked(IsShow.show.equals(mServiceInfo.getIsPrice()));
			serviceUnit.setText(mServiceInfo.getServiceUnit());
			serviceCity.setText(mServiceInfo.getServiceCityName());
			serviceCity.setTag(mServiceInfo.getServiceCityId());
			// getPhotos also updates the photo counter as a side effect.
			adapter.setData(getPhotos());
			setGridView();
			adapter.notifyDataSetChanged();
			BeanVideo mBeanVideo = new BeanVideo();
			mBeanVideo.setImgUrl(mServiceInfo.getVideoImgUrl());
			mBeanVideo.setVideoUrl(mServiceInfo.getVideoUrl());
			// An existing video is shown only when both its cover URL and video URL are non-empty.
			if (!TextUtils.isEmpty(mBeanVideo.getImgUrl()) && !TextUtils.isEmpty(mBeanVideo.getVideoUrl())) {
				List<BeanVideo> mVideos = new ArrayList<>();
				mVideos.add(mBeanVideo);
				mVideoAdapter.setData(mVideos);
				mVideoAdapter.notifyDataSetChanged();
			}
			// A review status of "-1" shows the reason prefixed with the rejection label.
			if ("-1".equals(mServiceInfo.getReviewStatus())) {
				reviewReason.setVisibility(View.VISIBLE);
				reviewReason.setText("审核不通过: " + mServiceInfo.getReviewReason());
			}
		}
		if (category != null) {
			// For the special category name, the parent label from getParSecService is shown
			// instead.
			if ("不限".equals(category.getCategoryName())) {
				serviceCategoryName.setText(category.getParSecService());
			} else {
				serviceCategoryName.setText(category.getCategoryName());
			}
			// Once a category is known, taps on the label no longer reach selectCategory, so the
			// category stays fixed.
			serviceCategoryName.setClickable(false);
		}
	}


	@Override
	protected String getTitle() {
		return getString(R.string.title_edit_service);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btnOk:
				// The refresh flag is set as soon as submit is tapped, before any check.
				MyServiceFragment.isRefresh = true;
				// Disabling the button blocks a second submit while uploads run. Every failure
				// path in the chain turns it back on.
				btnOk.setClickable(false);
				uploadAndSubmit();
				break;
			case R.id.serviceCategoryName:
				selectCategory();
				break;
			case R.id.tvTips:
				startActivity(ServiceAgreementWebActivity.class);
				break;
			case R.id.serviceCity:
				selectCity();
				break;
			case R.id.serviceUnit:
				selectDialog.show();
				break;
		}
	}

	private void selectCity() {
		startActivityForResult(SelectCityActivity.class, RECODE_CITY);
	}

	/**
	 * Both request codes end up in initCategory, which tells a category from a city by the object
	 * type.
	 */
	final int    QCODE_SELECT_CATEGORY = 105;
	final int    RECODE_CITY           = 20;

	private void selectCategory() {
		Bundle bundle = new Bundle();
		// The current category goes in the bundle under "data", and the chosen one comes back
		// through initCategory.
		bundle.putSerializable("data", category);
		startActivityForResult(19, QCODE_SELECT_CATEGORY, bundle);
	}

	private void doSubmit() {
		// Validates again after the uploads. Besides emoji, the unit is also checked with
		// compileExChar here.
		if (TextUtils.isEmpty(serviceUnit.getText().toString())) {
			toastShow("请填写单位");
			btnOk.setClickable(true);
			return;
		}
		if (NumUtil.isEmoji(serviceUnit.getText().toString()) || NumUtil
				.compileExChar(serviceUnit.getText().toString())) {
			toastShow("请按照模板输入不为特殊符号的单位");
			btnOk.setClickable(true);
			return;
		}

		String price = servicePrice.getText().toString();
		try {
			// A non-number such as "abc" throws and is caught below. "2.9" and "100000" are
			// rejected, while "3" and "99999.9" pass.
			if (TextUtils.isEmpty(price) || Double.parseDouble(price) < 3 ||
					Double.parseDouble(price) >= 100000) {
				toastShow("价格大于3元并且小于100000元");
				btnOk.setClickable(true);
				return;
			}

		} catch (Exception e) {
			toastShow("请填写正确的价格");
			btnOk.setClickable(true);
			return;
		}
		// Photo rule: the comma-joined URL list must be at least 3 characters long.
		if (stringBuffer.toString().length() < 3) {
			toastShow("至少需要上传一张照片");
			btnOk.setClickable(true);
			return;
		}

		BeanVideo beanVideo = null;
		// With no video, a BeanVideo holding "_NULL" in all four fields is sent.
		if (mVideos == null || mVideos.size() == 0) {
			beanVideo = new BeanVideo();
			beanVideo.setVideoUrl("_NULL");
			beanVideo.setImgUrl("_NULL");
			beanVideo.setVideoPath("_NULL");
			beanVideo.setImgPath("_NULL");
		} else {
			beanVideo = mVideos.get(0);
		}
		RequestParams params = ApiBase.getRequestParams();
		if (mServiceInfo != null) {
			params.add("serviceId", mServiceInfo.getServiceId());
			params.add("shelfStatus", mServiceInfo.getShelfStatus());
		} else {
			params.add("shelfStatus", "1");
		}
		// For the special category name, the parent's name and id are sent in place of the
		// selected entry's.
		if ("不限".equals(category.getCategoryName())) {
			params.add("serviceCategoryName", category.getParSecService());
			params.add("serviceCategoryId", category.getParentServiceId());
		} else {
			params.add("serviceCategoryName", category.getCategoryName());
			params.add("serviceCategoryId", category.getServiceCategoryId());
		}
		params.add("serviceName", serviceName.getText().toString());
		params.add("serviceConent", serviceConent.getText().toString());
		params.add("servicePrice", price);
		params.add("isMobile", isMobile.isChecked() ? IsShow.show : IsShow.hide);
		params.add("isPrice", isPrice.isChecked() ? IsShow.show : IsShow.hide);
		MobileUserInfo mobileUserInfo = UserHelp.getInstance().getUserInfo();
		// The publisher fields are added only when user info is available.
		if (mobileUserInfo != null) {
			params.add("publisherId", mobileUserInfo.getUserId());
			params.add("publisherName", mobileUserInfo.getRealName());
			params.add("publisherMobile", mobileUserInfo.getMobile());
		}
		params.add("serviceCityName", serviceCity.getText().toString());
		// The tag is turned into a string whether it was set from a city code or from
		// getServiceCityId.
		params.add("serviceCityId", serviceCity.getTag() + "");
		if (beanVideo != null) {
			params.add("videoUrl", beanVideo.getVideoUrl());
			params.add("videoImgUrl", beanVideo.getImgUrl());
		}
		params.add("lng", App.lng + "");
		params.add("lat", App.lat + "");
		params.add("serviceUnit", serviceUnit.getText().toString());

		params.add("servicePhoto", stringBuffer.toString());
		new ApiServiceInfo().publishService(params, new HttpCallBackBean<ServiceInfo>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogUtils.getInstance().showProgressDialog(getActivity(), "正在发布中...");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				if (isFinish) {
					return;
				}
				DialogUtils.getInstance().hideProgressDialog();
				toastShow("提交失败");
				// The URL list is cleared on failure; upload also rebuilds it from scratch on the
				// next attempt.
				stringBuffer.delete(0, stringBuffer.length());
				btnOk.setClickable(true);
			}

			@Override
			public void onSuccess(HttpResponse httpResponse, ServiceInfo resultBean, int statusCode) {
				if (isFinish) {
					return;
				}
				DialogUtils.getInstance().hideProgressDialog();
				if (httpResponse.success) {
					toastShow("发布成功");
					// doFinish closes without the discard confirmation used by finish.
					doFinish();
				} else {
					toastShow("发布失败" + httpResponse.msg);
					stringBuffer.delete(0, stringBuffer.length());
					btnOk.setClickable(true);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "onActivityResult: ");
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so data is only dereferenced once the result is
		// OK.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// 1002: image selection result
		if (requestCode == 1002) {
			List<String> path = data.getStringArrayListExtra("select_result");
			if (path == null) {
				return;
			}
			for (String p : path) {
				adapter.addData(new BeanPhoto().setFilePath(p));
			}
			setGridView();
			tvPhoneNumber.setText(adapter.getData().size() + "/8");
			adapter.notifyDataSetChanged();
		} else if (requestCode == 1200 + 11) {
			if (data != null) {
				BeanVideo mBeanVideo = new BeanVideo();
				mBeanVideo.setImgPath(data.getStringExtra("_img_uri"));
				mBeanVideo.setVideoPath(data.getStringExtra("_video_uri"));
				mVideoAdapter.addData(mBeanVideo);
				tvVedioNumber.setText(mVideoAdapter.getData().size() + "/1");
				mVideoAdapter.notifyDataSetChanged();
			}
		} else {
			// Every other request code, city and category alike, goes here.
			initCategory(data);
		}
	}

	private void initCategory(Intent intent) {
		if (intent == null) {
			return;
		}
		Serializable serializable = null;
		// The result is looked up first in a nested "data" bundle, then as a plain "data" extra on
		// the intent.
		Bundle bundle = intent.getBundleExtra("data");
		if (bundle != null) {
			serializable = bundle.getSerializable("data");
		}
		if (serializable == null) {
			serializable = intent.getSerializableExtra("data");
		}
		if (serializable instanceof ServiceTag) {
			category = (ServiceTag) serializable;
			serviceCategoryName.setText(category.getCategoryName());
		} else if (serializable instanceof BeanCity) {
			BeanCity beanCity = (BeanCity) serializable;
			serviceCity.setText(beanCity.getCityName());
			serviceCity.setTag(beanCity.getCityCode() + "");
		}
	}

	/**
	 * Splits the stored comma-separated URLs into one BeanPhoto each: "a,b" gives two photos and
	 * sets the counter to "2/8". A missing service or a null string gives an empty list.
	 */
	public List<BeanPhoto> getPhotos() {
		List<BeanPhoto> result = new ArrayList<BeanPhoto>();
		if (mServiceInfo == null) {
			return result;
		}
		String photoStr = mServiceInfo.getServicePhoto();
		if (photoStr == null) {
			return result;
		}
		for (String p : photoStr.split(",")) {
			result.add(new BeanPhoto(p));
		}
		tvPhoneNumber.setText(result.size() + "/8");
		return result;
	}

	/**
	 * stringBuffer holds the comma-joined URLs of all photos. upload and upFile build it, and
	 * doSubmit validates and sends it.
	 */
	StringBuffer      stringBuffer = new StringBuffer();
	GVideoAdapter     mVideoAdapter;
	/**
	 * mVideos is a snapshot of the video adapter data, taken at the start of uploadAndSubmit and
	 * read by doSubmit.
	 */
	private List<BeanVideo> mVideos;

	private void uploadAndSubmit() {
		mVideos=mVideoAdapter.getData();
		List<BeanPhoto>data=adapter.getData();
		// The unit, price and photo checks run before any upload so that bad input costs no
		// network traffic.
		if (TextUtils.isEmpty(serviceUnit.getText().toString())) {
			toastShow("请填写单位");
			btnOk.setClickable(true);
			return;
		}

		if (NumUtil.isEmoji(serviceUnit.getText().toString())) {
			toastShow("请输入不是特殊符号的单位");
			btnOk.setClickable(true);
			return;
		}

		String price = servicePrice.getText().toString();
		try {
			if (TextUtils.isEmpty(price) || Double.parseDouble(price) < 3 ||
					Double.parseDouble(price) >= 100000) {
				toastShow("价格大于3元小于100000元");
				btnOk.setClickable(true);
				return;
			}
		} catch (Exception e) {
			toastShow("请填写正确的价格");
			btnOk.setClickable(true);
			return;
		}
		if (data.size() < 1) {
			toastShow("至少需要上传一张照片");
			btnOk.setClickable(true);
			return;
		}
		videoUrls.clear();
		List<UploadEntity> uploads = new ArrayList<>();
		for (final BeanVideo mVideo : mVideos) {
			// Only entries with both local paths are uploaded; videos loaded from the server carry
			// URLs only and are skipped.
			if (!TextUtils.isEmpty(mVideo.getVideoPath()) && !TextUtils.isEmpty(mVideo.getImgPath())) {
				uploads.add(new UploadEntity("视频封面", new File(mVideo.getImgPath()), new UploadHandler() {
					@Override
					public void onSuccess(String name, String hash, String url) {
						// The URL is written into the same BeanVideo object that doSubmit later
						// reads through mVideos.get(0).
						mVideo.setImgUrl(url);
					}

					// A failure stops the batch; the user is told and can submit again.
					@Override
					public void onFailure(String name, String error) {
						if (isFinish) {
							return;
						}
						toastShow("视频上传失败");
						btnOk.setClickable(true);
					}
				}));
				uploads.add(new UploadEntity("视频", new File(mVideo.getVideoPath()), new UploadHandler() {
					@Override
					public void onSuccess(String name, String hash, String url) {
						mVideo.setVideoUrl(url);
					}

					@Override
					public void onFailure(String name, String error) {
						if (isFinish) {
							return;
						}
						toastShow("视频上传失败");
						btnOk.setClickable(true);
					}
				}));
			}
		}
		// Photo uploading starts only when UploadUtils reports completion of the video batch.
		UploadUtils.upload(getActivity(), uploads, new UploadDoneHandler() {
			@Override
			public void onComplete() {
				upload();
			}
		});
	}

	/**
	 * Rebuilds the URL list in order. Photos with a URL are appended directly, and photos without
	 * one are queued as files if their path is longer than one character. For [url A, file x, url
	 * B] the buffer starts as "A,B", and x's URL is appended later by upFile.
	 */
	private void upload() {
		List<BeanPhoto> uploads = adapter.getData();
		if (uploads == null) {
			return;
		}
		List<File> files = new ArrayList<File>();
		stringBuffer.delete(0, stringBuffer.length());//删除
		for (int i = 0; i < uploads.size(); i++) {
			BeanPhoto uploadPhoto = uploads.get(i);
			if (TextUtils.isEmpty(uploadPhoto.url)) {
				if (uploadPhoto.filePath == null || uploadPhoto.filePath.length() <= 1) {
					continue;
				}
				files.add(new File(uploadPhoto.filePath));
			} else {
				if (stringBuffer.length() != 0) {
					stringBuffer.append(",");
				}
				stringBuffer.append(uploadPhoto.url);
			}
		}
		upFile(files, 0);
	}

	List<String> videoUrls = new ArrayList<>();

	/**
	 * Uploads new photos one at a time by recursion, where i is the index of the next file. The
	 * chain ends in doSubmit: at once for an empty list, or after the last file, unless an upload fails.
	 */
	protected void upFile(final List<File> files, final int i) {
		// With no new files the form is submitted at once, using only the URLs already in the
		// buffer.
		if (files == null || files.size() == 0) {
			doSubmit();
			return;
		}
		if (i >= files.size()) {
			DialogUtils.getInstance().hideProgressDialog();
			toastShow("上传成功");
			doSubmit();
			return;
		}
		final File file = files.get(i);
		// The progress text counts from 1, so the second of three files shows "(2/3)".
		DialogUtils.getInstance().showProgressDialog(getActivity(), "正在上传(" + (i + 1) + "/" + files.size() + ")");
		MyQiNiuUtil.uploadQiuniuForImgFile(file, new UpLoadListener() {
			@Override
			public void complete(String url) {
				if (isFinish) {
					return;
				}
				// A comma is added only when the buffer is non-empty, so the list never starts
				// with a separator.
				if (stringBuffer.length() != 0) {
					stringBuffer.append(",");
				}
				stringBuffer.append(url);
				adapter.setUpData(file.getPath(), url);
				upFile(files, i + 1);
			}

			// A failed file stops the chain, and the button is re-enabled so the submit can be
			// retried.
			@Override
			public void erro() {
				if (isFinish) {
					return;
				}
				DialogUtils.getInstance().hideProgressDialog();
				toastShow("图片上传失败");
				btnOk.setClickable(true);
			}
		});
	}


	@Override
	protected void finish() {
		// A service still showing the publish label closes at once. Any other label, as set for
		// editing, first asks whether to discard the changes.
		if (btnOk.getText().toString().equals("发布")) {
			doFinish();
		} else {
			new MDiaolog(getActivity()).setTitle("是否放弃编辑？").setBtnOk("放弃").setBtnCancel("继续").setBtnOnListener(new MDiaolog.DialogOnListener() {
				@Override
				public void onClickListener(boolean isOk) {
					if (isOk) {
						doFinish();
					}
				}
			}).show();
		}
	}

	private void doFinish() {
		// Calls the base finish directly, skipping the confirmation in this class's finish.
		super.finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void setGridView() {
		// One column more than the photo count. For example, 2 photos give 3 columns, and with
		// length 255 and density 3 the width is 3 × (255 + 4) × 3 = 2331 pixels, so the grid
		// widens as photos are added.
		int size = adapter.getData().size() + 1;
		int length = dip2px(getActivity(), 85);
		DisplayMetrics density = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(density);
		int gridviewWidth = (int) (size * (length + 4) * (density.density));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(length);
		gridView.setHorizontalSpacing(10);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
	}

	@Override
	public void setBackPressed(BackHandledInterface bhi) {

	}

	/**
	 * The order matters: the last entry is the one that opens the custom unit dialog in
	 * onCreateFragment.
	 */
	public ArrayList<String> getUnitData() {
		ArrayList<String> leaveType = new ArrayList<String>();
		leaveType.add("次");
		leaveType.add("小时");
		leaveType.add("天");
		leaveType.add("其他");

		return leaveType;
	}

}
