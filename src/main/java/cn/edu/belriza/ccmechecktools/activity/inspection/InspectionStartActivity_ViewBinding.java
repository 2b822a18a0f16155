/*
 * Binds the inspection start screen's views into fields of an InspectionStartActivity and sends
 * clicks on the room and area containers to its onViewClicked. Both constructors look up every
 * view under one root view, fill the activity's fields and keep the two clickable views so unbind
 * can detach their listeners later. unbind clears every field it filled. It can run only once per
 * binding.
 */
package cn.edu.belriza.ccmechecktools.activity.inspection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the bound activity until unbind, along with the two views that carry click listeners.
 */
public class InspectionStartActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. A null value means the bindings are gone, which
   * is how a second unbind is detected.
   */
  private InspectionStartActivity target;

  /**
   * Kept only so unbind can remove the listener from the room container.
   */
  private View viewInspectionRoom;

  private View viewInspectionArea;

  /**
   * Searches from the window's decor view, so every id must be present in the activity's window.
   */
  public InspectionStartActivity_ViewBinding(InspectionStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InspectionStartActivity_ViewBinding(final InspectionStartActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type. The quoted
    // field name appears in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.ll_inspection_search = Utils.findRequiredViewAsType(source, R.id.ll_inspection_search, "field 'll_inspection_search'", LinearLayout.class);
    target.et_ins_search = Utils.findRequiredViewAsType(source, R.id.et_ins_search, "field 'et_ins_search'", EditText.class);
    target.cl_ins_choose = Utils.findRequiredViewAsType(source, R.id.cl_ins_choose, "field 'cl_ins_choose'", LinearLayout.class);
    target.tv_inspection_room = Utils.findRequiredViewAsType(source, R.id.tv_inspection_room, "field 'tv_inspection_room'", TextView.class);
    target.iv_create_more_left = Utils.findRequiredViewAsType(source, R.id.iv_create_more_left, "field 'iv_create_more_left'", ImageView.class);
    target.tv_inspection_area = Utils.findRequiredViewAsType(source, R.id.tv_inspection_area, "field 'tv_inspection_area'", TextView.class);
    target.iv_create_more_right = Utils.findRequiredViewAsType(source, R.id.iv_create_more_right, "field 'iv_create_more_right'", ImageView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_inspection_line, "field 'viewLine'");
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    View view;
    view = Utils.findRequiredView(source, R.id.ll_inspection_room, "method 'onViewClicked'");
    viewInspectionRoom = view;
    // DebouncingOnClickListener shares one static flag that View.post re-enables, so after a click
    // it drops further clicks on any bound view until the main thread's next message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
                // Both containers call the same method, so onViewClicked has to tell them apart
                // from the view it receives.
                target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_inspection_area, "method 'onViewClicked'");
    viewInspectionArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
                target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InspectionStartActivity target = this.target;
    // A second call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRv = null;
    target.ll_inspection_search = null;
    target.et_ins_search = null;
    target.cl_ins_choose = null;
    target.tv_inspection_room = null;
    target.iv_create_more_left = null;
    target.tv_inspection_area = null;
    target.iv_create_more_right = null;
    target.viewLine = null;
    target.view_bg = null;

    // Removing the listeners drops the anonymous listeners that capture target, so the views no
    // longer refer to the activity through them.
    viewInspectionRoom.setOnClickListener(null);
    viewInspectionRoom = null;
    viewInspectionArea.setOnClickListener(null);
    viewInspectionArea = null;
  }
}
