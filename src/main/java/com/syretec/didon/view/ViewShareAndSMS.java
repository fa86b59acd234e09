package com.syretec.didon.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.solratro.mui.view.MActionDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * The WeChat share sheet of ViewShare plus a text message: the SMS target opens the messaging
 * app with the given text filled in.
 */
public class ViewShareAndSMS extends ViewShare {

    private String smsText;

    public ViewShareAndSMS(Context context, MActionDialog dialog) {
        super(context, dialog);
        addShareItem("短信", "信", Color.parseColor("#3D8BF2"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
                ViewShareAndSMS.this.dialog.dismiss();
            }
        });
    }

    @Override
    public ViewShareAndSMS setIWXAPI(IWXAPI wxapi) {
        super.setIWXAPI(wxapi);
        return this;
    }

    /**
     * The first four as in ViewShare; smsText is the body of the text message.
     */
    public ViewShareAndSMS setShareInfo(String title, String desc, String url, String imgUrl, String smsText) {
        super.setShareInfo(title, desc, url, imgUrl);
        this.smsText = smsText;
        return this;
    }

    private void sendSms() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", smsText);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "没有可以发送短信的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
