/*
 * Shows a total-income summary and a per-user list for the current user. The view is inflated, its
 * fields are bound by ButterKnife, and then a summary request starts. On success the JSON is
 * parsed into MyPaBankInfo, the header shows the total and the user count, and a new adapter
 * renders each user with a masked name and phone number, an income figure and a status image.
 * Failure, an unsuccessful response or a finished fragment all show a toast and close the screen
 * two seconds later.
 */
package com.syretec.didon.ui.wallect;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.Entities;
import com.syretec.didon.domain.MyPaBankInfo;
import com.syretec.didon.domain.UserList;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NumUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MyPaBankFragment extends BaseFragment {

	@Override
	public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getView(inflater, R.layout.fragment_my_pa_bank, container);
		// Binding runs before loadData, so the response callback can write to the bound fields.
		ButterKnife.bind(this, view);
		loadData();
		return view;
	}

	private void loadData() {
		BankCardApi api = new BankCardApi();
		api.getMyPaBankSummary(new HttpCallBack() {
			@Override
			public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
				aboutBack();
			}

			@Override
			public void onSuccess(int i, Header[] headers, String responseString, HttpResponse response) {
				if (isFinish || !response.success || responseString==null) {
					aboutBack();
					return;
				} else {
					myPaBankInfo = JsonUtil.getBean(responseString,MyPaBankInfo.class);
					entities = myPaBankInfo.getEntities();
					Log.e("","...."+entities.toString());
					final List<UserList> userList = entities.getUserList();
					if(entities.getTotalIncome() != null){
						// ".00" is appended to the raw value, e.g. a total of 150 shows as
						// "¥150.00"; when the total is null the layout's text stays.
						tv_totalMoney.setText("¥"+entities.getTotalIncome()+".00");
					}
					// The count is the list size, e.g. 3 users gives "共3人".
					tv_totalPerson.setText("共" + entities.getUserList().size() + "人");

					CommonAdapter<UserList> commonAdapter = new CommonAdapter<UserList>(getActivity(),R.layout.item_pabank_list) {
						@Override
						public void convert(ViewHolder holder, UserList item) {
							holder.setHeadImageUrl(getActivity(), R.id.mcHead,item.getUserInfo().getPortrait());
							holder.setText(R.id.tv_name, NumUtil.encryptName(item.getOwner()));
							holder.setText(R.id.tv_phoneNum, NumUtil.encryptPhoneNum(item.getMobile()));

							if(item.getBillCounts() == null){
								holder.setText(R.id.tv_price,"");
								holder.setText(R.id.tv_status,item.getAccordStatus());
								holder.setImageResource(R.id.img_status,R.drawable.none);
								return;
							}
							// The bill count arrives as text; Integer.valueOf throws
							// NumberFormatException on non-numeric text.
							int i = Integer.valueOf(item.getBillCounts());
							// A positive count shows the income with a plus sign, e.g. 80 gives
							// "+80.00", plus the "already" image; zero or less is shown the same
							// way as a null count.
							if(i>0){
								holder.setText(R.id.tv_price,"+"+item.getIncome() +".00");
								holder.setText(R.id.tv_status,item.getAccordStatus());
								holder.setImageResource(R.id.img_status,R.drawable.already);
							}else{
								holder.setText(R.id.tv_price,"");
								holder.setText(R.id.tv_status,item.getAccordStatus());
								holder.setImageResource(R.id.img_status,R.drawable.none);
							}
						}
					};
					commonAdapter.setData(userList);
					listView.setAdapter(commonAdapter);
				}
			}
		});
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * These fields are package-private so the generated ViewBinder can assign them.
	 */
	TextView tv_totalMoney;
	TextView tv_totalPerson;
	ListView listView;

	private void aboutBack() {
		toastShow("网络不太给力，再试试吧");
		// The 2000 ms delay gives the toast time to show before the screen finishes.
		new Handler().postDelayed(new Runnable() {
		public void run() {
			finish();
		}}, 2000);
	}
	@Override
	protected String getTitle() {
		return "我的总收入";
	}

	private MyPaBankInfo myPaBankInfo;
	private Entities entities;

}
