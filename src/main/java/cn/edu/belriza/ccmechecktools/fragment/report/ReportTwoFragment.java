/*
 * Shows report rows for a range of months, grouped by department, in one flat RecyclerView: each
 * department from the server becomes a header row followed by its own task rows. Each request
 * reads three pieces of shared state: the chosen department id text, the start month and the end
 * month, each held as yyyy-MM text. Changing any of them through the department popup or a month
 * picker reloads from offset zero. Scrolling to the end fetches the next page by moving mOffset
 * forward by one limit, and a server-reported failure moves it back. Tapping a header that has
 * tasks, or calling sendAll, passes department ids and the month range to the send dialog.
 */
package cn.edu.belriza.ccmechecktools.fragment.report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.edu.belriza.ccmechecktools.httpbean.DepartmentInfo;
import cn.edu.belriza.ccmechecktools.httpbean.ReportDepartmentBean;
import cn.edu.belriza.ccmechecktools.httpbean.ReportDepartmentSection;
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
 * Lists inspection reports grouped by department for a month range, filtered by the chosen
 * departments (院系). Each department is a header row followed by its task rows, all in one flat
 * list.
 */
public class ReportTwoFragment extends BaseFragment{

    /**
     * Bundle key under which mCurrentIndex is saved and restored when the fragment is recreated.
     */
    private static final String STATE_INDEX = "index";
    FragmentManager mFragmentManager;
    /**
     * Filled by the department request in onViewClicked and read by showPop to build the popup
     * choices; each successful fetch replaces the whole list rather than merging.
     */
    List<DepartmentInfo> departmentlist = new ArrayList<>();
    @BindView(R.id.iv_create_more_left)
    ImageView iv_create_more_left;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.view_bg)
    View view_bg;
    //    选择的检查室
    String chooseIdRoom = "";
    //    选择的开始结束时间
    String chooseStartTime;
    /**
     * Both bounds are month text such as Y-06; initView must set them before the first load,
     * because that request sends both.
     */
    String chooseEndTime;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_record_two_start)
    TextView tv_record_two_start;
    @BindView(R.id.tv_record_two_end)
    TextView tv_record_two_end;
    /**
     * Backing list shared with the adapter: header and task sections interleaved in server order,
     * so a click position indexes it directly.
     */
    List<ReportDepartmentSection> mDatas = new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;
    /**
     * mLoading is the empty view while the first request is pending; mEmpty replaces it once a
     * load returns nothing or a refresh fails.
     */
    View mEmpty;
    View mLoading;
    /**
     * Sent to the server. It moves in steps of limit, for example 0, 10, 20.
     */
    int mOffset = 0;
    /**
     * Page size, counted in departments; a reply with fewer departments than this ends load-more.
     */
    int limit = 10;
    private int mCurrentIndex = 0;
    /**
     * Built once in initView and reused each time the popup opens or closes.
     */
    private RotateAnimation showArrowAnima;
    private RotateAnimation dismissArrowAnima;
    /**
     * Year and month given to the picker as its starting selection, taken from whichever bound is
     * being edited.
     */
    private int chooseYear;
    private int chooseMonth;


    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_record_two;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view,savedInstanceState);
        mFragmentManager = getChildFragmentManager();
        // Only the saved index is restored; the month range and the rows are rebuilt below either
        // way.
        if (savedInstanceState != null) {
            restoreFragment(savedInstanceState);
        }
        // The default range runs from the same month one year earlier to the current month: Y-06
        // splits into Y and 06, so the start becomes (Y-1)-06.
        chooseStartTime = DateUtils.getCurDate("yyyy-MM");
        String[] split = chooseStartTime.split("-");
        int year = Integer.parseInt(split[0]);
        year=year-1;
        chooseStartTime=year+"-"+split[1];
        chooseEndTime =  DateUtils.getCurDate("yyyy-MM");

        tv_record_two_start.setText(chooseStartTime);
        tv_record_two_end.setText(chooseEndTime);
        // The adapter must exist before the first request, because the response handler writes to
        // mAdapter.
        initAdapter();
        getDepartmentReport(true);
        // The animations are needed only when the popup opens, which needs a tap and a network
        // reply, so building them here is early enough.
        buildShowArrowAnima();
        buildDismissArrowAnima();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the fragment calls the APIs itself.
        return null;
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
        // Inflated with no parent, so the adapter can take the view as its empty view.
        mEmpty = LayoutInflater.from(getContext()).inflate(R.layout.empty_empty, null, false);
        ((TextView)mEmpty.findViewById(R.id.tv_empty_msg)).setText("还没有检查记录，可返回使用其他功能。");
        mLoading=LayoutInflater.from(getContext()).inflate(R.layout.empty_loading, null, false);
         mAdapter=new ReportDepartmentAdapter(R.layout.item_report_department_body,R.layout.item_report_department_head,mDatas);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.bindToRecyclerView(mRv);
        // The loading view stays until the first response puts in either mEmpty or real rows.
        mAdapter.setEmptyView(mLoading);

        mAdapter.setHeaderFooterEmpty(true,true);
        mAdapter.setFooterViewAsFlow(false);
        // Scrolling to the end asks for the next page, which is added below the rows shown.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getDepartmentReport(false);
            }
        }, mRv);

        // Pull-to-refresh is off; the layout is only told to finish refreshing after each request.
        mRefreshLayout.setEnableRefresh(false);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into mDatas, because the adapter was handed this same
                // list and has no header views.
                ReportDepartmentSection record = mDatas.get(position);
                if(record.isHeader==true){//点击头部
                    // getClock is true only when the department arrived with at least one task, so
                    // departments with no tasks offer no send.
                    if(record.getClock()){
                        // Sends just this department's id, as text; sendReport reads the month
                        // range when the dialog calls back, not when the row was tapped.
                        ReportSendDialogSingle.getInstance().sendReportDialog(getContext(),() -> sendReport(String.valueOf(record.getId())));
                    }

                }else{//点击body  查看报告

                    Intent viewIntent =  new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.baidu.com"));
                    startActivity(viewIntent);
                }

            }
        });
    }

    @OnClick({R.id.ll_inspection_room,R.id.ll_record_two_start,R.id.ll_record_two_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_inspection_room:
                // Departments are fetched again on every tap; the popup opens only after a
                // non-null list arrives, and errors leave the screen as it is.
                RetrofitFactory.getInstance(AccountApi.class)
                        .getDepartment()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<DepartmentInfo>>() {
                            @Override
                            protected void onHandleSuccess(List<DepartmentInfo> departmentInfos, String msg) {
                                if(departmentInfos!=null){
                                    departmentlist=departmentInfos;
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
            // The picker starts from this bound's current text, and confirming reloads the list.
            case R.id.ll_record_two_start:
                //设置时间选择框
                showYearMonthDayPicker(tv_record_two_start,true);
                break;
            case R.id.ll_record_two_end:
                //设置时间选择框
                showYearMonthDayPicker(tv_record_two_end,false);
                break;
        }
    }
    /**
     * 显示箭头显示动画
     */
    private void buildShowArrowAnima() {
        // The guard ensures the animation object is built only once, even if this is called again.
        if (this.showArrowAnima != null) {
            return;
        }
        // The arrow turns 180 degrees about its centre. fillAfter keeps it turned after the
        // animation ends.
        this.showArrowAnima = new RotateAnimation(0F, 180F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.showArrowAnima.setDuration(450L);
        this.showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        this.showArrowAnima.setFillAfter(true);
    }

    /**
     * 隐藏箭头隐藏动画
     */
    private void buildDismissArrowAnima() {
        if (this.dismissArrowAnima != null) {
            return;
        }
        // Mirror of the show animation: it turns from 180 back to 0 degrees with the same duration
        // and easing.
        this.dismissArrowAnima = new RotateAnimation(180F, 0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.dismissArrowAnima.setDuration(450L);
        this.dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        this.dismissArrowAnima.setFillAfter(true);
    }
    /**
     * Popup dismiss hook: it hides the dim background and turns the arrow back before the popup
     * closes.
     */
    private BasePopupWindow.OnDismissListener onDismissListener = new BasePopupWindow.OnDismissListener() {

        @Override
        public boolean onBeforeDismiss() {

            startDismissArrowAnima();


            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {
        }
    };
    /**
     * Shows the dim background behind the popup and turns the arrow; the null checks cover views
     * that are not bound yet or already unbound.
     */
    private void startShowArrowAnima() {
        if (view_bg != null) {
            view_bg.setVisibility(View.VISIBLE);
        }
        if (this.iv_create_more_left == null) {
            return;
        }
        // clearAnimation stops any rotation still running, so the new one starts from its own
        // starting angle.
        this.iv_create_more_left.clearAnimation();
        this.iv_create_more_left.startAnimation(showArrowAnima);
    }

    /**
     * 隐藏箭头显示动画
     */
    private void startDismissArrowAnima() {
        if (view_bg != null) {
            view_bg.setVisibility(View.GONE);
        }
        if (this.iv_create_more_left == null) {
            return;
        }
        this.iv_create_more_left.clearAnimation();
        this.iv_create_more_left.startAnimation(dismissArrowAnima);
    }
    /**
     * 查询任务列表
     * @param isRefresh
     */
    private void getDepartmentReport(boolean isRefresh) {
//      刷新
        if(isRefresh){
            // The offset changes before the request so the call below asks for the wanted page;
            // onHandleError undoes a load-more step.
            mOffset=0;
        }else{
            mOffset=mOffset+limit;
        }
        // The request carries the department id text, both month bounds and the page window.
        RetrofitFactory.getInstance(ReportApi.class)
                .getDepartmentReport( chooseIdRoom , chooseStartTime, chooseEndTime, mOffset, limit)
                .subscribeOn(Schedulers.io())
                .doFinally(()->{
                    // Runs on success or failure, so the refresh layout never stays stuck in its
                    // refreshing state.
                    if(mRefreshLayout!=null)mRefreshLayout.finishRefresh();
                } )//无论是否出现异常都执行 类似与finally
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ReportDepartmentBean>>() {
                    @Override
                    protected void onHandleSuccess(List<ReportDepartmentBean> reportDepartmentList, String msg) {
                        // A null list is ignored: the rows, the empty view and the load-more state
                        // stay as they were.
                        if(reportDepartmentList==null)return;
                        // A refresh starts the list anew; a further page is added below it.
                        if(isRefresh){
                            mDatas.clear();//清除
                        }
                        // The empty view appears only when nothing at all is shown; an empty
                        // further page leaves the rows in place and only ends load-more below.
                        if(reportDepartmentList.size() == 0 && mDatas.isEmpty()){
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        }else{
                            ReportDepartmentSection recordHead  ;
                            for (ReportDepartmentBean departmentBean :reportDepartmentList) {
                                // The header holds the department name as its text and the
                                // department id for sending.
                                recordHead = new ReportDepartmentSection(true,departmentBean.getDeptName());
                                recordHead.setId(departmentBean.getDid());
                                List<ReportDepartmentSection> taskList = departmentBean.getTaskinto();
                                mDatas.add(recordHead);
                                // Clock marks whether the header can be tapped to send: true with
                                // one or more tasks, false with none or a null list.
                                if(taskList!=null&&taskList.size()>0){
                                    recordHead.setClock(true);
                                }else{
                                    recordHead.setClock(false);}
                                if(taskList!=null){
                                    mDatas.addAll(taskList);
                                }
                            }

                            // setNewData is given the same list that was just appended to, so the
                            // adapter shows every page fetched so far.
                            mAdapter.setNewData(mDatas);
                            mAdapter.notifyItemChanged(0);
                        }
                        // Only a refresh checks whether the first page fills the screen; a
                        // further page goes on from where the list is.
                        if (isRefresh) {
                            mAdapter.disableLoadMoreIfNotFullPage();//不足一页，不在请求更多数据
                        }
                        // Pages are counted by departments, not rows: a reply of 4 departments
                        // with limit 10 ends load-more, even if those departments hold 30 tasks.
                        if (reportDepartmentList!=null&&reportDepartmentList.size() < limit) {
                            mAdapter.loadMoreEnd();//设置为没有更多数据
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // A failed load-more keeps the rows shown, and a retry asks for the same
                        // page again.
                        if (!isRefresh) {
                            mOffset -= limit;
                            mAdapter.loadMoreFail();
                        } else {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        }
                        // In both cases the server's message is shown.
                        toast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a transport or parse failure, a refresh falls back to the empty view,
                        // while a failed load-more keeps the rows already shown.
                        if (isRefresh) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        }
                        toast(e.getMessage());
                    }
                });


    }

    /**
     * 选择检查室
     */
    private void showPop() {
        // Maps each department to a choice holding its id and name, in server order.
        final List<ChooseBean> chooseBeanList = new ArrayList<>();
        for (DepartmentInfo departmentInfo : departmentlist) {
            ChooseBean chooseBean = new ChooseBean();
            chooseBean.setId(departmentInfo.getDid());
            chooseBean.setName(departmentInfo.getDeptName());
            chooseBeanList.add(chooseBean);
        }
        startShowArrowAnima();
        // The current chooseIdRoom is passed along with the choices.
        final ChooseRoomOrGroupPopup popup = new ChooseRoomOrGroupPopup(getContext(),chooseIdRoom, chooseBeanList);
        popup.showPopupWindow(viewLine);
        // The listener is set after the popup is shown; the dismiss hook restores the arrow and
        // hides the background.
        popup.setOnDismissListener(this.onDismissListener);
        popup.setOnTeamPopListener(new ChooseRoomOrGroupPopup.OnTeamPopListener() {
            @Override
            public void onTypeClick(String chooseId) {
                // The chosen id replaces the filter, and the list reloads from offset zero.
                chooseIdRoom =chooseId;
                getDepartmentReport(true);
            }
        });
    }
    /**
     *  BasisTimesUtils 选择时间工具类
     * */
    private void showYearMonthDayPicker(final TextView tv, final boolean isStart) {
        String time;
        if(isStart){
            time=chooseStartTime;
        }else{
            time=chooseEndTime;
        }
        // The stored text is used only when it splits into exactly two parts that both parse;
        // anything else falls back to today's year and month.
        String[] split = time.split("-");
        if(split.length==2){
            try {
                chooseYear= Integer.parseInt(split[0]);
                chooseMonth= Integer.parseInt(split[1]);
            }catch (Exception e){
                chooseYear= DateUtils.getTodayYear();
                chooseMonth= DateUtils.getTodayMonth();
            }

        }else{
            chooseYear= DateUtils.getTodayYear();
            chooseMonth= DateUtils.getTodayMonth();
        }

        BasisTimesUtils.showDatePickerDialog(getActivity(), BasisTimesUtils.THEME_HOLO_DARK, "请选择年月", chooseYear, chooseMonth, new BasisTimesUtils.OnDatePickerListener() {
            @Override
            public void onConfirm(int year, int month, int dayOfMonth) {
                String timeDay ;
                // Months below 10 get a leading zero so the text stays in yyyy-MM form: year Y
                // with month 3 gives Y-03, and month 11 gives Y-11; the chosen day never changes
                // the text.
                if(month<10){
                    timeDay = year + "-0"+month;
                }else{
                    if(dayOfMonth<10){
                        timeDay = year + "-"+month;
                    }else{
                        timeDay = year + "-"+month;
                    }
                }

                tv.setText(timeDay);
                // Only the bound being edited changes, and then the list reloads from the first
                // page.
                if(isStart){
                    chooseStartTime=timeDay;
                }else{
                    chooseEndTime=timeDay;
                }

                getDepartmentReport(true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 全部发送: the report of every department the list shows, over the chosen months.
     */
    public void sendAll() {
        // Ids are taken from the rows the adapter holds now, so departments on pages not loaded
        // yet are not included.
        sendReport(ReportDepartmentSection.headerIds(mAdapter.getData()));
    }

    /**
     * Mails the report of these departments over the chosen months; toasts where it went.
     */
    private void sendReport(String ids) {
        // The type text "department" and both month bounds are sent with the ids; the bounds are
        // read at this moment, so they match the range on screen.
        ReportSendDialogSingle.getInstance().sendReport(getActivity(), "department", ids, chooseStartTime, chooseEndTime);
    }

    protected void toast(String message) {
        ToastUtils.Companion.show(getActivity(),message);
    }
}
