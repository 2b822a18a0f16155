package cn.edu.belriza.ccmechecktools.activity.rectify;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.adapter.RectifyRecordDetailsAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A room's recorded problems and their rectification in a past task (ctid), read only. The list
 * and its photo browsing are those of RectifyConfirmDetails2Activity.
 */
@Route(path = "/rectify/record/details")
public class RectifyRecordDetailsActivity extends RectifyConfirmDetails2Activity {

    @Autowired(name = "ctid")
    int ctid;

    @Override
    protected String setTitle() {
        return "整改记录详情";
    }

    @Override
    protected int getCtid() {
        return ctid;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new RectifyRecordDetailsAdapter(R.layout.item_rectify_record_details_body,
                R.layout.item_rectify_confirm_head, mDatas);
    }
}
