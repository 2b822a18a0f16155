/*
 * Copies launch extras into an InspectionStartActivity when ARouter injects it. The int extras
 * "typeCome" and "ctid" fall back to the field's current value when the intent lacks them, so
 * their initial values act as defaults. "startTitle" is read as a plain string with no fallback.
 */
package cn.edu.belriza.ccmechecktools.activity.inspection;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InspectionStartActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InspectionStartActivity substitute = (InspectionStartActivity)target;
    substitute.typeCome = substitute.getIntent().getIntExtra("typeCome", substitute.typeCome);
    substitute.ctid = substitute.getIntent().getIntExtra("ctid", substitute.ctid);
    substitute.startTitle = substitute.getIntent().getStringExtra("startTitle");
  }
}
