/*
 * Binds SafetyRoomActivity's mRefreshLayout and mRv to the views with ids refreshLayout and rv,
 * and unbind sets both fields back to null.
 */
package cn.edu.belriza.ccmechecktools.activity.safety;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the list and its refresh layout.
 */
public class SafetyRoomActivity_ViewBinding implements Unbinder {
  private SafetyRoomActivity target;

  public SafetyRoomActivity_ViewBinding(SafetyRoomActivity target) {
    // Looks the views up under the window's decor view, which requires the content view to have
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public SafetyRoomActivity_ViewBinding(SafetyRoomActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this lookup throw rather than leave the
    // field null.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SafetyRoomActivity target = this.target;
    // Unbinding twice throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRv = null;
  }
}
