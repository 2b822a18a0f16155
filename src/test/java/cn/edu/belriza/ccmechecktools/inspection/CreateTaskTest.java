package cn.edu.belriza.ccmechecktools.inspection;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.AppTest;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionCreateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CreateTaskTest extends AppTest {

    /** Taps a date field and sets that date in the picker it opens. */
    private static void pick(InspectionCreateActivity a, int field, LocalDate date) {
        click(a, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void taskForOneDepartmentIsCreatedAndBecomesCurrent() throws Exception {
        click(signIn("u2"), R.id.ll_index_2_5);
        InspectionCreateActivity a = next(InspectionCreateActivity.class);
        settle();
        ((EditText) a.findViewById(R.id.et_create_name)).setText("秋季复查");
        LocalDate start = LocalDate.now().plusYears(1);
        pick(a, R.id.tv_create_start, start);
        pick(a, R.id.tv_create_end, start.plusDays(9));
        assertEquals(start.toString(), ((TextView) a.findViewById(R.id.tv_create_start)).getText().toString());
        click(a, R.id.tv_create_range);
        settle();
        RecyclerView list = a.findViewById(R.id.rcv_pop_person);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        settle();
        list.getChildAt(1).performClick();
        settle();
        assertEquals("院系", ((TextView) a.findViewById(R.id.tv_create_range)).getText().toString());
        click(a, R.id.btn_inspection_create_submit);
        waitFor(a::isFinishing);
        assertEquals("创建成功", toast());
        String task = backend("u2", "user/check/current/task");
        assertTrue(task, task.contains("\"name\":\"秋季复查\"") && task.contains("\"startdateStr\":\"" + start + "\""));
        String rooms = backend("u2", "user/check/rooms?ctid=3&roomStatus=1");
        assertTrue(rooms, rooms.contains("B102") && rooms.contains("B210") && !rooms.contains("A101"));
    }
}
