/*
 * Collects a star rating and a written review for the order passed in under "order", then submits
 * them to one of two endpoints chosen by the "from" extra. "bd" goes to ApiBd.scoreOrder, and any
 * other value goes to ApiOrder.commentInfo. The rating bar listener keeps score and its label in
 * step, and doConfirm checks the text before sending the score as an int. On success a dialog says
 * the order has ended and closes the screen once confirmed; on failure a toast asks the user to
 * try again.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.envent.BdOrderUpdateEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiBd;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

/**
 * 订单评价
 */
public class OrderScoreActivity extends BaseActivity {

    EditText scoreText;
    RatingBar ratingBar;
    Button confirm;
    private Order order;
    /**
     * Until the rating bar reports a change, a score of 5 is what gets sent.
     */
    double score = 5;
    TextView scoreNum;
    /**
     * Only the exact value "bd" selects the bd endpoint; null or any other value selects the user
     * comment path.
     */
    String from = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_score);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        order = (Order) bundle.getSerializable("order");
        from = bundle.getString("from") ;
        setTitle("评价");
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The label shows the raw float rating, so a 3.5 rating displays as "3.5分".
                scoreNum.setText(rating + "分");
                score = rating;
            }
        });
    }

    private void doConfirm() {
        String input = scoreText.getText().toString();
        if (TextUtils.isEmpty(input)) {
            toastShow("请填写评价!");
            return;
        }

        // With the constant first, a null from simply falls to the else branch.
        if( "bd".equals(from)){
            // The bd path sends null for serviceId and realName. The cast truncates the score, so
            // a 3.5 rating is sent as 3.
            bdCommentInfo(order.getOrderId(), order.getShop().getShopId(), null,null,input , (int)score);
        }else{
            // Needs a logged-in user: the reviewer is the user's id. scoreType is always 5 on this path.
            commentInfo(input , order.getOrderId() ,order.getServiceId() , UserHelp.getInstance().getUserInfo().getUserId() , 5 , (int)score);
        }
    }

    @Override
    public void onClick(View v) {
        // There is no return after finish, so the confirm check still runs; because the ids
        // differ, it has no effect.
        if (v.getId() == R.id.actionBarBack) {
            finish();
        }
        if (v.getId() == R.id.confirm) {
            doConfirm();
        }
    }

    /**
     * 评论
     */
    public void commentInfo(String comment, String orderId, String serviceId, String scoreName, int scoreType, int score) {
        // The argument order differs from bdCommentInfo: here the comment comes first and the
        // score comes last, after the scoreType.
        new ApiOrder().commentInfo(comment, orderId, serviceId, scoreName, scoreType, score, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("评价失败,请重新评价");
                Log.e("bad", responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (response.success) {
                    // The screen stays open until the user confirms the dialog.
                    new MDiaolog(getActivity()).setTitle("提示").setContent("此订单已结束,祝您愉快!").setBtnOk("确定").setBtnOnListener(new MDiaolog.DialogOnListener() {
                        @Override
                        public void onClickListener(boolean isConfirm) {
                            if (isConfirm) {
                                finish();
                            }
                        }
                    }).show();
                } else {
                    toastShow(response.msg);
                }
            }
        });
    }

    /**
     * bd 订单评价
     */
    public void bdCommentInfo(String orderId, String shopId, String serviceId, String realName , String comment ,int score) {
        // Unlike commentInfo, the ids come first here and there is no scoreType argument.
        new ApiBd().scoreOrder(orderId, shopId, serviceId, realName, comment, score, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("评价失败,请重新评价");
                Log.e("bad", responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (response.success) {
                    new MDiaolog(getActivity()).setTitle("提示").setContent("此订单已结束,祝您愉快!").setBtnOk("确定").setBtnOnListener(new MDiaolog.DialogOnListener() {
                        @Override
                        public void onClickListener(boolean isConfirm) {
                            if (isConfirm) {
                                // Only the bd path posts an update event, and it does so only
                                // after the dialog is confirmed and finish has been called.
                                finish();
                                EventBus.getDefault().post(new BdOrderUpdateEvent(0, 5));
                            }
                        }
                    }).show();
                } else {
                    toastShow(response.msg);
                }
            }
        });
    }
}
