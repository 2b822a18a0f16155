/*
 * Shows research-group reports over a month range, filtered by one research group, as a paged list
 * in which each group header is followed by its task rows. The filter lives in chooseIdRoom,
 * chooseStartTime and chooseEndTime. Every change to it, whether from the group popup or from
 * either month picker, calls getGroupReport(true) to reload from the first page. Scrolling to the
 * end fetches further pages with the same filter. Tapping a header that has tasks confirms and
 * mails that group's report, tapping a task row opens the browser, and sendAll mails every listed
 * group at once. Opening the group popup first fetches the groups from AccountApi, then turns an
 * arrow and shows a backdrop, and the popup's dismissal reverses both.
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.edu.belriza.baselibrary.base.BaseFragment;
import cn.edu.belriza.baselibrary.base.BasePresenter;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.adapter.ReportDepartmentAdapter;
import cn.edu.belriza.ccmechecktools.api.AccountApi;
import cn.edu.belriza.ccmechecktools.api.ReportApi;
import cn.edu.belriza.ccmechecktools.bean.ChooseBean;
import cn.edu.belriza.ccmechecktools.dialog.ReportSendDialogSingle;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.ReportDepartmentSection;
import cn.edu.belriza.ccmechecktools.httpbean.ReportGroupBean;
import cn.edu.belriza.ccmechecktools.httpbean.ResearchGroupInfo;
import cn.edu.belriza.ccmechecktools.popup.ChooseRoomOrGroupPopup;
import cn.edu.belriza.ccmechecktools.utils.BasisTimesUtils;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Only mCurrentIndex goes into saved state. The chosen group and month range live in fields and
 * are rebuilt from defaults in initView.
 */
public class ReportThreeFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Label of the group chooser. It is set once in initView, and a later choice does not change
     * it.
     */
    @BindView(R.id.tv_inspection_room)
    TextView tv_inspection_room;
    /**
     * Anchor the group popup is shown from.
     */
    @BindView(R.id.viewLine)
    View viewLine;
    /**
     * Backdrop shown while the group popup is open and hidden as it closes.
     */
    @BindView(R.id.view_bg)
    View view_bg;
    /**
     * Arrow turned by the show and dismiss animations.
     */
    @BindView(R.id.iv_create_more_left)
    ImageView iv_create_more_left;
    /**
     * Shows the chosen start month as yyyy-MM text; tv_record_two_end below does the same for the
     * end month.
     */
    @BindView(R.id.tv_record_two_start)
    TextView tv_record_two_start;
    @BindView(R.id.tv_record_two_end)
    TextView tv_record_two_end;
    /**
     * Replaced by each successful group fetch and read by showPop to build the choices.
     */
    List<ResearchGroupInfo> researchGroupList = new ArrayList<>();
    /**
     * Group filter sent with every report request. It starts empty and takes the id the popup
     * returns.
     */
    String chooseIdRoom = "";

    /**
     * Scratch year and month that seed the date picker.
     */
    private int chooseYear, chooseMonth;
    /**
     * Month bounds in yyyy-MM form, sent with every report request.
     */
    String chooseStartTime,chooseEndTime;

    /**
     * Backing rows shared with the adapter: group headers, each followed by that group's task
     * rows.
     */
    List<ReportDepartmentSection> mDatas = new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;
    private RotateAnimation showArrowAnima; // 展开箭头动画
    private RotateAnimation dismissArrowAnima; // 收起箭头动画
    FragmentManager mFragmentManager;
    View mEmpty;
    View mLoading;
    /**
     * Offset of the last page asked for, counted in groups, with limit groups per page.
     */
    int mOffset = 0;
    int limit = 10;
    private static final String STATE_INDEX = "index";
    /**
     * Saved and restored under STATE_INDEX; nothing else here reads it.
     */
    private int mCurrentIndex = 0;

    @Override
    protected int createViewLayoutId() {
        // The layout must hold every view bound above and the three clickable rows named in
        // onViewClicked.
        return R.layout.fragment_record_two;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mFragmentManager = getChildFragmentManager();
        if (savedInstanceState != null) {
            restoreFragment(savedInstanceState);
        }
        tv_inspection_room.setText("课题组");
        // The default range runs from the same month one year back up to the current month. The
        // year part of the formatted date is cut off, lowered by one and joined to the unchanged
        // two-digit month.
        chooseStartTime = DateUtils.getCurDate("yyyy-MM");
        String[] split = chooseStartTime.split("-");
        int year = Integer.parseInt(split[0]);
        int lastYear = year-1;
        chooseStartTime = lastYear+"-"+split[1];
        chooseEndTime = DateUtils.getCurDate("yyyy-MM");
        tv_record_two_start.setText(chooseStartTime);
        tv_record_two_end.setText(chooseEndTime);
        // The adapter exists before the first request, whose result arrives on a later main-thread
        // task in any case.
        initAdapter();
        getGroupReport(true);
        // Both animations are built before any popup can open, since opening one takes a tap after
        // this method returns.
        buildDismissArrowAnima();
        buildShowArrowAnima();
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
        mEmpty = LayoutInflater.from(getContext()).inflate(R.layout.empty_empty, null, false);
        TextView tvEmptyMsg = mEmpty.findViewById(R.id.tv_empty_msg);
        tvEmptyMsg.setText("还没有检查记录，可返回使用其他功能。");
        mLoading = LayoutInflater.from(getContext()).inflate(R.layout.empty_loading, null, false);
        mAdapter = new ReportDepartmentAdapter(R.layout.item_report_department_body, R.layout.item_report_department_head, mDatas);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.bindToRecyclerView(mRv);
        mAdapter.setEmptyView(mLoading);
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        // Scrolling to the end asks for the next page, which is added below the rows shown.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getGroupReport(false);
            }
        }, mRv);
        mRefreshLayout.setEnableRefresh(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions map straight into mDatas, the list the adapter was given.
                ReportDepartmentSection record = mDatas.get(position);
                if (record.isHeader) {
                    // clock is true only for a header whose group came with at least one task, so
                    // tapping a header without tasks does nothing.
                    if (record.getClock()) {
                        ReportSendDialogSingle.getInstance().sendReportDialog(ReportThreeFragment.this.getContext(), new ReportSendDialogSingle.ReportCallBack() {
                            @Override
                            public void callBack() {
                                sendReport(String.valueOf(record.getId()));
                            }
                        });
                    }
                } else {
                    // 在浏览器中打开报告页面
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("http://www.baidu.com");
                    intent1.setData(content_url);
                    startActivity(intent1);
                }
            }
        });
    }

    @OnClick({R.id.ll_inspection_room, R.id.ll_record_two_end,R.id.ll_record_two_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_inspection_room:
                // The group list is fetched anew on every tap, and the popup opens only after a
                // non-null result.
                RetrofitFactory.getInstance(AccountApi.class)
                        .getResearchGroup()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<ResearchGroupInfo>>() {
                            @Override
                            protected void onHandleSuccess(List<ResearchGroupInfo> groupInfos, String msg) {
                                if (groupInfos != null) {
                                    researchGroupList = groupInfos;
                                    showPop();
                                }
                            }

                            @Override
                            protected void onHandleError(int code, String msg) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
                break;
            case R.id.ll_record_two_start:
                // true marks the start bound, so the picker seeds from and writes to
                // chooseStartTime; the end row passes false and uses chooseEndTime.
                showYearMonthDayPicker(tv_record_two_start,true);
                break;
            case R.id.ll_record_two_end:
                showYearMonthDayPicker(tv_record_two_end,false);
                break;
        }
    }


    /**
     * ==========================================弹窗动画对象start==========================================
     */
    private void buildShowArrowAnima() {
        // Built once; this guard keeps a second call from replacing the animation.
        if (showArrowAnima != null)
            return;
        // Turns the arrow from 0 to 180 degrees about its own centre over 450 ms, and setFillAfter
        // holds it at 180 after the animation ends.
        showArrowAnima = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        showArrowAnima.setDuration(450);
        showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        showArrowAnima.setFillAfter(true);
    }

    private void buildDismissArrowAnima() {
        if (dismissArrowAnima != null)
            return;
        // Mirror of the show animation, turning the arrow back from 180 to 0 degrees.
        dismissArrowAnima = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        dismissArrowAnima.setDuration(450);
        dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissArrowAnima.setFillAfter(true);
    }

    private void startShowArrowAnima() {
        if (view_bg != null) {
            view_bg.setVisibility(View.VISIBLE);
        }
        if (iv_create_more_left == null)
            return;
        // Clearing first drops any turn still running, so the new one starts from its own first
        // angle.
        iv_create_more_left.clearAnimation();
        iv_create_more_left.startAnimation(showArrowAnima);

    }

    private void startDismissArrowAnima() {
        if (view_bg != null) {
            view_bg.setVisibility(View.GONE);
        }
        if (iv_create_more_left == null)
            return;
        iv_create_more_left.clearAnimation();
        iv_create_more_left.startAnimation(dismissArrowAnima);
    }

    /**
     * Passed to each popup, so that closing it hides the backdrop and turns the arrow back before
     * the popup goes.
     */
    private BasePopupWindow.OnDismissListener onDismissListener = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima();
            // Returns the superclass's answer, so dismissal goes on as it would by default.
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {
        }
    };
    /**==========================================弹窗动画对象end==========================================*/
    private void getGroupReport(boolean isRefresh) {
        if (isRefresh){
            mOffset = 0;
        }else {
            mOffset += limit;
        }
        RetrofitFactory.getInstance(ReportApi.class)
                .getGroupReport(chooseIdRoom,chooseStartTime,chooseEndTime,mOffset,limit)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ReportGroupBean>>() {
                    @Override
                    protected void onHandleSuccess(List<ReportGroupBean> reportGroupList, String msg) {
                        // A null body returns before the list or the load-more state is touched.
                        if (reportGroupList == null) {
                            return;
                        }
                        // A refresh starts the list anew; a further page is added below it.
                        if (isRefresh) {
                            mDatas.clear();
                        }
                        // The empty view shows only for an empty first page. An empty later page
                        // adds nothing and then ends load-more below.
                        if (reportGroupList.size() == 0 && mDatas.isEmpty()) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        } else {
                            // Each group adds a header carrying its name and rgid, then its task
                            // rows. For example, groups with 2 and 0 tasks give 4 rows: a header
                            // with clock true, 2 tasks, then a header with clock false.
                            for (ReportGroupBean groupBean : reportGroupList) {
                                ReportDepartmentSection recordHead = new ReportDepartmentSection(true,
                                        groupBean.getResearchName());
                                recordHead.setId(groupBean.getRgid());
                                List<ReportDepartmentSection> taskList = groupBean.getTaskinfo();
                                mDatas.add(recordHead);
                                if (taskList != null && taskList.size()>0) {
                                    recordHead.setClock(true);
                                } else {
                                    recordHead.setClock(false);
                                }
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
                        // This counts groups, not rows: 4 groups against a limit of 10 ends
                        // load-more.
                        if (reportGroupList != null && reportGroupList.size() < limit) {
                            mAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // A failed load-more keeps the rows shown, and a retry asks for the same
                        // page again.
                        if (!isRefresh) {
                            // A failed request at offset 10 steps back to 0, so the retry adds 10
                            // and asks for 10 again.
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


    // 选择检查时间
    private void showYearMonthDayPicker(TextView tv,boolean isStart){
        // Seeds the picker from the bound being edited.
        String time;
        if (isStart){
            time = chooseStartTime;
        }else {
            time = chooseEndTime;
        }
        String[] split = time.split("-");
        // Falls back to today's year and month when the text is not two dash-separated parts or
        // when either part is not a number. For example, a text with no dash splits into 1 part.
        if (split.length==2){
            try {
                chooseYear = Integer.parseInt(split[0]);
                chooseMonth = Integer.parseInt(split[1]);
            }catch (Exception e){
                chooseYear = DateUtils.getTodayYear();
                chooseMonth = DateUtils.getTodayMonth();
            }
        }else {
            chooseYear = DateUtils.getTodayYear();
            chooseMonth = DateUtils.getTodayMonth();
        }
        // Only the year and month are asked for; the day the picker returns is not kept.
        BasisTimesUtils.showDatePickerDialog(getActivity(), BasisTimesUtils.THEME_HOLO_DARK, "请选择年月", chooseYear, chooseMonth, new BasisTimesUtils.OnDatePickerListener() {
            @Override
            public void onConfirm(int year, int month, int dayOfMonth) {
                String timeDay;
                // Months below 10 get a leading zero, so month 3 gives year-03 and month 11 gives
                // year-11. The other two branches build the same text.
                if (month<10){
                    timeDay = year+"-0"+month;
                }else if (dayOfMonth<10){
                    timeDay = year+"-"+month;
                }else {
                    timeDay = year+"-"+month;
                }
                tv.setText(timeDay);
                if (isStart){
                    chooseStartTime = timeDay;
                }else {
                    chooseEndTime = timeDay;
                }
                // Any new bound reloads the list from the first page with the updated range.
                getGroupReport(true);
            }

            @Override
            public void onCancel() {
            }
        });
}




    private void showPop(){
        // Copies each group's rgid and name into a ChooseBean for the popup.
        List<ChooseBean> chooseBeanList = new ArrayList<>();
        for (ResearchGroupInfo groupInfo:researchGroupList){
            ChooseBean chooseBean = new ChooseBean();
            chooseBean.setId(groupInfo.getRgid());
            chooseBean.setName(groupInfo.getResearchName());
            chooseBeanList.add(chooseBean);
        }
        // The arrow turns and the backdrop shows as the popup opens; the dismiss listener set
        // below reverses both.
        startShowArrowAnima();
        // The popup is handed the current group id along with the choices.
        ChooseRoomOrGroupPopup popup = new ChooseRoomOrGroupPopup(getContext(),chooseIdRoom,chooseBeanList);
        popup.showPopupWindow(viewLine);
        popup.setOnDismissListener(onDismissListener);
        popup.setOnTeamPopListener(new ChooseRoomOrGroupPopup.OnTeamPopListener() {
            @Override
            public void onTypeClick(String chooseId) {
                // Keeps the picked id as the filter and reloads from the first page; the label
                // text stays as it was.
                chooseIdRoom = chooseId;
                getGroupReport(true);
            }
        });
    }

    /**
     * 全部发送: the report of every research group the list shows, over the chosen months.
     */
    public void sendAll() {
        // Builds the id list from the adapter's current rows through
        // ReportDepartmentSection.headerIds and sends it as one request.
        sendReport(ReportDepartmentSection.headerIds(mAdapter.getData()));
    }

    /**
     * Mails the report of these research groups over the chosen months; toasts where it went.
     */
    private void sendReport(String ids) {
        // The "research" kind carries the chosen month range along with the group ids.
        ReportSendDialogSingle.getInstance().sendReport(getActivity(), "research", ids, chooseStartTime, chooseEndTime);
    }

    protected void toast(String message) {
        // Shows the message against the hosting activity.
        ToastUtils.Companion.show(getActivity(),message);
    }
}
