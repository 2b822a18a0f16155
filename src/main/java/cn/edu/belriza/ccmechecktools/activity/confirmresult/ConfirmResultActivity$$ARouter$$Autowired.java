/*
 * Copies the "rgids" string extra of the launching intent into ConfirmResultActivity.rgids when
 * that activity calls ARouter.getInstance().inject(this).
 */
package cn.edu.belriza.ccmechecktools.activity.confirmresult;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConfirmResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfirmResultActivity substitute = (ConfirmResultActivity)target;
    // getStringExtra gives null when the extra is absent, and rgids then stays null.
    substitute.rgids = substitute.getIntent().getStringExtra("rgids");
  }
}
