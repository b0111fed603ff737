/*
 * Lists the user's coupons: it fetches up to 100 in one request, then pages them into the list ten
 * at a time on the device. myCouPons holds the full server result and showList holds the part the
 * adapter shows. isCanRefresh records whether more rows remain. A pull-down clears showList and
 * fetches again, and a pull-up appends the next ten from myCouPons without a network call. An
 * empty result shows the empty-view layout in place of rows.
 */
package ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import baseframe.core.BaseActivity;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import ui.adapter.MyCouponAdapter;
import ui.modes.BaseDataObject;
import ui.modes.MyCouPon;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView myCoupon_listView;
    private ImageView myCoupon_backKey_imageView;
    private ArrayList<MyCouPon> myCouPons;
    private ArrayList<MyCouPon> showList;
    private MyCouponAdapter adapter;
    /**
     * True while showList holds fewer items than myCouPons, meaning a pull-up can still append
     * rows.
     */
    private boolean isCanRefresh;
    private RelativeLayout myCoupon_emptyView_relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initView();
        initData();
    }

    private void initData() {
        final int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        final String token = UserManager.getInstance().getPersonalInfo().getToken();
        // The request starts at "0" and asks for up to 100 coupons; every later "page" comes from
        // this one response.
        String starttime = "0";
        int pagesize = 100;
        UserServiceImpl.getInstance().getCouponList(userid, token, starttime, pagesize, new Observer<BaseDataObject<ArrayList<MyCouPon>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<ArrayList<MyCouPon>> arrayListBaseDataObject) {
                if (!isDestroy) {
                    myCouPons = arrayListBaseDataObject.getInfo();
                    // An empty list skips setList, so no adapter, pull mode or refresh listener is
                    // installed.
                    if (myCouPons.size() == 0){
                        myCoupon_emptyView_relativeLayout.setVisibility(View.VISIBLE);
                    }else {
                        setList();
                    }
                    // Ends the animation only when a pull-down started this load; the first load
                    // from onCreate is not refreshing.
                    if (myCoupon_listView.isRefreshing()) {//下拉刷新完成
                        myCoupon_listView.onRefreshComplete();
                        Util.toToastAnimation(MyCouponActivity.this, getString(R.string.refresh_success), 1500);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    // Ends any refresh animation on failure too, so a pull-down does not keep
                    // spinning.
                    myCoupon_listView.onRefreshComplete();
                    Util.toastErr(MyCouponActivity.this, e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shows the first ten coupons, or all of them when there are ten or fewer. For example, 25
     * coupons gives 10 shown with isCanRefresh true, and 7 gives 7 shown with false. It appends to
     * showList, so a reload must clear showList first, as onPullDownToRefresh does.
     */
    private void setList() {
        if (myCouPons.size() <= 10) {
            isCanRefresh = false;
            for (int i = 0; i < myCouPons.size(); i++) {
                showList.add(myCouPons.get(i));
            }
        } else {
            isCanRefresh = true;
            for (int i = 0; i < 10; i++) {
                showList.add(myCouPons.get(i));
            }
        }
        adapter = new MyCouponAdapter(showList, this);
        myCoupon_listView.setAdapter(adapter);
        // Pulling and the listener are enabled only here, so no refresh callback runs before a
        // non-empty load has created adapter.
        this.myCoupon_listView.setMode(PullToRefreshBase.Mode.BOTH);//允许下拉和上拉
        this.myCoupon_listView.setOnRefreshListener(this);//设置刷新监听
    }

    private void initView() {
        myCouPons = new ArrayList<>();
        showList = new ArrayList<>();
        View footView = LayoutInflater.from(this).inflate(R.layout.mydiscount_footview_item, null);
        myCoupon_emptyView_relativeLayout = (RelativeLayout) findViewById(R.id.myCoupon_emptyView_relativeLayout);
        myCoupon_backKey_imageView = (ImageView) findViewById(R.id.myCoupon_backKey_imageView);
        myCoupon_listView = (PullToRefreshListView) findViewById(R.id.myCoupon_listView);
        ListView listView = myCoupon_listView.getRefreshableView();
        // The footer is added once to the inner ListView and sits below the coupon rows.
        listView.addFooterView(footView);
        myCoupon_backKey_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    /**
     * 下拉刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Clearing before the new fetch stops setList from appending the fresh first ten after the
        // old rows.
        showList.clear();
        adapter.notifyDataSetChanged();
        initData();   //加载完成或失败时结束刷新
    }

    /**
     * 上拉加载更多
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        if (isCanRefresh){
            int showListSize = showList.size();
            // Example: with 25 coupons and 10 shown, 15 remain, so ten are added (20 shown, more
            // still left). The next pull finds 5 left, adds them and clears isCanRefresh. Exactly
            // 10 remaining takes the else branch and adds all ten.
            if (myCouPons.size() - showListSize > 10) {
                for (int i=showList.size(); i<showListSize+10; i++){
                    showList.add(myCouPons.get(i));
                }
                isCanRefresh = true;
            }else {
                for (int i=showList.size(); i<myCouPons.size(); i++){
                    showList.add(myCouPons.get(i));
                }
                isCanRefresh = false;
            }
            adapter = new MyCouponAdapter(showList, this);
            myCoupon_listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Completion is posted one second later so the pull-up animation stays visible before
            // it closes. Both branches end the same way.
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                    Util.toToastAnimation(MyCouponActivity.this, getString(R.string.load_success), 1500);
                }
            }, 1000);
        }else {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                    Util.toToastAnimation(MyCouponActivity.this, getString(R.string.load_success), 1500);
                }
            }, 1000);
        }

    }
}
