/*
 * Shows the user's saved shipping addresses and lets the user pick, edit, delete or add one.
 * loadData fetches the list, parses it into mCache and rebuilds the adapter through initListView.
 * A successful delete and a RESULT_OK return from the create or edit screen both run loadData
 * again. Tapping a row moves the check mark, asks the server to make that address the default and,
 * once the server agrees, returns the address to the caller and closes. The fields pos and isClick
 * are shared between row binding and the tap handler, and together they decide which row shows
 * checked.
 */
package com.syretec.didon.ui.ms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.UserAddr;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMsCommodity;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:收货地址列表
 */
public class ReceiveAddressFragment extends BaseFragment {

    /**
     * The generated ViewBinder assigns these four views during ButterKnife.bind, and
     * ButterKnife.unbind in onDestroyView sets them back to null.
     */
    @SuppressWarnings("unused")
    ListView mListView;

    @SuppressWarnings("unused")
    LinearLayout mBtnAddAddress;

    @SuppressWarnings("unused")
    protected RelativeLayout layout_noData;

    @SuppressWarnings("unused")
    protected TextView tvDesc;

    /**
     * Request codes passed when opening the create and edit screens.
     */
    public static final int RQCODE_CREATE = 21;

    public static final int RQCODE_EDIT = 22;

    /**
     * Index of the row to show as checked. It is overwritten by the default row while binding
     * (until a tap) or by a tap.
     */
    int pos = 1;

    /**
     * False while the server's default flag decides the check mark. A row tap sets it true so that
     * only the row at pos is checked. Every rebuild and every failed default request reset it to
     * false.
     */
    boolean isClick = false;

    CommonAdapter<UserAddr> adapter;

    /**
     * Replaced only when the server returns a non-empty list. The empty case binds a fresh empty
     * list and leaves this unchanged.
     */
    List<UserAddr> mCache = new ArrayList<>();


    /**
     * Views are bound before the first load starts, so the response finds mListView and
     * layout_noData set.
     */
    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_receiveaddress, container);
        ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    /**
     * Rebuilds the adapter around beanList on every load. Example with three addresses where index
     * 1 is marked default: binding sets pos to 1 and checks only row 1. Tapping row 2 sets pos to
     * 2 and sets isClick. On rebind row 1 still enters the default branch, but the isClick check
     * then unchecks it because beanList.get(2) is not that bean, so only row 2 stays checked.
     */
    private void initListView(final List<UserAddr> beanList) {
        isClick = false;
        adapter = new CommonAdapter<UserAddr>(getContext(), R.layout.item_receive_address_list) {
            @Override
            public void convert(ViewHolder holder, final UserAddr bean) {
                holder.setText(R.id.tv_cusName, bean.getReceiverName());
                holder.setText(R.id.tv_phoneNum, bean.getMobile());
                holder.setText(R.id.tv_address, bean.getRegionLocation() + bean.getAddrDetail());
                // "T" marks the default address. Its position is stored in pos while binding until a tap.
                if ("T".equals(bean.getIsDefault())) {
                    if (!isClick) {
                        pos = holder.getPosition();
                    }
                    holder.setChecked(R.id.btn_check, true);
                } else {
                    holder.setChecked(R.id.btn_check, false);
                }
                if (isClick) {
                    if (beanList.get(pos) == bean) {
                        holder.setChecked(R.id.btn_check, true);
                    } else {
                        holder.setChecked(R.id.btn_check, false);
                    }
                }
                // The edit screen receives the whole address object under the key UserAddr, and
                // the list reloads if it returns RESULT_OK.
                holder.setOnClickListener(R.id.btn_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("UserAddr", bean);
                        startActivityForResult(52, RQCODE_EDIT, bundle);
                    }
                });
                // Deletion starts only after the confirmation dialog is accepted; cancel does
                // nothing.
                holder.setOnClickListener(R.id.btn_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MDiaolog(getContext()).setTitle("提示").setContent("确认删除该收货地址").setBtnCancel("取消").setBtnOk("确定").setBtnOnListener(new MDiaolog.DialogOnListener() {
                            @Override
                            public void onClickListener(boolean isOk) {
                                if (isOk) {
                                    doDel(bean);
                                }
                            }
                        }).show();
                    }
                });
            }
        };
        adapter.setData(beanList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The check mark moves at once, before the server confirms. On failure it is
                // reverted and a message is shown.
                pos = position;
                isClick = true;
                adapter.notifyDataSetChanged();
                ApiMsCommodity api = new ApiMsCommodity();
                // position indexes the beanList captured when this adapter was built, which is the
                // same list the adapter shows.
                api.modifyMsDefaultAddr(beanList.get(position).getAddrId(), new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String bodyString, HttpResponse baseBean) {
                        if (baseBean.success) {
                            toastShow("选择地址成功");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("UserAddr", beanList.get(position));
                            // Result code 1001 hands the chosen address back under the key
                            // UserAddr before the screen closes.
                            setResult(1001, bundle);
                            ReceiveAddressFragment.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String bodyString, Throwable throwable) {
                        // Clearing isClick lets the server's default flag choose the checked row
                        // again, which undoes the optimistic move.
                        isClick = false;
                        adapter.notifyDataSetChanged();
                        toastShow("网络不给力，选择地址失败");
                    }

                });
            }
        });
    }

    /**
     * A rejected delete returns silently. An accepted one reloads the whole list from the server
     * rather than removing the row locally, and a network failure only shows a toast.
     */
    private void doDel(UserAddr bean) {
        ApiMsCommodity api = new ApiMsCommodity();
        api.delMsAddr(bean.getAddrId(), new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String bodyString, HttpResponse baseBean) {
                if (!baseBean.success) {
                    return;
                }
                toastShow("删除成功");
                loadData();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String bodyString, Throwable throwable) {
                toastShow("网络不给力，删除地址失败");
            }

        });
    }

    private void loadData() {
        ApiMsCommodity api = new ApiMsCommodity();
        HttpCallBackBean<String> httpCallBackBean = new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse baseBean, String result, int statusCode) {
                // The null checks skip responses that arrive after onDestroyView, since unbinding
                // sets these fields to null.
                if (!baseBean.success || mListView == null || layout_noData == null) {
                    return;
                }
                // Both null and the literal "[]" count as no addresses. In that case the list is
                // emptied and the empty view is shown.
                if (result != null && !"[]".equals(result)) {
                    layout_noData.setVisibility(View.GONE);
                    mCache = JsonUtil.getBeanList(result, UserAddr.class);
                    initListView(mCache);
                } else {
                    initListView(new ArrayList<UserAddr>());
                    layout_noData.setVisibility(View.VISIBLE);
                    tvDesc.setText("您还没添加收货地址，点击下方新增地址马上添加");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String bodyString, Throwable throwable) {
                toastShow("网络不给力，加载地址失败");
            }

        };
        httpCallBackBean.setKeyEntitie("addrList");
        api.getMsAddrList(httpCallBackBean);

    }

    @Override
    protected String getTitle() {
        return getString(R.string.receive_address);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onClick() {
        startActivityForResult(52, RQCODE_CREATE);
    }

    /**
     * Any RESULT_OK reloads the list, whichever request code it answers; other result codes leave
     * the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }
}
