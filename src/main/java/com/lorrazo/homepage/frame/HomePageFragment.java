/*
 * Builds the home screen: an image banner, a header with the latest system message and its unread
 * count, shortcut panels, and a list of group-invitation notices. Requests go through HMCommonDao,
 * and the responses arrive in onSuccess keyed by type. Type 1 refills the banner, notices and
 * header. Type 25 carries the group-membership flag for a tapped notice, and type 20 removes that
 * notice's row. Between the tap and those responses, the tapped row's position, notice and owner
 * are kept in fields, and the flag is stored in isc for use in type 20.
 */
package com.lorrazo.homepage.frame;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.httpapi.bean.HomePage;
import com.httpapi.dao.HMCommonDao;
import com.lorrazo.R;
import com.lorrazo.common.activity.BaseFragment;
import com.lorrazo.common.tools.CustomDialog;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.interfaces.ItemsOnclikListener;
import com.lorrazo.common.tools.interfaces.OnCustomClickLister;
import com.lorrazo.common.tools.permissions.PermissionsManager;
import com.lorrazo.common.tools.permissions.PermissionsResultAction;
import com.lorrazo.group.activity.GroupCreateStep1DrActivity;
import com.lorrazo.homepage.activity.PanelCommActivity;
import com.lorrazo.homepage.activity.PanelDetailActivity;
import com.lorrazo.homepage.adapter.HomeRecycleAdapter;
import com.lorrazo.homepage.watcher.RecycleViewLoadMoreListener;
import com.lorrazo.my.activity.MyNoticeActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private Banner mBanner;
    /**
     * Replaced on every type-1 response; OnBannerClick indexes this field, so it must stay the
     * list the banner was last updated with.
     */
    private List<HomePage.DataBean.PicBean> mBannerPics;
    private View mCreateGroup;
    private View mCustomService;
    private View mSysNotes;

    private View mPanelIndustry;
    private View mPanelScience;
    private View mPanelGovernment;
    private RecyclerView mRecyclerView;
    private List<HomePage.DataBean.NoticeBean> mMsgs;
    private HomeRecycleAdapter mRecycleAdapter;
    private LinearLayoutManager mRVLytmng;
    private SwipeRefreshLayout mSwipeRefresh;
    private HMCommonDao mHMCommonDao;
    private TextView mTvSysLasttime;
    private TextView mTvSysLastcontent;
    private TextView mTvSysUnreadcount;
    private TextView mUserName;
    /**
     * Set by the notice click handler and read later in onSuccess types 20 and 25.
     */
    private int pos;
    private HomePage.DataBean.NoticeBean noticeBean;
    /**
     * Most recent dialog from makeDialog. It is dismissed on a type-20 response, on an error or
     * when there is no network, because its own button does not close it.
     */
    private AlertDialog dialog;
    /**
     * Membership flag from the type-25 response; "1" means the user is still in the group, and
     * removeItem then opens the group chat.
     */
    private String isc;
    private String owner;

    @Override
    public void onSuccess(int type, Call call, Response response) {
        super.onSuccess(type, call, response);
        switch (type) {
            case 1:
                HomePage.DataBean dataBean = mHMCommonDao.getmHomePage().getData();
                // The old lists are emptied, then the fields point at the response's lists. The
                // banner and adapter are handed those same references so clicks and counts match
                // what is shown.
                mBannerPics.clear();
                mMsgs.clear();
                mBannerPics = dataBean.getPic();
                mBanner.update(mBannerPics);
                mMsgs = dataBean.getNotice();
                mRecycleAdapter.setData(mMsgs);
                mSwipeRefresh.setRefreshing(false);
                // Each header text is set only when its value is non-null, so a missing value
                // leaves the previous text in place.
                if (dataBean.getMessage() != null) {
                    if (dataBean.getMessage().getLastnotes() != null) {
                        mTvSysLastcontent.setText(dataBean.getMessage().getLastnotes());
                    }
                    if (dataBean.getMessage().getLasttime() != null) {
                        mTvSysLasttime.setText(dataBean.getMessage().getLasttime());
                    }
                    // The badge shows the unread count and hides when a refresh brings none.
                    if (dataBean.getMessage().getUnread() != null) {
                        mTvSysUnreadcount.setText(dataBean.getMessage().getUnread());
                        mTvSysUnreadcount.setVisibility(View.VISIBLE);
                    } else {
                        mTvSysUnreadcount.setVisibility(View.GONE);
                    }
                }
                break;
            case 20:
                // Uses the position and flag stored from the earlier tap; with isc "1" the adapter
                // opens the chat before deleting the row.
                mRecycleAdapter.removeItem(pos,isc);
                if (dialog!=null)
                    dialog.dismiss();
                break;
            case 25:
                isc = mHMCommonDao.getIsc().getData().getIsc();
                // Members see a confirm dialog with the owner's invite text. Otherwise a toast
                // says the user is no longer in the group, and lookNotice is sent at once without
                // a dialog.
                if ("1".equals(isc)){
                    makeDialog(noticeBean,owner+"  邀请你加入该群组");
                }else {
                    Toast.makeText(getActivity(),"您已不在该群",Toast.LENGTH_SHORT).show();
                    mHMCommonDao.lookNotice(1, SharedPrefUtil.getUserID(),noticeBean.getHxid());

                }
                break;
        }
    }

    @Override
    public void noNetWork() {
        super.noNetWork();
        mSwipeRefresh.setRefreshing(false);
        if (dialog!=null)
            dialog.dismiss();
    }

    @Override
    public void onError(int type, Call call, Response response, String error) {
        super.onError(type, call, response, error);
        mSwipeRefresh.setRefreshing(false);
        if (dialog!=null)
            dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because initEvents attaches listeners to the views and adapter
        // it creates, and initData's response writes into them.
        View v = inflater.inflate(R.layout.frame_homepage, container, false);
        initView(v);
        initEvents();
        initData();
        return v;
    }

    /**
     * Reloads without the blocking progress dialog, like a pull-to-refresh.
     */
    public void refresh() {
        getData(false);
    }

    @Override
    protected void initView(View v) {
        mCreateGroup = v.findViewById(R.id.mCreateGroup);
        // INVISIBLE keeps the entry's space in the layout while hiding it.
        mCreateGroup.setVisibility(View.INVISIBLE);
        mUserName = (TextView) v.findViewById(R.id.mUserName);
        mUserName.setText("经销商." + SharedPrefUtil.getUserName());
        mCustomService = v.findViewById(R.id.mCustomService);
        mSysNotes = v.findViewById(R.id.mSysNotes);
        mTvSysLasttime = (TextView) v.findViewById(R.id.home_header_createtime);
        mTvSysLastcontent = (TextView) v.findViewById(R.id.home_header_content);
        mTvSysUnreadcount = (TextView) v.findViewById(R.id.home_header_unread);
        mPanelIndustry = v.findViewById(R.id.mPanelIndustry);
        mPanelScience = v.findViewById(R.id.mPanelScience);
        mPanelGovernment = v.findViewById(R.id.mPanelGovernment);
        // Both lists must exist before the banner and adapter below are built on them.
        mBannerPics = new ArrayList<>();
        mMsgs = new ArrayList<>();
        mHMCommonDao = new HMCommonDao(getActivity(), this);
        //轮播图
        mBanner = (Banner) v.findViewById(R.id.mBanner);
        mBanner.setBannerStyle(0);
        // 3000 ms between slides, and up to 3 offscreen pages kept.
        mBanner.setDelayTime(3000);
        mBanner.setBannerAnimation(Transformer.ZoomOutSlide);
        mBanner.setOffscreenPageLimit(3);
        // Starts on the empty list; type-1 responses fill it through update.
        mBanner.setImages(mBannerPics).setImageLoader(new GlideImageLoader()).start();

        //消息
        mRecycleAdapter = new HomeRecycleAdapter(getActivity(), mMsgs);
        mRVLytmng = new LinearLayoutManager(getActivity());
        mRVLytmng.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(mRVLytmng);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mRecycleAdapter);

        mSwipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.title_blue);
        AppBarLayout mAppBarLayout = (AppBarLayout) v.findViewById(R.id.appbar_layout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0).
                // At an offset such as -40 it is disabled, so a downward drag expands the bar
                // instead of refreshing.
                if (verticalOffset >= 0) {
                    mSwipeRefresh.setEnabled(true);
                } else {
                    mSwipeRefresh.setEnabled(false);
                }
            }
        });

    }

    @Override
    protected void initEvents() {
        mSwipeRefresh.setOnRefreshListener(this);
        mPanelGovernment.setOnClickListener(this);
        mPanelIndustry.setOnClickListener(this);
        mPanelScience.setOnClickListener(this);
        mSysNotes.setOnClickListener(this);
        mCustomService.setOnClickListener(this);
        mCreateGroup.setOnClickListener(this);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes mBannerPics, and the picture's id, img and url are passed
                // to the detail screen.
                HomePage.DataBean.PicBean picBean = mBannerPics.get(position);
                Intent intent = new Intent(getActivity(), PanelDetailActivity.class);
                intent.putExtra("aid", picBean.getId());
                intent.putExtra("img", picBean.getImg());
                intent.putExtra("url", picBean.getUrl());
                getActivity().startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecycleViewLoadMoreListener(mRVLytmng) {
            @Override
            public void onLoadMore(int currentPage) {
            }
        });
        mRecycleAdapter.setItemsOnclikListener(new ItemsOnclikListener() {
            @Override
            public void click(HomePage.DataBean.NoticeBean noticeBean,int pos) {
                // Sends the membership check and then stores the tapped row's position, notice and
                // owner for the type-25 and type-20 handlers.
                mHMCommonDao.isGroupUser(1, SharedPrefUtil.getUserID(),noticeBean.getHxid());
                HomePageFragment.this.pos = pos;
                HomePageFragment.this.noticeBean = noticeBean;
                owner = noticeBean.getOwner();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCustomService://客服
                doCall();
                break;
            case R.id.mCreateGroup://创建群组
                startActivity(GroupCreateStep1DrActivity.class);
                break;
            case R.id.mPanelIndustry://行业智讯
                // The three panels open the same PanelCommActivity, told apart by the ints 1, 2
                // and 3 passed as "title".
                toActivity(1);
                break;
            case R.id.mPanelScience://技术科普
                toActivity(2);
                break;
            case R.id.mPanelGovernment://政策监管
                toActivity(3);
                break;
            case R.id.mSysNotes://系统消息
                startActivity(MyNoticeActivity.class);
                break;

        }
    }

    /**
     * Asks for CALL_PHONE first. Once it is granted, a confirm dialog shows the stored phone
     * number; its right button dials and its left button only closes it. If permission is denied,
     * a toast asks the user to allow it.
     */
    private void doCall() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CALL_PHONE}
                , new PermissionsResultAction() {
                    @Override
                    public void onGranted() {//同意授权
                        new CustomDialog(getActivity(), "拨打电话", SharedPrefUtil.getTelePhone(), "取消", "立即拨打",
                                new OnCustomClickLister() {
                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {
                                        // ACTION_CALL places the call directly instead of opening
                                        // the dialer, which is why the permission is requested
                                        // first.
                                        Intent phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+SharedPrefUtil.getTelePhone()));
                                        startActivity(phone);
                                    }
                                });
                    }

                    @Override
                    public void onDenied(String permission) {//拒绝授权
                        Toast.makeText(getActivity(),"请设置权限",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void toActivity(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("title", type);
        startActivity(PanelCommActivity.class, bundle);
    }

    @Override
    protected void initData() {
        // Only the first load shows the progress dialog; later reloads pass false.
        getData(true);
    }

    private void getData(boolean showDialog) {
        mHMCommonDao.homePage(3, SharedPrefUtil.getUserID(), 1,showDialog);
    }

    @Override
    public void onRefresh() {
        Log.e("ard", "下拉刷新");
        getData(false);
    }

    /**
     * The banner hands each element of its image list to this loader, so that list must contain
     * PicBean items or the cast throws ClassCastException.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            HomePage.DataBean.PicBean pb = (HomePage.DataBean.PicBean) path;
            // The application context keeps the image load from being tied to the fragment's
            // lifecycle.
            Glide.with(context.getApplicationContext()).load(pb.getImg()).into(imageView);
        }

    }

    /**
     * Reuses the phone-error layout with its cancel button hidden; the remaining button,
     * relabelled, sends lookNotice for the notice. The dialog is stored in the field so the later
     * response or failure can dismiss it.
     */
    private void makeDialog(HomePage.DataBean.NoticeBean notice,String cont ) {
        dialog = new AlertDialog.Builder(getActivity()).create();
        View contentView = View.inflate(getActivity(), R.layout.view_error_phone, null);
        TextView content = (TextView) contentView.findViewById(R.id.tv_conent);
        TextView call = (TextView) contentView.findViewById(R.id.tv_call);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        cancel.setVisibility(View.GONE);
        // The notice title goes on the first line and the invitation text on the second.
        content.setText(notice.getTitle()+"\n"+cont);
        call.setText("查看");
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHMCommonDao.lookNotice(1, SharedPrefUtil.getUserID(),notice.getHxid());
            }
        });

        dialog.setView(contentView);
        dialog.show();
    }

}
