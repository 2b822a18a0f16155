/*
 * Checks every home-screen tile that the all-roles user sees. Each tile must be visible, must
 * start exactly the expected activity when tapped, and must carry exactly the expected extras. A
 * table pairs each tile's view id with its target class and an expected extras string. extras
 * flattens the started intent's bundle into sorted key=value text, so the comparison does not
 * depend on key order and also catches unexpected keys.
 */
package cn.edu.belriza.ccmechecktools.home;

import android.content.Intent;
import android.os.Bundle;

import cn.edu.belriza.ccmechecktools.AppTest;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.confirmresult.ConfirmResultActivity;
import cn.edu.belriza.ccmechecktools.activity.inspection.HomeActivity;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionCreateActivity;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionStartActivity;
import cn.edu.belriza.ccmechecktools.activity.rectify.RectifyConfirmChooseActivity;
import cn.edu.belriza.ccmechecktools.activity.rectify.RectifyRoomChooseActivity;
import cn.edu.belriza.ccmechecktools.activity.report.ReportSendMainActivity;
import cn.edu.belriza.ccmechecktools.activity.safety.SafetyRoomActivity;
import cn.edu.belriza.ccmechecktools.activity.statistics.StatisticsMainActivity;
import cn.edu.belriza.ccmechecktools.activity.statistics.StatisticsRoomListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each tile the home screen shows opens its screen through its route, with the extras the code builds. */
public class HomeTilesTest extends AppTest {

    @Test
    public void eachShownTileOpensItsScreen() {
        // admin holds every role and the research groups 1, 2 and 3
        HomeActivity home = signIn("admin");
        // These are the expected extras in the sorted form that extras builds.
        // InspectionStartActivity gets ctid -1 and typeCome 0, and the screens scoped to groups
        // get admin's group ids joined with commas.
        String start = "ctid=-1 typeCome=0", rgids = "rgids=1,2,3";
        // Tiles missing from the table, such as those of section 3, are not checked here. An empty
        // string means the screen must start with no extras at all.
        Object[][] tiles = {
                {R.id.ll_index_1_1, InspectionStartActivity.class, start},
                {R.id.ll_index_1_2, StatisticsMainActivity.class, ""},
                {R.id.ll_index_1_3, ReportSendMainActivity.class, ""},
                {R.id.ll_index_1_4, RectifyConfirmChooseActivity.class, rgids},
                {R.id.ll_index_2_1, InspectionStartActivity.class, start},
                {R.id.ll_index_2_2, StatisticsMainActivity.class, ""},
                {R.id.ll_index_2_3, ReportSendMainActivity.class, ""},
                {R.id.ll_index_2_4, RectifyConfirmChooseActivity.class, rgids},
                {R.id.ll_index_2_5, InspectionCreateActivity.class, ""},
                {R.id.ll_index_4_2, StatisticsMainActivity.class, ""},
                {R.id.ll_index_4_3, ReportSendMainActivity.class, ""},
                {R.id.ll_index_4_5, InspectionCreateActivity.class, ""},
                {R.id.ll_index_5_2, StatisticsRoomListActivity.class, rgids},
                {R.id.ll_index_5_6, SafetyRoomActivity.class, ""},
                {R.id.ll_index_6_2, StatisticsRoomListActivity.class, rgids},
                {R.id.ll_index_6_3, RectifyRoomChooseActivity.class, rgids},
                {R.id.ll_index_6_6, SafetyRoomActivity.class, ""},
                {R.id.ll_index_6_7, ConfirmResultActivity.class, rgids},
        };
        for (Object[] tile : tiles) {
            // The resource entry name, e.g. ll_index_2_5, labels each assertion so that a failure
            // names the tile.
            String name = home.getResources().getResourceEntryName((Integer) tile[0]);
            // isShown also requires every parent to be visible, so a tile inside a hidden section
            // fails here, before it is clicked.
            assertTrue(name + " is shown", home.findViewById((Integer) tile[0]).isShown());
            click(home, (Integer) tile[0]);
            // getNextStartedActivity takes the intent off Robolectric's queue, so the next tile
            // does not see it again.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(name + " opens a screen", started);
            assertEquals(name, ((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
            assertEquals(name, tile[2], extras(started));
            waitFor(() -> true); // the tiles take one tap at a time: the next once the main looper has run
        }
    }

    /** The extras as "key=value" in key order, separated by spaces. */
    private static String extras(Intent intent) {
        // getExtras is null when no extra was put; the empty TreeSet then yields an empty string.
        Bundle bundle = intent.getExtras();
        StringBuilder out = new StringBuilder();
        // The TreeSet sorts the keys, so ctid always precedes typeCome; ctid -1 and typeCome 0
        // give "ctid=-1 typeCome=0".
        for (String key : bundle == null ? new TreeSet<String>() : new TreeSet<>(bundle.keySet())) {
            // A space goes before every pair except the first; values print through string
            // conversion, so an int -1 reads as -1.
            out.append(out.length() > 0 ? " " : "").append(key).append('=').append(bundle.get(key));
        }
        return out.toString();
    }
}
