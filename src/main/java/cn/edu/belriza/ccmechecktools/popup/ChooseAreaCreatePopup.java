/*
 * Shows a two-step choice popup. It first lists category rows without checkboxes: 院系 always, and
 * 区域 only when the user has college safety. Tapping a category replaces the rows with departments
 * or areas, ticks those whose ids are in the matching comma string, and turns on checkboxes. After
 * that each row tap toggles that row and at once reports the category type and all chosen ids,
 * comma-joined, to the listener. The adapter and the click handlers share isFristTime, split,
 * typeValue and groupBeanList.
 */
package cn.edu.belriza.ccmechecktools.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.bean.ChooseBean;
import cn.edu.belriza.ccmechecktools.httpbean.AreaInfo;
import cn.edu.belriza.ccmechecktools.httpbean.DepartmentInfo;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;
import cn.edu.belriza.ccmechecktools.utils.DimensUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ChooseAreaCreatePopup extends BasePopupWindow {
    private Context mContext;
    private RecyclerView rcv_pop_person;
    /**
     * True while the category rows are shown. convert and onItemClick both read it, and only the
     * first category tap sets it false; nothing here sets it true again, so the category step is
     * shown once.
     */
    private boolean isFristTime;
    /**
     * The chosen ids as strings. convert checks each row's id against it on every bind, and each
     * toggle rebuilds it from the beans' flags.
     */
    private String[] split;
    private BaseQuickAdapter mAdapter = null;
    private ChooseAreaCreatePopup.OnTeamPopListener onTeamPopListener;
    private List<ChooseBean> groupBeanList = new ArrayList<>();
    /**
     * Shared id of the category rows. It is never matched against split, because convert reads ids
     * only after isFristTime turns false.
     */
    private int categoryRowId=-2;
    /**
     * 0 for departments, 1 for areas; set on the category tap and passed with every report to the
     * listener.
     */
    private int typeValue=0;

    /**
     * 弹窗
     *
     * @param activity
     */
    public ChooseAreaCreatePopup(final Activity activity, String chooseIdRoom, final String chooseIdArea, final List<DepartmentInfo> departmentlist, final List<AreaInfo> areaInfoList) {
        super(activity);
        mContext = activity;
        rcv_pop_person = findViewById(R.id.rcv_pop_person);
        isFristTime=true;
        // Empty until a category is picked, so no row counts as chosen before then.
        split = new String[]{};
        // The order of the category rows matters, because onItemClick maps position 0 to
        // departments and every other position to areas.
        if (UserInfoSingle.getInstance().getCollegeSafety()){
            groupBeanList.clear();
            ChooseBean chooseBeanA = new ChooseBean();
            chooseBeanA.setId(categoryRowId);
            chooseBeanA.setName("院系");
            groupBeanList.add(chooseBeanA);
            ChooseBean chooseBeanB = new ChooseBean();
            chooseBeanB.setId(categoryRowId);
            chooseBeanB.setName("区域");
            groupBeanList.add(chooseBeanB);
        }else {
            groupBeanList.clear();
            ChooseBean chooseBeanA = new ChooseBean();
            chooseBeanA.setId(categoryRowId);
            chooseBeanA.setName("院系");
            groupBeanList.add(chooseBeanA);
        }

        setBackground(Color.TRANSPARENT);
        // onItemClick clears and refills this same groupBeanList object and then calls
        // notifyDataSetChanged to show the new rows.
        mAdapter = new BaseQuickAdapter<ChooseBean, BaseViewHolder>(R.layout.item_pop_choose_create_area, groupBeanList) {

            @Override
            protected void convert(final BaseViewHolder helper, final ChooseBean item) {
                if(isFristTime){
                    String name = item.getName();
                    helper.setText(R.id.tv_item_choose_name, name);
                    // In the category step the checkbox is gone and no row click listener is set,
                    // so taps reach the adapter's onItemClick instead.
                    helper.setGone(R.id.cb_check_team,false);
                }else {
                    String name = item.getName();
                    helper.setText(R.id.tv_item_choose_name, name);

                    int id = item.getId();
                    // The tick comes from split on every bind and is written back into the bean,
                    // so a rebound row matches the last rebuilt split; for example, split
                    // ["4","9"] ticks the rows with ids 4 and 9.
                    final boolean isChoose= useList(split,String.valueOf(id));
                    item.setChoose(isChoose);
                    helper.setVisible(R.id.cb_check_team,true);
                    final CheckBox cb_check_team = helper.getView(R.id.cb_check_team);
                    cb_check_team.setChecked(isChoose);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.isChoose()) {
                                item.setChoose(false);
                                cb_check_team.setChecked(false);
                            } else {
                                item.setChoose(true);
                                cb_check_team.setChecked(true);
                            }
                            // Rebuilds the chosen ids in list order after each toggle: in rows
                            // ordered 2, 4, ticking 4 and then 2 gives "2,4". With nothing chosen
                            // the string is "", and split becomes one empty entry, which matches
                            // no id.
                            StringBuffer sbd = new StringBuffer();
                            for (ChooseBean groupBean : groupBeanList) {
                                if (groupBean.isChoose()) {
                                    if (sbd.length() == 0) {
                                        sbd.append(groupBean.getId());
                                    } else {
                                        sbd.append(",");
                                        sbd.append(groupBean.getId());
                                    }
                                }
                            }
                            split = sbd.toString().split(",");
                            if(onTeamPopListener!=null){
                                // The listener is told on every toggle, with the current type and
                                // the whole id list rather than only the change.
                                onTeamPopListener.onTypeClick(typeValue,sbd.toString());
                            }
                        }
                    });
                }
            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(isFristTime){
                    isFristTime=false;
                    groupBeanList.clear();
                    // Position 0 is always 院系, so any other position means areas; that position
                    // exists only in the college safety case.
                    if(position==0){
                        typeValue=0;
                        for (DepartmentInfo group : departmentlist) {
                            ChooseBean chooseBean = new ChooseBean();
                            chooseBean.setId(group.getDid());
                            chooseBean.setName(group.getDeptName());
                            groupBeanList.add(chooseBean);
                        }
                        // The preselected ids are matched as exact strings, so "3, 5" with a space
                        // would not tick the row with id 5.
                        split = chooseIdRoom.split(",");
                    }else {
                        typeValue=1;
                        for (AreaInfo group : areaInfoList) {
                            ChooseBean chooseBean = new ChooseBean();
                            chooseBean.setId(group.getAid());
                            chooseBean.setName(group.getAreaName());
                            groupBeanList.add(chooseBean);
                        }
                        split = chooseIdArea.split(",");
                    }

                    // With isFristTime now false, the rebind shows checkboxes and takes the ticks
                    // from split.
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

        rcv_pop_person.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_pop_person.setHasFixedSize(true);
        rcv_pop_person.setAdapter(mAdapter);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from 350dp above its place over 450 ms with a slight overshoot.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                -DimensUtils.dipToPx(getContext(), 350f), 0);
        translateAnimation.setDuration(450);
        translateAnimation.setInterpolator(new OvershootInterpolator(1f));
        return translateAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                0, -DimensUtils.dipToPx(getContext(), 350f));
        translateAnimation.setDuration(450);
        translateAnimation.setInterpolator(new OvershootInterpolator(-4f));
        return translateAnimation;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_choose_create_area);
    }

    /**
     * 设置监听
     *
     * @param onTeamPopListener
     */
    public void setOnTeamPopListener(ChooseAreaCreatePopup.OnTeamPopListener onTeamPopListener) {
        this.onTeamPopListener = onTeamPopListener;
    }

    /**
     * 选择接口
     */
    public interface OnTeamPopListener {
        public void onTypeClick(int type,String ids);
    }

    /**
     * True only when some entry of arr equals targetValue exactly as a string.
     */
    public  boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

}
