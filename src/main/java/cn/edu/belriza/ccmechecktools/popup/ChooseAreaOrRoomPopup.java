/*
 * Shows a checklist popup over a list of ChooseBean rows supplied by the caller, ticking those
 * whose ids appear in the comma-separated chooseId. Tapping a row only toggles that bean's choose
 * flag; nothing is reported until the OK or cancel text is tapped. OK dismisses the popup and
 * sends the chosen ids, comma-joined in list order. Cancel dismisses it and sends an empty string.
 * The constructor and the taps write the choose flags onto the caller's own beans.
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

public class ChooseAreaOrRoomPopup extends BasePopupWindow implements View.OnClickListener {
    private Context mContext;
    private RecyclerView rcv_pop_person;
    private String[] split;
    private BaseQuickAdapter mAdapter = null;
    private ChooseAreaOrRoomPopup.OnTeamPopListener onTeamPopListener;
    private List<ChooseBean> groupBeanList = new ArrayList<>();
    private TextView tv_choose_cancel;
    private TextView tv_choose_ok;

    /**
     * 弹窗
     *
     * @param context
     */
    public ChooseAreaOrRoomPopup(Context context, String chooseId, List<ChooseBean> groupBeanList) {
        super(context);
        mContext = context;
        rcv_pop_person = findViewById(R.id.rcv_pop_person);
        tv_choose_cancel = findViewById(R.id.tv_choose_cancel);
        tv_choose_ok = findViewById(R.id.tv_choose_ok);
        setViewClickListener(this, tv_choose_cancel, tv_choose_ok);

        // Ids are compared as strings. An empty chooseId splits into one empty entry, which
        // matches no id, so nothing starts ticked.
        split = chooseId.split(",");

        // The popup keeps the caller's list rather than its own, so the choose flags set here and
        // by taps stay on the caller's beans after the popup closes.
        this.groupBeanList = groupBeanList;
        for (ChooseBean bean : groupBeanList) {
            // Every bean gets a flag here, so a flag left over from an earlier use of the same
            // beans is replaced by what chooseId says.
            bean.setChoose(useList(split, String.valueOf(bean.getId())));
        }

        setBackground(Color.TRANSPARENT);
        mAdapter = new BaseQuickAdapter<ChooseBean, BaseViewHolder>(R.layout.item_pop_choose_area, groupBeanList) {

            @Override
            protected void convert(final BaseViewHolder helper, final ChooseBean item) {
                String name = item.getName();
                helper.setText(R.id.tv_item_choose_name, name);

                // The initial check state comes from split, set on every bean above. Row taps
                // change the bean's choose flag and the checkbox, so a rebound row keeps its tick.
                final CheckBox cb_check_team = helper.getView(R.id.cb_check_team);
                cb_check_team.setChecked(item.isChoose());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the bean and its checkbox together, so the flag that OK later
                        // reads always matches what the row shows.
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
        getMyTeamData(false);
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
        return createPopupById(R.layout.popup_choose_area);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_cancel:
                // Cancel sends "" rather than the starting selection, and the beans keep whatever
                // flags the taps left on them.
                dismiss();
                if (onTeamPopListener != null) {
                    onTeamPopListener.onTypeClick("");
                }
                break;
            case R.id.tv_choose_ok:
                dismiss();
                if (onTeamPopListener != null) {
                    // Joins the ticked ids in list order: in rows 2, 5 and 8 with 2 and 8 ticked
                    // this gives "2,8". With nothing ticked it gives "", the same value cancel
                    // sends.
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
                    onTeamPopListener.onTypeClick(sbd.toString());
                }

                break;
            default:
                break;
        }
    }

    /**
     * 设置监听
     *
     * @param onTeamPopListener
     */
    public void setOnTeamPopListener(ChooseAreaOrRoomPopup.OnTeamPopListener onTeamPopListener) {
        this.onTeamPopListener = onTeamPopListener;
    }

    /**
     * 选择接口
     */
    public interface OnTeamPopListener {
        public void onTypeClick(String ids);
    }


    private void getMyTeamData(final boolean isRefresh) {
    }

    /**
     * True only when some entry of arr equals targetValue exactly as a string.
     */
    public boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

}
