/*
 * Connects SafetyRoomTransferActivity to its layout. The constructor looks up each required view
 * by id and stores it in the matching activity field. It also attaches a debounced click listener
 * that forwards taps on the transfer button to onViewClicked. unbind reverses this by clearing
 * those fields and removing the listener; it works once, and a second call throws
 * IllegalStateException.
 */
package cn.edu.belriza.ccmechecktools.activity.safety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

public class SafetyRoomTransferActivity_ViewBinding implements Unbinder {
  private SafetyRoomTransferActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same button.
   */
  private View view2131230788;

  @UiThread
  public SafetyRoomTransferActivity_ViewBinding(SafetyRoomTransferActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafetyRoomTransferActivity_ViewBinding(final SafetyRoomTransferActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tv_room_name = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tv_room_name'", TextView.class);
    target.tv_room_msg = Utils.findRequiredViewAsType(source, R.id.tv_room_msg, "field 'tv_room_msg'", TextView.class);
    target.tv_old_name = Utils.findRequiredViewAsType(source, R.id.tv_old_name, "field 'tv_old_name'", TextView.class);
    target.tv_old_sno = Utils.findRequiredViewAsType(source, R.id.tv_old_sno, "field 'tv_old_sno'", TextView.class);
    target.tv_old_phone = Utils.findRequiredViewAsType(source, R.id.tv_old_phone, "field 'tv_old_phone'", TextView.class);
    target.et_new_name = Utils.findRequiredViewAsType(source, R.id.et_new_name, "field 'et_new_name'", EditText.class);
    target.et_new_sno = Utils.findRequiredViewAsType(source, R.id.et_new_sno, "field 'et_new_sno'", EditText.class);
    target.et_new_verify_sno = Utils.findRequiredViewAsType(source, R.id.et_new_verify_sno, "field 'et_new_verify_sno'", EditText.class);
    target.et_new_phone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'et_new_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_safety_transfer, "method 'onViewClicked'");
    view2131230788 = view;
    // The debouncing listener drops taps that follow too quickly, so a fast double tap cannot open
    // two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafetyRoomTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the check above.
    this.target = null;

    target.tv_room_name = null;
    target.tv_room_msg = null;
    target.tv_old_name = null;
    target.tv_old_sno = null;
    target.tv_old_phone = null;
    target.et_new_name = null;
    target.et_new_sno = null;
    target.et_new_verify_sno = null;
    target.et_new_phone = null;

    // Removing the listener keeps the button from calling into a target whose views are already
    // cleared.
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
  }
}
