/*
 * Drives the room inspection screen as user u1: marking a problem and its score, the
 * rectification-plan popup, ending the room, uploading and deleting photos, an upload that fails,
 * the QR code end, two headers opened at once, and the confirmations asked for a room past its
 * check. open() fills the rooms field, so a test can check the room list again after the problem
 * screen finishes. Backend reads through RECORD, or a similar path for A305, check that each UI
 * action was stored, not just displayed.
 */
package cn.edu.belriza.ccmechecktools.inspection;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.inspection.HomeActivity;
import cn.edu.belriza.ccmechecktools.activity.inspection.InspectionStartActivity;
import cn.edu.belriza.ccmechecktools.dialog.QrCodeDialog;
import cn.edu.belriza.ccmechecktools.dialog.ReportSendDialogSingle;
import cn.edu.belriza.ccmechecktools.problem.activity.InspectionProblemNewActivity;
import cn.edu.belriza.ccmechecktools.problem.picture.PictureUploadActivity;
import cn.edu.belriza.host.AppHost;

import com.luck.picture.lib.PictureSelectorActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1600dp")
public class RoomProblemsTest extends InspectionTest {
    /**
     * Recorded items of A101; the tests look for the marked problem, the plan text and photo paths
     * here.
     */
    private static final String RECORD = "user/check/action/record/items?ctid=2&rid=1&rgid=1";
    private static final String EXTINGUISHER = "灭火器过期或压力不足";
    /**
     * Status column of the six rooms once A101 is ended: its row goes from the empty status shown
     * in RoomsTest to "待安全员确认", the same as the second row.
     */
    private static final List<String> AFTER_END = List.of("待安全员确认", "待安全员确认", "检查完成", "整改完成,待复查", "需进一步整改", "确认整改完成");
    /**
     * Kept so a test can read the room list after the problem screen closes.
     */
    private InspectionStartActivity rooms;

    /** Opens the room from the current task's list and expands the fire safety items. */
    private InspectionProblemNewActivity open(String room) {
        rooms = rooms("u1", R.id.ll_index_1_1);
        tap(list(rooms), room);
        InspectionProblemNewActivity a = next(InspectionProblemNewActivity.class);
        // Headers load asynchronously, and a header's items only appear after it is tapped, so
        // both waits are needed before returning.
        waitFor(() -> AppHost.find(list(a), TextView.class, "消防安全") != null);
        tap(list(a), "消防安全");
        waitFor(() -> AppHost.find(list(a), TextView.class, EXTINGUISHER) != null);
        return a;
    }

    private static void mark(InspectionProblemNewActivity a, String problem) {
        // The click goes to the item's title row (ll_item_tittle) holding the text, not to the
        // whole list row; that click toggles the mark.
        at(list(a), problem, R.id.ll_item_tittle).performClick();
        settle();
    }

    @Test
    public void problemIsMarkedGivenAPlanAndTheRoomEnded() throws Exception {
        InspectionProblemNewActivity a = open("化学实验室A101");
        View decor = a.getWindow().getDecorView();
        // Joining the three labels with "|" lets one assertion show all of them on failure.
        assertEquals("化学实验室A101|催化化学   课题组|安全员：刘洋", text(decor, R.id.tv_pro_room_name) + "|"
                + text(decor, R.id.tv_pro_teacher_name) + "|" + text(decor, R.id.tv_pro_safety_name));
        expect(List.of("消防安全", EXTINGUISHER, "消防通道堆放杂物", "应急照明灯损坏", "危化品管理", "用电安全"), list(a),
                R.id.title);
        mark(a, EXTINGUISHER);
        // One marked problem takes 3 points off, shown on the category header as "-3分".
        waitFor(() -> "-3分".equals(text(at(list(a), "消防安全", 0), R.id.sub_title_score)));
        // The mark is stored on the backend at once, before the room is ended.
        assertTrue(backend("u1", RECORD).contains(EXTINGUISHER));

        at(list(a), EXTINGUISHER, 0).findViewById(R.id.ll_pro_rectify).performClick();
        // Submitting with no plan text is refused with a toast and the popup stays, so it can be
        // used again.
        popup().findViewById(R.id.tv_rect_right).performClick();
        assertEquals("请输入整改意见", toast());
        // After the left control, the right one submits, and the backend then holds the plan text.
        popup().findViewById(R.id.tv_rect_left).performClick();
        popup().findViewById(R.id.tv_rect_right).performClick();
        waitFor(() -> "提交成功".equals(toast()));
        assertTrue(backend("u1", RECORD).contains("更换灭火器并每月检查压力"));

        // The footer button opens the end dialog; "仅结束检查" ends the room without a QR code, the
        // screen finishes and the room list reloads to AFTER_END.
        a.findViewById(R.id.btn_foot_sub).performClick();
        press("仅结束检查");
        waitFor(a::isFinishing);
        expect(AFTER_END, list(rooms), R.id.tv_ins_status);
    }

    private static CheckBox box(InspectionProblemNewActivity a) {
        // The checkbox tells whether the item is marked.
        return at(list(a), EXTINGUISHER, 0).findViewById(R.id.cb_check_team);
    }

    private static RecyclerView photos(InspectionProblemNewActivity a) {
        // The item's photo grid: two uploaded photos make four tiles and deleting one leaves
        // three.
        return at(list(a), EXTINGUISHER, 0).findViewById(R.id.rcy_problem_item);
    }

    /** Taps a tile of the item's photo grid and hands the picker's pick (with these rows ticked) back. */
    private static void addPhoto(InspectionProblemNewActivity a, int tile, int... rows) {
        // The tile tapped must start the picker for result; after the first photo the photo test
        // taps tile 2.
        photos(a).getChildAt(tile).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker is set up as its own activity from the intent the problem screen asked to
        // start.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class,
                AppHost.parcelled(pick.intent)).setup().get();
        // With no rows given, OK is not pressed and the picker's result is delivered as it stands;
        // the first call in the photo test still ends with p1.jpg uploaded.
        if (rows.length > 0) {
            ListView pictures = picker.findViewById(PictureSelectorActivity.ID_LIST);
            for (int row : rows) {
                pictures.performItemClick(pictures.getChildAt(row), row, row);
            }
            picker.findViewById(PictureSelectorActivity.ID_OK).performClick();
        }
        // Hands the picker's result back to the problem screen for the request it made.
        AppHost.deliverResult(a, pick.intent, picker);
    }

    @Test
    public void photosAreUploadedPostedAndDeletedFromThePreview() throws Exception {
        InspectionProblemNewActivity a = open("化学实验室A101");
        mark(a, EXTINGUISHER);
        waitFor(() -> box(a).isChecked());
        addPhoto(a, 0);
        // The upload is asynchronous, so the test polls the backend until the photo path appears.
        waitForBackend("u1", RECORD, "/files/p1.jpg");
        addPhoto(a, 2, 0);
        waitForBackend("u1", RECORD, "/files/p2.jpg");
        assertEquals(4, photos(a).getAdapter().getItemCount());

        // Tapping a photo opens PictureUploadActivity for result instead of the picker.
        photos(a).getChildAt(0).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(a).getNextStartedActivityForResult();
        PictureUploadActivity p = Robolectric.buildActivity(PictureUploadActivity.class,
                AppHost.parcelled(preview.intent)).setup().get();
        p.findViewById(R.id.iv_picture_delete).performClick();
        press("确认");
        // After the delete is confirmed the title reads "编辑（1/1）": one photo of one left.
        waitFor(() -> "编辑（1/1）".equals(text(p.getWindow().getDecorView(), R.id.picture_title)));
        waitFor(() -> p.findViewById(R.id.preview_image) != null);
        p.findViewById(R.id.preview_image).performClick();
        // The preview's result makes the problem screen drop the deleted photo from the grid and
        // the backend: p1.jpg is gone and p2.jpg stays.
        AppHost.deliverResult(a, preview.intent, p);
        settle();
        assertEquals(3, photos(a).getAdapter().getItemCount());
        String record = backend("u1", RECORD);
        assertTrue(record, !record.contains("/files/p1.jpg") && record.contains("/files/p2.jpg"));
    }

    /** The backend is out of reach: the photo's upload fails, its dialog closes and the app goes on. */
    @Test
    public void anUploadThatFailsClosesItsDialog() {
        InspectionProblemNewActivity a = open("化学实验室A101");
        mark(a, EXTINGUISHER);
        waitFor(() -> box(a).isChecked());
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver go to this list instead of the default handler, so the test
        // can assert that none arose.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // With the server stopped the photo upload fails.
            server.stop();
            addPhoto(a, 0);
            // The upload's QMUITipDialog must be the latest dialog and no longer showing.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof QMUITipDialog && !ShadowDialog.getLatestDialog().isShowing());
            settle();
            assertEquals(List.of(), crashes);
        } finally {
            // Reset in finally so the handler does not carry over into other tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theQrCodeButtonShowsTheCodeAndEndsTheRoom() {
        InspectionProblemNewActivity a = open("化学实验室A101");
        a.findViewById(R.id.btn_foot_sub).performClick();
        press("展示二维码");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QrCodeDialog);
        Dialog qr = ShadowDialog.getLatestDialog();
        // The QR image must have a drawable; closing the dialog ends the room just like "仅结束检查".
        assertNotNull(((ImageView) qr.findViewById(R.id.dialog_iv_qr)).getDrawable());
        qr.findViewById(R.id.dialog_qr_close).performClick();
        waitFor(a::isFinishing);
        expect(AFTER_END, list(rooms), R.id.tv_ins_status);
    }

    /** 完成检查 reports 0 for 仅结束检查 and 1 for 展示二维码; the QR code's close icon reports once. */
    @Test
    public void theEndDialogsReportEachChoiceOnce() {
        HomeActivity home = signIn("u1");
        List<Integer> got = new ArrayList<>();
        // The listener records one integer per choice; three dialogs must give exactly 0, 1, 1, so
        // any choice reported twice makes the list longer.
        ReportSendDialogSingle.getInstance().checkTaskDialog(home, "完成检查", got::add);
        press("仅结束检查");
        ReportSendDialogSingle.getInstance().checkTaskDialog(home, "完成检查", got::add);
        press("展示二维码");
        ReportSendDialogSingle.getInstance().showQrCode(home, "qr", got::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qr_close).performClick();
        settle();
        assertEquals(List.of(0, 1, 1), got);
    }

    /** Two headers tapped before the first one's items arrive each open with their own items. */
    @Test
    public void twoHeadersTappedAtOnceEachOpenWithTheirItems() {
        rooms = rooms("u1", R.id.ll_index_1_1);
        tap(list(rooms), "化学实验室A101");
        InspectionProblemNewActivity a = next(InspectionProblemNewActivity.class);
        // Waiting for the second header first lets both clicks go out with no settle between them,
        // so the second load starts before the first answer arrives.
        waitFor(() -> AppHost.find(list(a), TextView.class, "危化品管理") != null);
        at(list(a), "消防安全", 0).performClick();
        at(list(a), "危化品管理", 0).performClick();
        waitFor(() -> AppHost.find(list(a), TextView.class, EXTINGUISHER) != null
                && AppHost.find(list(a), TextView.class, "危化品未分类存放") != null);
    }

    @Test
    public void changesToARoomPastItsCheckAskFirstAndUnmarkingAsksToo() throws Exception {
        InspectionProblemNewActivity a = open("化学实验室A305");
        // A305 is a room past its check; its items are stored under this path.
        String record = "user/check/action/record/items?ctid=2&rid=3&rgid=2";
        // Ticking the checkbox asks first; "取消" leaves it unticked.
        box(a).performClick();
        press("取消");
        assertFalse(box(a).isChecked());
        mark(a, EXTINGUISHER);
        press("继续");
        waitFor(() -> box(a).isChecked());
        assertTrue(backend("u1", record).contains(EXTINGUISHER));
        // After "继续" the problem is stored and A305 shows in the rooms list for roomStatus=2.
        assertTrue(backend("u1", "user/check/rooms?ctid=2&roomStatus=2").contains("A305"));

        mark(a, EXTINGUISHER);
        // Unmarking asks too: "我再想想" keeps the mark, and "是，取消吧" removes it from the backend.
        press("我再想想");
        assertTrue(box(a).isChecked());
        mark(a, EXTINGUISHER);
        press("是，取消吧");
        waitFor(() -> !box(a).isChecked());
        assertFalse(backend("u1", record).contains(EXTINGUISHER));
    }
}
