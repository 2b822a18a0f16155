/*
 * Pages inspection records from TaskApi into a single list. getInspectionRecords flattens each
 * returned record into a header row followed by its task rows in mDatas, which ReportTaskAdapter
 * shows. mOffset and limit hold the paging position that the first load and every load-more call
 * share. The success and error callbacks move that position and the adapter's load-more state
 * together. Tapping a row's details link opens the browser. Tapping its send link asks for
 * confirmation through ReportSendDialogSingle and then mails that record's report by its ctid.
 */
package cn.edu.belriza.ccmechecktools.fragment.report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import cn.edu.belriza.baselibrary.base.BaseFragment;
import cn.edu.belriza.baselibrary.base.BasePresenter;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.adapter.ReportTaskAdapter;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.dialog.ReportSendDialogSingle;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.InspectionRecord;
import cn.edu.belriza.ccmechecktools.httpbean.TaskRecordInfo;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists inspection records as one heading row per TaskRecordInfo, each followed by that record's
 * tasks. Pull-to-refresh is off, so the first page loads only in initView; later pages come
 * through load-more.
 */
public class ReportOneFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private static final String STATE_INDEX = "index";
    /**
     * Backing rows shared with the adapter. setNewData(mDatas) hands it this same list, so a
     * refresh clears it and a later page appends to it in place.
     */
    List<InspectionRecord> mDatas = new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;
    FragmentManager mFragmentManager;
    /**
     * mLoading fills the list until the first response arrives; mEmpty replaces it when a refresh
     * yields nothing or fails.
     */
    View mEmpty;
    View mLoading;
    /**
     * Offset of the last page asked for, counted in records rather than in rows.
     */
    int mOffset = 0;
    /**
     * Page size. A response with fewer records than this marks the end of load-more.
     */
    int limit = 10;
    /**
     * Restored in initView and saved in onSaveInstanceState under STATE_INDEX; no other code here
     * reads it.
     */
    private int mCurrentIndex = 0;

    @Override
    protected int createViewLayoutId() {
        // The layout must hold the rv and refreshLayout ids bound above.
        return R.layout.base_recycler_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter; requests go straight through RetrofitFactory in this fragment.
        return null;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mFragmentManager = getChildFragmentManager();
        if (savedInstanceState != null) {
            restoreFragment(savedInstanceState);
        }
        // The request is sent before initAdapter runs. Its result is delivered through
        // observeOn(mainThread) as a later main-thread task, so mAdapter is already set when
        // onHandleSuccess uses it.
        getInspectionRecords(true);
        initAdapter();
    }

    private void restoreFragment(Bundle savedInstanceState) {
        mCurrentIndex = savedInstanceState.getInt(STATE_INDEX);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_INDEX, mCurrentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initAdapter() {
        // Both views are inflated with no parent, so the adapter decides where they sit when it
        // shows them.
        mEmpty = LayoutInflater.from(getContext()).inflate(R.layout.empty_empty, null, false);
        TextView tvEmptyMsg = mEmpty.findViewById(R.id.tv_empty_msg);
        tvEmptyMsg.setText("还没有检查记录，可返回使用其他功能。");
        mLoading = LayoutInflater.from(getContext()).inflate(R.layout.empty_loading, null, false);
        mAdapter = new ReportTaskAdapter(R.layout.item_report_task_body, R.layout.item_inspection_record_head, mDatas);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.bindToRecyclerView(mRv);
        // The loading view stands in for the empty list until the first response replaces it.
        mAdapter.setEmptyView(mLoading);
        // The header and footer stay visible while the empty view shows.
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        // Scrolling to the end asks for the next page, which is added below the rows shown.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getInspectionRecords(false);
            }
        }, mRv);
        // With refresh disabled, the finishRefresh in getInspectionRecords only closes a state that
        // never starts.
        mRefreshLayout.setEnableRefresh(false);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // Opens a fixed web address in the browser, whatever row was tapped.
                    case R.id.tv_report_body_details:
                        // 在浏览器中打开报告页面
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("http://www.baidu.com");
                        intent1.setData(content_url);
                        startActivity(intent1);
                        break;
                    case R.id.tv_report_body_send:
                        // The tapped row is looked up now and captured for the callback, which
                        // runs only once the dialog confirms.
                        InspectionRecord record = (InspectionRecord) adapter.getItem(position);
                        ReportSendDialogSingle.getInstance().sendReportDialog(ReportOneFragment.this.getContext(),
                                new ReportSendDialogSingle.ReportCallBack() {
                                    @Override
                                    public void callBack() {
                                        sendReport(String.valueOf(record.getCtid()));
                                    }
                                });
                        break;
                }
            }
        });
    }

    /**
     * A refresh resets mOffset to 0, and each further call adds limit (0, 10, 20). A refresh replaces the list, and a further page is appended to it.
     */
    private void getInspectionRecords(boolean isRefresh) {
        if (isRefresh){
            mOffset = 0;
        }else {
            mOffset += limit;
        }
        // The query runs on the io scheduler and the observer runs on the main thread, where the
        // adapter may be changed.
        RetrofitFactory.getInstance(TaskApi.class)
                .getInspectionRecord(mOffset,limit,1)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TaskRecordInfo>>() {
                    @Override
                    protected void onHandleSuccess(List<TaskRecordInfo> recordInfoList, String msg) {
                        // A null body returns before the list or the load-more state is touched.
                        if (recordInfoList==null){
                            return;
                        }
                        if (isRefresh) {
                            mDatas.clear();
                        }
                        // The empty view shows only when this page is empty and nothing was listed
                        // before, such as a refresh returning 0 records. An empty later page takes
                        // the else branch, adds no rows, and then ends load-more below.
                        if (recordInfoList.size()==0 && mDatas.isEmpty()){
                            // setNewData(null) gives the adapter a fresh empty list, so the
                            // adapter no longer holds mDatas until the next setNewData(mDatas).
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        }else {
                            // Each record adds its rows. For example, two records with 3 and 2
                            // tasks give 7 rows: head, 3 tasks, head, 2 tasks.
                            for (TaskRecordInfo taskRecordInfo:recordInfoList){
                                InspectionRecord recordHead = new InspectionRecord(true,
                                        taskRecordInfo.getTaskYearStr());
                                List<InspectionRecord> taskList = taskRecordInfo.getTaskList();
                                mDatas.add(recordHead);
                                if (taskList != null) {
                                    mDatas.addAll(taskList);
                                }
                            }
                            // Hands the same list back, which also reattaches it after an earlier
                            // setNewData(null).
                            mAdapter.setNewData(mDatas);
                            mAdapter.notifyItemChanged(0);
                        }
                        // Only a refresh checks whether the first page fills the screen; a
                        // further page goes on from where the list is.
                        if (isRefresh) {
                            mAdapter.disableLoadMoreIfNotFullPage();
                        }
                        // This counts records, not rows: 7 records against a limit of 10 means
                        // there is no further page, so load-more ends.
                        if(recordInfoList!=null && recordInfoList.size()<limit){
                            mAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // A failed load-more keeps the rows shown, and a retry asks for the same
                        // page again.
                        if (!isRefresh) {
                            // For example, a failed request at offset 20 sets it back to 10, so
                            // the retry adds 10 and asks for 20 again.
                            mOffset -= limit;
                            mAdapter.loadMoreFail();
                        } else {
                            // A failed refresh blanks the list and shows the no-records message.
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        }
                        toast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver's own handling runs first.
                        super.onError(e);
                        // Only a failed refresh swaps in the empty view; a failed load-more leaves
                        // its rows in place.
                        if (isRefresh) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        }
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Mails the report of the given tasks and toasts where it went.
     */
    private void sendReport(String ids) {
        // The "task" kind is sent with the record ids and no date range, so both period arguments
        // are null.
        ReportSendDialogSingle.getInstance().sendReport(getActivity(), "task", ids, null, null);
    }

    /**
     * Shows the message against the hosting activity.
     */
    protected void toast(String message) {
        ToastUtils.Companion.show(getActivity(),message);
    }
}
