/*
 * Copies the "rid", "rgid" and "rno" Intent extras into the StatisticsRoomAnnualActivity passed to
 * inject, which that activity calls from onCreate.
 */
package cn.edu.belriza.ccmechecktools.activity.statistics;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StatisticsRoomAnnualActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StatisticsRoomAnnualActivity substitute = (StatisticsRoomAnnualActivity)target;
    // The ints fall back to the field's current value, 0 before injection, when the extra is
    // missing. A missing "rno" gives null.
    substitute.rid = substitute.getIntent().getIntExtra("rid", substitute.rid);
    substitute.rgid = substitute.getIntent().getIntExtra("rgid", substitute.rgid);
    substitute.rno = substitute.getIntent().getStringExtra("rno");
  }
}
