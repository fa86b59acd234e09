/*
 * Pull-to-refresh, paged list fragment whose subclasses supply the URL, adapter, element type,
 * entity key, empty-list tip and click handling. Creation binds the views, builds a list footer
 * and schedules a first refresh that runs once the fragment is visible. A refresh resets to page
 * 1, and scrolling onto the footer advances the page; both go through loadData. loadData allows
 * one request at a time and tags each one with a sequence number so late replies are dropped. A
 * reply replaces or appends adapter rows and switches between the no-data panel and an end-of-list
 * footer, while a failed later page rolls the page number back.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.MultiItemTypeAdapter;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiBase;
import com.syretec.didon.http.api.ApiList;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.http.api.CommonApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class BaseMultiItemOrderListFragment<T> extends BaseFragment implements
    SwipeRefreshLayout.OnRefreshListener {
  protected SwipeRefreshLayout swipeRefreshLayout;
  protected ImageButton btnAdd;
  protected ListView listView;
  protected RelativeLayout layout_noData;
  protected TextView tvDesc;

  protected MultiItemTypeAdapter<T> multiItemTypeAdapter;
  protected View footerView;
  private int lastItem;
  protected TextView tvEnd;

  protected View progressBar;
  /**
   * One-based page number: onRefresh resets it to 1, loadMore increments it, and a failed later
   * page decrements it.
   */
  protected int perPager = 1;
  protected int pageSize = 15;
  /**
   * Blocks overlapping requests; onRefresh clears it so a refresh is never blocked by an older
   * pending load.
   */
  protected boolean isLoading = false;
  /**
   * Set at creation so the first refresh runs exactly once, either at creation or on the first
   * visible hint afterwards.
   */
  protected boolean isFreshing;
  private Class<T> clazz;
  protected boolean isVisible = true;
  protected boolean isLoadMore = true;

  protected abstract String getUrl();

  protected abstract MultiItemTypeAdapter<T> initListViewAdapter();

  protected abstract void onClickAdd(View view);

  protected abstract boolean isShowAddBtn();

  private ApiList mApiList;
  /**
   * Incremented for each request; callbacks compare it with the value they captured and ignore the
   * reply on mismatch.
   */
  private int requestSeq;

  @Override
  public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

    mApiList = new ApiList();
    // The element type is read from the runtime class's direct superclass, so it resolves only
    // when the concrete subclass extends this class with a concrete type argument; otherwise clazz
    // keeps its default null.
    Type type = super.getClass().getGenericSuperclass();
    if (type instanceof ParameterizedType) {
      clazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    View view = getView(inflater, R.layout._base_pulltorefresh_fragment, container);
    // Binding must happen before initView, which uses the bound views.
    ButterKnife.bind(this, view);
    initView(view);

    // isVisible starts true, so a fragment that never receives a visibility hint refreshes right
    // away; a hidden one waits for onVisible.
    isFreshing = true;
    lazyLoad();
    onFragmentStart();
    return view;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Before creation isFreshing is still false, so an early hint only records visibility and
    // loads nothing.
    if (getUserVisibleHint()) {
      isVisible = true;
      onVisible();
    } else {
      isVisible = false;
      onInvisible();
    }
  }

  protected void onVisible() {
    lazyLoad();
  }

  protected void onInvisible() {
  }

  protected void onFragmentStart() {
  }

  protected void lazyLoad() {
    if (isFreshing && isVisible) {
      if (swipeRefreshLayout != null) {
        // The refresh is queued on the layout's message queue instead of running inline during
        // creation.
        swipeRefreshLayout.post(new Runnable() {
          @Override public void run() {
            isFreshing = false;
            refreshing();
          }
        });
      }
    }
  }

  protected void initView(View view) {

    if (isShowAddBtn()) {
      btnAdd.setVisibility(View.VISIBLE);
      // The click goes to this fragment's onClick, which dispatches on the ivAdd id to onClickAdd.
      btnAdd.setOnClickListener(this);
    } else {
      btnAdd.setVisibility(View.GONE);
    }

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(multiItemTypeAdapter.getItem(position), parent, view, position,
            id);
      }
    });

    multiItemTypeAdapter = initListViewAdapter();

    listView.setAdapter(multiItemTypeAdapter);
    footerView = View.inflate(getActivity(), R.layout.view_list_foot, null);
    tvEnd = (TextView) footerView.findViewById(R.id.tvEnd);
    progressBar = footerView.findViewById(R.id.progressBar);
    footerView.setVisibility(View.INVISIBLE);
    // The footer is added after the adapter's rows, so its position equals getCount(). It is not
    // selectable and stays invisible until the first loadMore.
    listView.addFooterView(footerView, null, false);
    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeResources(R.color.app_bg, R.color.accent);

    //滚动事件
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("", "onScrollStateChanged");
        if (scrollState == SCROLL_STATE_IDLE) {
          Log.i("", "--idle--");
        }
        // the footer is the last row, so reaching it means the end of the data was scrolled to
        if (isLoadMore && lastItem == multiItemTypeAdapter.getCount() && scrollState
            == SCROLL_STATE_IDLE) {
          loadMore();
        }
      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {

        // Example: with 15 rows and the footer at position 15, firstVisibleItem 8 and
        // visibleItemCount 8 give 15, so the footer is on screen.
        lastItem = firstVisibleItem + visibleItemCount - 1;
        Log.i("", lastItem + "");
        // pull-to-refresh is only allowed when the list is scrolled to the very top
        boolean enable = false;
        if (listView != null && listView.getChildCount() > 0) {
          boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
          // Being on position 0 is not enough; the first row must also be unscrolled, or a pull
          // would refresh mid-row.
          boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
          enable = firstItemVisible && topOfFirstItemVisible;
        }
        swipeRefreshLayout.setEnabled(enable);
      }
    });
  }

  protected void refreshing() {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(true);
      onRefresh();
    }
  }

  @Override public void onRefresh() {
    perPager = 1;
    // A refresh replaces any request still in flight; its reply is ignored.
    isLoading = false;
    // Clears the end-of-list text and marker left by an earlier load.
    tvEnd.setText("");
    tvEnd.setTag(null);
    progressBar.setVisibility(View.GONE);
    loadData();
  }

  protected void loadMore() {
    // The page number is not advanced while a request is pending, so a skipped call loses no page.
    if (isLoading) {
      return;
    }
    if (footerView.getVisibility() != View.VISIBLE) {
      footerView.setVisibility(View.VISIBLE);
    }
    perPager++;
    tvEnd.setText("正在加载中");
    progressBar.setVisibility(View.VISIBLE);
    loadData();
  }

  public abstract String getKeyEntitie();

  protected void loadData() {

    if (isLoading) {
      // Nothing will answer this call, so a spinner started by the caller is stopped here.
      swipeRefreshLayout.setRefreshing(false);
      return;
    }
    isLoading = true;
    final int seq = ++requestSeq;

    RequestParams requestParams = ApiBase.getRequestParams();
    requestParams.put("pn", perPager + "");
    // Example: page 3 sends pn "3" and start 20; ps is always "6".
    requestParams.put("start", (perPager - 1) * 10);
    requestParams.put("ps", "6");

    CommonApi.queryApi(getUrl(), requestParams, new HttpCallBackBean<String>() {
      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString,
          Throwable throwable) {
        // The response arrived after the fragment finished or was replaced, so the views are not
        // touched.
        if (isFinish || seq != requestSeq) {
          return;
        }
        // A stale or post-finish reply has already returned above, so only the current request
        // updates the views.
        swipeRefreshLayout.setRefreshing(false);
        toastShow("网络不太给力，再试试吧");
        // Only later pages roll back, so the next scroll to the footer retries the same page; a
        // failed page 1 leaves the shown rows as they were.
        if (perPager > 1) {
          perPager--;
          tvEnd.setText("");
          progressBar.setVisibility(View.GONE);
        }
        isLoading = false;
      }

      @Override
      public void onSuccess(HttpResponse response, String result, int statusCode) {
        if (isFinish || seq != requestSeq) {
          return;
        }

        layout_noData.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        List<T> listData = JsonUtil.getBeanList(result, clazz);

        // For an empty reply, successNullData gets the page number: page 1 shows the no-data
        // panel, and a later page shows the end text.
        if (listData == null || listData.size() == 0) {
          successNullData(perPager);
        } else if ((perPager == 1 ? 0 : multiItemTypeAdapter.getCount()) + listData.size()
            >= response.total) {
          successNullData(2);
        }
        // Page 1 replaces the adapter contents and later pages append, which is why the end check
        // above counts existing rows only past page 1.
        if (perPager == 1) {
          multiItemTypeAdapter.setData(listData);
          multiItemTypeAdapter.notifyDataSetChanged();
        } else {
          multiItemTypeAdapter.addData(listData);
          multiItemTypeAdapter.notifyDataSetChanged();
        }
        isLoading = false;
      }
    }.setKeyEntitie(getKeyEntitie()));
  }

  protected abstract String showTips();

  /**
   * n of 1 means an empty first page; any other value means the end of the data. Either way the
   * footer tag is set, and onRefresh clears it.
   */
  protected void successNullData(int n) {

    tvEnd.setTag(1);
    if (n == 1) {

      layout_noData.setVisibility(View.VISIBLE);
      tvDesc.setText(showTips());
    } else {
      progressBar.setVisibility(View.GONE);
      tvEnd.setText("没有更多数据了");
    }
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.actionBarTitle) {
      // Example: with row 30 at the top, the list first jumps to row 4 and then, 50 ms later,
      // smooth-scrolls to 0, so the animation covers at most four rows.
      int top = listView.getFirstVisiblePosition();
      if (top != 0) {
        if (top > 4) {
          listView.setSelection(4);
        }
        listView.postDelayed(new Runnable() {
          @Override public void run() {
            listView.smoothScrollToPosition(0);
          }
        }, 50);
      }
    } else if (i == R.id.actionBarBack) {
      finish();
    } else if (i == R.id.ivAdd) {
      onClickAdd(v);
    }
  }

  public abstract void onListItemClick(T t, AdapterView<?> parent, View view, int position, long id);


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding after the superclass call nulls the five bound view fields.
    ButterKnife.unbind(this);
  }

  /**
   * A successful delete reloads from page 1 through onRefresh; a reply whose success flag is false
   * shows the server message instead.
   */
  public void deleteOrder(String orderId) {

    ApiOrder apiOrder = new ApiOrder();
    apiOrder.deleteOrder(orderId, new HttpCallBack() {
      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString,
          Throwable throwable) {
        toastShow("删除失败,请重试!");
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, String responseString,
          HttpResponse httpResponse) {
        if (httpResponse.success) {
          toastShow("删除成功");
          BaseMultiItemOrderListFragment.this.onRefresh();
        } else {
          toastShow(httpResponse.msg);
        }
      }
    });
  }
}
