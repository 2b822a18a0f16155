/*
 * Shows the deducted problems of the room and check described by the injected detail, in one
 * unpaged list. onCreate injects rgid and detail, shows the check name, builds the adapter and
 * sends a single request. getItemDetail joins the ciids of detail's overview and asks
 * StatisticsApi for the rows; success fills mDatas, while an empty result or an error shows
 * mEmpty. Tapping a row opens PictureBrowseActivity with that row's photos, date line, problem and
 * rectification plan.
 */
package cn.edu.belriza.ccmechecktools.activity.statistics;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.picture.PictureBrowseActivity;
import cn.edu.belriza.ccmechecktools.api.StatisticsApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.ItemDetail;
import cn.edu.belriza.ccmechecktools.httpbean.ItemInspect;
import cn.edu.belriza.ccmechecktools.httpbean.LabItemDetailBean;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The deducted problems of one room in one check, with their photos.
 */
@Route(path = "/statistics/main/room/detail")
public class StatisticsRoomDetailActivity extends BaseBackActivity {

    @Autowired(name = "rgid")
    int rgid;
    /**
     * Supplies the check name for the title and the rid, ctid, cgid and overview ciids for the
     * request.
     */
    @Autowired(name = "detail")
    ItemDetail detail;

    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRv;
    View mEmpty, mLoading;
    /**
     * The adapter is built on this list and success calls setNewData with it, so click positions
     * index the rows shown.
     */
    List<LabItemDetailBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the next line, which reads detail.
        ARouter.getInstance().inject(this);
        ((TextView) findViewById(R.id.tv_title)).setText(detail.getCheckName());
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        initAdapter();
        getItemDetail();
    }

    @Override
    protected String setTitle() {
        return "扣分详情";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_base_recycler_view;
    }

    private void initAdapter() {
        mEmpty = LayoutInflater.from(this).inflate(R.layout.empty_empty, null, false);
        // Shown until the single response replaces it with rows or with mEmpty.
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        mAdapter = new BaseQuickAdapter<LabItemDetailBean, BaseViewHolder>(R.layout.item_confirm_result_body, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, LabItemDetailBean item) {
                // The first photo, or the placeholder; "查看" only when there are photos.
                boolean hasImage = item.getImgurls() != null && item.getImgurls().size() > 0;
                ImageView view = helper.getView(R.id.iv_room_detail);
                // Casting to Object lets the conditional produce either the URL string or the int
                // placeholder resource for Glide.
                Glide.with(mContext).load(hasImage ? (Object) item.getImgurls().get(0).getImgurl() : R.mipmap.picture_no_picture).into(view);
                helper.getView(R.id.tv_result_look).setVisibility(hasImage ? View.VISIBLE : View.GONE);
                helper.setText(R.id.tv_ins_static_name, item.getCheckTypeStr() + ":");
                helper.setText(R.id.tv_ins_static_msg, item.getProblem());
                // Example: a score of 2 shows as "-2分".
                helper.setText(R.id.tv_static_score, "-" + item.getScore() + "分");
                // The date from DateUtils.getDayAndWeek2, then the check group and point names,
                // separated by three spaces.
                helper.setText(R.id.tv_room_list_item, DateUtils.getDayAndWeek2(item.getCreatedate()) + "   " + item.getCheckGroupName() + "：" + item.getPointName());
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        mAdapter.setEmptyView(mLoading);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LabItemDetailBean item = mDatas.get(position);
                // The same line as the row's text but with four spaces; it is handed to the
                // picture browser as its caption.
                String time = DateUtils.getDayAndWeek2(item.getCreatedate()) + "    " + item.getCheckGroupName() + "：" + item.getPointName();
                PictureBrowseActivity.startPictureBrowseActivity(StatisticsRoomDetailActivity.this, item.getImgurls(), time, item.getProblem(), item.getRectplan());
            }
        });
        // One request gives the whole list.
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Asks for the problems of the check's overview, by ciid.
     */
    private void getItemDetail() {
        // Example: overview entries with ciids 4, 7 and 9 give "4,7,9".
        StringBuilder ciids = new StringBuilder();
        for (ItemInspect inspect : detail.getOverview()) {
            if (ciids.length() > 0) {
                ciids.append(",");
            }
            ciids.append(inspect.getCiid());
        }
        RetrofitFactory.getInstance(StatisticsApi.class)
                .getLabItemDetail(rgid, detail.getRid(), detail.getCtid(), detail.getCgid(), ciids.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<LabItemDetailBean>>() {
                    @Override
                    protected void onHandleSuccess(List<LabItemDetailBean> beans, String msg) {
                        // A null list leaves the loading view in place.
                        if (beans == null) {
                            return;
                        }
                        mDatas.clear();
                        mDatas.addAll(beans);
                        if (mDatas.size() == 0) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        } else {
                            // The adapter keeps working on mDatas, the same list the click
                            // listener reads.
                            mAdapter.setNewData(mDatas);
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // Any error ends loading by showing the empty view, and the message is
                        // shown as a toast.
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        toast(msg);
                    }
                });
    }
}
