package cn.edu.belriza.ccmechecktools.stats;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.AppTest;

import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Reads the rows a screen's list shows, as a person sees them, on a screen tall enough for all seeded rows. */
@Config(qualifiers = "h2000dp")
abstract class ListTest extends AppTest {

    /** The texts of each shown row of the list, joined with "|", one string per row. */
    static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(texts(rv.getChildAt(i)));
        }
        return out;
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) {
                sb.append(sb.length() > 0 ? "|" : "").append(t);
            }
        }
        return sb.toString();
    }

    /** The first shown row of the list whose texts contain that text. */
    static View rowView(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(rv));
    }

    static String row(RecyclerView rv, String text) {
        return texts(rowView(rv, text));
    }

    static void tapRow(RecyclerView rv, String text) {
        rowView(rv, text).performClick();
    }

    /** Waits until the list shows that many rows that contain that text. */
    static void waitRows(RecyclerView rv, String text, int count) {
        try {
            waitFor(() -> rows(rv).stream().filter(r -> r.contains(text)).count() == count);
        } catch (AssertionError e) {
            throw new AssertionError("not " + count + " rows with " + text + " in " + rows(rv));
        }
    }
}
