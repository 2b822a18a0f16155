/*
 * Binds RectifyConfirmDetails2Activity's refresh layout, list and two room text views to their
 * layout ids through ButterKnife, and releases them on unbind. Construct it only after the
 * activity's content view is set. Unbind may be called once.
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RectifyConfirmDetails2Activity_ViewBinding implements Unbinder {
  private RectifyConfirmDetails2Activity target;

  public RectifyConfirmDetails2Activity_ViewBinding(RectifyConfirmDetails2Activity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public RectifyConfirmDetails2Activity_ViewBinding(RectifyConfirmDetails2Activity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.tv_room_name = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tv_room_name'", TextView.class);
    target.tv_room_msg = Utils.findRequiredViewAsType(source, R.id.tv_room_msg, "field 'tv_room_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    RectifyConfirmDetails2Activity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRv = null;
    target.tv_room_name = null;
    target.tv_room_msg = null;
  }
}
