/*
 * Exercises the group tab, the group chat, the screens opened from the chat, the member lists,
 * adding members and creating a group, all against the stub server. The receive helper puts
 * incoming group messages into the chat manager before login, so the group list shows unread
 * counts. The grid and list helpers lay views out at 1080 by 1920 before reading their children,
 * because children exist only after layout. The user logged in as the base class's phone appears
 * in messages as 1001.
 */
package com.lorrazo.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.GenericRequest;
import com.bumptech.glide.request.Request;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lorrazo.AppTestBase;
import com.lorrazo.R;
import com.lorrazo.easemod.ui.ChatActivity;
import com.lorrazo.easemod.ui.UserProfileActivity;
import com.lorrazo.group.activity.CreateOrderInfoStep1Activity;
import com.lorrazo.group.activity.CreateOrderInfoStep2Activity;
import com.lorrazo.group.activity.GroupCreateStep1DrActivity;
import com.lorrazo.group.activity.GroupCreateStep2SickActivity;
import com.lorrazo.group.activity.GroupMemberActivity;
import com.lorrazo.group.activity.GroupNewMemberListActivity;
import com.lorrazo.group.activity.LogActivity;
import com.lorrazo.group.activity.MajorInformationActivity;
import com.lorrazo.group.activity.NewQingdanActivity;
import com.lorrazo.group.activity.OrderInfoActivity;
import com.lorrazo.group.activity.OrderInfoCreateActivity;
import com.lorrazo.group.activity.SurgeryRebackActivity_1;
import com.lorrazo.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupTest extends AppTestBase {

    @Test
    public void groupTabListsTheUsersGroupsWithUnreadCounts() {
        // Two messages for group 100002 make the count 2 on its row, row 1.
        receive("1002", "100002", "术前请禁食");
        receive("1003", "100002", "支架已备好");
        RecyclerView rv = groupTab(login(), 3);
        assertEquals("张三 冠脉支架手术", text(row(rv, 0), R.id.tv_group_groupname));
        assertEquals("群ID:100002", text(row(rv, 1), R.id.tv_group_groupid));
        assertEquals("2026-11-02 08:00", text(row(rv, 2), R.id.tv_group_time));
        // A group with no unread messages keeps its badge INVISIBLE.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.unread_msg_number).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.unread_msg_number).getVisibility());
        assertEquals("2", text(row(rv, 1), R.id.unread_msg_number));
    }

    @Test
    public void aGroupOpensItsChatWhereASentTextIsKept() {
        // Received before login, so the chat has one message when it opens.
        receive("1002", "100001", "术前请禁食");
        MainActivity main = login();
        ChatActivity chat = openChat(main, 0);
        assertEquals("张三 冠脉支架手术", text(chat, R.id.mTitle));
        ListView messages = chat.findViewById(R.id.mLvMessages);
        // Messages are listed as the sender id, a full-width colon and the text.
        assertEquals("1002：术前请禁食", messages.getAdapter().getItem(0));
        type(chat, R.id.mEtMessage, "收到");
        chat.findViewById(R.id.mBtnSend).performClick();
        assertEquals("1001：收到", messages.getAdapter().getItem(1));
        // Both the received and the sent message are kept, and opening the chat leaves nothing
        // unread.
        assertEquals(2, EMClient.getInstance().chatManager().getConversation("100001").getAllMessages().size());
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("100001").getUnreadMsgCount());
    }

    @Test
    public void eachGroupScreenOpensFromTheChatOnThatGroupAndReturnsToIt() {
        ChatActivity chat = openChat(login(), 0);
        // Paired by index with screens; each entry opens the screen at the same index.
        int[] entries = {R.id.mMajorInfo, R.id.mOrderCreate, R.id.mOrderInfo, R.id.mQingdan, R.id.mSuggest,
                R.id.mSuggestConfirm, R.id.mReback};
        List<Class<? extends Activity>> screens = Arrays.asList(MajorInformationActivity.class,
                OrderInfoCreateActivity.class, OrderInfoActivity.class, NewQingdanActivity.class,
                CreateOrderInfoStep1Activity.class, CreateOrderInfoStep2Activity.class, SurgeryRebackActivity_1.class);
        for (int i = 0; i < entries.length; i++) {
            chat.findViewById(entries[i]).performClick();
            Activity screen = follow(chat, screens.get(i));
            // Every screen receives the group's id and name as extras.
            assertEquals("100001", screen.getIntent().getStringExtra("current_group_Id"));
            assertEquals("张三 冠脉支架手术", screen.getIntent().getStringExtra("current_group_Name"));
            // Finishing the screen returns to the chat, which stays open for the next entry.
            screen.finish();
            assertFalse(chat.isFinishing());
        }
    }

    @Test
    public void membersScreenShowsTheGroupByRoleAndOpensAProfile() throws Exception {
        GroupMemberActivity members = openMembers(login(), 0);
        AdapterView<?> doctors = members.findViewById(R.id.mGvMember);
        AdapterView<?> salers = members.findViewById(R.id.mGvSaler);
        AdapterView<?> dealers = members.findViewById(R.id.mGvDealer);
        // The doctors grid counts two doctors plus the add tile, hence 3.
        waitFor(() -> doctors.getCount() == 3);
        assertEquals("[李医生, 陈主任, 添加]", names(doctors).toString());
        assertEquals("[王建国, 赵销售]", names(salers).toString());
        assertEquals("[孙经理]", names(dealers).toString());
        // avatarUrl reads the address Glide was given, so the avatar URL is checked without any
        // image loading.
        assertEquals("https://img.dealer-api.example/head/1004.jpg", avatarUrl(cell(doctors, 1)));
        assertEquals("https://img.dealer-api.example/head/1003.jpg", avatarUrl(cell(salers, 1)));
        // a row still loading an avatar and bound as the add tile keeps the add icon
        ListAdapter adapter = (ListAdapter) doctors.getAdapter();
        // Binds the add tile into a view first bound for position 1, whose avatar load may still
        // be running.
        View tile = adapter.getView(2, adapter.getView(1, null, doctors), doctors);
        View loading = adapter.getView(1, null, doctors);
        // The tile is read only after a fresh load for position 1 has failed, so a late end to the
        // reused view's load would already have changed the tile if it could.
        waitFor(() -> ((Request) loading.findViewById(R.id.avatar).getTag()).isFailed());
        assertEquals(R.mipmap.qz_qzxx_tj_xh,
                shadowOf(((ImageView) tile.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());
        // Clicking a member's panel opens that member's profile with name and role.
        cell(doctors, 1).findViewById(R.id.panel).performClick();
        UserProfileActivity profile = follow(members, UserProfileActivity.class);
        assertEquals("陈主任", text(profile, R.id.mTvName));
        assertEquals("主任", text(profile, R.id.mTvRole));
    }

    @Test
    public void addCellListsNonMembersByInitialAndAddsTheTickedOnes() {
        // one of them has no name yet
        server.list("group_people").add(JSONObject.parseObject(
                "{\"id\":\"1007\",\"name\":\"\",\"img\":\"\",\"telephone\":\"13800000007\",\"role\":\"doctor\",\"addtime\":\"2026-05-01\"}"));
        // Group row 1 is 100002, whose doctors grid holds one doctor plus the add tile.
        GroupMemberActivity members = openMembers(login(), 1);
        AdapterView<?> doctors = members.findViewById(R.id.mGvMember);
        waitFor(() -> doctors.getCount() == 2);
        cell(doctors, 1).findViewById(R.id.panel).performClick();
        GroupNewMemberListActivity add = follow(members, GroupNewMemberListActivity.class);
        // The count of non-members, 5, includes the one just added to group_people.
        waitFor(() -> "新成员列表(5)".equals(text(add, R.id.count)));
        RecyclerView rv = add.findViewById(R.id.recyclerview);
        layout(rv);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            // Only header rows carry this id; the headers are sorted because their order on screen
            // is not checked.
            if (v.getId() == R.id.tv_header_footer) {
                headers.add(((TextView) v).getText().toString());
            }
        }
        headers.sort(null);
        assertEquals("[#, C, L, S, Z]", headers.toString());

        // Confirming with nobody ticked is refused with a toast.
        add.findViewById(R.id.ok).performClick();
        waitForToast("请选中新成员");
        // Typing a name runs a search, which ends with its own toast; the confirm that follows
        // then finishes the screen with 2101.
        type(add, R.id.search, "刘医生");
        waitForToast("查找结束");
        add.findViewById(R.id.ok).performClick();
        waitFor(add::isFinishing);
        assertEquals(2101, shadowOf(add).getResultCode());
        // The result is handed to the member screen, which reloads the grid and shows the new
        // doctor before the add tile.
        shadowOf(members).receiveResult(new Intent(members, GroupNewMemberListActivity.class), 2101, null);
        waitFor(() -> doctors.getCount() == 3);
        assertEquals("[李医生, 刘医生, 添加]", names(doctors).toString());
    }

    @Test
    public void createdGroupOpensItsChatAndShowsInTheList() {
        MainActivity main = login();
        // The first step of group creation is started directly rather than from a menu.
        GroupCreateStep1DrActivity step1 = start(GroupCreateStep1DrActivity.class);
        AdapterView<?> doctors = step1.findViewById(R.id.mRvDoctor);
        waitFor(() -> doctors.getCount() == 2);
        assertEquals("[王建国, 赵销售]", names(step1.findViewById(R.id.mRvAdviser)).toString());
        assertEquals("总监", text(cell(step1.findViewById(R.id.mRvAdviser), 0), R.id.role));
        assertEquals("[陈主任]", names(step1.findViewById(R.id.mRvDirector)).toString());
        // Picks the second doctor, position 1, before moving on.
        doctors.performItemClick(cell(doctors, 1), 1, 1);
        step1.findViewById(R.id.mNextStep).performClick();
        GroupCreateStep2SickActivity step2 = follow(step1, GroupCreateStep2SickActivity.class);

        // An age of 0 is outside the accepted range of 1 to 150; its toast is shown during the
        // click, so it is read without waiting.
        type(step2, R.id.mEtSickAge, "0");
        step2.findViewById(R.id.mStart).performClick();
        assertEquals("请输入正确的年龄（1～150）", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.mEtSickAge, "60");
        step2.findViewById(R.id.mStart).performClick();
        // A valid age without a name is refused with a different toast.
        assertEquals("请完成信息", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.mEtSickName, "钱七");
        step2.findViewById(R.id.mStart).performClick();
        waitFor(step2::isFinishing);
        // Creating the group finishes the second step with 1101 and opens the new group's chat
        // from it.
        assertEquals(1101, shadowOf(step2).getResultCode());
        assertSentOverHttps("/Group/createGroup");
        ChatActivity chat = follow(step2, ChatActivity.class);
        assertEquals("钱七 胸主动脉支架手术", text(chat, R.id.mTitle));
        // The new group gets id 100004, with the creator and the picked people as members.
        JSONObject group = server.find("groups", "gid", "100004");
        assertEquals("[\"1001\",\"1003\",\"1004\",\"1005\"]", group.getJSONArray("members").toJSONString());
        // Handing 1101 back to the first step makes it finish too.
        shadowOf(step1).receiveResult(new Intent(step1, GroupCreateStep2SickActivity.class), 1101, null);
        assertTrue(step1.isFinishing());

        // The new group is listed first among four.
        RecyclerView rv = groupTab(main, 4);
        assertEquals("钱七 胸主动脉支架手术", text(row(rv, 0), R.id.tv_group_groupname));

        // its feedback starts as the seeded groups' do, with the creation in its log
        chat.findViewById(R.id.mReback).performClick();
        SurgeryRebackActivity_1 feedback = follow(chat, SurgeryRebackActivity_1.class);
        waitFor(() -> "患者姓名：钱七".equals(text(feedback, R.id.tv_surgeryreback_patientname)));
        // The new group's feedback starts with its upload section shown, as for a group with no
        // feedback.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.ll_surgeryreback_shangchuan).getVisibility());
        feedback.findViewById(R.id.tv_log).performClick();
        RecyclerView log = follow(feedback, LogActivity.class).findViewById(R.id.rv);
        // The log holds a single entry, the group's creation.
        waitFor(() -> log.getChildCount() == 1);
        assertEquals("创建了手术群", text(log.getChildAt(0), R.id.tv_content));
    }

    // --- helpers ---

    private static void receive(String from, String gid, String text) {
        // Builds a text message addressed to the group, overwrites its sender and marks it as a
        // group chat before the chat manager takes it as received.
        EMMessage m = EMMessage.createTxtSendMessage(text, gid);
        m.setFrom(from);
        m.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().receiveMessage(m);
    }

    private RecyclerView groupTab(MainActivity main, int count) {
        main.findViewById(R.id.tab_group).performClick();
        // The group list may not exist yet after the tab click, so the wait checks for it before
        // counting its rows.
        waitFor(() -> main.findViewById(R.id.mRvGroup) != null
                && ((RecyclerView) main.findViewById(R.id.mRvGroup)).getAdapter().getItemCount() == count);
        RecyclerView rv = main.findViewById(R.id.mRvGroup);
        layout(rv);
        return rv;
    }

    private ChatActivity openChat(MainActivity main, int position) {
        // Expects the three groups the server starts with, so it cannot be used once a group has
        // been created.
        row(groupTab(main, 3), position).performClick();
        return follow(main, ChatActivity.class);
    }

    private GroupMemberActivity openMembers(MainActivity main, int position) {
        ChatActivity chat = openChat(main, position);
        chat.findViewById(R.id.mMembers).performClick();
        return follow(chat, GroupMemberActivity.class);
    }

    private static View row(RecyclerView rv, int position) {
        // Gives null, and so throws, for a row not laid out; callers lay the list out first
        // through groupTab.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The address that Glide was last asked to load into the cell's avatar. */
    private static Object avatarUrl(View cell) throws Exception {
        // Glide keeps its request in the avatar view's tag, and the request's private model field
        // holds what it was asked to load.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(cell.findViewById(R.id.avatar).getTag());
    }

    private static View cell(AdapterView<?> grid, int position) {
        layout(grid);
        // The child index matches the position only while every cell fits on the laid-out screen
        // from the first one on.
        return grid.getChildAt(position);
    }

    private static List<String> names(AdapterView<?> grid) {
        layout(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each cell's name view gives its text, the add tile included.
            names.add(text(grid.getChildAt(i), R.id.name));
        }
        return names;
    }

    private static void layout(View v) {
        // Exact measure specs fix the size, so the layout does not depend on the parent.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
