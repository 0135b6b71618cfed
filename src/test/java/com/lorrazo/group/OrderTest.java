/*
 * Drives the group order screens under Robolectric against the seeded state of the base class's
 * server, and checks their texts, visibilities, result codes and server-side changes. Each screen
 * is opened with an intent carrying a group id and name, and the test waits for its lists to fill
 * before reading them. Helpers lay a RecyclerView out on a fixed 1080×1920 area so that view
 * holders exist, count adapter items, read TextViews, and check that a screen finishes with a
 * given result code and "type" extra. Some tests chain screens: a click is followed into the next
 * started activity, and where a flow returns to an earlier screen, the result is handed back by
 * hand.
 */
package com.lorrazo.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorrazo.AppTestBase;
import com.lorrazo.R;
import com.lorrazo.group.activity.CreateOrderInfoStep1Activity;
import com.lorrazo.group.activity.CreateOrderInfoStep2Activity;
import com.lorrazo.group.activity.DealerLendListActivity;
import com.lorrazo.group.activity.ImagePreViewActivity;
import com.lorrazo.group.activity.MajorInformationActivity;
import com.lorrazo.group.activity.NewQingdanActivity;
import com.lorrazo.group.activity.OrderInfoActivity;
import com.lorrazo.group.activity.OrderInfoCreateActivity;
import com.lorrazo.group.adapter.ExpandableItemAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class OrderTest extends AppTestBase {

    /**
     * Most tests use this group id. The seeded "orders" object holds an order under this key,
     * which planPicturesGoWhenTheirReloadFails removes and puts back.
     */
    private static final String GID = "100001";

    /**
     * Builds the launch intent that the group screens read, with the extras "current_group_Id" and
     * "current_group_Name". stentSuggestionFiltersCountsAndFilesUnderTheGroup expects the name
     * unchanged in the step 1 title.
     */
    private static Intent group(Class<?> screen, String gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("current_group_Id", gid);
        intent.putExtra("current_group_Name", "张三 冠脉支架手术");
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen, String gid) {
        // Passes the class twice, once to build the intent and once so that the base class's start
        // returns the activity already typed to that class.
        return start(screen, group(screen, gid));
    }

    /** The row at that adapter position, after laying the list out. */
    private static View row(Activity a, int listId, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        // Without this measure-and-layout pass, the RecyclerView has created no view holders, and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only positions laid out inside the 1920-pixel height get a holder. A position below that
        // would give null here and throw when itemView is read.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity a, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        // A list whose adapter is not set yet counts as empty, so waitFor conditions can poll it
        // before the screen's data has arrived without throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void finished(Activity a, int resultCode, int type) {
        waitFor(a::isFinishing);
        assertEquals(resultCode, shadowOf(a).getResultCode());
        // A missing "type" extra reads as -1, so a result without one fails unless -1 is the
        // expected type.
        assertEquals(type, shadowOf(a).getResultIntent().getIntExtra("type", -1));
    }

    @Test
    public void deliveryInfoShowsTheTreeAndPlanAndStartsDelivery() {
        login();
        MajorInformationActivity mi = open(MajorInformationActivity.class, GID);
        // 1 type, 2 groups, 3 supports, all expanded
        waitFor(() -> count(mi, R.id.rv_majorinfo_patientinfo) == 6 && count(mi, R.id.recyclerview_img) == 3);
        assertEquals("患者姓名:张三", text(mi, R.id.tv_major_name));
        assertEquals("手术地点:市第一人民医院 3号手术室", text(mi, R.id.tv_major_hospital));
        assertEquals("术前禁食8小时，备血400ml，造影确认狭窄位置后置入支架", text(mi, R.id.mTvNotes));
        assertEquals("冠脉支架", text(row(mi, R.id.rv_majorinfo_patientinfo, 0), R.id.tv_type));
        assertEquals("lot：L2026001有效期：2028-06-30", text(row(mi, R.id.rv_majorinfo_patientinfo, 2), R.id.tv_lot));
        // Before delivery starts, the confirm button is shown and the cancel button is hidden; the
        // cancel button later carries the delivery status.
        assertEquals(View.VISIBLE, mi.findViewById(R.id.btn_majorinfo_sure).getVisibility());
        assertEquals(View.GONE, mi.findViewById(R.id.btn_majorinfo_cancel).getVisibility());

        // The preview opens on the tapped index. Index 1 shows as "2/3", one-based over the three
        // pictures.
        row(mi, R.id.recyclerview_img, 1).performClick();
        ImagePreViewActivity preview = follow(mi, ImagePreViewActivity.class);
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals("2/3", text(preview, R.id.mTvIndex));
        ((ViewPager) preview.findViewById(R.id.mViewPager)).setCurrentItem(2);
        // The counter label follows the page set on the ViewPager, not just the page chosen at
        // launch.
        assertEquals("3/3", text(preview, R.id.mTvIndex));

        mi.findViewById(R.id.btn_majorinfo_sure).performClick();
        // Confirming only goes ahead through the alert dialog's positive button. The result is
        // code 3305 with type 10, and the order's status on the server becomes "1".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finished(mi, 3305, 10);
        assertEquals("1", server.state.getJSONObject("orders").getJSONObject(GID).getString("status"));

        // A fresh screen on the same group reads the new status: the confirm button is gone and
        // the cancel button shows the delivery label. Tapping it only closes the screen with type
        // 0.
        MajorInformationActivity again = open(MajorInformationActivity.class, GID);
        waitFor(() -> again.findViewById(R.id.btn_majorinfo_cancel).getVisibility() == View.VISIBLE);
        assertEquals("配送中", text(again, R.id.btn_majorinfo_cancel));
        assertEquals(View.GONE, again.findViewById(R.id.btn_majorinfo_sure).getVisibility());
        again.findViewById(R.id.btn_majorinfo_cancel).performClick();
        finished(again, 3305, 0);
    }

    @Test
    public void logisticsListIsReadOnlyWithThePlan() {
        login();
        OrderInfoActivity oi = open(OrderInfoActivity.class, GID);
        waitFor(() -> count(oi, R.id.rv) == 6 && count(oi, R.id.recyclerview_img) == 3);
        assertEquals("待医生确认", text(oi, R.id.mBtnDelete));
        assertEquals(View.VISIBLE, oi.findViewById(R.id.mTvNotes).getVisibility());
        assertEquals("型号：GM-3018", text(row(oi, R.id.rv, 3), R.id.tv_xinghao));
        // Row 3 is a support that has a model but no lot, so its lot line is hidden rather than
        // shown empty.
        assertEquals(View.GONE, row(oi, R.id.rv, 3).findViewById(R.id.tv_lot).getVisibility());
        row(oi, R.id.recyclerview_img, 2).performClick();
        assertEquals("3/3", text(follow(oi, ImagePreViewActivity.class), R.id.mTvIndex));
        // The plan must have been requested over HTTPS on this path.
        assertSentOverHttps("/Group/getshoushuplan");

        oi.findViewById(R.id.mBack).performClick();
        finished(oi, 3304, 0);
    }

    @Test
    public void planPicturesGoWhenTheirReloadFails() {
        login();
        JSONObject orders = server.state.getJSONObject("orders");
        // The order object is kept so that each pass can put it back, since the previous pass
        // removed it.
        Object order = orders.get(GID);
        for (Class<? extends Activity> screen : Arrays.asList(MajorInformationActivity.class, OrderInfoActivity.class)) {
            orders.put(GID, order);
            // Built through a controller instead of start so that the same instance can be paused
            // and resumed below.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, group(screen, GID)).setup();
            RecyclerView strip = (RecyclerView) c.get().findViewById(R.id.recyclerview_img);
            // Child count is used rather than adapter count, because the check is about picture
            // views left on screen to tap.
            waitFor(() -> strip.getChildCount() == 3);
            orders.remove(GID);
            // With the order gone from the server, the pause and resume must leave the strip with
            // no children. settle lets that work finish before the count is read.
            c.pause().resume();
            settle();
            // no stale picture is left to tap
            assertEquals(0, strip.getChildCount());
        }
    }

    @Test
    public void createListTogglesItemsAndSubmitsTheLots() {
        login();
        // Group "100002" gives four rows, and row 2 starts checked, so the button first shows the
        // submit text.
        OrderInfoCreateActivity oc = open(OrderInfoCreateActivity.class, "100002");
        waitFor(() -> count(oc, R.id.rv) == 4);
        Button confirm = (Button) oc.findViewById(R.id.mBtnConfirm);
        assertTrue(((CheckBox) row(oc, R.id.rv, 2).findViewById(R.id.iv_check)).isChecked());
        assertEquals("确定提交", confirm.getText().toString());
        // Unchecking row 2 switches the label to the next-step text, and checking it again brings
        // back the submit text. So the label follows the check state, not the number of clicks.
        row(oc, R.id.rv, 2).performClick();
        assertEquals("下一步", confirm.getText().toString());
        row(oc, R.id.rv, 2).performClick();
        assertEquals("确定提交", confirm.getText().toString());
        assertTrue(((CheckBox) row(oc, R.id.rv, 2).findViewById(R.id.iv_check)).isChecked());

        confirm.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView lots = (RecyclerView) dialog.findViewById(R.id.rv);
        // Measuring with 0 is an UNSPECIFIED spec of size 0. The layout call that follows still
        // gives the dialog's list a 1080×1920 frame, so holders exist.
        lots.measure(0, 0);
        lots.layout(0, 0, 1080, 1920);
        assertEquals(2, lots.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View lot = lots.findViewHolderForAdapterPosition(i).itemView;
            // Both lots share one prefix, and each status background must have been created from
            // R.drawable.dui.
            assertTrue(text(lot, R.id.tv_lot).startsWith("lot: T202603"));
            assertEquals(R.drawable.dui, shadowOf(lot.findViewById(R.id.tv_order_status).getBackground()).getCreatedFromResId());
        }
        dialog.findViewById(R.id.ok).performClick();
        // OK in the dialog submits, and the screen finishes with 3303 and type 10.
        finished(oc, 3303, 10);
    }

    @Test
    public void itemsWithoutLotsAreBorrowedFromADealer() {
        login();
        OrderInfoCreateActivity oc = open(OrderInfoCreateActivity.class, GID);
        waitFor(() -> count(oc, R.id.rv) == 6);
        assertTrue(((CheckBox) row(oc, R.id.rv, 2).findViewById(R.id.iv_check)).isChecked());
        // Row 2 has a lot and starts checked; row 3, the model without a lot, starts unchecked.
        // That is why the button asks for the next step instead of submitting.
        assertTrue(!((CheckBox) row(oc, R.id.rv, 3).findViewById(R.id.iv_check)).isChecked());
        Button confirm = (Button) oc.findViewById(R.id.mBtnConfirm);
        assertEquals("下一步", confirm.getText().toString());
        confirm.performClick();

        // The next step started the dealer lend list, passing the unlotted model in "xinghao". The
        // test starts that screen itself from the same intent.
        Intent lend = shadowOf(oc).getNextStartedActivity();
        assertEquals("GM-3018", lend.getStringExtra("xinghao"));
        DealerLendListActivity dll = start(DealerLendListActivity.class, lend);
        // type, group, the dealers' support, its two dealers
        waitFor(() -> count(dll, R.id.rv) == 5);
        assertEquals("联系人：华东医疗器械有限公司", text(row(dll, R.id.rv, 3), R.id.tv_name));
        assertEquals("  属性： 药物洗脱支架", text(row(dll, R.id.rv, 1), R.id.tv_shuxing));
        // the unpicked support, bound to the row that showed a lot, shows none
        dll.findViewById(R.id.mBtnConfirm).performClick();
        Dialog unpicked = ShadowDialog.getLatestDialog();
        RecyclerView lots = (RecyclerView) unpicked.findViewById(R.id.rv);
        lots.measure(0, 0);
        lots.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder lotRow = lots.findViewHolderForAdapterPosition(0);
        // The holder created for position 0 is bound again to position 2. The empty lot text shows
        // that binding clears what the earlier row set.
        lots.getAdapter().bindViewHolder(lotRow, 2);
        assertEquals("", text(lotRow.itemView, R.id.tv_lot));
        unpicked.findViewById(R.id.no).performClick();
        // Row 2 is the dealers' support. Checking it fills the adapter's lend map under key "1"
        // with that dealer's picture address.
        row(dll, R.id.rv, 2).performClick();
        assertTrue(((CheckBox) row(dll, R.id.rv, 2).findViewById(R.id.iv_check)).isChecked());
        ExpandableItemAdapter lends = (ExpandableItemAdapter) ((RecyclerView) dll.findViewById(R.id.rv)).getAdapter();
        assertEquals("http://img.dealer-api.example/zhijia/7001.jpg", lends.getmLends().get("1").getImg());
        dll.findViewById(R.id.mBtnConfirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = (RecyclerView) dialog.findViewById(R.id.rv);
        // With a dealer picked, the confirm dialog lists three rows.
        assertEquals(3, rows.getAdapter().getItemCount());
        dialog.findViewById(R.id.ok).performClick();
        waitFor(dll::isFinishing);
        assertEquals(3303, shadowOf(dll).getResultCode());
        // After OK, the server has written lot J2026101 onto the second support of the first
        // item's first "zhijialist" entry, and exactly one lend is stored.
        JSONObject lent = server.state.getJSONObject("orders").getJSONObject(GID).getJSONArray("items")
                .getJSONObject(0).getJSONArray("zhijialist").getJSONObject(0).getJSONArray("zhijias").getJSONObject(1);
        assertEquals("J2026101", lent.getString("lot"));
        assertTrue(server.list("lends").size() == 1);

        // The lend screen was started by hand, so its 3303 result is delivered to the create
        // screen by hand. The create screen then finishes with 3303 and type 10.
        shadowOf(oc).receiveResult(lend, 3303, null);
        finished(oc, 3303, 10);
    }

    @Test
    public void stentSuggestionFiltersCountsAndFilesUnderTheGroup() {
        login();
        CreateOrderInfoStep1Activity s1 = open(CreateOrderInfoStep1Activity.class, GID);
        assertEquals("张三 冠脉支架手术", text(s1, R.id.mTitle));
        waitFor(() -> count(s1, R.id.mRcyvSupports) == 4);
        // Before any filter is chosen, both the minus tap and the next step are rejected with
        // toasts, and the screen stays open.
        row(s1, R.id.mRcyvSupports, 0).findViewById(R.id.mTvMinus).performClick();
        assertEquals("有谱没", ShadowToast.getTextOfLatestToast());
        s1.findViewById(R.id.mNextStep).performClick();
        assertEquals("没有有效的数据", ShadowToast.getTextOfLatestToast());

        // The filters are chained: a selection fills the next spinner with three options. Each
        // pick waits for that before the next selection, because setSelection on a spinner that is
        // still empty has no row to choose.
        pick(s1, R.id.mSpinnerProductType, 1, R.id.mSpinnerSupportType, 3);
        pick(s1, R.id.mSpinnerSupportType, 1, R.id.mSpinnerSupportDiameter, 3);
        pick(s1, R.id.mSpinnerSupportDiameter, 1, R.id.mSpinnerSupportLength, 3);
        ((Spinner) s1.findViewById(R.id.mSpinnerSupportLength)).setSelection(2);
        // The last filter narrows the list to a single product.
        waitFor(() -> count(s1, R.id.mRcyvSupports) == 1);
        settle();
        View product = row(s1, R.id.mRcyvSupports, 0);
        assertEquals("型号：TA-28150", text(product, R.id.mTvModel));
        product.findViewById(R.id.mTvAdd).performClick();
        product.findViewById(R.id.mTvAdd).performClick();
        // After two adds the count is read from a freshly laid-out row, so the value shown after
        // rebinding is what gets checked.
        assertEquals("2", text(row(s1, R.id.mRcyvSupports, 0), R.id.mTvCount));

        // The next step stores the suggestion on the server under the group id, as a JSON array of
        // model and count, and finishes with 3301.
        s1.findViewById(R.id.mNextStep).performClick();
        waitFor(s1::isFinishing);
        assertEquals(3301, shadowOf(s1).getResultCode());
        assertEquals("[{\"type\":\"TA-28150\",\"count\":2}]",
                server.state.getJSONObject("suggestions").getJSONArray(GID).toJSONString());
    }

    /** Picks a row of a filter and waits for the next filter to fill and the screen to settle. */
    private void pick(Activity a, int spinnerId, int position, int nextId, int nextCount) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(position);
        // The check waits on the next spinner's item count instead of a fixed delay. Every call in
        // this class expects 3.
        waitFor(() -> ((Spinner) a.findViewById(nextId)).getCount() == nextCount);
        settle();
    }

    @Test
    public void confirmSuggestionWaitsForTheDealer() {
        login();
        CreateOrderInfoStep2Activity s2 = open(CreateOrderInfoStep2Activity.class, GID);
        // The picture strip already holds four items right after start, before the loading dialog
        // has closed.
        assertEquals(4, count(s2, R.id.recyclerview_img));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Once loading is over, no toast has been shown at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        s2.findViewById(R.id.mBtnNextStep).performClick();
        // The next step hides its own button and switches the status label to the
        // waiting-for-dealer text.
        assertEquals(View.GONE, s2.findViewById(R.id.mBtnNextStep).getVisibility());
        assertEquals("待经销商确认", text(s2, R.id.mBtnDelete));
    }

    @Test
    public void newImplantListShowsItsTreeAndConfirms() {
        login();
        NewQingdanActivity nq = open(NewQingdanActivity.class, GID);
        ListView tree = (ListView) nq.findViewById(R.id.mTreeView);
        // type, two products, their three supports
        waitFor(() -> tree.getAdapter().getCount() == 6);
        assertEquals("冠脉支架", text(tree.getAdapter().getView(0, null, tree), R.id.rootlabel));
        View group = tree.getAdapter().getView(1, null, tree);
        assertEquals("药物洗脱支架", text(group, R.id.mTvProperty));
        assertEquals("2", text(group, R.id.mTvCount));
        View leaf = tree.getAdapter().getView(2, null, tree);
        assertEquals("L2026001", text(leaf, R.id.mTvLot));
        // Uploading from a support row shows a dialog, which is waited out before the recycling
        // checks.
        leaf.findViewById(R.id.mUpload).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // the type row bound to a product's or a support's recycled row shows only its label
        for (View recycled : new View[] {group, leaf}) {
            // The recycled row is passed as convertView. The type row must therefore hide the
            // property, count and lot fields, and clear the model text, that product and support
            // rows had set.
            View root = tree.getAdapter().getView(0, recycled, tree);
            assertEquals(View.GONE, root.findViewById(R.id.mPopty).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.mTvCount).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.mLotmrk).getVisibility());
            assertEquals("", text(root, R.id.mTvModel));
        }

        nq.findViewById(R.id.mBtnConfirm).performClick();
        // Confirm finishes the screen at once, so no wait is needed before reading result 3421.
        assertTrue(nq.isFinishing());
        assertEquals(3421, shadowOf(nq).getResultCode());
    }
}
