package cn.edu.belriza.ccmechecktools.inspection;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.AppTest;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionStartActivity;
import cn.edu.belriza.host.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the inspection tests. */
abstract class InspectionTest extends AppTest {

    /** Signs in, taps the home tile that opens the current task's rooms and waits for them. */
    InspectionStartActivity rooms(String sno, int tile) {
        click(signIn(sno), tile);
        InspectionStartActivity a = next(InspectionStartActivity.class);
        waitFor(() -> list(a).getAdapter().getItemCount() > 1);
        return a;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the popup window shown last. */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : p.getContentView();
    }

    /** The view around the text shown: the one with that id, or with id 0 the list row holding it. */
    static View at(View root, String text, int id) {
        View v = AppHost.find(root, TextView.class, text);
        assertNotNull(text, v);
        while (id == 0 ? !(v.getParent() instanceof RecyclerView) : v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    static void tap(View root, String text) {
        at(root, text, 0).performClick();
        settle();
    }

    /** Presses the button with that label in the dialog shown last. */
    static void press(String label) {
        View button = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, label);
        assertNotNull(label, button);
        button.performClick();
        settle();
    }

    /** Waits until the backend's answer to that GET holds the text. */
    void waitForBackend(String sno, String path, String text) {
        waitFor(() -> {
            try {
                return backend(sno, path).contains(text);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Per row of the list (scrolled into view), the text of the first of these views that it has. */
    static List<String> column(RecyclerView rv, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            int p = i;
            rv.scrollToPosition(p);
            waitFor(() -> p >= rv.getAdapter().getItemCount() || rv.findViewHolderForAdapterPosition(p) != null);
            for (int id : ids) {
                RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(p);
                TextView t = row == null ? null : row.itemView.findViewById(id);
                if (t != null) {
                    out.add(t.getText().toString());
                    break;
                }
            }
        }
        return out;
    }

    /** Asserts the column once the list shows it: a reload may still be under way. */
    static void expect(List<String> expected, RecyclerView rv, int... ids) {
        long end = System.currentTimeMillis() + 10_000;
        List<String> shown = column(rv, ids);
        while (!shown.equals(expected) && System.currentTimeMillis() < end) {
            settle();
            shown = column(rv, ids);
        }
        assertEquals(expected, shown);
    }
}
