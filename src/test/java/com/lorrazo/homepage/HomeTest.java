/*
 * Checks the main screen's home tab after login: the banner, the invitation list, the
 * latest-notice header, pull-down refresh, the news panels, system notices, the customer-service
 * call and invitation handling. home() logs in and waits for two invitations to show. Helpers take
 * the banner ViewPager as the first child of its container, and lay views out at 1080×1920 so
 * RecyclerView holders exist. Others click a view inside a row, or read through reflection the
 * "model" field of the Glide request stored as an image view's tag. Taps are followed into the
 * next started activity, and results are compared with the server's lists, which some tests change
 * before a reload.
 */
package com.lorrazo.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorrazo.AppTestBase;
import com.lorrazo.R;
import com.lorrazo.easemod.ui.ChatActivity;
import com.lorrazo.homepage.activity.PanelCommActivity;
import com.lorrazo.homepage.activity.PanelDetailActivity;
import com.lorrazo.homepage.frame.HomePageFragment;
import com.lorrazo.main.MainActivity;
import com.lorrazo.my.activity.MyNoticeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

public class HomeTest extends AppTestBase {

    /** Logs in and waits until the home tab shows the two invitations of the seed. */
    private MainActivity home() {
        MainActivity main = login();
        // Every test that uses this helper starts only after the seeded invitations have reached
        // the list adapter.
        waitFor(() -> list(main).getAdapter().getItemCount() == 2);
        return main;
    }

    private static ViewPager pager(MainActivity main) {
        // The banner container's first child is taken to be the pager, so a different first child
        // would make this cast throw.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.mBanner)).getChildAt(0);
    }

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.mRecyclerView);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the same view typed as passed, so a call can be chained straight into a lookup.
     */
    private static <T extends View> T layout(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private static void clickRow(RecyclerView rv, int position, int id) {
        layout(rv);
        // Lays out first, so the holder exists, then clicks the child view with the given id
        // rather than the row itself.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** The address Glide was asked to load into the row's picture. */
    private static Object imageUrl(RecyclerView rv, int position) throws Exception {
        // Glide keeps its request as the image view's tag. Its private "model" field holds what
        // was passed to load and is found by name, so a request class without that field throws
        // NoSuchFieldException.
        Object request = layout(rv).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mImg).getTag();
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void homeShowsBannerInvitationsAndLatestNoticeAndRefreshesOnPullDown() {
        MainActivity main = home();
        assertEquals("经销商.王建国", text(main, R.id.mUserName));
        assertEquals(2, pager(main).getAdapter().getCount());
        assertEquals("新版本上线", text(main, R.id.home_header_content));
        assertEquals("2026-12-02 08:00", text(main, R.id.home_header_createtime));
        assertEquals("2", text(main, R.id.home_header_unread));
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_header_unread).getVisibility());
        // The create-group entry stays invisible for this logged-in user, but it is not gone, so
        // it still takes its space.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mCreateGroup).getVisibility());
        RecyclerView rv = list(main);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(rv.getWidth() > 0);
        // Each row is as wide as the list, not wrapped to its content.
        assertEquals(rv.getWidth(), row.getWidth());
        TextView content = (TextView) row.findViewById(R.id.content);
        assertEquals("李医生邀请你加入患者张三的讨论群", content.getText().toString());

        // The home list shows only part of the server list: two of at least three entries. A clone
        // of the third entry with uid "1001" is added, so setting the uid leaves the original
        // entry as it was.
        JSONObject invitation = (JSONObject) server.list("home_invitations").getJSONObject(2).clone();
        invitation.put("uid", "1001");
        server.list("home_invitations").add(invitation);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.mSwipeRefresh);
        // The refresh is started the way a pull-down would be, with the spinner on and onRefresh
        // called on the first fragment. The fragment must turn the spinner off once the reload
        // brings three rows.
        swipe.setRefreshing(true);
        ((HomePageFragment) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        waitFor(() -> list(main).getAdapter().getItemCount() == 3);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void bannerTurnsAndATapOpensThatPicturesArticle() {
        MainActivity main = home();
        ViewPager pager = pager(main);
        assertEquals(0, pager.getCurrentItem());
        // After 3000 ms of idling, the banner has moved on to page 1 by itself.
        idleFor(3000);
        assertEquals(1, pager.getCurrentItem());
        layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // After layout, page i sits at i times the pager width, so the child whose left edge
            // equals the width is the current page 1. Tapping it opens article "3".
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                pager.getChildAt(i).performClick();
            }
        }
        PanelDetailActivity detail = follow(main, PanelDetailActivity.class);
        assertEquals("3", detail.getIntent().getStringExtra("aid"));
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.mWebView));
        assertEquals("http://www.dealer-api.example/article/3.html", web.getLastLoadedUrl());
    }

    @Test
    public void eachNewsPanelListsItsArticlesAndAnArticleOpens() throws Exception {
        MainActivity main = home();
        int[] panels = {R.id.mPanelIndustry, R.id.mPanelScience, R.id.mPanelGovernment};
        String[] names = {"返回　行业智讯", "返回　技术科普", "返回　政策监管"};
        // Per panel, in order: the expected item count, the "title" extra 1 to 3, and the back
        // label.
        int[] counts = {2, 1, 2};
        for (int i = 0; i < 3; i++) {
            main.findViewById(panels[i]).performClick();
            PanelCommActivity panel = follow(main, PanelCommActivity.class);
            assertEquals(i + 1, panel.getIntent().getIntExtra("title", 0));
            assertEquals(names[i], text(panel, R.id.iv_back));
            RecyclerView rv = (RecyclerView) panel.findViewById(R.id.mRecyclerView);
            int count = counts[i];
            waitFor(() -> rv.getAdapter().getItemCount() == count);
            // Only the third panel's rows are checked in detail.
            if (i == 2) {
                layout(rv);
                TextView title = (TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTitle);
                assertEquals("医疗器械唯一标识实施通知", title.getText().toString());
                // an https picture address is loaded as it is
                assertEquals("https://www.images.example/upload/article/5.jpg", imageUrl(rv, 1));
                // The tap goes to the row's mPanel view, and the opened article id "4" matches
                // that row.
                clickRow(rv, 0, R.id.mPanel);
                PanelDetailActivity detail = follow(panel, PanelDetailActivity.class);
                assertEquals("4", detail.getIntent().getStringExtra("aid"));
                assertEquals("http://www.dealer-api.example/article/4.html",
                        shadowOf((WebView) detail.findViewById(R.id.mWebView)).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void systemNoticesHeaderOpensTheNoticeList() {
        MainActivity main = home();
        main.findViewById(R.id.mSysNotes).performClick();
        MyNoticeActivity notices = follow(main, MyNoticeActivity.class);
        ListView lv = (ListView) notices.findViewById(R.id.lv_notice);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // The notice adapter holds maps, and the first two titles are the latest notice and then
        // the older one.
        assertEquals("新版本上线", ((Map<?, ?>) lv.getAdapter().getItem(0)).get("title"));
        assertEquals("系统维护通知", ((Map<?, ?>) lv.getAdapter().getItem(1)).get("title"));
    }

    @Test
    public void customerServiceAsksForThePhonePermissionAndDialsOnceGranted() {
        MainActivity main = home();
        ShadowActivity shadow = shadowOf(main);
        // The alert dialog present before the tap is kept, so it can be shown later that no new
        // dialog appeared.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.mCustomService).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The permission request started an activity of the request-permissions action. Answering
        // it with a denial only shows the toast and opens no call dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请设置权限", ShadowToast.getTextOfLatestToast());
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());

        // granted in the settings, as the toast asks: no request, the dialog comes at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.mCustomService).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("4008001234", shadowOf(dialog).getMessage().toString());
        // The dialog shows the service number, and its positive button starts an ACTION_CALL
        // intent to the tel: address of that number.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void invitationOpensTheGroupChatOrSaysTheUserHasLeft() {
        MainActivity main = home();
        clickRow(list(main), 0, R.id.mItem);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_conent) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张三 冠脉支架手术\n李医生  邀请你加入该群组", ((TextView) dialog.findViewById(R.id.tv_conent)).getText().toString());
        // Joining closes the dialog, drops the invitation from the list, sets "look" to 1 on the
        // server entry, and opens the group chat with chatType 2 and the group's id and name.
        dialog.findViewById(R.id.tv_call).performClick();
        waitFor(() -> list(main).getAdapter().getItemCount() == 1);
        assertFalse(dialog.isShowing());
        assertEquals(1, server.list("home_invitations").getJSONObject(0).getIntValue("look"));
        Intent chat = follow(main, ChatActivity.class).getIntent();
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("100001", chat.getStringExtra("current_group_Id"));
        assertEquals("张三 冠脉支架手术", chat.getStringExtra("current_group_Name"));

        // The next invitation gets only the toast checked here. Its server entry is still marked
        // looked at and removed from the list, and no activity is started.
        clickRow(list(main), 0, R.id.mItem);
        waitForToast("您已不在该群");
        waitFor(() -> list(main).getAdapter().getItemCount() == 0);
        assertEquals(1, server.list("home_invitations").getJSONObject(1).getIntValue("look"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
