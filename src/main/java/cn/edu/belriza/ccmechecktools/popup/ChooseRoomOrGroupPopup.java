/*
 * Shows a list of ChooseBean rows with check boxes and returns the ids of the ticked rows as one
 * comma-joined string. The constructor splits chooseId on commas and ticks each bean whose id is
 * in it, so the adapter draws those rows already checked. Tapping a row flips both the bean's flag
 * and its box. The tv_choose_cancel button rebuilds split from every bean's id to tick all rows.
 * The tv_choose_ok button closes the popup and hands the ticked ids to the listener. The beans are
 * the caller's own objects, so their ticks are changed in place.
 */
package cn.edu.belriza.ccmechecktools.popup;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.bean.ChooseBean;
import cn.edu.belriza.ccmechecktools.utils.DimensUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ChooseRoomOrGroupPopup extends BasePopupWindow implements View.OnClickListener {

    private RecyclerView rcv_pop_person;
    private TextView tv_choose_cancel;
    private TextView tv_choose_ok;
    private Context mContext;
    private String[] split;
    /**
     * Replaced by the caller's list in the constructor; the adapter and the click handling all
     * work on that same list.
     */
    private List<ChooseBean> groupBeanList =new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;

    public ChooseRoomOrGroupPopup(Context context, String chooseId, List<ChooseBean> groupBeanList) {
        super(context);
        mContext = context;
        rcv_pop_person = findViewById(R.id.rcv_pop_person);
        tv_choose_cancel = findViewById(R.id.tv_choose_cancel);
        tv_choose_ok = findViewById(R.id.tv_choose_ok);
        setViewClickListener(this, tv_choose_cancel, tv_choose_ok);
        // chooseId must not be null, or split throws. Example: "3,7" gives ["3","7"], and
        // chooseFromSplit then ticks the beans with ids 3 and 7.
        split = chooseId.split(",");
        this.groupBeanList = groupBeanList;
        // Runs before the adapter is built, so the first bind already shows the ticks taken from
        // chooseId.
        chooseFromSplit();
        setBackground(Color.TRANSPARENT);

        // The adapter holds the same list object, so changing a bean's flag is enough for the next
        // rebind to show it.
        mAdapter = new BaseQuickAdapter<ChooseBean, BaseViewHolder>(R.layout.item_pop_choose_area, groupBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, final ChooseBean item) {
                String name = item.getName();
                helper.setText(R.id.tv_item_choose_name, name);
                final CheckBox cb_check_team = helper.getView(R.id.cb_check_team);
                // A recycled row view may carry the last row's tick, so the box is reset from the
                // bean on every bind.
                cb_check_team.setChecked(item.isChoose());
                // The listener is set again on each bind so that it acts on the bean now in this
                // row. The flag and the box change together, so no notifyDataSetChanged is needed.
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
                    }
                });
            }
        };

        rcv_pop_person.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_pop_person.setHasFixedSize(true);
        rcv_pop_person.setAdapter(mAdapter);
        // The method body is empty, so the list shows only the beans passed in.
        getMyTeamData(false);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Starts 350dp above its place and slides down. Overshoot tension 1 lets it pass its place
        // a little before settling.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -DimensUtils.dipToPx(getContext(), 350), 0);
        translateAnimation.setDuration(450);
        translateAnimation.setInterpolator(new OvershootInterpolator(1f));
        return translateAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Reverses the show animation, moving the popup 350dp up, with tension -4.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DimensUtils.dipToPx(getContext(), 350));
        translateAnimation.setDuration(450);
        translateAnimation.setInterpolator(new OvershootInterpolator(-4f));
        return translateAnimation;
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_choose_room_group);
    }
    private void getMyTeamData(boolean isRefresh){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_cancel: // 全选
                // Joins all ids, ticked or not. A comma is added only once the buffer already
                // holds an id, so ids 1, 2 and 5 give "1,2,5".
                StringBuffer sbChoose1 = new StringBuffer();
                for (ChooseBean groupBean : groupBeanList) {
                    if (sbChoose1.length() == 0) {
                        sbChoose1.append(groupBean.getId());
                    } else {
                        sbChoose1.append(",");
                        sbChoose1.append(groupBean.getId());
                    }
                }
                split = sbChoose1.toString().split(",");
                chooseFromSplit();
                // chooseFromSplit changed only the beans, so the rows must be rebound to show the
                // new ticks.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_choose_ok:// 确定
                // dismiss does not end this method, so the callback below still runs after the
                // popup starts closing.
                dismiss();
                if (onTeamPopListener!=null){
                    StringBuffer sbChoose = new StringBuffer();
                    for (ChooseBean groupBean : groupBeanList) {
                        if (groupBean.isChoose()){
                            if (sbChoose.length() == 0) {
                                sbChoose.append(groupBean.getId());
                            } else {
                                sbChoose.append(",");
                                sbChoose.append(groupBean.getId());
                            }

                        }
                    }
                    // If no row is ticked, the buffer stays empty and the listener gets an empty
                    // string.
                    onTeamPopListener.onTypeClick(sbChoose.toString());
                }
                break;
            default:
                break;
        }
    }

    private OnTeamPopListener onTeamPopListener;

    public void setOnTeamPopListener(OnTeamPopListener onTeamPopListener) {
        this.onTeamPopListener = onTeamPopListener;
    }

    public interface OnTeamPopListener {
        /**
         * @param chooseIds 传回ids
         */
        void onTypeClick(String chooseIds);
    }
    /** Ticks the rows whose ids are in split and unticks the rest; a bind shows the tick its row holds. */
    private void chooseFromSplit() {
        for (ChooseBean bean : groupBeanList) {
            // The id is turned into a string so it can be compared with the split parts. The match
            // is exact, so a part with a space, such as " 7", does not tick id 7.
            bean.setChoose(useList(split, String.valueOf(bean.getId())));
        }
    }

    /**
     * Linear search over arr. It is called once per bean, so the cost grows with beans times ids.
     */
    public boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

}
