/*
 * Runs the rectification flows across users: user u4 rectifies A203 with photos and the long-term
 * flag, u1 rechecks A305, a confirmed room is shown read-only, u4 confirms check results and hands
 * a room to new safety staff with each field checked. Each test enters through a home tile or a
 * route, collects the opened screens with next(), and ends by reading the backend to see that the
 * change was stored. The private helpers search the view tree by exact text, climb to list rows,
 * fill the transfer form, and post JSON to set up a case before the UI starts.
 */
package cn.edu.belriza.ccmechecktools.rectify;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.AppTest;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.confirmresult.ConfirmResultActivity;
import cn.edu.belriza.ccmechecktools.activity.inspection.HomeActivity;
import cn.edu.belriza.ccmechecktools.activity.picture.PictureBrowseActivity;
import cn.edu.belriza.ccmechecktools.activity.rectify.RectifyConfirmChooseActivity;
import cn.edu.belriza.ccmechecktools.activity.rectify.RectifyConfirmDetails2Activity;
import cn.edu.belriza.ccmechecktools.activity.rectify.RectifyConfirmDetailsActivity;
import cn.edu.belriza.ccmechecktools.activity.rectify.RectifyRoomChooseActivity;
import cn.edu.belriza.ccmechecktools.activity.rectify.RectifyRoomSubmitActivity;
import cn.edu.belriza.ccmechecktools.activity.safety.SafetyRoomActivity;
import cn.edu.belriza.ccmechecktools.activity.safety.SafetyRoomTransferActivity;
import cn.edu.belriza.ccmechecktools.dialog.TwoButtonsDialog;
import cn.edu.belriza.ccmechecktools.httpbean.TaskRoomInfo;
import cn.edu.belriza.ccmechecktools.problem.picture.PictureUploadActivity;
import cn.edu.belriza.host.AppHost;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rectification by room, its re-check, the officer's confirmation and the safety staff. */
@Config(qualifiers = "h2000dp")
public class RectifyTest extends AppTest {

    @Test
    public void officerRectifiesARoomWithPhotosAndTheLongTermFlag() throws Exception {
        // An open problem whose item allows long-term rectification, in A203 (state 3: awaiting rectification).
        post("u2", "user/check/action/record", "{\"ctid\":2,\"rid\":2,\"rgid\":2,\"recordList\":[{\"ciid\":103,\"passflag\":0}]}");
        // The picker lists files from the app's external pictures directory.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File f = new File(dir, name);
            Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8));
            // a.jpg gets the earlier time, so b.jpg counts as the newest and is listed first.
            f.setLastModified(name.equals("a.jpg") ? 1_000_000L : 2_000_000L);
        }
        HomeActivity home = signIn("u4");
        click(home, R.id.ll_index_6_3);
        RectifyRoomChooseActivity choose = next(RectifyRoomChooseActivity.class);
        // Three rooms show "暂无整改内容" before the submit and four after it, which is how the reload
        // is detected.
        waitFor(() -> count(choose, "暂无整改内容") == 3);
        row(find(choose, "实验室安全例行检查")).performClick();
        // Built through a controller from the started intent so the same screen can be recreated
        // later.
        ActivityController<RectifyRoomSubmitActivity> screen = Robolectric.buildActivity(RectifyRoomSubmitActivity.class,
                AppHost.parcelled(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        RectifyRoomSubmitActivity first = screen.get();
        waitFor(() -> find(first, "试剂瓶标签缺失或模糊") != null && text(first, R.id.tv_room_name).length() > 0);
        assertEquals("表征实验室A203", text(first, R.id.tv_room_name));

        // Two pictures from the gallery, uploaded while the dialog shows; the system recreates the screen meanwhile.
        row(find(first, "试剂瓶标签缺失或模糊")).findViewById(R.id.fl_confirm_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(first).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(PictureSelectorActivity.ID_LIST);
        // Rows 0 and 1 pick both files, b.jpg first.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        picker.findViewById(PictureSelectorActivity.ID_OK).performClick();
        // recreate() gives a new instance; delivering the result to it checks that the pick
        // survives recreation.
        RectifyRoomSubmitActivity submit = screen.recreate().get();
        AppHost.deliverResult(submit, pick.intent, picker);
        // The upload dialog must also be closed before the test goes on.
        waitFor(() -> find(submit, "共2张，点击查看或编辑") != null && !ShadowDialog.getLatestDialog().isShowing());

        // The newest (b.jpg, shown first) is removed in the preview.
        row(find(submit, "试剂瓶标签缺失或模糊")).findViewById(R.id.fl_rectify_con_right).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(submit).getNextStartedActivityForResult();
        PictureUploadActivity preview = Robolectric.buildActivity(PictureUploadActivity.class, AppHost.parcelled(edit.intent)).setup().get();
        click(preview, R.id.iv_picture_delete);
        // Confirms the delete in the two-button dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_ok).performClick();
        // Going back from the preview returns the remaining photo as its result.
        click(preview, R.id.left_back);
        AppHost.deliverResult(submit, edit.intent, preview);
        waitFor(() -> find(submit, "共1张，点击查看或编辑") != null);

        // The long-term checkbox sits on another problem, "应急照明灯损坏", and is stored as
        // condLongrectflag 1.
        CheckBox longTerm = row(find(submit, "应急照明灯损坏")).findViewById(R.id.cb_rectify_confirm);
        longTerm.performClick();
        assertTrue(longTerm.isChecked());
        click(submit, R.id.btn_foot_sub);
        waitFor(() -> "提交成功".equals(toast()) && count(choose, "暂无整改内容") == 4);

        String items = backend("u4", "user/check/action/record/items?ctid=2&rid=2&rgid=2");
        // Only a.jpg is stored; the deleted b.jpg must not appear at all.
        assertTrue(items, items.contains("\"uploadRectImgurlName\":\"a.jpg\"") && !items.contains("b.jpg"));
        assertTrue(items, items.contains("\"condLongrectflag\":1"));
        // The rectified room moves to the roomStatus=4 list.
        assertTrue(backend("u4", "user/check/rooms?ctid=2&roomStatus=4").contains("\"rid\":2,\"rgid\":2"));
    }

    @Test
    public void inspectorRechecksARectifiedRoom() throws Exception {
        HomeActivity home = signIn("u1");
        click(home, R.id.ll_index_1_4);
        RectifyConfirmChooseActivity choose = next(RectifyConfirmChooseActivity.class);
        // Four rooms show "暂无整改内容" before the recheck and five after, marking the reload.
        waitFor(() -> count(choose, "暂无整改内容") == 4);
        row(find(choose, "实验室安全例行检查")).performClick();
        RectifyConfirmDetailsActivity details = next(RectifyConfirmDetailsActivity.class);
        waitFor(() -> find(details, "插线板串接使用") != null && text(details, R.id.tv_room_name).length() > 0);
        assertEquals("纳米合成实验室A305", text(details, R.id.tv_room_name));

        // Tapping the problem text ticks its confirm checkbox.
        find(details, "插线板串接使用").performClick();
        assertTrue(((CheckBox) row(find(details, "插线板串接使用")).findViewById(R.id.cb_rectify_confirm)).isChecked());
        click(details, R.id.btn_foot_sub);
        waitFor(() -> "复查完成".equals(toast()) && count(choose, "暂无整改内容") == 5);
        // After the recheck A305 (rid 3, rgid 2) is listed under roomStatus=6.
        assertTrue(backend("u1", "user/check/rooms?ctid=2&roomStatus=6").contains("\"rid\":3,\"rgid\":2"));
    }

    @Test
    public void confirmedRoomShowsProblemsAndRectificationReadOnly() throws Exception {
        signIn("u4");
        JsonObject reply = new Gson().fromJson(backend("u4", "user/check/rooms?ctid=2&roomStatus=5"), JsonObject.class);
        // The first room of the roomStatus=5 reply is parsed into TaskRoomInfo and passed on the
        // route as its extra.
        TaskRoomInfo room = new Gson().fromJson(reply.getAsJsonArray("data").get(0), TaskRoomInfo.class);
        ARouter.getInstance().build("/rectify/confirm/details2").withSerializable("taskRoomInfo", room).navigation();
        RectifyConfirmDetails2Activity details = next(RectifyConfirmDetails2Activity.class);
        waitFor(() -> find(details, "废液桶超量未清运") != null);
        // A confirmed problem shows its details block; a still open one hides it and has no
        // checkbox, so nothing can be edited.
        assertEquals(View.VISIBLE, row(find(details, "废液桶超量未清运")).findViewById(R.id.ll_rectify_confirm_details).getVisibility());
        View open = row(find(details, "消防通道堆放杂物"));
        assertEquals(View.GONE, open.findViewById(R.id.ll_rectify_confirm_details).getVisibility());
        assertNull(open.findViewById(R.id.cb_rectify_confirm));

        open.findViewById(R.id.fl_rectify_con_right).performClick();
        PictureBrowseActivity browse = next(PictureBrowseActivity.class);
        assertEquals("消防通道堆放杂物", text(browse, R.id.tv_pic_pre_problem));
        // The right frame opens the rectification photos, whose time label names the safety
        // officer.
        assertTrue(text(browse, R.id.tv_pic_pre_time).contains("安全员："));
    }

    @Test
    public void officerConfirmsTheCheckResultsOfHisRooms() throws Exception {
        HomeActivity home = signIn("u4");
        click(home, R.id.ll_index_6_7);
        ConfirmResultActivity confirm = next(ConfirmResultActivity.class);
        waitFor(() -> find(confirm, "表征实验室A203") != null);
        // Tapping a problem row opens the picture browser over its photo.
        row(find(confirm, "危化品未分类存放")).performClick();
        PictureBrowseActivity browse = next(PictureBrowseActivity.class);
        assertEquals("危化品未分类存放", text(browse, R.id.tv_pic_pre_problem));

        click(confirm, R.id.btn_foot_sub);
        waitFor(() -> find(confirm, "没有待确认的检查结果，可返回使用其他功能") != null);
        assertEquals("确认成功", toast());
        // After the confirm the list shows the empty message and room rid 2, rgid 1 appears under
        // roomStatus=3.
        assertTrue(backend("u4", "user/check/rooms?ctid=2&roomStatus=3").contains("\"rid\":2,\"rgid\":1"));
    }

    @Test
    public void officerHandsARoomToNewSafetyStaff() throws Exception {
        SafetyRoomActivity rooms = rooms();
        SafetyRoomTransferActivity transfer = transfer(rooms);
        assertEquals(Arrays.asList("实验室A101", "刘洋", "u4", "13800000004"), Arrays.asList(text(transfer, R.id.tv_room_name),
                text(transfer, R.id.tv_old_name), text(transfer, R.id.tv_old_sno), text(transfer, R.id.tv_old_phone)));
        fill(transfer, "周婷", "s1001", "s1001", "13900000001");
        click(transfer, R.id.btn_safety_transfer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The transfer asks first in a two-button dialog whose confirm reads "现在转让".
        assertEquals("现在转让", ((TextView) dialog.findViewById(R.id.dialog_two_ok)).getText().toString());
        dialog.findViewById(R.id.dialog_two_ok).performClick();
        // Both the toast and the reloaded room list with the new officer's name must appear.
        waitFor(() -> "转让成功".equals(toast()) && find(rooms, "课题组：催化化学   安全员：周婷") != null);
        assertTrue(backend("u4", "user/replace/room/info?rid=1&rgid=1").contains("\"sno\":\"s1001\""));
    }

    @Test
    public void transferChecksItsFieldsInOrderAndKeepsTheDialogOnARefusal() throws Exception {
        SafetyRoomTransferActivity transfer = transfer(rooms());
        // Each step fills one more field. An empty name gives the name prompt; a name alone gives
        // the student-number prompt; an empty second number gives that prompt again; s1001 against
        // s1002 gives the mismatch message; matching numbers with no phone give the phone prompt.
        String[][] steps = {{"", "", "", ""}, {"周婷", "", "", ""}, {"周婷", "s1001", "", ""},
                {"周婷", "s1001", "s1002", ""}, {"周婷", "s1001", "s1001", ""}};
        List<String> toasts = new ArrayList<>();
        for (String[] s : steps) {
            fill(transfer, s);
            click(transfer, R.id.btn_safety_transfer);
            toasts.add(toast());
            settle();
        }
        assertEquals(Arrays.asList("请输入姓名", "请输入学号", "请输入学号", "两次输入的学号不一致，请确认", "请输入手机号"), toasts);
        // Every step fails a local check, so no confirm dialog is opened.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TwoButtonsDialog);

        // The backend refuses a malformed phone number: its message shows and the dialog stays.
        fill(transfer, "周婷", "s1001", "s1001", "139");
        click(transfer, R.id.btn_safety_transfer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_two_ok).performClick();
        waitFor(() -> "手机号格式不正确".equals(toast()));
        assertTrue(dialog.isShowing());
        // The refusal leaves the room's staff on the backend as u4.
        assertTrue(backend("u4", "user/replace/room/info?rid=1&rgid=1").contains("\"sno\":\"u4\""));
    }

    /** The officer's rooms, from the home tile. */
    private SafetyRoomActivity rooms() {
        click(signIn("u4"), R.id.ll_index_6_6);
        SafetyRoomActivity rooms = next(SafetyRoomActivity.class);
        waitFor(() -> find(rooms, "实验室A101") != null);
        return rooms;
    }

    /** A101 of 催化化学 opened from the rooms, with its current staff loaded. */
    private static SafetyRoomTransferActivity transfer(SafetyRoomActivity rooms) {
        row(find(rooms, "实验室A101")).performClick();
        SafetyRoomTransferActivity transfer = next(SafetyRoomTransferActivity.class);
        waitFor(() -> text(transfer, R.id.tv_old_name).length() > 0);
        return transfer;
    }

    private static void fill(Activity a, String... values) {
        // Values fill these fields in order: name, number, repeated number, phone; fewer than four
        // values would make values[i] throw.
        int[] ids = {R.id.et_new_name, R.id.et_new_sno, R.id.et_new_verify_sno, R.id.et_new_phone};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static TextView find(Activity a, String text) {
        return AppHost.find(a.getWindow().getDecorView(), TextView.class, text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(Activity a, String text) {
        return count(a.getWindow().getDecorView(), text);
    }

    private static int count(View v, String text) {
        // Counts depth-first every TextView whose text equals the given text exactly, the view
        // itself included.
        int n = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += count(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    /** The list row that holds the view. */
    private static View row(View v) {
        // The view must lie inside a RecyclerView row, since the climb stops only at a
        // RecyclerView parent.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A POST with a JSON body to the backend stand-in, to set up a case the seed lacks. */
    private void post(String sno, String path, String json) throws Exception {
        // Calls the backend's auth callback for that user first, then sends the same token in the
        // POST header.
        backend(sno, "auth/callback?token=iaaa" + sno);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", "iaaa" + sno);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any reply without "success":true fails the setup at once.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true"));
    }
}
