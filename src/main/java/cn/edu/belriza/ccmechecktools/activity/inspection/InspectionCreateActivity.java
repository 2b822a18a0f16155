/*
 * Builds the screen for creating an inspection task from a name, start and end dates, a team
 * checkbox and an optional range of departments or areas, then sends them through
 * TaskApi.createTask. onCreate starts two background fetches that fill departmentlist and
 * areaInfoList, and it sets both dates to today. Clicks arrive in onViewClicked through the
 * generated binding. The range list first shows category rows and then, after one is tapped, the
 * departments or areas of that kind. Each row toggle rebuilds a comma-separated id string, which
 * onTypeClick stores in chooseIdRoom or chooseIdArea while clearing the other.
 */
package cn.edu.belriza.ccmechecktools.activity.inspection;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.AccountApi;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.bean.ChooseBean;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.AreaInfo;
import cn.edu.belriza.ccmechecktools.httpbean.DepartmentInfo;
import cn.edu.belriza.ccmechecktools.popup.ChooseAreaCreatePopup;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;
import cn.edu.belriza.ccmechecktools.utils.BasisTimesUtils;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Fields without private are written directly by InspectionCreateActivity_ViewBinding, which sits
 * in the same package.
 */
public class InspectionCreateActivity extends BaseBackActivity {

    EditText et_create_name;
    TextView tvStart;
    TextView tvEnd;
    LinearLayout ll_create_area;
    TextView tv_create_range;
    ImageView arrow;
    CheckBox cb_check_team;
    RecyclerView rcv_pop_person;
    /**
     * showRecycleView builds a new adapter each time the list opens. The field is null until the
     * first expansion, which is why the collapse branch checks it.
     */
    private BaseQuickAdapter mAdapter=null;
    /**
     * showRecycleView passes this same list to the adapter and later clears and refills it in
     * place, so notifyDataSetChanged shows the new rows.
     */
    private List<ChooseBean> groupBeanList=new ArrayList<>();
    /**
     * True while the list shows category rows. The first category tap sets it false and switches
     * the rows to departments or areas.
     */
    private boolean isFristTime;
    /**
     * Holds the ids, as strings, whose rows render checked. It is replaced from the saved id
     * string on a category tap and from the current selection on every row toggle.
     */
    private String[] split;
    private int categoryRowId=-2;
    private int typeValue=0;//1 代表按区域 选择，0代表按部门
    List<DepartmentInfo> departmentlist=new ArrayList<>();
    /**
     * Holds the chosen department ids joined by commas, or "" for none. onTypeClick empties it
     * whenever it stores an area selection, so after any selection at most one of the two id
     * strings is non-empty.
     */
    String chooseIdRoom="";
    List<AreaInfo> areaInfoList=new ArrayList<>();
    String chooseIdArea="";
    /**
     * Records whether the range list is expanded. Each click on the range label flips it.
     */
    private boolean isUnfold;

    private int chooseYear;
    private int chooseMonth;
    private int chooseDay;

    private RotateAnimation showArrowAnima;
    private RotateAnimation dismissArrowAnima;

    /**
     * Tracks the team checkbox for taps on ll_item_deduct. It starts false, so the first tap
     * checks the box.
     */
    private boolean isClick;
    /**
     * These yyyy-MM-dd strings are what the request sends, and the date picker opens on them.
     */
    String chooseStartTime;
    String chooseEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both range lists are requested as soon as the screen is created. The calls return before
        // any data arrives, and the lists stay empty until the replies land.
        getData();
        buildShowArrowAnima();
        buildDismissArrowAnima();
        chooseStartTime = DateUtils.getCurDate("yyyy-MM-dd");
        chooseEndTime = DateUtils.getCurDate("yyyy-MM-dd");
    }

    @Override
    protected String setTitle() {
        return "创建检查任务";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_inspection_create;
    }

    /**
     * Single click handler for all five bound views, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_create_start:
                // 开始时间
                showYearMonthDayPicker(tvStart, true);
                break;
            case R.id.tv_create_end:
                // 结束时间
                showYearMonthDayPicker(tvEnd, false);
                break;
            case R.id.tv_create_range:
                // Collapsing empties the adapter instead of hiding the RecyclerView. The list then
                // holds no rows until the next expansion rebuilds it.
                if (isUnfold) {
                    isUnfold = false;
                    startDismissArrowAnima();
                    if (mAdapter != null) {
                        mAdapter.setNewData(new ArrayList<>());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showRecycleView();
                    isUnfold = true;
                }
                break;
            case R.id.btn_inspection_create_submit:
                // The three checks read what the views show, while the request below sends
                // chooseStartTime and chooseEndTime. The picker sets each view together with its
                // string.
                String name = et_create_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.Companion.show(this, "请输入名称");
                    return;
                }
                String start = tvStart.getText().toString();
                if (TextUtils.isEmpty(start)) {
                    ToastUtils.Companion.show(this, "请选择开始时间");
                    return;
                }
                String end = tvEnd.getText().toString();
                if (TextUtils.isEmpty(end)) {
                    ToastUtils.Companion.show(this, "请选择结束时间");
                    return;
                }
                boolean checked = cb_check_team.isChecked();

                // 判断结束时间是否早于开始时间
                if (DateUtils.compareTwoDate(chooseStartTime,chooseEndTime)){
                    // A checked team box sends 0 and an unchecked one sends 1. The two id strings
                    // go as onTypeClick left them, which is "" when nothing was chosen. The screen
                    // closes only on success, and both error paths keep the form filled.
                    RetrofitFactory.getInstance(TaskApi.class).createTask(name, chooseStartTime, chooseEndTime,
                            checked?0:1, chooseIdRoom, chooseIdArea)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<Object>() {
                                @Override
                                protected void onHandleSuccess(Object taskInfo, String msg) {
                                    toast("创建成功");
                                    finish();
                                }

                                @Override
                                protected void onHandleError(int code, String msg) {
                                    toast("创建失败" + msg);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    toast("创建失败" + e.getMessage());
                                }
                            });
                } else {
                    ToastUtils.Companion.show(this, "结束时间比开始时间早");
                }


                break;
            case R.id.ll_item_deduct:
                // Each tap flips isClick and then sets the checkbox to match it.
                if (isClick){
                    cb_check_team.setChecked(false);
                    isClick = false;
                }else{
                    cb_check_team.setChecked(true);
                    isClick = true;
                }
                break;
        }
    }

    /**
     * Rotates the arrow from 0 to 180 degrees about its centre over 450 ms. setFillAfter keeps the
     * final angle, so the arrow stays flipped while the list is open. The null guard means it is
     * built only once.
     */
    private void buildShowArrowAnima() {
        if (showArrowAnima != null) return;
        showArrowAnima = new RotateAnimation(
                0.0F,
                180.0F,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F);
        showArrowAnima.setDuration(450);
        showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        showArrowAnima.setFillAfter(true);
    }

    /**
     * Mirror of the show animation: it turns the arrow from 180 back to 0 degrees and holds it
     * there.
     */
    private void buildDismissArrowAnima() {
        if (dismissArrowAnima != null) return;
        dismissArrowAnima = new RotateAnimation(
                180.0F,
                0.0F,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F);
        dismissArrowAnima.setDuration(450);
        dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissArrowAnima.setFillAfter(true);
    }

    /**
     * clearAnimation replaces any rotation still running instead of letting it finish. The method
     * does nothing while the arrow is unbound.
     */
    private void startShowArrowAnima() {
        if (null == arrow) return;
        arrow.clearAnimation();
        arrow.startAnimation(showArrowAnima);
    }

    private void startDismissArrowAnima() {
        if (null == arrow) return;
        arrow.clearAnimation();
        arrow.startAnimation(dismissArrowAnima);
    }

    /**
     * The two requests run independently. Each one replaces its list only on a non-null success,
     * so after an error the list stays as it was (empty at start), and choosing that category then
     * shows no rows.
     */
    private void getData() {
        RetrofitFactory.getInstance(AccountApi.class).getDepartment()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<DepartmentInfo>>() {
                    @Override
                    protected void onHandleSuccess(List<DepartmentInfo> departmentInfos, String msg) {
                        if (departmentInfos != null) {
                            departmentlist=departmentInfos;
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
        RetrofitFactory.getInstance(AccountApi.class).getArea()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<AreaInfo>>() {
                    @Override
                    protected void onHandleSuccess(List<AreaInfo> areaInfos, String msg) {
                        if (areaInfos != null) {
                            areaInfoList = areaInfos;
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
    }

    /**
     * Opens a date dialog on the stored start or end string and writes the chosen date back to
     * both tv and that string.
     */
    private void showYearMonthDayPicker(final TextView tv, final boolean isStart) {
        String time;
        if (isStart) {
            time = chooseStartTime;
        } else {
            time = chooseEndTime;
        }
        String[] split = time.split("-");
        // A string that does not split into exactly three parts on "-", or that has a part that
        // fails to parse as a number, falls back to today.
        if (split.length == 3) {
            // 有年月日
            try {
                chooseYear = Integer.parseInt(split[0]);
                chooseMonth = Integer.parseInt(split[1]);
                chooseDay = Integer.parseInt(split[2]);
            } catch (Exception e) {
                chooseYear = DateUtils.getTodayYear();
                chooseMonth = DateUtils.getTodayMonth();
                chooseDay = DateUtils.getTodayDay();
            }
        } else {
            // 格式不符合，使用默认的年月日
            chooseYear = DateUtils.getTodayYear();
            chooseMonth = DateUtils.getTodayMonth();
            chooseDay = DateUtils.getTodayDay();
        }

        BasisTimesUtils.showDatePickerDialog(InspectionCreateActivity.this,
                BasisTimesUtils.THEME_HOLO_DARK, "请选择年月日",
                chooseYear, chooseMonth, chooseDay, new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int dayOfMonth) {
                        // Zero-pads month and day to two digits; for example, month 3 and day 12
                        // give "-03-12". This keeps the text in the yyyy-MM-dd shape that onCreate
                        // uses.
                        String timeDay;
                        if (month < 10 && dayOfMonth < 10) {
                            timeDay = year + "-0" + month + "-0" + dayOfMonth;
                        } else if (month < 10) {
                            timeDay = year + "-0" + month + "-" + dayOfMonth;
                        } else if (dayOfMonth < 10) {
                            timeDay = year + "-" + month + "-0" + dayOfMonth;
                        } else {
                            timeDay = year + "-" + month + "-" + dayOfMonth;
                        }
                        tv.setText(timeDay);
                        if (isStart) {
                            chooseStartTime = timeDay;
                        } else {
                            chooseEndTime = timeDay;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    private void showPop(){
        startShowArrowAnima();
        ChooseAreaCreatePopup rangePopup = new ChooseAreaCreatePopup(InspectionCreateActivity.this,
                chooseIdRoom, chooseIdArea,
                departmentlist,areaInfoList);
        rangePopup.showPopupWindow(ll_create_area);
        rangePopup.setOnDismissListener(onDismissListener);
        rangePopup.setOnTeamPopListener(new ChooseAreaCreatePopup.OnTeamPopListener() {
            @Override
            public void onTypeClick(int type, String chooseId) {
                if (type == 0) {
                    if (chooseId.length() > 0) {
                        tv_create_range.setText("院系");
                    } else {
                        tv_create_range.setText("全部");
                    }
                    chooseIdRoom = chooseId;
                    chooseIdArea="";

                } else {
                    if (chooseId.length() > 0) {
                        tv_create_range.setText("区域");
                    } else {
                        tv_create_range.setText("全部");
                    }
                    chooseIdArea = chooseId;
                    chooseIdRoom="";
                }
            }
        });
    }

    /**
     * Starts every expansion in category mode with an empty selection set, and builds a fresh
     * adapter over groupBeanList.
     */
    private void showRecycleView(){
        startShowArrowAnima();

        rcv_pop_person=findViewById(R.id.rcv_pop_person);
        isFristTime=true;
        split = new String[]{};
        // Rebuilds the category rows each time the list opens. Both use categoryRowId as a
        // placeholder id, so neither matches a saved id.
        if (UserInfoSingle.getInstance().getCollegeSafety()) {//安全处
            groupBeanList.clear();
            ChooseBean chooseBean=new ChooseBean();
            chooseBean.setId(categoryRowId);
            chooseBean.setName("院系");
            groupBeanList.add(chooseBean);
            ChooseBean chooseBean1=new ChooseBean();
            chooseBean1.setId(categoryRowId);
            chooseBean1.setName("区域");
            groupBeanList.add(chooseBean1);
        }else {//院系
            groupBeanList.clear();
            ChooseBean chooseBean=new ChooseBean();
            chooseBean.setId(categoryRowId);
            chooseBean.setName("院系");
            groupBeanList.add(chooseBean);
        }
        // Category rows show only their name, with the checkbox hidden. Item rows also check
        // themselves from split and toggle when tapped.
        mAdapter = new BaseQuickAdapter<ChooseBean, BaseViewHolder>(R.layout.item_pop_choose_create_area, groupBeanList){
            @Override
            protected void convert(BaseViewHolder helper, ChooseBean item) {
                if(isFristTime==true){
                    String name = item.getName();
                    helper.setText(R.id.tv_item_choose_name,name);
                    helper.setGone(R.id.cb_check_team,false);
                }else{
                    String name = item.getName();
                    helper.setText(R.id.tv_item_choose_name,name);
                    int id = item.getId();
                    // 回显
                    boolean isChoose = useList(split, String.valueOf(id));
                    item.setChoose(isChoose);
                    helper.setVisible(R.id.cb_check_team,true);
                    CheckBox rowCheckBox = helper.getView(R.id.cb_check_team);
                    //判断是否选中
                    rowCheckBox.setChecked(isChoose);
                    // The adapter's item listener does nothing once isFristTime is false, so in
                    // item mode this listener alone handles taps.
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isSelect = false;
                            if(item.isChoose()==true){
                                isSelect = false;
                                item.setChoose(isSelect);
                                rowCheckBox.setChecked(isSelect);
                            }else{
                                isSelect = true;
                                item.setChoose(isSelect);
                                rowCheckBox.setChecked(isSelect);
                            }
                            // Rebuilds the whole selection in list order. With rows 3 and 5 chosen
                            // the string is "3,5"; with none chosen it is "", which onTypeClick
                            // labels 全部.
                            StringBuffer sbd = new StringBuffer();
                            for (ChooseBean groupBean : groupBeanList) {
                                if(groupBean.isChoose()==true){
                                    if(sbd.length()==0){
                                        sbd.append(groupBean.getId());
                                    }else{
                                        sbd.append(",");
                                        sbd.append(groupBean.getId());
                                    }
                                }
                            }
                            // Refreshing split keeps the checks correct on rows that are rebound
                            // later, for example after scrolling.
                            split = sbd.toString().split(",");
                            onTypeClick(typeValue,sbd.toString());
                        }
                    });
                }

            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the first tap acts. Position 0 picks departments and any other position
                // picks areas; the tap swaps groupBeanList's contents in place and seeds split
                // from the saved ids of that kind. For example, "3,5" becomes ["3","5"], while ""
                // gives [""], which matches no id.
                if (isFristTime==true){
                    isFristTime=false;
                    groupBeanList.clear();
                    if(position==0){//院系
                        typeValue=0;
                        for (DepartmentInfo departmentInfo : departmentlist) {
                            ChooseBean chooseBean=new ChooseBean();
                            chooseBean.setId(departmentInfo.getDid());
                            chooseBean.setName(departmentInfo.getDeptName());
                            groupBeanList.add(chooseBean);
                        }
                        split = chooseIdRoom.split(",");
                    }else {//区域
                        typeValue=1;
                        for (AreaInfo areaInfo : areaInfoList) {
                            ChooseBean chooseBean=new ChooseBean();
                            chooseBean.setId(areaInfo.getAid());
                            chooseBean.setName(areaInfo.getAreaName());
                            groupBeanList.add(chooseBean);
                        }
                        split = chooseIdArea.split(",");
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        rcv_pop_person.setLayoutManager(new LinearLayoutManager(InspectionCreateActivity.this));
        rcv_pop_person.setHasFixedSize(true);
        rcv_pop_person.setAdapter(mAdapter);
    }

    /**
     * Stores the selection under the given kind and empties the other kind's ids. The label shows
     * the kind's name when ids are chosen and 全部 when the string is empty.
     */
    private void onTypeClick(int type,String chooseId) {
        if (type == 0) {
            if (chooseId.length() > 0) {
                tv_create_range.setText("院系");
            } else {
                tv_create_range.setText("全部");
            }
            chooseIdRoom = chooseId;
            chooseIdArea="";
        } else {
            if (chooseId.length() > 0) {
                tv_create_range.setText("区域");
            } else {
                tv_create_range.setText("全部");
            }
            chooseIdArea=chooseId;
            chooseIdRoom="";
        }
    }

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
     * Exact string membership test. An empty array, or the [""] that "".split(",") yields, matches
     * no numeric id.
     */
    public boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }
}
