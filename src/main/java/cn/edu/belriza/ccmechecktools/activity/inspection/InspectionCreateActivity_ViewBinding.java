/*
 * Connects the create-inspection layout to InspectionCreateActivity. The constructor finds each
 * view by id, stores it in the activity's package-private fields, and gives five clickable views a
 * listener that forwards to onViewClicked. unbind undoes this by nulling those fields and removing
 * the listeners; it may run once, and a second call throws.
 */
package cn.edu.belriza.ccmechecktools.activity.inspection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

public class InspectionCreateActivity_ViewBinding implements Unbinder {
  private InspectionCreateActivity target;

  /**
   * These references exist only so unbind can remove the click listeners. ll_item_deduct and the
   * submit button have no activity field of their own.
   */
  private View viewTvCreateStart;

  private View viewTvCreateEnd;

  private View viewTvCreateRange;

  private View viewLlItemDeduct;

  private View viewBtnInspectionCreateSubmit;

  public InspectionCreateActivity_ViewBinding(InspectionCreateActivity target) {
    // Searches from the window's decor view, so views are found only once the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionCreateActivity_ViewBinding(final InspectionCreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed form throw when the id is missing or the view has the wrong
    // type. The quoted text names the field or method in the error message.
    target.et_create_name = Utils.findRequiredViewAsType(source, R.id.et_create_name, "field 'et_create_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_create_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_create_start, "field 'tvStart'", TextView.class);
    viewTvCreateStart = view;
    // DebouncingOnClickListener shares one static flag that View.post re-enables, so after a click
    // it drops further clicks on any bound view until the main thread's next message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_end, "field 'tvEnd' and method 'onViewClicked'");
    target.tvEnd = Utils.castView(view, R.id.tv_create_end, "field 'tvEnd'", TextView.class);
    viewTvCreateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_create_area = Utils.findRequiredViewAsType(source, R.id.ll_create_area, "field 'll_create_area'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_create_range, "field 'tv_create_range' and method 'onViewClicked'");
    target.tv_create_range = Utils.castView(view, R.id.tv_create_range, "field 'tv_create_range'", TextView.class);
    viewTvCreateRange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The arrow field is bound to the view with id iv_create_more.
    target.arrow = Utils.findRequiredViewAsType(source, R.id.iv_create_more, "field 'arrow'", ImageView.class);
    target.cb_check_team = Utils.findRequiredViewAsType(source, R.id.cb_check_team, "field 'cb_check_team'", CheckBox.class);
    // rcv_pop_person is bound here, and showRecycleView also looks it up again by the same id.
    target.rcv_pop_person = Utils.findRequiredViewAsType(source, R.id.rcv_pop_person, "field 'rcv_pop_person'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_item_deduct, "method 'onViewClicked'");
    viewLlItemDeduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_inspection_create_submit, "method 'onViewClicked'");
    viewBtnInspectionCreateSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InspectionCreateActivity target = this.target;
    // Clearing target first makes a second call throw instead of nulling fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_create_name = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.ll_create_area = null;
    target.tv_create_range = null;
    target.arrow = null;
    target.cb_check_team = null;
    target.rcv_pop_person = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer keep the activity reachable.
    viewTvCreateStart.setOnClickListener(null);
    viewTvCreateStart = null;
    viewTvCreateEnd.setOnClickListener(null);
    viewTvCreateEnd = null;
    viewTvCreateRange.setOnClickListener(null);
    viewTvCreateRange = null;
    viewLlItemDeduct.setOnClickListener(null);
    viewLlItemDeduct = null;
    viewBtnInspectionCreateSubmit.setOnClickListener(null);
    viewBtnInspectionCreateSubmit = null;
  }
}
