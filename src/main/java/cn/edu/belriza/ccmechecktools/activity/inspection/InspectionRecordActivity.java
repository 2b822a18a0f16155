/*
 * Shows the safety inspection records as a list grouped under year headers, loaded from TaskApi
 * when the screen opens. onCreate starts the request before initAdapter builds the adapter;
 * results are delivered on the main thread, so they are handled after onCreate has returned and
 * the adapter exists. Each response is flattened into mDatas as a header entry followed by that
 * group's task records. Tapping a non-header row opens the inspection start route for that task.
 */
package cn.edu.belriza.ccmechecktools.activity.inspection;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.adapter.InspectionRecordAdapter;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.InspectionRecord;
import cn.edu.belriza.ccmechecktools.httpbean.TaskRecordInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全检查记录
 */
public class InspectionRecordActivity extends BaseBackActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Shared by the adapter and the response handler; click positions index into it directly.
     */
    List<InspectionRecord> mDatas = new ArrayList<>();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Shown by the adapter when a response is empty or fails.
     */
    View mEmpty;
    /**
     * Shown as the empty view while the first request is still pending.
     */
    View mLoading;
    private BaseQuickAdapter mAdapter = null;
    /**
     * Paging offset: a refresh resets it to 0, any other call advances it by limit, e.g. 0, 10,
     * 20.
     */
    int mOffset = 0;
    int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is only subscribed here; its results are handled later on the main thread,
        // after initAdapter has run.
        getInspectionRecords(true);
        initAdapter();
    }

    @Override
    protected String setTitle() {
        return "安全检查记录";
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
        ((TextView) mEmpty.findViewById(R.id.tv_empty_msg)).setText("没有安全检查记录");
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        mAdapter = new InspectionRecordAdapter(R.layout.item_inspection_record_body, R.layout.item_inspection_record_head, mDatas);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        // The loading view stays until a response replaces it; a null list leaves it in place.
        mAdapter.setEmptyView(mLoading);

        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        // Pull-to-refresh is off, so finishRefresh in the request only clears any refresh state.
        mRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Matches mDatas only while the adapter has no header views added, which holds in
                // this class.
                InspectionRecord record = mDatas.get(position);
                // Year header rows are labels and open nothing.
                if (!record.isHeader) {
                    ARouter.getInstance().build("/inspect/start")
                            .withInt("typeCome", 2)
                            .withInt("ctid", record.getCtid())//任务id
                            .withString("startTitle", record.getTaskName())//传递1个String,标题
                            .navigation();
                }
            }

        });
    }

    //1.判断是否是下拉刷新
    //2.lastPage+pageSize
    private void getInspectionRecords(boolean isRefresh) {
        if (isRefresh) {
            // A refresh always starts again from the first page.
            mOffset = 0;
        } else {
            mOffset += limit;
        }
        RetrofitFactory.getInstance(TaskApi.class)
                .getInspectionRecord(mOffset, limit, 0)
                .subscribeOn(Schedulers.io())  //IO线程，请求网络
                .doFinally(() -> {//请求完成
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//主线程，显示结果
                .subscribe(new BaseObserver<List<TaskRecordInfo>>() {
                    @Override
                    protected void onHandleSuccess(List<TaskRecordInfo> recordInfoList, String msg) {
                        if (recordInfoList == null) {
                            return;
                        }
                        if (recordInfoList.size() == 0) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        } else {
                            // Clearing first makes each response replace the list rather than
                            // append to it.
                            mDatas.clear();
                            for (TaskRecordInfo taskRecordInfo : recordInfoList) {
                                // Each group adds one header plus its tasks, e.g. two years with 3
                                // and 1 tasks give 6 entries.
                                InspectionRecord recordHead = new InspectionRecord(true, taskRecordInfo.getTaskYearStr());
                                List<InspectionRecord> taskList = taskRecordInfo.getTaskList();
                                mDatas.add(recordHead);
                                mDatas.addAll(taskList);
                            }

                            mAdapter.setNewData(mDatas);
                            mAdapter.notifyItemChanged(0);
                        }
                        mAdapter.disableLoadMoreIfNotFullPage();
                        // The comparison counts year groups, not task records, against limit.
                        if (recordInfoList != null && recordInfoList.size() < limit) {
                            mAdapter.loadMoreEnd();
                        }
                    }


                    @Override
                    protected void onHandleError(int code, String msg) {
                        // Server-side failure: the list is emptied and the empty view shown, with
                        // the server's message as a toast.
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        toast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or other failures reach here and also show the empty view.
                        super.onError(e);
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        toast(e.getMessage());
                    }
                });
    }

}
