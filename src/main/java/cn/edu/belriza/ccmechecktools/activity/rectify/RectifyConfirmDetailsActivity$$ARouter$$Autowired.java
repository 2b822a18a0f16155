/*
 * Copies the rgid, rid and ctid int extras from the activity's launching intent into
 * RectifyConfirmDetailsActivity when ARouter injects it.
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RectifyConfirmDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;


  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RectifyConfirmDetailsActivity substitute = (RectifyConfirmDetailsActivity)target;
    // The field's current value is the default, so a missing extra leaves that field unchanged.
    substitute.rgid = substitute.getIntent().getIntExtra("rgid", substitute.rgid);
    substitute.rid = substitute.getIntent().getIntExtra("rid", substitute.rid);
    substitute.ctid = substitute.getIntent().getIntExtra("ctid", substitute.ctid);
  }
}
