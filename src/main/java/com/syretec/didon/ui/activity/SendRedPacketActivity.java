package com.syretec.didon.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.RedPacketConfig;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.ToastUtil;

/**
 * Sends a red packet to the helper of the "servant" extra, from the user's balance. The "red_packet" extra
 * (RedPacketConfig) names the helper and the need's place; the amount starts at its basePrice.
 */
public class SendRedPacketActivity extends BaseActivity implements View.OnClickListener {
	private RedPacketConfig config;
	private EditText amountEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_red_packet);
		config = (RedPacketConfig) getIntent().getSerializableExtra("red_packet");
		ServantModel servant = (ServantModel) getIntent().getSerializableExtra("servant");
		// a red packet for no one in particular (the home's) lies on the map where the need is
		if (servant != null) {
			((TextView) findViewById(R.id.red_packet_to)).setText(
					getString(R.string.o5_red_packet_to, DeviceUtil.formatName(servant.realName, servant.gender)));
		}
		amountEdit = (EditText) findViewById(R.id.red_packet_amount);
		amountEdit.setText(String.valueOf(config.basePrice));
		findViewById(R.id.red_packet_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String amount = amountEdit.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			ToastUtil.show(R.string.o5_red_packet_amount);
			return;
		}
		config.sendAmount = Integer.parseInt(amount);
		config.redNumber = 1;
		ApiClient.sendRedPacket(config, new ApiCallback() {
			@Override
			public void onSuccess(String data) {
				ToastUtil.show(R.string.o5_red_packet_sent);
				finish();
			}
		}, this);
	}
}
