/*
 * Copies the "rgid" int extra and the serializable "detail" extra from the intent into a
 * StatisticsRoomDetailActivity when ARouter injects it.
 */
package cn.edu.belriza.ccmechecktools.activity.statistics;

import cn.edu.belriza.ccmechecktools.httpbean.ItemDetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StatisticsRoomDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StatisticsRoomDetailActivity substitute = (StatisticsRoomDetailActivity)target;
    // Without the extra, rgid keeps its current value.
    substitute.rgid = substitute.getIntent().getIntExtra("rgid", substitute.rgid);
    // A missing extra gives null. The activity reads detail in onCreate and getItemDetail, so
    // callers must supply it.
    substitute.detail = (ItemDetail) substitute.getIntent().getSerializableExtra("detail");
  }
}
