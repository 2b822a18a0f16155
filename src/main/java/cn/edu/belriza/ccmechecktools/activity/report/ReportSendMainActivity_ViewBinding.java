/*
 * Binds ReportSendMainActivity's mTabSegment and mViewPager to the views with ids tab_segment and
 * view_pager; unbind later sets both fields to null.
 */
package cn.edu.belriza.ccmechecktools.activity.report;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

/**
 * Binds the tab bar and the pager.
 */
public class ReportSendMainActivity_ViewBinding implements Unbinder {
  private ReportSendMainActivity target;

  public ReportSendMainActivity_ViewBinding(ReportSendMainActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReportSendMainActivity_ViewBinding(ReportSendMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view with this id is missing or is not of the requested
    // type.
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'mTabSegment'", QMUITabSegment.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", QMUIViewPager.class);
  }

  @Override
  public void unbind() {
    ReportSendMainActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSegment = null;
    target.mViewPager = null;
  }
}
