/*
 * Exercises the "my" tab and the screens it opens: profile and ratings, the case list,
 * collections, evaluations, notices, feedback, dealer stock, authorisation, logout and password
 * change. Most tests log in through the base's login(), open the tab with myTab and walk between
 * activities with follow. They poll asynchronous loads with waitFor and check both view text and
 * the fake server's records. The three static helpers read a TextView's text, click a view by id
 * and click a ListView row.
 */
package com.lorrazo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lorrazo.AppTestBase;
import com.lorrazo.R;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.activity.SurgeryRebackActivity_1;
import com.lorrazo.homepage.activity.PanelDetailActivity;
import com.lorrazo.main.FlashActivity;
import com.lorrazo.main.LoginActivity;
import com.lorrazo.main.MainActivity;
import com.lorrazo.my.activity.CasesManageActivity;
import com.lorrazo.my.activity.MyAutherActivity;
import com.lorrazo.my.activity.MyChangepassActivity;
import com.lorrazo.my.activity.MyCollectionActivity;
import com.lorrazo.my.activity.MyCommitActivity;
import com.lorrazo.my.activity.MyDealActivity;
import com.lorrazo.my.activity.MyNoticeActivity;
import com.lorrazo.my.activity.MyRebackActivity;
import com.lorrazo.my.activity.SettingActivity;

import org.junit.Test;

public class MyTest extends AppTestBase {

    /** Logs in from the launcher and opens the my tab. */
    private MainActivity myTab() {
        // The tab's views exist only after its fragment has been inflated, so tv_my_name is waited
        // on until it is non-null.
        MainActivity main = login();
        main.findViewById(R.id.tab_my).performClick();
        waitFor(() -> main.findViewById(R.id.tv_my_name) != null);
        return main;
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void clickRow(ListView lv, int position) {
        // performItemClick needs a row view, so the adapter builds a fresh one with no convert
        // view. The position is passed as both position and id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void myTabShowsTheUserAndTheRatings() {
        MainActivity main = myTab();
        assertEquals("王建国", text(main, R.id.tv_my_name));
        assertEquals("ID:1001", text(main, R.id.tv_my_id));
        assertEquals("个性签名：用心服务每一台手术", text(main, R.id.tv_my_edit));
        assertNotNull(((ImageView) main.findViewById(R.id.iv_my_head)).getDrawable());
        // The ratings arrive separately from the profile. Waiting for a star in the last rating
        // field lets all three be checked together.
        waitFor(() -> text(main, R.id.tv_songhuo).contains("★"));
        // Each rating shows its label, a space and a newline, then five stars, filled ones
        // followed by hollow ones.
        assertEquals("评价 \n★★★★★", text(main, R.id.tv_pingjia));
        assertEquals("方案 \n★★★★☆", text(main, R.id.tv_fangan));
        assertEquals("送货 \n★★★☆☆", text(main, R.id.tv_songhuo));
        // The dealer and authorisation rows are hidden for this user in the default edition.
        assertEquals(View.GONE, main.findViewById(R.id.rl_my_jxshang).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_my_shouquan).getVisibility());
    }

    @Test
    public void finishedCaseOpensItsFeedbackReadOnly() {
        MainActivity main = myTab();
        click(main, R.id.rl_my_anli);
        CasesManageActivity cases = follow(main, CasesManageActivity.class);
        ListView lv = cases.findViewById(R.id.lv_cases);
        // Two cases are expected. The first row's name combines the patient and the operation.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        TextView name = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_case_name);
        assertEquals("李四 胸主动脉支架手术", name.getText().toString());
        clickRow(lv, 0);
        SurgeryRebackActivity_1 reback = follow(cases, SurgeryRebackActivity_1.class);
        // The feedback screen receives the case's group id, and its content field becomes disabled
        // once loaded, so the finished case is read-only.
        assertEquals("100002", reback.getIntent().getStringExtra("current_group_Id"));
        waitFor(() -> !reback.findViewById(R.id.edt_content).isEnabled());
    }

    @Test
    public void collectedArticleOpensItsDetail() {
        MainActivity main = myTab();
        click(main, R.id.rl_my_shoucang);
        MyCollectionActivity collection = follow(main, MyCollectionActivity.class);
        RecyclerView rv = collection.findViewById(R.id.rv_collection);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // A RecyclerView has no size and no view holders until it is measured and laid out. The
        // raw ints act as UNSPECIFIED measure specs with those sizes.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        View item = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("主动脉覆膜支架植入要点", ((TextView) item.findViewById(R.id.mTitle)).getText().toString());
        item.findViewById(R.id.mPanel).performClick();
        PanelDetailActivity detail = follow(collection, PanelDetailActivity.class);
        // The detail screen receives the article id as a string and loads the article page in its
        // WebView.
        assertEquals("3", detail.getIntent().getStringExtra("aid"));
        assertEquals("http://www.dealer-api.example/article/3.html",
                shadowOf((WebView) detail.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void evaluationsAndNoticesOpenFromTheirRows() {
        MainActivity main = myTab();
        click(main, R.id.rl_my_pinglun);
        MyCommitActivity commit = follow(main, MyCommitActivity.class);
        ListView lv = commit.findViewById(R.id.lv_commit);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("李医生", ((TextView) row.findViewById(R.id.tv_commit_name)).getText().toString());
        assertEquals("送货晚了半小时", ((TextView) row.findViewById(R.id.tv_commit_content)).getText().toString());
        // A row's level line joins all three ratings, each shown as five stars.
        assertEquals("评价 ★★★★☆  方案 ★★★★☆  送货 ★☆☆☆☆",
                ((TextView) row.findViewById(R.id.tv_commit_level)).getText().toString());
        // The main screen is still live behind the evaluations screen, so its notice row can be
        // clicked directly.
        click(main, R.id.rl_my_notice);
        follow(main, MyNoticeActivity.class);
    }

    @Test
    public void feedbackRefusesEmptyTextAndIsKept() {
        MainActivity main = myTab();
        click(main, R.id.rl_my_reback);
        MyRebackActivity reback = follow(main, MyRebackActivity.class);
        // An empty submission is refused locally. A filled one is stored as the first entry of the
        // server's my_feedbacks, and the screen then closes.
        click(reback, R.id.btn_submit);
        waitForToast("请输入反馈内容");
        type(reback, R.id.et_reback, "希望能按型号筛选库存");
        click(reback, R.id.btn_submit);
        waitForToast("提交成功");
        assertEquals("希望能按型号筛选库存", server.list("my_feedbacks").getJSONObject(0).getString("content"));
        assertTrue(reback.isFinishing());
    }

    @Test
    public void dealerPageShowsTheStockOfTheUserWithABackButton() {
        login();
        // Opened directly after login rather than from the tab. Here the back arrow is visible,
        // unlike on the stock tab in StockTest.
        MyDealActivity deal = start(MyDealActivity.class);
        assertEquals("我的经销商", text(deal, R.id.tv_title));
        assertEquals(View.VISIBLE, deal.findViewById(R.id.iv_setting_back).getVisibility());
        RecyclerView rv = deal.findViewById(R.id.rv_stock);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        click(deal, R.id.iv_setting_back);
        assertTrue(deal.isFinishing());
    }

    @Test
    public void authorisationPageShowsTheUsersAuthorisation() {
        login();
        MyAutherActivity auther = start(MyAutherActivity.class);
        // The authorisation data loads asynchronously, so the test waits for the dealer line
        // before checking the period line.
        waitFor(() -> text(auther, R.id.tv_auther_dealer).equals("授权单位：杭州康达医疗器械有限公司"));
        assertEquals("授权期限：2026-01-01 至 2027-12-31", text(auther, R.id.tv_auther_time));
    }

    @Test
    public void logOutThenANewStartShowsTheLoginScreen() {
        MainActivity main = myTab();
        click(main, R.id.iv_my_settting);
        SettingActivity setting = follow(main, SettingActivity.class);
        // Logout returns to a login screen started with no extras, logs out of the IM client and
        // clears the stored user id to "".
        click(setting, R.id.btn_logout);
        LoginActivity login = follow(setting, LoginActivity.class);
        assertEquals(null, login.getIntent().getExtras());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertEquals("", SharedPrefUtil.getUserID());
        // With the session cleared, a new launch reaches the login screen after the two-second
        // splash.
        FlashActivity flash = start(FlashActivity.class);
        idleFor(2000);
        follow(flash, LoginActivity.class);
    }

    @Test
    public void changedPasswordRefusesEmptyAndMismatchThenLogsIn() {
        MainActivity main = myTab();
        click(main, R.id.rl_my_changepass);
        MyChangepassActivity change = follow(main, MyChangepassActivity.class);
        // The checks run in order: empty old password, empty confirmation, mismatch of new and
        // confirmation, and only then the server's check of the old password.
        click(change, R.id.btn_submit);
        waitForToast("请输入原密码");
        type(change, R.id.et_oldpass, PASSWORD);
        type(change, R.id.et_newpass, "abc123");
        click(change, R.id.btn_submit);
        waitForToast("请确认新密码");
        type(change, R.id.et_newpass2, "abc124");
        click(change, R.id.btn_submit);
        waitForToast("密码不统一");
        type(change, R.id.et_oldpass, "654321");
        type(change, R.id.et_newpass2, "abc123");
        click(change, R.id.btn_submit);
        waitForToast("原密码错误");
        type(change, R.id.et_oldpass, PASSWORD);
        click(change, R.id.btn_submit);
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());
        assertSentOverHttps("/user/changepwd");

        // A fresh login must reject the old password and accept the new one.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mEtPhone, PHONE);
        type(login, R.id.mEtPswd, PASSWORD);
        click(login, R.id.mBtnLogin);
        waitForToast("账号密码错误");
        type(login, R.id.mEtPswd, "abc123");
        click(login, R.id.mBtnLogin);
        follow(login, MainActivity.class);
    }
}
