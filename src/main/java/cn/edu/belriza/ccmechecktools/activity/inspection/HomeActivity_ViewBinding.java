/*
 * Binds HomeActivity's views by id from a root view: the first empty frame, the title, six section
 * containers and the tiles inside them. Each tile is stored both on the activity and in a private
 * field here. Each tile also gets a debouncing click listener that forwards the clicked view to
 * target.onViewClicked. unbind undoes this once: it clears the activity's fields, then detaches
 * every listener through the private fields.
 */
package cn.edu.belriza.ccmechecktools.activity.inspection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.belriza.ccmechecktools.R;

/**
 * Binds the role sections and their tiles; every tile click goes to onViewClicked.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind sees null and throws.
   */
  private HomeActivity target;

  /**
   * Raw tile views are kept only so unbind can remove their listeners. There is one field per tile
   * with a click handler, and none for the section containers, the frame or the title.
   */
  private View viewLlIndex11;

  private View viewLlIndex12;

  private View viewLlIndex13;

  private View viewLlIndex14;

  private View viewLlIndex21;

  private View viewLlIndex22;

  private View viewLlIndex23;

  private View viewLlIndex24;

  private View viewLlIndex25;

  private View viewLlIndex32;

  private View viewLlIndex33;

  private View viewLlIndex35;

  private View viewLlIndex42;

  private View viewLlIndex43;

  private View viewLlIndex45;

  private View viewLlIndex52;

  private View viewLlIndex56;

  private View viewLlIndex62;

  private View viewLlIndex63;

  private View viewLlIndex66;

  private View viewLlIndex67;

  /**
   * Searches the whole window through its decor view, so the activity's content view must already
   * be set.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an IllegalStateException naming the field when the id is absent or the view
   * has the wrong type, so a layout change fails here rather than at first use.
   */
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // The frame and the title have no click handler and are bound by type directly.
    target.fl_first_empty = Utils.findRequiredViewAsType(source, R.id.fl_first_empty, "field 'fl_first_empty'", FrameLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Tile pattern: find the view once, cast it to LinearLayout for the activity field, keep the
    // uncast view for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.ll_index_1_1, "field 'll_index_1_1' and method 'onViewClicked'");
    target.ll_index_1_1 = Utils.castView(view, R.id.ll_index_1_1, "field 'll_index_1_1'", LinearLayout.class);
    viewLlIndex11 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click's reset is still
    // pending on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked tile itself, so one handler on the activity serves every tile.
        target.onViewClicked(p0);
      }
    });
    // Tile ll_index_1_2 follows the same steps and goes to the same handler.
    view = Utils.findRequiredView(source, R.id.ll_index_1_2, "field 'll_index_1_2' and method 'onViewClicked'");
    target.ll_index_1_2 = Utils.castView(view, R.id.ll_index_1_2, "field 'll_index_1_2'", LinearLayout.class);
    viewLlIndex12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Tile ll_index_1_3: the description string names both the field and onViewClicked, and it
    // only appears in the error text when the lookup fails.
    view = Utils.findRequiredView(source, R.id.ll_index_1_3, "field 'll_index_1_3' and method 'onViewClicked'");
    target.ll_index_1_3 = Utils.castView(view, R.id.ll_index_1_3, "field 'll_index_1_3'", LinearLayout.class);
    viewLlIndex13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Tile ll_index_1_4 is the last tile bound for the first section.
    view = Utils.findRequiredView(source, R.id.ll_index_1_4, "field 'll_index_1_4' and method 'onViewClicked'");
    target.ll_index_1_4 = Utils.castView(view, R.id.ll_index_1_4, "field 'll_index_1_4'", LinearLayout.class);
    viewLlIndex14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The first section's container is bound after its tiles and gets no listener; ll_index_2 to
    // ll_index_6 are handled the same way.
    target.ll_index_1 = Utils.findRequiredViewAsType(source, R.id.ll_index_1, "field 'll_index_1'", LinearLayout.class);
    // Second section: five tiles, ll_index_2_1 through ll_index_2_5, each bound with the same four
    // steps.
    view = Utils.findRequiredView(source, R.id.ll_index_2_1, "field 'll_index_2_1' and method 'onViewClicked'");
    target.ll_index_2_1 = Utils.castView(view, R.id.ll_index_2_1, "field 'll_index_2_1'", LinearLayout.class);
    viewLlIndex21 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Tile ll_index_2_2 gets its own listener instance, and unbind clears it through
    // viewLlIndex22.
    view = Utils.findRequiredView(source, R.id.ll_index_2_2, "field 'll_index_2_2' and method 'onViewClicked'");
    target.ll_index_2_2 = Utils.castView(view, R.id.ll_index_2_2, "field 'll_index_2_2'", LinearLayout.class);
    viewLlIndex22 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Tile ll_index_2_3 is kept in viewLlIndex23 for unbind.
    view = Utils.findRequiredView(source, R.id.ll_index_2_3, "field 'll_index_2_3' and method 'onViewClicked'");
    target.ll_index_2_3 = Utils.castView(view, R.id.ll_index_2_3, "field 'll_index_2_3'", LinearLayout.class);
    viewLlIndex23 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Tile ll_index_2_4 is kept in viewLlIndex24 for unbind.
    view = Utils.findRequiredView(source, R.id.ll_index_2_4, "field 'll_index_2_4' and method 'onViewClicked'");
    target.ll_index_2_4 = Utils.castView(view, R.id.ll_index_2_4, "field 'll_index_2_4'", LinearLayout.class);
    viewLlIndex24 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Tile ll_index_2_5 is the last tile of the second section.
    view = Utils.findRequiredView(source, R.id.ll_index_2_5, "field 'll_index_2_5' and method 'onViewClicked'");
    target.ll_index_2_5 = Utils.castView(view, R.id.ll_index_2_5, "field 'll_index_2_5'", LinearLayout.class);
    viewLlIndex25 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The second section's container has no click handler.
    target.ll_index_2 = Utils.findRequiredViewAsType(source, R.id.ll_index_2, "field 'll_index_2'", LinearLayout.class);
    // Third section: only tiles 2, 3 and 5 are bound; this binding has no ll_index_3_1 or
    // ll_index_3_4.
    view = Utils.findRequiredView(source, R.id.ll_index_3_2, "field 'll_index_3_2' and method 'onViewClicked'");
    target.ll_index_3_2 = Utils.castView(view, R.id.ll_index_3_2, "field 'll_index_3_2'", LinearLayout.class);
    viewLlIndex32 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index_3_3, "field 'll_index_3_3' and method 'onViewClicked'");
    target.ll_index_3_3 = Utils.castView(view, R.id.ll_index_3_3, "field 'll_index_3_3'", LinearLayout.class);
    viewLlIndex33 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index_3_5, "field 'll_index_3_5' and method 'onViewClicked'");
    target.ll_index_3_5 = Utils.castView(view, R.id.ll_index_3_5, "field 'll_index_3_5'", LinearLayout.class);
    viewLlIndex35 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The third section's container is bound after its three tiles.
    target.ll_index_3 = Utils.findRequiredViewAsType(source, R.id.ll_index_3, "field 'll_index_3'", LinearLayout.class);
    // The fourth section mirrors the third: tiles 2, 3 and 5.
    view = Utils.findRequiredView(source, R.id.ll_index_4_2, "field 'll_index_4_2' and method 'onViewClicked'");
    target.ll_index_4_2 = Utils.castView(view, R.id.ll_index_4_2, "field 'll_index_4_2'", LinearLayout.class);
    viewLlIndex42 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index_4_3, "field 'll_index_4_3' and method 'onViewClicked'");
    target.ll_index_4_3 = Utils.castView(view, R.id.ll_index_4_3, "field 'll_index_4_3'", LinearLayout.class);
    viewLlIndex43 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index_4_5, "field 'll_index_4_5' and method 'onViewClicked'");
    target.ll_index_4_5 = Utils.castView(view, R.id.ll_index_4_5, "field 'll_index_4_5'", LinearLayout.class);
    viewLlIndex45 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fourth section's container has no click handler.
    target.ll_index_4 = Utils.findRequiredViewAsType(source, R.id.ll_index_4, "field 'll_index_4'", LinearLayout.class);
    // The fifth section binds only tiles 2 and 6.
    view = Utils.findRequiredView(source, R.id.ll_index_5_2, "field 'll_index_5_2' and method 'onViewClicked'");
    target.ll_index_5_2 = Utils.castView(view, R.id.ll_index_5_2, "field 'll_index_5_2'", LinearLayout.class);
    viewLlIndex52 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index_5_6, "field 'll_index_5_6' and method 'onViewClicked'");
    target.ll_index_5_6 = Utils.castView(view, R.id.ll_index_5_6, "field 'll_index_5_6'", LinearLayout.class);
    viewLlIndex56 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fifth section's container has no click handler.
    target.ll_index_5 = Utils.findRequiredViewAsType(source, R.id.ll_index_5, "field 'll_index_5'", LinearLayout.class);
    // The sixth section binds tiles 2, 3, 6 and 7.
    view = Utils.findRequiredView(source, R.id.ll_index_6_2, "field 'll_index_6_2' and method 'onViewClicked'");
    target.ll_index_6_2 = Utils.castView(view, R.id.ll_index_6_2, "field 'll_index_6_2'", LinearLayout.class);
    viewLlIndex62 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index_6_3, "field 'll_index_6_3' and method 'onViewClicked'");
    target.ll_index_6_3 = Utils.castView(view, R.id.ll_index_6_3, "field 'll_index_6_3'", LinearLayout.class);
    viewLlIndex63 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index_6_6, "field 'll_index_6_6' and method 'onViewClicked'");
    target.ll_index_6_6 = Utils.castView(view, R.id.ll_index_6_6, "field 'll_index_6_6'", LinearLayout.class);
    viewLlIndex66 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index_6_7, "field 'll_index_6_7' and method 'onViewClicked'");
    target.ll_index_6_7 = Utils.castView(view, R.id.ll_index_6_7, "field 'll_index_6_7'", LinearLayout.class);
    viewLlIndex67 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last container is bound; all 21 tiles now forward their clicks to onViewClicked.
    target.ll_index_6 = Utils.findRequiredViewAsType(source, R.id.ll_index_6, "field 'll_index_6'", LinearLayout.class);
  }

  /**
   * The listeners capture the constructor's final target, not this field, so clearing fields alone
   * would still let clicks reach the activity; removing each listener breaks that link.
   */
  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Guards against a second call, because target is nulled before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null, so the activity must not touch them after unbinding.
    target.fl_first_empty = null;
    target.tv_title = null;
    target.ll_index_1_1 = null;
    target.ll_index_1_2 = null;
    target.ll_index_1_3 = null;
    target.ll_index_1_4 = null;
    target.ll_index_1 = null;
    target.ll_index_2_1 = null;
    target.ll_index_2_2 = null;
    target.ll_index_2_3 = null;
    target.ll_index_2_4 = null;
    target.ll_index_2_5 = null;
    target.ll_index_2 = null;
    target.ll_index_3_2 = null;
    target.ll_index_3_3 = null;
    target.ll_index_3_5 = null;
    target.ll_index_3 = null;
    target.ll_index_4_2 = null;
    target.ll_index_4_3 = null;
    target.ll_index_4_5 = null;
    target.ll_index_4 = null;
    target.ll_index_5_2 = null;
    target.ll_index_5_6 = null;
    target.ll_index_5 = null;
    target.ll_index_6_2 = null;
    target.ll_index_6_3 = null;
    target.ll_index_6_6 = null;
    target.ll_index_6_7 = null;
    target.ll_index_6 = null;

    // Each tile's listener is cleared and its kept view dropped, in the order the tiles were
    // bound.
    viewLlIndex11.setOnClickListener(null);
    viewLlIndex11 = null;
    viewLlIndex12.setOnClickListener(null);
    viewLlIndex12 = null;
    viewLlIndex13.setOnClickListener(null);
    viewLlIndex13 = null;
    viewLlIndex14.setOnClickListener(null);
    viewLlIndex14 = null;
    viewLlIndex21.setOnClickListener(null);
    viewLlIndex21 = null;
    viewLlIndex22.setOnClickListener(null);
    viewLlIndex22 = null;
    viewLlIndex23.setOnClickListener(null);
    viewLlIndex23 = null;
    viewLlIndex24.setOnClickListener(null);
    viewLlIndex24 = null;
    viewLlIndex25.setOnClickListener(null);
    viewLlIndex25 = null;
    viewLlIndex32.setOnClickListener(null);
    viewLlIndex32 = null;
    viewLlIndex33.setOnClickListener(null);
    viewLlIndex33 = null;
    viewLlIndex35.setOnClickListener(null);
    viewLlIndex35 = null;
    viewLlIndex42.setOnClickListener(null);
    viewLlIndex42 = null;
    viewLlIndex43.setOnClickListener(null);
    viewLlIndex43 = null;
    viewLlIndex45.setOnClickListener(null);
    viewLlIndex45 = null;
    viewLlIndex52.setOnClickListener(null);
    viewLlIndex52 = null;
    viewLlIndex56.setOnClickListener(null);
    viewLlIndex56 = null;
    viewLlIndex62.setOnClickListener(null);
    viewLlIndex62 = null;
    viewLlIndex63.setOnClickListener(null);
    viewLlIndex63 = null;
    viewLlIndex66.setOnClickListener(null);
    viewLlIndex66 = null;
    viewLlIndex67.setOnClickListener(null);
    viewLlIndex67 = null;
  }
}
