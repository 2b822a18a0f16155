/*
 * Copies the launch Intent's extras "rgids", "ctid", "rgid" and "rid" into the matching fields of
 * RectifyRoomSubmitActivity when ARouter injects it. Each int extra falls back to the field's
 * current value, so a missing extra leaves that field unchanged, while a missing "rgids" sets it
 * to null.
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RectifyRoomSubmitActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RectifyRoomSubmitActivity substitute = (RectifyRoomSubmitActivity)target;
    substitute.rgids = substitute.getIntent().getStringExtra("rgids");
    substitute.ctid = substitute.getIntent().getIntExtra("ctid", substitute.ctid);
    substitute.rgid = substitute.getIntent().getIntExtra("rgid", substitute.rgid);
    substitute.rid = substitute.getIntent().getIntExtra("rid", substitute.rid);
  }
}
