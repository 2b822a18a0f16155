/*
 * Copies the rid, rgid and secName extras from the launching Intent into the
 * SafetyRoomTransferActivity passed to inject. The int fields keep their current values when an
 * extra is missing, while secName becomes null. Any other target type makes the cast throw.
 */
package cn.edu.belriza.ccmechecktools.activity.safety;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SafetyRoomTransferActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SafetyRoomTransferActivity substitute = (SafetyRoomTransferActivity)target;
    substitute.rid = substitute.getIntent().getIntExtra("rid", substitute.rid);
    substitute.rgid = substitute.getIntent().getIntExtra("rgid", substitute.rgid);
    substitute.secName = substitute.getIntent().getStringExtra("secName");
  }
}
