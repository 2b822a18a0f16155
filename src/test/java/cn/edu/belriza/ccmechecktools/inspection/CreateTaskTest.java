/*
 * Exercises creating an inspection task from the home screen. A department-range task is filled in
 * and submitted. It is then checked at the backend and as the new current task, whose rooms start
 * with no problems marked. The form's checks are walked in the order the screen reports them. pick
 * sets dates through the picker, and submit returns the latest toast. The tests run on a
 * 1600dp-tall screen.
 */
package cn.edu.belriza.ccmechecktools.inspection;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.inspection.HomeActivity;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionCreateActivity;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionStartActivity;
import cn.edu.belriza.ccmechecktools.problem.activity.InspectionProblemNewActivity;
import cn.edu.belriza.host.AppHost;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h1600dp")
public class CreateTaskTest extends InspectionTest {
    /**
     * One year from the day of the run, so the start is later than today whenever the test runs.
     */
    private static final LocalDate START = LocalDate.now().plusYears(1);

    /** Taps a date field and sets that date in the picker it opens. */
    private static void pick(InspectionCreateActivity a, int field, LocalDate date) {
        click(a, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate months are 1-based and the picker's are 0-based, hence the minus one; December
        // becomes 11.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The positive button fires the date-set callback that fills the field, and settle lets it
        // run before the next step.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String submit(InspectionCreateActivity a) {
        click(a, R.id.btn_inspection_create_submit);
        settle();
        // Returns the latest toast; if this submit showed none, it is whatever an earlier step
        // left.
        return toast();
    }

    @Test
    public void taskForOneDepartmentIsCreatedAndBecomesCurrent() throws Exception {
        HomeActivity home = signIn("u2");
        click(home, R.id.ll_index_2_5);
        InspectionCreateActivity a = next(InspectionCreateActivity.class);
        // settle lets the screen's initial loading finish before the form is filled.
        settle();
        ((EditText) a.findViewById(R.id.et_create_name)).setText("秋季复查");
        pick(a, R.id.tv_create_start, START);
        pick(a, R.id.tv_create_end, START.plusDays(9));
        // The end field must show the date as yyyy-MM-dd, the form that LocalDate.toString gives.
        assertEquals(START.plusDays(9).toString(), text(a.getWindow().getDecorView(), R.id.tv_create_end));
        click(a, R.id.tv_create_range);
        settle();
        RecyclerView range = a.findViewById(R.id.rcv_pop_person);
        // The range list first offers the kind and then the units of that kind, while the field
        // keeps showing the kind.
        tap(range, "院系");
        tap(range, "有机化学研究所");
        assertEquals("院系", text(a.getWindow().getDecorView(), R.id.tv_create_range));
        // After this tap, the stored task is expected to carry deductionflag 0.
        click(a, R.id.ll_item_deduct);
        settle();
        click(a, R.id.btn_inspection_create_submit);
        // Success closes the screen, so waiting for isFinishing also waits for the create
        // request's reply.
        waitFor(a::isFinishing);
        assertEquals("创建成功", toast());
        String task = backend("u2", "user/check/current/task");
        assertTrue(task, task.contains("\"name\":\"秋季复查\"") && task.contains("\"startdateStr\":\"" + START + "\"")
                && task.contains("\"deductionflag\":0"));

        // Its rooms are the ones inspected now: B102's problems from the earlier task are not its own.
        click(home, R.id.ll_index_2_1);
        // The same home screen is reused, and its start tile now opens the new task, titled by its
        // name.
        InspectionStartActivity rooms = next(InspectionStartActivity.class);
        // Waits for the room list to fill before its names are compared in order.
        waitFor(() -> list(rooms).getAdapter().getItemCount() > 1);
        assertEquals("秋季复查", text(rooms.getWindow().getDecorView(), R.id.tv_title));
        expect(List.of("化学实验室B102", "仪器室B210"), list(rooms), R.id.tv_ins_room_name);
        tap(list(rooms), "化学实验室B102");
        InspectionProblemNewActivity problems = next(InspectionProblemNewActivity.class);
        waitFor(() -> AppHost.find(list(problems), TextView.class, "消防安全") != null);
        tap(list(problems), "消防安全");
        waitFor(() -> AppHost.find(list(problems), TextView.class, "消防通道堆放杂物") != null);
        // An unchecked box means the new task starts with no problem recorded for the room.
        assertFalse(((CheckBox) at(list(problems), "消防通道堆放杂物", 0).findViewById(R.id.cb_check_team)).isChecked());
    }

    @Test
    public void checksComeInOrderAndAreaRangeIsOfferedToTheSafetyOffice() throws Exception {
        // u35 reaches task creation through section 4's tile.
        click(signIn("u35"), R.id.ll_index_4_5);
        InspectionCreateActivity a = next(InspectionCreateActivity.class);
        // Each submit fills one more field, so each toast is the next check in order: name, start,
        // end, then end before start.
        assertEquals("请输入名称", submit(a));
        ((EditText) a.findViewById(R.id.et_create_name)).setText("秋季复查");
        assertEquals("请选择开始时间", submit(a));
        pick(a, R.id.tv_create_start, START);
        assertEquals("请选择结束时间", submit(a));
        // One day before the start, so the date-order check is reached.
        pick(a, R.id.tv_create_end, START.minusDays(1));
        assertEquals("结束时间比开始时间早", submit(a));
        // The rejected form stays open, and the backend's current task is still the seeded one.
        assertFalse(a.isFinishing());
        assertTrue(backend("u35", "user/check/current/task").contains("实验室安全例行检查"));
        click(a, R.id.tv_create_range);
        settle();
        // This user is offered both the department and the area range.
        expect(List.of("院系", "区域"), a.findViewById(R.id.rcv_pop_person), R.id.tv_item_choose_name);
    }
}
