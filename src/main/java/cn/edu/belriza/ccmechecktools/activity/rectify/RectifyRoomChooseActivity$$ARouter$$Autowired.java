/*
 * Copies the "rgids" string extra from the intent into a RectifyRoomChooseActivity when ARouter
 * injects it.
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RectifyRoomChooseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any other target type makes this cast throw; when the intent has no "rgids", getStringExtra
    // returns null and rgids becomes null.
    RectifyRoomChooseActivity substitute = (RectifyRoomChooseActivity)target;
    // Also fills RectifyConfirmChooseActivity, which inherits rgids.
    substitute.rgids = substitute.getIntent().getStringExtra("rgids");
  }
}
