/*
 * Looks up InspectionRecordActivity's RecyclerView and SmartRefreshLayout by id and assigns them
 * to its fields; there are no click handlers, so unbind only nulls the two fields.
 */
package cn.edu.belriza.ccmechecktools.activity.inspection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the list and its refresh layout.
 */
public class InspectionRecordActivity_ViewBinding implements Unbinder {
  private InspectionRecordActivity target;

  public InspectionRecordActivity_ViewBinding(InspectionRecordActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionRecordActivity_ViewBinding(InspectionRecordActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InspectionRecordActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mRefreshLayout = null;
  }
}
