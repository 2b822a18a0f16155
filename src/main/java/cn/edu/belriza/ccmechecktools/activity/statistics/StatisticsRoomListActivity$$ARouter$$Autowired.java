/*
 * Copies the "rgids" string extra into a StatisticsRoomListActivity when ARouter injects it.
 */
package cn.edu.belriza.ccmechecktools.activity.statistics;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StatisticsRoomListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StatisticsRoomListActivity substitute = (StatisticsRoomListActivity)target;
    // Without the extra, getStringExtra returns null, and rgids is then sent as-is in the list
    // request.
    substitute.rgids = substitute.getIntent().getStringExtra("rgids");
  }
}
