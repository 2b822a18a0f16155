package cn.edu.belriza.ccmechecktools.activity.rectify;

import cn.edu.belriza.ccmechecktools.bean.RectifyRoomChooseSection;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The list of RectifyRoomChooseActivity for the tasks whose rectification awaits re-check; a task
 * opens the re-check of that room. rgids is injected by RectifyRoomChooseActivity.
 */
@Route(path = "/rectify/confirm/choose")
public class RectifyConfirmChooseActivity extends RectifyRoomChooseActivity {

    @Override
    protected String setTitle() {
        return "选择复查房间";
    }

    /**
     * Rooms in state 4: rectified, awaiting re-check.
     */
    @Override
    protected String getRoomStatus() {
        return "4";
    }

    @Override
    protected void openTask(RectifyRoomChooseSection section) {
        ARouter.getInstance().build("/rectify/confirm/details")
                .withInt("ctid", section.getCheckType().getCtid())
                .withInt("rgid", section.getCheckType().getRgid())
                .withInt("rid", section.getRid())
                .navigation();
    }
}
