/*
 * Fills the fragment's list and refresh-layout fields from its inflated view and clears them again
 * in unbind(). findRequiredViewAsType fails when an id is missing or the view has another type, so
 * the layout must contain both.
 */
package cn.edu.belriza.ccmechecktools.fragment.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the list and its refresh layout in the fragment's view.
 */
public class ReportOneFragment_ViewBinding implements Unbinder {
  private ReportOneFragment target;

  public ReportOneFragment_ViewBinding(ReportOneFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ReportOneFragment target = this.target;
    // A second unbind() throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mRefreshLayout = null;
  }
}
