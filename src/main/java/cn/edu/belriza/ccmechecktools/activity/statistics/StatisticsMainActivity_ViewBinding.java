/*
 * Binds StatisticsMainActivity's mRv, mRefreshLayout and et_statistics_main_search to the views
 * with ids rv, refreshLayout and et_statistics_main_search, and unbind sets all three fields back
 * to null.
 */
package cn.edu.belriza.ccmechecktools.activity.statistics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the list, its refresh layout and the search box.
 */
public class StatisticsMainActivity_ViewBinding implements Unbinder {
  private StatisticsMainActivity target;

  public StatisticsMainActivity_ViewBinding(StatisticsMainActivity target) {
    // Uses the decor view as the search root, so this must run after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public StatisticsMainActivity_ViewBinding(StatisticsMainActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent from the layout or the view is not of the
    // stated class.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.et_statistics_main_search = Utils.findRequiredViewAsType(source, R.id.et_statistics_main_search, "field 'et_statistics_main_search'", EditText.class);
  }

  @Override
  public void unbind() {
    StatisticsMainActivity target = this.target;
    // Only the first unbind clears the fields; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mRefreshLayout = null;
    target.et_statistics_main_search = null;
  }
}
