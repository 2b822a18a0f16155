/*
 * Walks the inspection records as user u1: from the current task's rooms to the list of tasks
 * grouped by year, then a past task's rooms, one room's recorded problems and finally the photo
 * browser. Each click starts an activity that next() picks up, and waitFor or expect let the
 * asynchronous loads finish before anything is asserted, so every step depends on the screen
 * opened by the step before it.
 */
package cn.edu.belriza.ccmechecktools.inspection;

import android.view.View;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionRecordActivity;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionStartActivity;
import cn.edu.belriza.ccmechecktools.activity.picture.PictureBrowseActivity;
import cn.edu.belriza.ccmechecktools.activity.rectify.RectifyRecordDetailsActivity;
import cn.edu.belriza.host.AppHost;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@Config(qualifiers = "h1600dp")
public class RecordsTest extends InspectionTest {
    private static final String SPRING = "春季实验室安全检查";
    private static final String EXTINGUISHER = "灭火器过期或压力不足";

    @Test
    public void tasksByYearOpenTheirRoomsAndARoomItsRecordedProblemsWithPhotos() {
        // The menu button on the rooms screen opens InspectionRecordActivity.
        click(rooms("u1", R.id.ll_index_1_1), R.id.btn_menu);
        InspectionRecordActivity records = next(InspectionRecordActivity.class);
        waitFor(() -> AppHost.find(list(records), TextView.class, SPRING) != null);
        // The current task started a week ago, which may still be last year.
        int year = LocalDate.now().getYear();
        // Year headers come from the task start dates. If the day a week ago is in the current
        // year Y, the list reads header Y, the current task, header Y-1, then the spring task. If
        // that day is still in Y-1, both tasks sit under the single header Y-1.
        List<String> expected = LocalDate.now().minusDays(7).getYear() == year
                ? List.of(year + "年", "实验室安全例行检查", (year - 1) + "年", SPRING)
                : List.of((year - 1) + "年", "实验室安全例行检查", SPRING);
        // Header rows carry tv_record_head_name and task rows ll_ins_record_name, so each row adds
        // exactly one entry to the column.
        expect(expected, list(records), R.id.tv_record_head_name, R.id.ll_ins_record_name);
        // With id 0, at() climbs from the label to the whole list row, so the area and group texts
        // are read from that same task row.
        View spring = at(list(records), SPRING, 0);
        assertEquals("范围：全院|检查组：第一检查组", text(spring, R.id.tv_ins_area) + "|" + text(spring, R.id.tv_ins_type));

        spring.performClick();
        InspectionStartActivity past = next(InspectionStartActivity.class);
        waitFor(() -> list(past).getAdapter().getItemCount() > 1);
        assertEquals(SPRING, text(past.getWindow().getDecorView(), R.id.tv_title));
        expect(Collections.nCopies(6, "确认整改完成"), list(past), R.id.tv_ins_status);

        tap(list(past), "化学实验室A101");
        RectifyRecordDetailsActivity details = next(RectifyRecordDetailsActivity.class);
        waitFor(() -> AppHost.find(list(details), TextView.class, EXTINGUISHER) != null);
        // Categories and their problems share one list, each category followed by its own
        // problems.
        expect(List.of("消防安全", EXTINGUISHER, "用电安全", "插线板串接使用"), list(details), R.id.title);
        View problem = at(list(details), EXTINGUISHER, 0);
        // The left half counts the inspection photos, the right half the rectification photos with
        // their uploader.
        assertEquals("检查图片\n 共1张，点击查看|整改图片\n 共1张，点击查看\n上传：安全员  刘洋",
                text(problem, R.id.tv_rectify_con_left) + "|" + text(problem, R.id.tv_rectify_con_right));
        problem.findViewById(R.id.fl_rectify_con_left).performClick();
        PictureBrowseActivity browse = next(PictureBrowseActivity.class);
        // "1/1" is the photo's position over the photo count.
        assertEquals("1/1|" + EXTINGUISHER, text(browse.getWindow().getDecorView(), R.id.picture_title) + "|"
                + text(browse.getWindow().getDecorView(), R.id.tv_pic_pre_problem));
    }
}
