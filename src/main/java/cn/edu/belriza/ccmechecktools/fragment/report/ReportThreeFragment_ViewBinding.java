/*
 * Wires ReportThreeFragment to its view. The constructor fills eight view fields and gives each of
 * the three chooser rows (room, month end, month start) a debouncing click listener. All three
 * listeners call the fragment's single onViewClicked with the clicked view, so that method must
 * tell the rows apart by id. unbind() reverses both steps, and it keeps the row views only so it
 * can detach their listeners.
 */
package cn.edu.belriza.ccmechecktools.fragment.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the chooser row, the month range and the list; the three choosers click to onViewClicked.
 */
public class ReportThreeFragment_ViewBinding implements Unbinder {
  private ReportThreeFragment target;

  /**
   * Held only so unbind() can remove the listener, because the fragment has no field for these
   * three rows.
   */
  private View viewLlInspectionRoom;

  private View viewLlRecordTwoEnd;

  private View viewLlRecordTwoStart;

  public ReportThreeFragment_ViewBinding(final ReportThreeFragment target, View source) {
    this.target = target;

    // One local is reused for the three clickable rows, and each is copied to its own field before
    // the next lookup overwrites it.
    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tv_inspection_room = Utils.findRequiredViewAsType(source, R.id.tv_inspection_room, "field 'tv_inspection_room'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.iv_create_more_left = Utils.findRequiredViewAsType(source, R.id.iv_create_more_left, "field 'iv_create_more_left'", ImageView.class);
    target.tv_record_two_start = Utils.findRequiredViewAsType(source, R.id.tv_record_two_start, "field 'tv_record_two_start'", TextView.class);
    target.tv_record_two_end = Utils.findRequiredViewAsType(source, R.id.tv_record_two_end, "field 'tv_record_two_end'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_inspection_room, "method 'onViewClicked'");
    viewLlInspectionRoom = view;
    // The debouncing listener ignores a click that comes before the previous one has been handled,
    // so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record_two_end, "method 'onViewClicked'");
    viewLlRecordTwoEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record_two_start, "method 'onViewClicked'");
    viewLlRecordTwoStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind() throw above, so the reset below runs at most
    // once.
    this.target = null;

    target.mRv = null;
    target.mRefreshLayout = null;
    target.tv_inspection_room = null;
    target.viewLine = null;
    target.view_bg = null;
    target.iv_create_more_left = null;
    target.tv_record_two_start = null;
    target.tv_record_two_end = null;

    // Listeners are detached before the references drop, so a tap after unbind() no longer reaches
    // the fragment, whose view fields are null by now.
    viewLlInspectionRoom.setOnClickListener(null);
    viewLlInspectionRoom = null;
    viewLlRecordTwoEnd.setOnClickListener(null);
    viewLlRecordTwoEnd = null;
    viewLlRecordTwoStart.setOnClickListener(null);
    viewLlRecordTwoStart = null;
  }
}
