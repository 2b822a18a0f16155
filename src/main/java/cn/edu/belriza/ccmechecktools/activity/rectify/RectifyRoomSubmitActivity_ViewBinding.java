/*
 * Looks up the four views the activity needs inside a root view and assigns them to its fields;
 * the one-argument constructor uses the window's decor view as that root. The lookup fails with a
 * message naming the field if a view is missing or has the wrong type. unbind sets the fields back
 * to null.
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RectifyRoomSubmitActivity_ViewBinding implements Unbinder {
  private RectifyRoomSubmitActivity target;

  public RectifyRoomSubmitActivity_ViewBinding(RectifyRoomSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RectifyRoomSubmitActivity_ViewBinding(RectifyRoomSubmitActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.tv_room_name = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tv_room_name'", TextView.class);
    target.tv_room_msg = Utils.findRequiredViewAsType(source, R.id.tv_room_msg, "field 'tv_room_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    RectifyRoomSubmitActivity target = this.target;
    // A second unbind throws, because the first call has already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRv = null;
    target.tv_room_name = null;
    target.tv_room_msg = null;
  }
}
