/*
 * Shows the rooms of an inspection task as a paged list that can be filtered by keyword,
 * department and area. onCreate injects the launch extras and starts loadCurrentTask. When that
 * request succeeds, the task is stored and getCheckRooms(true) loads the first page. After that,
 * pull-to-refresh, load-more, the search key, a popup choice and the update broadcast all go
 * through getCheckRooms, which builds the query from the stored task and the current filters. The
 * two filter bars fetch their lists and open one shared popup, with typeShow recording which side
 * is open. A row tap routes to a different screen depending on ctid and typeCome.
 */
package cn.edu.belriza.ccmechecktools.activity.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.AccountApi;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.bean.ChooseBean;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.AreaInfo;
import cn.edu.belriza.ccmechecktools.httpbean.DepartmentInfo;
import cn.edu.belriza.ccmechecktools.httpbean.TaskInfo;
import cn.edu.belriza.ccmechecktools.httpbean.TaskRoomInfo;
import cn.edu.belriza.ccmechecktools.popup.ChooseAreaOrRoomPopup;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Description: 检查列表
 */
public class InspectionStartActivity extends BaseBackActivity {
    /**
     * The three status strings are sent as the room-status argument of getCheckRooms. roomStatus
     * is used when ctid is -1 and typeCome is 0. roomStatusRectify is used when ctid is -1 and
     * typeCome has any other value. roomStatusAll is used whenever an explicit ctid is given.
     */
    private static String roomStatus = "1,2,3,4,5,6";
    private static String roomStatusRectify = "4";
    //显示检查和整改的所有状态
    private static String roomStatusAll = "1,2,3,4,5,6";

    /**
     * 0 is the plain inspection flow. 1 switches the title and the empty message to the review
     * wording. 2 only changes the empty message. In getCheckRooms, any nonzero value combined with
     * a ctid of -1 selects the rectify status and sends 1 as the type.
     */
    @Autowired(name = "typeCome")
    int typeCome;
    /**
     * -1 means use the ctid of the current task from loadCurrentTask. Any other value, including
     * the default 0 when the extra is absent, is sent as the task id directly and selects the
     * all-status query.
     */
    @Autowired(name = "ctid")
    int ctid;
    /**
     * When non-empty, this replaces the title and hides and disables the record button. If
     * typeCome is 1, the title is overwritten again afterwards.
     */
    @Autowired(name = "startTitle")
    String startTitle;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_ins_search)
    EditText et_ins_search;
    @BindView(R.id.ll_inspection_search)
    LinearLayout ll_inspection_search;
    @BindView(R.id.tv_inspection_area)
    TextView tv_inspection_area;
    @BindView(R.id.iv_create_more_right)
    ImageView iv_create_more_right;
    @BindView(R.id.tv_inspection_room)
    TextView tv_inspection_room;
    @BindView(R.id.iv_create_more_left)
    ImageView iv_create_more_left;
    @BindView(R.id.cl_ins_choose)
    LinearLayout cl_ins_choose;

    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.view_inspection_line)
    View viewLine;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * The chosen-id strings survive between popups so a reopened popup can show the earlier
     * choice. Both are passed to every room query, and hideTheLayout treats an empty string as no
     * filter.
     */
    List<DepartmentInfo> departmentlist = new ArrayList<>();
    String chooseIdRoom = "";
    List<AreaInfo> areaInfoList = new ArrayList<>();
    String chooseIdArea = "";

    private RotateAnimation showArrowAnima;
    private RotateAnimation dismissArrowAnima;

    View mEmpty;
    View mLoading;
    /**
     * Item clicks read rows by position from this list, so refresh and load-more keep it in step
     * with the rows the adapter shows.
     */
    List<TaskRoomInfo> mDatas = new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;

    /**
     * Stays null until loadCurrentTask succeeds. getCheckRooms returns early while it is null, so
     * refresh, search or filter actions made before then do nothing.
     */
    TaskInfo mTaskInfo;
    /**
     * It goes 0, 10, 20 as load-more advances by limit.
     */
    int mOffset = 0;
    int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the checks below read startTitle and typeCome, and before
        // loadCurrentTask reads ctid.
        ARouter.getInstance().inject(this);

        tv_title = findViewById(R.id.tv_title);
        ImageView right_iv = findViewById(R.id.right_iv);
        right_iv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_inspection_record));
        right_iv.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/inspect/record")
                        .navigation();
            }
        });

        if (!TextUtils.isEmpty(startTitle)){
            tv_title.setText(startTitle);
            right_iv.setVisibility(View.GONE);
            findViewById(R.id.btn_menu).setEnabled(false);
        }
        // This check runs after the startTitle one, so when both apply the review title wins.
        if (typeCome == 1){
            tv_title.setText("整改确认复查");
            right_iv.setVisibility(View.GONE);
            findViewById(R.id.btn_menu).setEnabled(false);
        }

        // The task callback is delivered on the main thread, so it cannot run until onCreate
        // returns. By then initAdapter has already created the adapter that getCheckRooms uses.
        loadCurrentTask();
        initAdapter();
        buildShowArrowAnima();
        buildDismissArrowAnima();

        et_ins_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key reloads from offset 0 with the current text. Other editor actions
                // are returned as unhandled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getCheckRooms(true);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected String setTitle() {
        return "检查任务";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_inspection_start;
    }

    /**
     * typeShow is set before each request because showPop, the arrow animations and the popup
     * callback all read it. Every tap fetches the list again rather than reusing the earlier one.
     */
    @OnClick({R.id.ll_inspection_area, R.id.ll_inspection_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_inspection_area:
                //区域列表
                typeShow = 1;
                RetrofitFactory.getInstance(AccountApi.class)
                        .getArea()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<AreaInfo>>() {
                            @Override
                            protected void onHandleSuccess(List<AreaInfo> areaInfos, String msg) {
                                // A null list opens no popup, and the earlier list is kept.
                                if (areaInfos != null) {
                                    areaInfoList = areaInfos;
                                    showPop();
                                }
                            }

                            @Override
                            protected void onHandleError(int code, String msg) {
                                toast(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                toast(e.getMessage());
                            }
                        });
                break;
            case R.id.ll_inspection_room:
                //科室列表
                typeShow = 0;
                RetrofitFactory.getInstance(AccountApi.class)
                        .getDepartment()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<DepartmentInfo>>() {
                            @Override
                            protected void onHandleSuccess(List<DepartmentInfo> departmentInfos, String msg) {
                                if (departmentInfos != null) {
                                    departmentlist = departmentInfos;
                                    showPop();
                                }
                            }

                            @Override
                            protected void onHandleError(int code, String msg) {
                                toast(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                toast(e.getMessage());
                            }
                        });
                break;
        }
    }

    /**
     * 向上旋转动画
     */
    private void buildShowArrowAnima() {
        // Built only once, and the same instance is reused for every popup.
        if (null != showArrowAnima) {
            return;
        }
        // Rotates 0 to 180 degrees around the arrow's centre over 450 ms. fillAfter keeps the
        // arrow pointing up until the dismiss animation turns it back.
        showArrowAnima = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        showArrowAnima.setDuration(450);
        showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        showArrowAnima.setFillAfter(true);
    }

    /**
     * 向下旋转动画
     */
    private void buildDismissArrowAnima() {
        if (null != dismissArrowAnima) {
            return;
        }
        dismissArrowAnima = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        dismissArrowAnima.setDuration(450);
        dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissArrowAnima.setFillAfter(true);
    }

    /**
     * 0 means the department (room) side and 1 means the area side.
     */
    int typeShow;

    /**
     * popupwindow消失监听, 在里面写旋转按钮的逻辑
     */
    private BasePopupWindow.OnDismissListener onDismissListener = new BasePopupWindow.OnDismissListener() {

        @Override
        public boolean onBeforeDismiss() {
            // The arrow turns back and the dim background hides before the popup closes.
            startDismissArrowAnima();
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * 开始向上的旋转动画
     */
    private void startShowArrowAnima() {
        // The dim background is shown together with the popup and hidden again in
        // startDismissArrowAnima.
        if (null != view_bg) {
            view_bg.setVisibility(View.VISIBLE);
        }

        // The department side animates the left arrow and the area side the right one.
        // clearAnimation first makes the rotation restart from its start angle.
        if (typeShow == 0) {
            if (null == iv_create_more_left) return;
            iv_create_more_left.clearAnimation();
            iv_create_more_left.startAnimation(showArrowAnima);
        } else if (typeShow == 1) {
            if (null == iv_create_more_right) return;
            iv_create_more_right.clearAnimation();
            iv_create_more_right.startAnimation(showArrowAnima);
        }
    }

    /**
     * 开始向下的旋转动画
     */
    private void startDismissArrowAnima() {
        if (null != view_bg) {
            view_bg.setVisibility(View.GONE);
        }

        if (typeShow == 0) {
            if (null == iv_create_more_left) return;
            iv_create_more_left.clearAnimation();
            iv_create_more_left.startAnimation(dismissArrowAnima);
        } else if (typeShow == 1) {
            if (null == iv_create_more_right) return;
            iv_create_more_right.clearAnimation();
            iv_create_more_right.startAnimation(dismissArrowAnima);
        }
    }

    /**
     * Maps whichever list was fetched last into id/name pairs and passes the stored choice for
     * that side so the popup can mark it. The popup is anchored under viewLine.
     */
    private void showPop() {
        List<ChooseBean> chooseBeanList = new ArrayList<>();
        String chosenIds;
        if (typeShow == 0) {
            for (DepartmentInfo bean : departmentlist) {
                ChooseBean chooseBean = new ChooseBean();
                chooseBean.setId(bean.getDid());
                chooseBean.setName(bean.getDeptName());
                chooseBeanList.add(chooseBean);
            }
            chosenIds = chooseIdRoom;
        } else {
            for (AreaInfo bean : areaInfoList) {
                ChooseBean chooseBean = new ChooseBean();
                chooseBean.setId(bean.getAid());
                chooseBean.setName(bean.getAreaName());
                chooseBeanList.add(chooseBean);
            }
            chosenIds = chooseIdArea;
        }
        startShowArrowAnima();

        final ChooseAreaOrRoomPopup filterPopup = new ChooseAreaOrRoomPopup(this, chosenIds, chooseBeanList);
        filterPopup.showPopupWindow(viewLine);
        filterPopup.setOnDismissListener(onDismissListener);
        filterPopup.setOnTeamPopListener(new ChooseAreaOrRoomPopup.OnTeamPopListener() {
            @Override
            public void onTypeClick(String choose) {
                // The returned string replaces the filter for the side that opened the popup. The
                // list then reloads from offset 0 so the new filter applies to the first page.
                if (typeShow == 0) {
                    chooseIdRoom = choose;
                } else {
                    chooseIdArea = choose;
                }

                getCheckRooms(true);
            }
        });
    }

    private void initAdapter() {
        // The empty view starts with the layout's default message, and typeCome 1 or 2 replaces
        // that text.
        mEmpty = LayoutInflater.from(this).inflate(
                R.layout.empty_inspection_start, null, false);
        if (typeCome == 1) {
            TextView mEmptyMsg = mEmpty.findViewById(R.id.tv_empty_msg);
            mEmptyMsg.setText("当前没有待复查的任务\n可返回使用其他功能");
        }else if (typeCome == 2){
            TextView mEmptyMsg = mEmpty.findViewById(R.id.tv_empty_msg);
            mEmptyMsg.setText("还没有相关数据，\n可返回使用其他功能");
        }
        mLoading = LayoutInflater.from(this).inflate(
                R.layout.empty_loading, null, false);
        // The room label joins the type string and rno with nothing between them. The status text
        // and colour are picked by an exact match on the state string, so a string that matches no
        // case sets nothing on the status view. The first case clears the text but still sets a
        // colour.
        mAdapter = new BaseQuickAdapter<TaskRoomInfo, BaseViewHolder>(R.layout.item_inspection_start, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, TaskRoomInfo item) {
                helper.setText(R.id.tv_ins_room_name, item.getRoomTypeStr() + item.getRno());
                helper.setText(R.id.tv_ins_teacher_name, item.getResearchGroupName() + "   课题组");
                helper.setText(R.id.tv_ins_subject_name, item.getDeptSname());
                if (TextUtils.isEmpty(item.getSecName())) {
                    helper.setText(R.id.tv_ins_name, "安全员：无");
                } else {
                    helper.setText(R.id.tv_ins_name, "安全员：" + item.getSecName());
                }
                switch (item.getStateStr()) {
                    case "未完成检查(无标记)":
                        helper.setText(R.id.tv_ins_status, "");
                        helper.setTextColor(R.id.tv_ins_status, getResources().getColor(R.color.color_8F000A));
                        break;
                    case "待安全员确认":
                        helper.setText(R.id.tv_ins_status, "待安全员确认");
                        helper.setTextColor(R.id.tv_ins_status, getResources().getColor(R.color.color_FFAA20));
                        break;
                    case "检查完成":
                        helper.setText(R.id.tv_ins_status, "检查完成");
                        helper.setTextColor(R.id.tv_ins_status, getResources().getColor(R.color.color_4BAF87));
                        break;
                    case "整改完成,待复查":
                        helper.setText(R.id.tv_ins_status, "整改完成,待复查");
                        helper.setTextColor(R.id.tv_ins_status, getResources().getColor(R.color.color_FFAA20));
                        break;
                    case "需进一步整改":
                        helper.setText(R.id.tv_ins_status, "需进一步整改");
                        helper.setTextColor(R.id.tv_ins_status, getResources().getColor(R.color.color_FF6242));
                        break;
                    case "确认整改完成":
                        helper.setText(R.id.tv_ins_status, "确认整改完成");
                        helper.setTextColor(R.id.tv_ins_status, getResources().getColor(R.color.color_4BAF87));
                        break;
                }
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        // The loading view stands in as the empty view until the first response swaps in mEmpty or
        // real rows.
        mAdapter.setEmptyView(mLoading);
        // Header and footer stay visible while the empty view is shown.
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With ctid -1 and typeCome 0, the tap opens the new-problem screen. With ctid -1
                // and any other typeCome, it opens the confirm details screen. With an explicit
                // ctid, it opens the record details screen and passes that ctid on.
                if (ctid == -1) {
                    if (typeCome == 0) {
                        TaskRoomInfo taskRoomInfo = mDatas.get(position);
                        ARouter.getInstance().build("/inspect/problem/new")
                                .withSerializable("taskRoomInfo", taskRoomInfo)
                                .navigation();
                    }else {
                        TaskRoomInfo taskRoomInfo = mDatas.get(position);
                        // Only rooms in state 6 respond to a tap in this flow, and other rows
                        // ignore it.
                        if (taskRoomInfo.getState() != 6){
                            return;
                        }
                        ARouter.getInstance().build("/rectify/confirm/details2")
                                .withSerializable("taskRoomInfo", taskRoomInfo)
                                .navigation();
                    }
                } else {
                    TaskRoomInfo taskRoomInfo = mDatas.get(position);
                    ARouter.getInstance().build("/rectify/record/details")
                            .withSerializable("taskRoomInfo", taskRoomInfo)
                            .withInt("ctid", ctid)
                            .navigation();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCheckRooms(true);
            }
        });
        // Load-more is tied to mRv and fires when the list scrolls to its end. It asks for the
        // page after mOffset.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCheckRooms(false);
            }
        }, mRv);
    }

    /**
     * If it fails, getCheckRooms never runs and the loading view stays.
     */
    private void loadCurrentTask() {
        RetrofitFactory.getInstance(TaskApi.class)
                .getCurrentTask()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TaskInfo>() {
                    @Override
                    protected void onHandleSuccess(TaskInfo taskInfo, String msg) {
                        if (taskInfo != null) {
                            String taskName = taskInfo.getName();
                            if (ctid == -1 && typeCome == 0 && !TextUtils.isEmpty(taskName)) {
                                tv_title.setText(taskName);
                            }
                            mTaskInfo = taskInfo;
                            // Rooms opened from the current task's list are inspected in this task.
                            UserInfoSingle.getInstance().setTaskInfo(taskInfo);
                            //开始获取检查房间
                            getCheckRooms(true);
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        toast("获取当前检查任务：" + msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        toast("获取当前检查任务：" + e.getMessage());
                    }
                });
    }

    /**
     * isRefresh restarts from offset 0, while load-more first advances the offset by limit. For
     * example, the first load asks for offset 0, the next load-more for 10 and the one after for
     * 20, each with limit 10.
     */
    private void getCheckRooms(final boolean isRefresh) {
        if (mTaskInfo == null) {
            return;
        }
        if (isRefresh) {
            mOffset = 0;
        } else {
            mOffset += limit;
        }

        int mCtid;
        // When an explicit ctid is given, this stays 0 and the all-status string is used.
        int mTypeCome = 0;
        String mRoomStatus;
        if (ctid == -1) {
            mCtid = mTaskInfo.getCtid();
            if (typeCome == 0) {
                mRoomStatus = roomStatus;
                mTypeCome = 0;
            }else {
                mRoomStatus = roomStatusRectify;
                mTypeCome = 1;
            }
        } else {
            mCtid = ctid;
            mRoomStatus = roomStatusAll;
        }
        // The keyword is read at call time, so a pull-to-refresh or a load-more also applies
        // whatever text is in the search box.
        String keyword = et_ins_search.getText().toString();
        RetrofitFactory.getInstance(TaskApi.class)
                .getCheckRooms(mCtid, keyword, chooseIdRoom, chooseIdArea, mRoomStatus, mTypeCome, mOffset, limit)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    if (mRefreshLayout != null)
                        mRefreshLayout.finishRefresh();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TaskRoomInfo>>() {
                    @Override
                    protected void onHandleSuccess(List<TaskRoomInfo> rooms, String msg) {
                        // A null list changes nothing on screen, and the offset keeps its new
                        // value.
                        if (rooms == null) {
                            return;
                        }
                        if (isRefresh) {
                            if (rooms.size() == 0) {
                                // An empty first page clears the rows, swaps the loading view for
                                // mEmpty and hides the bars only if no filter or keyword is set.
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(mEmpty);
                                hideTheLayout();
                            } else {
                                mAdapter.setNewData(rooms);
                                mAdapter.notifyItemChanged(0);
                                mDatas.clear();
                                mDatas.addAll(rooms);
                                // Rooms are back, so the search and filter bars are too.
                                ll_inspection_search.setVisibility(View.VISIBLE);
                                cl_ins_choose.setVisibility(View.VISIBLE);
                            }
                            // If the first page does not fill the screen, load-more is switched
                            // off so it does not fire at once.
                            mAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            mAdapter.addData(rooms);
                            mAdapter.loadMoreComplete();
                            mDatas.addAll(rooms);
                            // A page shorter than limit means the last rows have arrived. For
                            // example, 7 rows against a limit of 10 calls loadMoreEnd and stops
                            // further requests. A full page of exactly 10 leads to one more
                            // request.
                            if (rooms != null && rooms.size() < limit) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // A failed load-more keeps the rows shown, and a retry asks for the same
                        // page again.
                        if (!isRefresh) {
                            mOffset -= limit;
                            mAdapter.loadMoreFail();
                            return;
                        }
                        // A failed refresh is shown the same way as an empty result.
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        hideTheLayout();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // For a refresh, a thrown error leaves the same empty state as a handled
                        // error.
                        if (isRefresh) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                            hideTheLayout();
                        }
                    }
                });
    }

    /**
     * The search and filter bars hide only when no department, no area and no keyword is set. An
     * empty result caused by a filter therefore keeps the controls needed to change it.
     */
    private void hideTheLayout() {
        if (TextUtils.isEmpty(chooseIdRoom)
                && TextUtils.isEmpty(chooseIdArea)
                && TextUtils.isEmpty(et_ins_search.getText().toString())) {
            ll_inspection_search.setVisibility(View.GONE);
            cl_ins_choose.setVisibility(View.GONE);
        }
    }

    @Override
    protected void receiverBroadCast(Intent intent) {
        super.receiverBroadCast(intent);
        String action = intent.getAction();
        // The INSPECTION_UPDATE action reloads the list from offset 0 with the current filters,
        // and other actions are ignored.
        switch (action) {
            case INSPECTION_UPDATE:
                getCheckRooms(true);
                break;
        }
    }
}
