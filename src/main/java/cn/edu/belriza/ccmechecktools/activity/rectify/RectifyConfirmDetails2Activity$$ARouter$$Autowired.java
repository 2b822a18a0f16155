/*
 * Reads the Serializable "taskRoomInfo" extra of the launching intent into
 * RectifyConfirmDetails2Activity.taskRoomInfo when that activity calls
 * ARouter.getInstance().inject(this).
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import cn.edu.belriza.ccmechecktools.httpbean.TaskRoomInfo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RectifyConfirmDetails2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RectifyConfirmDetails2Activity substitute = (RectifyConfirmDetails2Activity)target;
    // The launching intent must carry a TaskRoomInfo under this key, since onCreate reads it right
    // after injection; any other Serializable type fails the cast.
    substitute.taskRoomInfo = (TaskRoomInfo) substitute.getIntent().getSerializableExtra("taskRoomInfo");
  }
}
