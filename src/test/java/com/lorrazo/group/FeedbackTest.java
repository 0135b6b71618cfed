/*
 * Drives the group feedback screen and the screens it opens against the stub server, logging in at
 * the start of each test. The feedback helper starts the screen the way the chat does and returns
 * only once the patient's name is shown, which signals that the group's details have arrived. The
 * list and row helpers force a full-screen layout so that list rows exist before they are read.
 * The tests check both what the screens show and what the server recorded under fankui for the
 * group. Groups 100001, 100002 and 100003 belong to the patients named in the tests.
 */
package com.lorrazo.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorrazo.AppTestBase;
import com.lorrazo.R;
import com.lorrazo.group.activity.AbdomenCommentOtherInfoActivity;
import com.lorrazo.group.activity.ChestCommentOtherInfoActivity;
import com.lorrazo.group.activity.ImagePreViewActivity;
import com.lorrazo.group.activity.LogActivity;
import com.lorrazo.group.activity.PingzhengActivity;
import com.lorrazo.group.activity.SurgeryRebackActivity_1;
import com.lorrazo.group.activity.ZhiRuPostPicActivity;
import com.lorrazo.group.activity.ZhiruQingdanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackTest extends AppTestBase {

    /**
     * Holds the controller of the feedback screen started most recently; each call to feedback
     * replaces it, so a later pause and resume reach that screen.
     */
    private ActivityController<SurgeryRebackActivity_1> controller;

    /** The feedback screen of a group, started as the group chat screen starts it. */
    private SurgeryRebackActivity_1 feedback(String gid, String isCases, String patient) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurgeryRebackActivity_1.class);
        intent.putExtra("current_group_Id", gid);
        // The extra is left out entirely when null, so those tests run the path where the screen
        // finds no isCases at all.
        if (isCases != null) {
            intent.putExtra("isCases", isCases);
        }
        // setup takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(SurgeryRebackActivity_1.class, intent).setup();
        SurgeryRebackActivity_1 a = controller.get();
        // The expected text is the label plus the name, for example 患者姓名：张三 for group 100001.
        waitFor(() -> text(a, R.id.tv_surgeryreback_patientname).equals("患者姓名：" + patient));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        // A RecyclerView creates its view holders only during layout, so it is measured and laid
        // out at exactly 1080 by 1920 before any row is looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(View root, int listId, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must fall within the first screen or this throws.
        return list(root, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private JSONObject fankui(String gid) {
        // The server's feedback records are keyed by group id.
        return server.state.getJSONObject("fankui").getJSONObject(gid);
    }

    @Test
    public void notImplantedIsFiledFromAFreshFeedback() {
        login();
        SurgeryRebackActivity_1 a = feedback("100001", null, "张三");
        // A group with no feedback yet starts with implanted chosen and its upload section shown.
        assertTrue(((RadioButton) a.findViewById(R.id.done)).isChecked());
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_surgeryreback_shangchuan));
        assertEquals(View.GONE, visibility(a, R.id.btn_surgeryreback_sureweizhiru));
        assertEquals(View.GONE, visibility(a, R.id.ll_commoninfo));

        // Choosing not implanted hides the upload section.
        a.findViewById(R.id.none).performClick();
        assertEquals(View.GONE, visibility(a, R.id.ll_surgeryreback_shangchuan));
        a.findViewById(R.id.btn_surgeryreback_sureweizhiru).performClick();
        waitForToast("确认未植入完成");
        // The screen closes with this result code and type 0 in its result intent.
        assertEquals(3306, shadowOf(a).getResultCode());
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("type", -1));
        assertTrue(a.isFinishing());
        // The server now holds status 2 for the group.
        assertEquals("2", fankui("100001").getString("status"));

        // Reopening the same group restores the not-implanted choice and locks the other option.
        SurgeryRebackActivity_1 again = feedback("100001", null, "张三");
        assertTrue(((RadioButton) again.findViewById(R.id.none)).isChecked());
        assertFalse(again.findViewById(R.id.done).isEnabled());
        assertEquals(View.GONE, visibility(again, R.id.ll_surgeryreback_shangchuan));
    }

    @Test
    public void implantedFeedbackShowsAllAndTheCasesViewIsReadOnly() {
        login();
        SurgeryRebackActivity_1 a = feedback("100002", null, "李四");
        // The expected text ends with a space; the assertion needs it exactly.
        waitFor(() -> text(a, R.id.tv_surgeryreback_state).equals("手术结果：已植入 "));
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_commoninfo));
        assertEquals(View.GONE, visibility(a, R.id.ll_surgeryreback_zhirustatus));
        assertEquals("性别：男", text(a, R.id.tv_surgeryreback_patientsex));
        assertEquals("★★★★☆", stars(a, R.id.rt_jxs));
        assertEquals("★★★★★", stars(a, R.id.rt_fanganstar));
        assertEquals("胸主动脉腔内修复，覆膜支架一枚", text(a, R.id.tv_surgeryreback_shoushujiahua));
        assertEquals("送货及时，手术顺利", text(a, R.id.edt_content));
        assertTrue(a.findViewById(R.id.edt_content).isEnabled());
        // The implant list shows one lot, and its row text has three spaces between the lot and
        // the expiry date.
        assertEquals(1, list(a.getWindow().getDecorView(), R.id.rv_surgeryreback_list).getAdapter().getItemCount());
        assertEquals("lot：L5001   有效期：2028-01-31",
                ((TextView) row(a.getWindow().getDecorView(), R.id.rv_surgeryreback_list, 0).findViewById(R.id.tv_lot)).getText().toString());
        assertEquals(2, list(a.getWindow().getDecorView(), R.id.rv_surgeryreback_shoushujihua).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(a, R.id.btn_change_shoushuplan));
        assertEquals(View.VISIBLE, visibility(a, R.id.btn_surgeryreback_topj));

        // The same group opened with isCases 1 becomes read-only. The content field is disabled,
        // both change buttons are gone, and the feedback button is INVISIBLE rather than GONE.
        SurgeryRebackActivity_1 cases = feedback("100002", "1", "李四");
        waitFor(() -> !cases.findViewById(R.id.edt_content).isEnabled());
        assertEquals(View.GONE, visibility(cases, R.id.btn_change_shoushuplan));
        assertEquals(View.GONE, visibility(cases, R.id.btn_change_pingzheng));
        assertEquals(View.INVISIBLE, visibility(cases, R.id.btn_surgeryreback_topj));

        // Group 100001 in the read-only view hides the upload section even though it has no
        // feedback yet.
        SurgeryRebackActivity_1 fresh = feedback("100001", "1", "张三");
        assertEquals(View.GONE, visibility(fresh, R.id.ll_surgeryreback_shangchuan));
        // Holds only when both radio buttons are disabled.
        assertFalse(fresh.findViewById(R.id.none).isEnabled() || fresh.findViewById(R.id.done).isEnabled());
        // In the read-only view, group 100003 also hides the confirm-not-implanted button.
        assertEquals(View.GONE, visibility(feedback("100003", "1", "王五"), R.id.btn_surgeryreback_sureweizhiru));
    }

    private static String stars(Activity a, int id) {
        // Reads the rating as the concatenated text of its child views, for example four filled
        // stars and one empty star for a score of 4 out of 5; each child must be a TextView or the
        // cast throws.
        ViewGroup bar = (ViewGroup) a.findViewById(id);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            s.append(((TextView) bar.getChildAt(i)).getText());
        }
        return s.toString();
    }

    @Test
    public void logShowsTheGroupsEntries() {
        login();
        SurgeryRebackActivity_1 a = feedback("100002", null, "李四");
        a.findViewById(R.id.tv_log).performClick();
        LogActivity log = follow(a, LogActivity.class);
        View root = log.getWindow().getDecorView();
        // The log loads over the network, so its count is awaited before rows are read; the second
        // entry is the feedback submission.
        waitFor(() -> list(root, R.id.rv).getAdapter().getItemCount() == 2);
        View entry = row(root, R.id.rv, 1);
        assertEquals("李医生", ((TextView) entry.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("提交了手术反馈", ((TextView) entry.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void implantListMatchesFindsAndFilesLots() {
        login();
        SurgeryRebackActivity_1 a = feedback("100001", null, "张三");
        a.findViewById(R.id.mUpdateZhiruqingdan).performClick();
        ZhiruQingdanActivity q = follow(a, ZhiruQingdanActivity.class);
        View root = q.getWindow().getDecorView();
        // type, XP-3018, lot L1001, XP-3023, its two lot-less brackets
        waitFor(() -> list(root, R.id.rv).getAdapter().getItemCount() == 6);
        // Row 2, lot L1001, starts ticked.
        assertTrue(((CheckBox) row(root, R.id.rv, 2).findViewById(R.id.iv_check)).isChecked());
        // Row 4, a bracket without a lot, offers the match button.
        assertEquals(View.VISIBLE, row(root, R.id.rv, 4).findViewById(R.id.btn_pipei).getVisibility());

        // match L2001 to the first lot-less XP-3023
        Dialog match = match(root, 4);
        // Row 0 of the match dialog comes before the lots, so row 1 is L2001.
        row(match.getWindow().getDecorView(), R.id.rv, 1).performClick();
        match.findViewById(R.id.ok).performClick();
        // Confirming a pick closes the dialog and writes the lot and expiry into the row, with two
        // spaces between them.
        assertFalse(match.isShowing());
        assertEquals("lot：L2001  有效期：2028-03-31",
                ((TextView) row(root, R.id.rv, 4).findViewById(R.id.tv_lot)).getText().toString());
        // with L1001 unticked, reopening shows its L2001 ticked; cancel, then match L2002 to the
        // other lot-less one, which starts with no lot
        row(root, R.id.rv, 2).performClick();
        // Clicking row 2 just before this unticked L1001; the reopened dialog still shows L2001
        // ticked for row 4.
        Dialog again = match(root, 4);
        assertTrue(((CheckBox) row(again.getWindow().getDecorView(), R.id.rv, 1).findViewById(R.id.iv_check)).isChecked());
        // L2001's row recycled for L2004, which has no expiry date, keeps no date of L2001
        RecyclerView rows = list(again.getWindow().getDecorView(), R.id.rv);
        // Rebinding the holder of position 1 to position 3 (L2004, which has no expiry date)
        // checks that the adapter clears the old date text instead of leaving it. The raw Adapter
        // cast lets the test pass a holder whose generic type it does not know.
        RecyclerView.ViewHolder recycled = rows.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(recycled, 3);
        assertEquals("", ((TextView) recycled.itemView.findViewById(R.id.tv_youxiaoqi)).getText().toString());
        // Cancelling leaves row 4's match unchanged.
        again.findViewById(R.id.no).performClick();
        Dialog other = match(root, 5);
        // Dialog row 2 is L2002, matched here to row 5.
        row(other.getWindow().getDecorView(), R.id.rv, 2).performClick();
        other.findViewById(R.id.ok).performClick();
        // This click ticks L1001 again, so it is filed with the rest.
        row(root, R.id.rv, 2).performClick();
        // the other's L2001 is refused for it, and it keeps its L2002
        Dialog taken = match(root, 5);
        // Picks L2001, which row 4 already holds; the refusal toast names the model and the lot.
        row(taken.getWindow().getDecorView(), R.id.rv, 1).performClick();
        taken.findViewById(R.id.ok).performClick();
        waitForToast("型号:XP-3023  已经选中了lot号: L2001");
        // The refused dialog stays open and has to be cancelled.
        taken.findViewById(R.id.no).performClick();

        // add a bracket found by its lot: the dealer and its L3001
        addFound(q, "L3001", 2);
        // Adding the found bracket raises the list from 6 rows to 9.
        assertEquals(9, list(root, R.id.rv).getAdapter().getItemCount());
        // a later dialog closed without a pick adds nothing
        q.findViewById(R.id.mBtnAdd).performClick();
        // Confirming the add dialog without a search or a pick leaves the list as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(9, list(root, R.id.rv).getAdapter().getItemCount());

        q.findViewById(R.id.mBtnConfirm).performClick();
        waitForToast("提交成功");
        follow(q, ZhiRuPostPicActivity.class);
        // The server holds the ticked L1001, both matched lots and the added L3001, compared after
        // sorting.
        assertEquals(Arrays.asList("L1001", "L2001", "L2002", "L3001"), lots("100001"));
    }

    @Test
    public void aSearchAddsTheBracketTickedAmongSeveral() {
        login();
        SurgeryRebackActivity_1 a = feedback("100001", null, "张三");
        a.findViewById(R.id.mUpdateZhiruqingdan).performClick();
        ZhiruQingdanActivity q = follow(a, ZhiruQingdanActivity.class);
        waitFor(() -> list(q.getWindow().getDecorView(), R.id.rv).getAdapter().getItemCount() == 6);
        // the dealer and its L2001 to L2004: the first is ticked
        addFound(q, "L200", 5);
        q.findViewById(R.id.mBtnConfirm).performClick();
        waitForToast("提交成功");
        // Sorting puts the empty string ahead of any lot, so the empty lot is first.
        assertEquals(Arrays.asList("", "L1001", "L2001"), lots("100001"));
    }

    /** Searches the add dialog for a lot, waits for the given rows, ticks the first bracket and confirms. */
    private void addFound(ZhiruQingdanActivity q, String lot, int rows) {
        q.findViewById(R.id.mBtnAdd).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        // The dialog's root view is what list needs to find and lay out the dialog's own list.
        View searchView = search.findViewById(R.id.rv).getRootView();
        ((EditText) search.findViewById(R.id.lot)).setText(lot);
        search.findViewById(R.id.search).performClick();
        // The search answers over the network, so the row count is awaited; row 0 is the dealer,
        // and row 1 is the first bracket under it.
        waitFor(() -> list(searchView, R.id.rv).getAdapter().getItemCount() == rows);
        row(searchView, R.id.rv, 1).performClick();
        search.findViewById(R.id.ok).performClick();
    }

    /** Opens the match dialog of a row of the implant list once its lots are in. */
    private Dialog match(View root, int position) {
        row(root, R.id.rv, position).findViewById(R.id.btn_pipei).performClick();
        Dialog match = ShadowDialog.getLatestDialog();
        // The dialog loads its lots over the network; settle waits until no request is running, so
        // the rows exist before a test reads them.
        settle();
        return match;
    }

    private List<String> lots(String gid) {
        List<String> lots = new ArrayList<>();
        for (Object row : fankui(gid).getJSONArray("zhiru")) {
            // Takes each filed implant row's lot as a string.
            lots.add(((JSONObject) row).getString("lot"));
        }
        // Natural order, so the order in which the server stored the rows does not matter.
        lots.sort(null);
        return lots;
    }

    @Test
    public void implantListRefusesAnEmptyLotAndNothingPicked() {
        login();
        SurgeryRebackActivity_1 a = feedback("100001", null, "张三");
        a.findViewById(R.id.mUpdateZhiruqingdan).performClick();
        ZhiruQingdanActivity q = follow(a, ZhiruQingdanActivity.class);
        View root = q.getWindow().getDecorView();
        waitFor(() -> list(root, R.id.rv).getAdapter().getItemCount() == 6);

        q.findViewById(R.id.mBtnAdd).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.search).performClick();
        // Searching with no lot typed is refused with a toast and sends no search.
        waitForToast("请输入已使用已植入的lot号");
        search.findViewById(R.id.no).performClick();

        // Unticks L1001, the only ticked row, so confirming has nothing to file.
        row(root, R.id.rv, 2).performClick();
        assertFalse(((CheckBox) row(root, R.id.rv, 2).findViewById(R.id.iv_check)).isChecked());
        q.findViewById(R.id.mBtnConfirm).performClick();
        waitForToast("请选择支架");
        // Nothing is started after the refusal.
        assertEquals(null, shadowOf(q).peekNextStartedActivity());
    }

    @Test
    public void implantPhotosAreUploadedBeforeConfirming() {
        // The camera and storage permissions are granted on the application before any screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
        SurgeryRebackActivity_1 a = feedback("100001", null, "张三");
        a.findViewById(R.id.mUpdateZhiruqingdan).performClick();
        ZhiruQingdanActivity q = follow(a, ZhiruQingdanActivity.class);
        waitFor(() -> list(q.getWindow().getDecorView(), R.id.rv).getAdapter().getItemCount() == 6);
        // L1001 is ticked from the start, so confirming goes straight to the photo screen.
        q.findViewById(R.id.mBtnConfirm).performClick();
        ZhiRuPostPicActivity p = follow(q, ZhiRuPostPicActivity.class);
        View root = p.getWindow().getDecorView();
        // type, XP-3018, lot L1001
        waitFor(() -> list(root, R.id.rv).getAdapter().getItemCount() == 3);

        p.findViewById(R.id.mBtnConfirm).performClick();
        // Confirming with a photo still missing is refused, and the screen stays open.
        waitForToast("请先上传完全部支架图片");
        assertFalse(p.isFinishing());

        TextView upload = (TextView) row(root, R.id.rv, 2).findViewById(R.id.btn_pipei);
        assertEquals("上传", upload.getText().toString());
        upload.performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first item of the source dialog uploads the picture; the row's button then
        // reads 已上传.
        shadowOf(pick).clickOnItem(0);
        waitFor(() -> "已上传".equals(((TextView) row(root, R.id.rv, 2).findViewById(R.id.btn_pipei)).getText().toString()));
        // The server marks the filed row with picstatus 1 and keeps the uploaded bytes under the
        // row's pic key.
        JSONObject row = (JSONObject) fankui("100001").getJSONArray("zhiru").get(0);
        assertEquals("1", row.getString("picstatus"));
        assertTrue(((byte[]) server.state.getJSONObject("feedbackuploads").get(row.getString("pic"))).length > 0);

        p.findViewById(R.id.mBtnConfirm).performClick();
        // Once every photo is in, confirming closes the screen with result code 10009.
        assertEquals(10009, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());
        // receiveResult looks up the request code the implant list used to start that intent and
        // calls its onActivityResult; the list then finishes on 10009.
        shadowOf(q).receiveResult(new Intent(q, ZhiRuPostPicActivity.class), 10009, null);
        assertTrue(q.isFinishing());
    }

    @Test
    public void uploadedVouchersShowOnTheFeedbackScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
        SurgeryRebackActivity_1 a = feedback("100002", null, "李四");
        // The voucher button waits for the group's feedback to load.
        waitFor(() -> a.findViewById(R.id.btn_surgeryreback_topj).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btn_surgeryreback_topj).performClick();
        PingzhengActivity pz = follow(a, PingzhengActivity.class);
        View root = pz.getWindow().getDecorView();
        pz.findViewById(R.id.btn_add).performClick();
        // The second item of the source dialog adds one local picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertSquare(pz, R.id.rv_local);
        assertEquals(1, list(root, R.id.rv_local).getAdapter().getItemCount());
        // Uploading moves the picture from the local grid to the uploaded grid, leaving the local
        // grid empty.
        pz.findViewById(R.id.btn_upload).performClick();
        waitForToast("上传成功");
        assertSquare(pz, R.id.rv_uploaded);
        waitFor(() -> list(root, R.id.rv_uploaded).getAdapter().getItemCount() == 1);
        assertEquals(0, list(root, R.id.rv_local).getAdapter().getItemCount());
        pz.findViewById(R.id.iv_setting_back).performClick();
        assertTrue(pz.isFinishing());

        // Pausing and resuming the feedback screen runs its onResume again; only then does its
        // voucher list show the uploaded picture and the change button.
        controller.pause().resume();
        waitFor(() -> list(a.getWindow().getDecorView(), R.id.rv_surgeryreback_pingzhenglist).getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, visibility(a, R.id.btn_change_pingzheng));
    }

    /** The grid's first picture, as the screen lays it out, is a square. */
    private void assertSquare(Activity a, int listId) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        // Waits until the single picture is laid out with no layout pending, so its size is the
        // one the screen gave it.
        waitFor(() -> rv.getChildCount() == 1 && !rv.isLayoutRequested());
        View picture = rv.getChildAt(0).findViewById(R.id.image);
        // A positive width keeps two zero sizes from passing as a square.
        assertTrue(picture.getWidth() > 0);
        assertEquals(picture.getWidth(), picture.getHeight());
    }

    @Test
    public void patientInformationOpensByThePatientType() {
        login();
        SurgeryRebackActivity_1 chest = feedback("100002", null, "李四");
        chest.findViewById(R.id.tv_surgeryreback_patientmore).performClick();
        ChestCommentOtherInfoActivity c = follow(chest, ChestCommentOtherInfoActivity.class);
        // The chest screen receives the group id it belongs to and shows that patient's details
        // once they load.
        assertEquals("100002", c.getIntent().getStringExtra("current_group_Id"));
        waitFor(() -> text(c, R.id.tv_info).contains("破口位置：左锁骨下动脉远端 2cm"));

        SurgeryRebackActivity_1 abdomen = feedback("100003", null, "王五");
        abdomen.findViewById(R.id.tv_surgeryreback_patientmore).performClick();
        // Group 100003 opens the abdomen screen instead.
        AbdomenCommentOtherInfoActivity b = follow(abdomen, AbdomenCommentOtherInfoActivity.class);
        waitFor(() -> text(b, R.id.tv_info).contains("瘤体直径：55mm"));
    }

    @Test
    public void aPlanPictureOpensThePreviewAtIt() {
        login();
        SurgeryRebackActivity_1 a = feedback("100002", null, "李四");
        View root = a.getWindow().getDecorView();
        waitFor(() -> list(root, R.id.rv_surgeryreback_shoushujihua).getAdapter().getItemCount() == 2);
        // Clicking the second plan picture opens the preview with all plan paths in order and
        // position 1.
        row(root, R.id.rv_surgeryreback_shoushujihua, 1).performClick();
        ImagePreViewActivity preview = follow(a, ImagePreViewActivity.class);
        assertEquals(Arrays.asList("http://img.dealer-api.example/plan/100002-1.jpg", "http://img.dealer-api.example/plan/100002-2.jpg"),
                preview.getIntent().getExtras().getStringArrayList("paths"));
        assertEquals(1, preview.getIntent().getExtras().getInt("position"));
    }
}
