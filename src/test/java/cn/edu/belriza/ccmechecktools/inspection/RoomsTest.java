/*
 * Checks the current task's room list for user u1: the status and staff columns, the record icon,
 * the area and group choosers, search, pull to refresh, a local broadcast reload, paging by
 * scrolling, and a long chooser that keeps its ticks. Status changes are made by calling the
 * backend directly, and the next reload must show them. The @After method resets the RxJava error
 * handler that some tests install.
 */
package cn.edu.belriza.ccmechecktools.inspection;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionRecordActivity;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionStartActivity;
import cn.edu.belriza.ccmechecktools.base.BaseActivity;
import cn.edu.belriza.ccmechecktools.popup.ChooseAreaOrRoomPopup;
import cn.edu.belriza.host.AppHost;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class RoomsTest extends InspectionTest {

    @Test
    public void currentTaskRoomsShowTheirStatesAndTheRecordIconOpensRecords() {
        InspectionStartActivity a = rooms("u1", R.id.ll_index_1_1);
        assertEquals("实验室安全例行检查", text(a.getWindow().getDecorView(), R.id.tv_title));
        // The list has one row per room entry, so a room name such as 仪器室A203 can appear twice.
        expect(List.of("化学实验室A101", "仪器室A203", "仪器室A203", "化学实验室A305", "化学实验室B102", "仪器室B210"), list(a),
                R.id.tv_ins_room_name);
        // The first room has no status yet, shown as an empty string.
        expect(List.of("", "待安全员确认", "检查完成", "整改完成,待复查", "需进一步整改", "确认整改完成"), list(a), R.id.tv_ins_status);
        // column() returns rows in adapter order, so index 5 is the sixth room, which has no
        // safety officer.
        assertEquals("安全员：无", column(list(a), R.id.tv_ins_name).get(5));
        click(a, R.id.btn_menu);
        next(InspectionRecordActivity.class);
    }

    /** Opens a chooser, ticks the rows with these names and presses the button. */
    private static void choose(InspectionStartActivity a, int chooser, int button, String... names) {
        // Keeping the popup shown before lets the wait tell the chooser's new popup apart from an
        // old one.
        View before = popup();
        click(a, chooser);
        waitFor(() -> popup() != before);
        for (String name : names) {
            tap(popup(), name);
        }
        popup().findViewById(button).performClick();
        settle();
    }

    @After
    public void dropErrorHandler() {
        RxJavaPlugins.reset();
    }

    @Test
    public void choosersSearchPullAndBroadcastReloadTheRooms() throws Exception {
        InspectionStartActivity a = rooms("u1", R.id.ll_index_1_1);
        choose(a, R.id.ll_inspection_room, R.id.tv_choose_ok, "有机化学研究所");
        // Choosing a group narrows the list to its two rooms.
        expect(List.of("化学实验室B102", "仪器室B210"), list(a), R.id.tv_ins_room_name);
        choose(a, R.id.ll_inspection_room, R.id.tv_choose_cancel);
        choose(a, R.id.ll_inspection_area, R.id.tv_choose_ok, "化学楼A区");
        // After the room chooser is cancelled, choosing an area lists that area's four rows.
        expect(List.of("化学实验室A101", "仪器室A203", "仪器室A203", "化学实验室A305"), list(a), R.id.tv_ins_room_name);
        EditText search = a.findViewById(R.id.et_ins_search);
        search.setText("催化");
        // The search runs on the IME search action within the current area and leaves two rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        expect(List.of("", "待安全员确认"), list(a), R.id.tv_ins_status);

        // Completing A101 on the backend; the pull refresh must then show its new status.
        backend("u1", "user/check/rooms/complete?ctid=2&rid=1&rgid=1");
        SmartRefreshLayout pull = a.findViewById(R.id.refreshLayout);
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        pull.autoRefresh();
        expect(List.of("待安全员确认", "待安全员确认"), list(a), R.id.tv_ins_status);
        waitFor(() -> !pull.isRefreshing());
        // The refresh must end with no error routed to the RxJava handler.
        assertEquals(List.of(), errors);
        backend("u1", "user/check/action/confirm?ctid=2&rgid=1&rids=1&status=1");
        // After a confirm on the backend, the broadcast alone reloads the list with no pull.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent(BaseActivity.INSPECTION_UPDATE));
        expect(List.of("检查完成", "待安全员确认"), list(a), R.id.tv_ins_status);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        InspectionStartActivity a = rooms("u1", R.id.ll_index_1_1);
        // The six rooms fill more than the screen but not a page of ten: the page after them is empty.
        column(list(a), R.id.tv_ins_room_name);
        // column() scrolls to each row, and reaching the end loads the next page, which shows the
        // "没有更多数据" footer.
        waitFor(() -> AppHost.find(list(a), TextView.class, "没有更多数据") != null);
        assertEquals(6, column(list(a), R.id.tv_ins_room_name).size());
    }

    /** A further page that fails keeps the rooms shown, and its row says so. */
    @Test
    public void aPageThatFailsKeepsTheRoomsShown() {
        InspectionStartActivity a = rooms("u1", R.id.ll_index_1_1);
        // With the server stopped, the next page fails.
        server.stop();
        column(list(a), R.id.tv_ins_room_name);
        waitFor(() -> AppHost.find(list(a), TextView.class, "加载失败，请点我重试") != null);
        // The failed page leaves the six rooms in place and only changes the footer.
        assertEquals(6, column(list(a), R.id.tv_ins_room_name).size());
    }

    /** In a chooser longer than the screen, a preselected row never shown counts, and a tick scrolled away and back stays. */
    @Test
    public void aLongChooserKeepsItsTicks() {
        InspectionStartActivity a = rooms("u1", R.id.ll_index_1_1);
        // The listener receives the ticked ids joined by commas: tapping 区1 gives 1, and the
        // preselected 40, never scrolled into view, still comes along, so the result is "1,40".
        ChooseAreaOrRoomPopup chooser = new ChooseAreaOrRoomPopup(a, "40", choices("区"));
        List<String> chosen = new ArrayList<>();
        chooser.setOnTeamPopListener(chosen::add);
        chooser.showPopupWindow(a.findViewById(R.id.ll_inspection_area));
        settle();
        RecyclerView rows = popup().findViewById(R.id.rcv_pop_person);
        tap(rows, "区1");
        // The tapped row is scrolled out and back, so its tick must survive the row being rebound.
        scrollAwayAndBack(rows);
        popup().findViewById(R.id.tv_choose_ok).performClick();
        assertEquals(List.of("1,40"), chosen);
    }
}
