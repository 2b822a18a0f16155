/*
 * Robolectric tests of the report screen that admin reaches from the home tile ll_index_1_3, with
 * its three tab pages for tasks, departments and research groups. Each test drives the screen as a
 * person would: taps tabs, the chooser popup and the year-month pickers, then reads the lists
 * through the row helpers of ListTest. Sends are checked in the backend's outbox, whose last entry
 * must match the kind and ids of what was tapped. Toasts are cleared after each send, so a later
 * send must show its own toast before its check passes.
 */
package cn.edu.belriza.ccmechecktools.stats;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.inspection.HomeActivity;
import cn.edu.belriza.ccmechecktools.activity.report.ReportSendMainActivity;
import cn.edu.belriza.ccmechecktools.fragment.report.ReportOneFragment;
import cn.edu.belriza.ccmechecktools.fragment.report.ReportThreeFragment;
import cn.edu.belriza.ccmechecktools.fragment.report.ReportTwoFragment;
import cn.edu.belriza.ccmechecktools.popup.ChooseRoomOrGroupPopup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends ListTest {

    /** The tab bar and its pages; a department chosen in the chooser; months picked in the year-month pickers. */
    @Test
    public void reportTabsListTasksAndDepartmentsOfTheChosenMonths() {
        ReportSendMainActivity main = openReports();
        // texts joins the tab labels with "|" in child order, so this also checks the order of the
        // tabs.
        assertEquals("按任务|按院系|按课题组", texts(main.findViewById(R.id.tab_segment)));
        // The menu button (全部发送) is hidden on the task tab and shown on the department tab, as
        // checked below.
        assertEquals(View.GONE, main.findViewById(R.id.btn_menu).getVisibility());
        RecyclerView tasks = list(main, ReportOneFragment.class);
        // Each task row shows a "发送报告" button, so two such rows means two tasks have loaded.
        waitRows(tasks, "发送报告", 2);
        assertTrue(row(tasks, "春季实验室安全检查").contains("|范围：全院|检查组：第一检查组|"));

        RecyclerView depts = tab(main, 1, ReportTwoFragment.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_menu).getVisibility());
        waitRows(depts, "研究所", 2);
        View page = fragment(main, ReportTwoFragment.class).getView();
        String end = texts(page.findViewById(R.id.tv_record_two_end));
        // The default range runs one year back from the end month, e.g. end "2025-05" gives start
        // "2024-05".
        assertEquals(YearMonth.parse(end).minusYears(1).toString(), texts(page.findViewById(R.id.tv_record_two_start)));

        page.findViewById(R.id.ll_inspection_room).performClick();
        RecyclerView choices = popup().findViewById(R.id.rcv_pop_person);
        // The chooser fills in after its choices load, so wait before tapping a row.
        waitRows(choices, "研究所", 2);
        tapRow(choices, "有机化学研究所");
        popup().findViewById(R.id.tv_choose_ok).performClick();
        // Once the choice is confirmed, only the chosen department is listed, so no row of the
        // other one stays.
        waitRows(depts, "物理化学研究所", 0);

        // Moving the start back to 2000-01 widens the range, so tasks of the chosen department now
        // appear under it.
        pickMonth(page, R.id.ll_record_two_start, 2000, 1);
        assertEquals("2000-01", texts(page.findViewById(R.id.tv_record_two_start)));
        waitRows(depts, "春季实验室安全检查", 1);
        // The first row holds nothing but the department's name, which makes it the header for the
        // task rows that follow.
        assertEquals("有机化学研究所", rows(depts).get(0));
        assertTrue(rows(depts).contains("实验室安全例行检查"));

        // A moment passes, in which the list checks whether its rows fill the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickMonth(page, R.id.ll_record_two_end, 2000, 11);
        // An end of 2000-11 leaves no tasks in the range, so only the header row is left.
        waitFor(() -> rows(depts).size() == 1);
        // getLatestDialog keeps returning the last dialog shown, so an unchanged instance after
        // the tap means no send dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        tapRow(depts, "有机化学研究所");
        assertSame("a department without tasks has no report to send", before, ShadowDialog.getLatestDialog());
    }

    /** The send dialog from a task row, a department header and 全部发送 mails what each shows. */
    @Test
    public void sendDialogMailsTheReportOfWhatTheRowOrTabShows() throws Exception {
        ReportSendMainActivity main = openReports();
        RecyclerView tasks = list(main, ReportOneFragment.class);
        waitRows(tasks, "发送报告", 2);
        rowView(tasks, "春季实验室安全检查").findViewById(R.id.tv_report_body_send).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发送检查报告到邮箱", texts(dialog.findViewById(R.id.dialog_two_title)));
        assertEquals("是否发送报告到您的邮箱\nsunli@example.com", texts(dialog.findViewById(R.id.dialog_two_msg)));
        assertEquals("稍后", texts(dialog.findViewById(R.id.dialog_two_cancel)));
        dialog.findViewById(R.id.dialog_two_cancel).performClick();
        settle();
        // Tapping 稍后 must send nothing, so the outbox is still an empty JSON array.
        assertEquals("[]", backend("admin", "outbox"));
        rowView(tasks, "春季实验室安全检查").findViewById(R.id.tv_report_body_send).performClick();
        send("task", "1");

        RecyclerView depts = tab(main, 1, ReportTwoFragment.class);
        waitRows(depts, "研究所", 2);
        // Tapping a department header opens the send dialog for that department.
        tapRow(depts, "物理化学研究所");
        JsonObject mail = send("department", "1");
        View page = fragment(main, ReportTwoFragment.class).getView();
        // A department report carries the range shown on the page as its start and end dates.
        assertEquals(texts(page.findViewById(R.id.tv_record_two_start)), mail.get("startdate").getAsString());
        assertEquals(texts(page.findViewById(R.id.tv_record_two_end)), mail.get("enddate").getAsString());

        RecyclerView groups = tab(main, 2, ReportThreeFragment.class);
        waitRows(groups, "纳米材料", 1);
        fragment(main, ReportThreeFragment.class).getView().findViewById(R.id.ll_inspection_room).performClick();
        RecyclerView choices = popup().findViewById(R.id.rcv_pop_person);
        waitRows(choices, "纳米材料", 1);
        tapRow(choices, "催化化学");
        tapRow(choices, "有机合成");
        popup().findViewById(R.id.tv_choose_ok).performClick();
        // The two ticked groups replace the full list, so the unticked 纳米材料 drops out.
        waitRows(groups, "纳米材料", 0);
        // The menu button sends one report for every group the tab shows, so its ids are the two
        // chosen ones joined by ",": "1,3".
        main.findViewById(R.id.btn_menu).performClick();
        send("research", "1,3");
    }

    /** 全选 in a chooser longer than the screen ticks the rows never shown, and an untick scrolled away and back stays. */
    @Test
    @Config(qualifiers = "h470dp")
    public void selectAllInALongChooserTicksEveryRow() {
        ReportSendMainActivity main = openReports();
        // A screen only 470dp tall cannot show every choice, so some rows are never laid out
        // before 全选 is tapped.
        ChooseRoomOrGroupPopup chooser = new ChooseRoomOrGroupPopup(main, "", choices("组"));
        List<String> chosen = new ArrayList<>();
        chooser.setOnTeamPopListener(chosen::add);
        chooser.showPopupWindow(main.findViewById(R.id.tab_segment));
        settle();
        RecyclerView rows = popup().findViewById(R.id.rcv_pop_person);
        // In this chooser, the tv_choose_cancel button acts as 全选 and ticks every row.
        popup().findViewById(R.id.tv_choose_cancel).performClick();
        settle();
        tapRow(rows, "组1");
        // Scrolling rebinds the recycled row views, so the untick of 组1 must be kept outside the
        // views to survive.
        scrollAwayAndBack(rows);
        popup().findViewById(R.id.tv_choose_ok).performClick();
        // After 全选 and an untick of 组1, the listener gets one string: every id from 2 to 40,
        // joined by ",".
        assertEquals(List.of(IntStream.rangeClosed(2, 40).mapToObj(String::valueOf).collect(Collectors.joining(","))), chosen);
    }

    private ReportSendMainActivity openReports() {
        HomeActivity home = signIn("admin");
        click(home, R.id.ll_index_1_3);
        return next(ReportSendMainActivity.class);
    }

    /** Taps the tab and returns the list of its page. */
    private static RecyclerView tab(ReportSendMainActivity main, int index, Class<? extends Fragment> type) {
        ((ViewGroup) main.findViewById(R.id.tab_segment)).getChildAt(index).performClick();
        // Lets the tab switch finish, so the page's view exists before its list is read.
        settle();
        return list(main, type);
    }

    /**
     * Returns the first page of that class held by the fragment manager; fails with the class name
     * if there is none.
     */
    private static <T extends Fragment> T fragment(ReportSendMainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(ReportSendMainActivity main, Class<? extends Fragment> type) {
        return fragment(main, type).getView().findViewById(R.id.rv);
    }

    /** The chooser that the app opens once its choices have loaded. */
    private static View popup() {
        // The latest popup window stays null until the app opens the chooser, so this waits for
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void pickMonth(View page, int field, int year, int month) {
        page.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 1 becomes 0; the day is fixed at 1 because
        // only the year and month are shown.
        picker.updateDate(year, month - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the picker is dismissed before the caller reads the field or the list.
        waitFor(() -> !picker.isShowing());
    }

    /** Taps 发送 in the send dialog just opened; returns the mail the backend then holds last, of that kind and ids. */
    private JsonObject send(String kind, String ids) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发送", texts(dialog.findViewById(R.id.dialog_two_ok)));
        dialog.findViewById(R.id.dialog_two_ok).performClick();
        // The toast naming the mail address confirms that the backend accepted the send.
        waitFor(() -> "报告已发送到sunli@example.com".equals(toast()));
        JsonArray outbox = JsonParser.parseString(backend("admin", "outbox")).getAsJsonArray();
        // The newest mail is the last in the outbox array.
        JsonObject mail = outbox.get(outbox.size() - 1).getAsJsonObject();
        // Kind and ids are compared as one string, so a failure shows both values.
        assertEquals(kind + " " + ids, mail.get("kind").getAsString() + " " + mail.get("ids").getAsString());
        // Clears shown toasts, so the next send waits for a toast of its own and not this one.
        ShadowToast.reset();
        return mail;
    }
}
