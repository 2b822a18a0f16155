/*
 * Copies the "ctid" int extra from the activity's intent into a RectifyRecordDetailsActivity when
 * ARouter injects it.
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RectifyRecordDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException unless the target is a RectifyRecordDetailsActivity; when
    // the intent has no "ctid", getIntExtra returns the field's current value, so ctid stays
    // unchanged.
    RectifyRecordDetailsActivity substitute = (RectifyRecordDetailsActivity)target;
    // taskRoomInfo is declared and injected by RectifyConfirmDetails2Activity.
    substitute.ctid = substitute.getIntent().getIntExtra("ctid", substitute.ctid);
  }
}
