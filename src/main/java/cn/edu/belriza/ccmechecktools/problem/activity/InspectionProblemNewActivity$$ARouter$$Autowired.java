/*
 * Sets InspectionProblemNewActivity's taskRoomInfo from the starting intent's serializable extra
 * "taskRoomInfo" when ARouter injects the activity. A missing extra leaves the field null. The
 * activity calls inject in onCreate before it reads the field.
 */
package cn.edu.belriza.ccmechecktools.problem.activity;

import cn.edu.belriza.ccmechecktools.httpbean.TaskRoomInfo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InspectionProblemNewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InspectionProblemNewActivity substitute = (InspectionProblemNewActivity)target;
    substitute.taskRoomInfo = (TaskRoomInfo) substitute.getIntent().getSerializableExtra("taskRoomInfo");
  }
}
