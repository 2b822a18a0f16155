/*
 * Binds the views of InspectionProblemNewActivity by id into its fields and sends clicks on the
 * phone row to its onViewClicked method. unbind undoes this by clearing those fields and the
 * listener.
 */
package cn.edu.belriza.ccmechecktools.problem.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InspectionProblemNewActivity_ViewBinding implements Unbinder {
  private InspectionProblemNewActivity target;

  /**
   * Kept so that unbind can remove the click listener that the constructor attached to this row.
   */
  private View llProPhoneView;

  public InspectionProblemNewActivity_ViewBinding(InspectionProblemNewActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, or the
    // required-view lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionProblemNewActivity_ViewBinding(final InspectionProblemNewActivity target,
      View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.tv_pro_room_name = Utils.findRequiredViewAsType(source, R.id.tv_pro_room_name, "field 'tv_pro_room_name'", TextView.class);
    target.tv_pro_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_pro_teacher_name, "field 'tv_pro_teacher_name'", TextView.class);
    target.tv_pro_safety_name = Utils.findRequiredViewAsType(source, R.id.tv_pro_safety_name, "field 'tv_pro_safety_name'", TextView.class);
    target.et_problem_item = Utils.findRequiredViewAsType(source, R.id.et_problem_item, "field 'et_problem_item'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_pro_phone, "method 'onViewClicked'");
    llProPhoneView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InspectionProblemNewActivity target = this.target;
    // A second unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRv = null;
    target.tv_pro_room_name = null;
    target.tv_pro_teacher_name = null;
    target.tv_pro_safety_name = null;
    target.et_problem_item = null;

    llProPhoneView.setOnClickListener(null);
    llProPhoneView = null;
  }
}
