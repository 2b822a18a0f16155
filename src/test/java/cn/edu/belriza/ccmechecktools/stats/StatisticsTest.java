/*
 * Robolectric tests of the deduction statistics, drilled down from the list of research groups
 * through a group's rooms, a room's checks by year and a check's problems to the photo browser.
 * Admin reaches the group list from tile ll_index_1_2; user u6 reaches the rooms of their own
 * groups from tile ll_index_5_2. Other tests search and sort the group list, and on a short screen
 * scroll it until the end row shows. Each tap opens the next screen, which is taken with next
 * before its list is read.
 */
package cn.edu.belriza.ccmechecktools.stats;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.inspection.HomeActivity;
import cn.edu.belriza.ccmechecktools.activity.picture.PictureBrowseActivity;
import cn.edu.belriza.ccmechecktools.activity.statistics.StatisticsMainActivity;
import cn.edu.belriza.ccmechecktools.activity.statistics.StatisticsRoomAnnualActivity;
import cn.edu.belriza.ccmechecktools.activity.statistics.StatisticsRoomDetailActivity;
import cn.edu.belriza.ccmechecktools.activity.statistics.StatisticsRoomListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatisticsTest extends ListTest {

    /** A group's deductions, down through its rooms and a room's checks by year to a problem's photos. */
    @Test
    public void deductionsFromGroupToRoomToCheckToPhoto() {
        HomeActivity home = signIn("admin");
        click(home, R.id.ll_index_1_2);
        RecyclerView groups = next(StatisticsMainActivity.class).findViewById(R.id.rv);
        // Every group row shows "组长：", so three such rows means the three groups have loaded.
        waitRows(groups, "组长：", 3);
        String group = row(groups, "催化化学");
        // The group row ends with its total deduction, shown as "- 19".
        assertTrue(group, group.contains("组长：杨帆|实验室：A101 A203 |安全员：刘洋") && group.endsWith("|- 19"));

        tapRow(groups, "催化化学");
        RecyclerView rooms = next(StatisticsRoomListActivity.class).findViewById(R.id.rv);
        waitRows(rooms, "实验室A", 2);
        // A room row holds the room's total (6 of the group's 19), its checks numbered one per
        // line, and each check's deduction on matching lines, "-0" and "-6".
        assertEquals("催化实验室A101|- 6|1、实验室安全例行检查\n2、春季实验室安全检查|-0\n-6", row(rooms, "A101"));

        tapRow(rooms, "A101");
        StatisticsRoomAnnualActivity annual = next(StatisticsRoomAnnualActivity.class);
        assertEquals("A101扣分详情", ((TextView) annual.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView checks = annual.findViewById(R.id.rv);
        waitRows(checks, "检查组", 2);
        // A year header row reads like "2025年|-6", the deductions of that year.
        assertTrue(rows(checks).toString(), rows(checks).stream().anyMatch(r -> r.matches("\\d{4}年\\|-6")));
        // The two problems of -3 each add up to the year's -6.
        assertTrue(row(checks, "春季实验室安全检查").endsWith("第一检查组|1、消防安全:灭火器过期或压力不足\n2、用电安全:插线板串接使用|-3\n-3"));
        assertTrue(row(checks, "实验室安全例行检查").endsWith("第二检查组|此次检查无扣分"));
        tapRow(checks, "实验室安全例行检查");
        // A check without deductions opens no detail screen and shows this toast.
        assertEquals("没有扣分记录", toast());

        tapRow(checks, "春季实验室安全检查");
        StatisticsRoomDetailActivity detail = next(StatisticsRoomDetailActivity.class);
        assertEquals("春季实验室安全检查", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView problems = detail.findViewById(R.id.rv);
        // Every problem row begins with its "查看" button, so two such rows means both problems have
        // loaded.
        waitRows(problems, "查看|", 2);
        assertTrue(row(problems, "用电安全").startsWith("查看|用电安全:|插线板串接使用|-3分|"));
        tapRow(problems, "插线板串接使用");
        PictureBrowseActivity photo = next(PictureBrowseActivity.class);
        assertEquals("插线板串接使用", ((TextView) photo.findViewById(R.id.tv_pic_pre_problem)).getText().toString());
        // Photos given as a comma-separated url string carry no upload name: the caption keeps the time given.
        PictureBrowseActivity.startPictureBrowseActivity(detail, "/files/s15.jpg,/files/s16.jpg", "2025.05.12    第一检查组：插线板", null, null);
        photo = next(PictureBrowseActivity.class);
        assertEquals("2025.05.12    第一检查组：插线板", ((TextView) photo.findViewById(R.id.tv_pic_pre_time)).getText().toString());
    }

    /** The group head's tile opens the rooms of the user's own groups. */
    @Test
    public void groupHeadTileListsTheRoomsOfTheirGroups() {
        HomeActivity home = signIn("u6");
        click(home, R.id.ll_index_5_2);
        RecyclerView rooms = next(StatisticsRoomListActivity.class).findViewById(R.id.rv);
        waitRows(rooms, "实验室A", 2);
        // A203 carries the rest of the group's deductions: 19 − 6 = 13.
        assertTrue(row(rooms, "A203").startsWith("表征实验室A203|- 13|"));
    }

    /** Search on the IME action, clearing the box, the A–Z / Z–A button, and a search that finds nothing. */
    @Test
    public void searchAndSortReloadTheGroups() {
        HomeActivity home = signIn("admin");
        click(home, R.id.ll_index_1_2);
        StatisticsMainActivity main = next(StatisticsMainActivity.class);
        RecyclerView groups = main.findViewById(R.id.rv);
        waitRows(groups, "组长：", 3);
        List<String> aToZ = rows(groups);
        // The Z–A order must be the exact reverse of the first order.
        Collections.reverse(aToZ);

        click(main, R.id.btn_menu);
        waitFor(() -> rows(groups).equals(aToZ));
        // The sort button's icon shows the new order.
        assertEquals(R.mipmap.sort_z_a, shadowOf(((ImageView) main.findViewById(R.id.right_iv)).getDrawable()).getCreatedFromResId());

        EditText search = main.findViewById(R.id.et_statistics_main_search);
        search.setText("A203");
        settle();
        // Typing alone does not filter; the list still holds all three groups.
        assertEquals(3, rows(groups).size());
        // The IME search action runs the search, which leaves the two groups matching A203.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRows(groups, "组长：", 2);
        assertTrue(rows(groups).get(0).contains("纳米材料"));

        search.setText("");
        // Clearing the box reloads all groups without any search action.
        waitRows(groups, "组长：", 3);
        search.setText("无此课题组");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows a single placeholder row in place of groups.
        waitFor(() -> rows(groups).equals(Collections.singletonList("暂无数据")));
    }

    /** On a screen that holds two groups, scrolling down loads the next page, which ends the list. */
    @Test
    @Config(qualifiers = "h470dp")
    public void scrollingToTheEndLoadsMoreUntilNoneAreLeft() {
        HomeActivity home = signIn("admin");
        click(home, R.id.ll_index_1_2);
        RecyclerView groups = next(StatisticsMainActivity.class).findViewById(R.id.rv);
        // At 470dp only two group rows fit on the screen.
        waitRows(groups, "组长：", 2);
        // A moment after a page has loaded, the list turns load-more on if the rows overflow the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Scrolling far past the last row makes the list load the next page.
        groups.scrollBy(0, 5000);
        waitRows(groups, "没有更多数据", 1);
        // The adapter holds three group items and one end row.
        assertEquals("three groups and the end row", 4, groups.getAdapter().getItemCount());
    }
}
