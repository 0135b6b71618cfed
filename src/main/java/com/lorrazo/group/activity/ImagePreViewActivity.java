/*
 * Full-screen image pager over the "paths" list from the intent, opened at "position", with an
 * "n/total" counter. initEvents attaches the page listener before initData sets the adapter and
 * the current page. Later swipes update the counter through the listener. Each page is a new
 * ImageView that Glide fills and that destroyItem removes when the pager drops the page.
 */
package com.lorrazo.group.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 查看大图：从 "position" 那张开始，左右滑动看 "paths" 里的其他图片
 */
public class ImagePreViewActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView mTvIndex;
    private ArrayList<String> mPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mTvIndex = (TextView) findViewById(R.id.mTvIndex);
    }

    @Override
    protected void initEvents() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The extras must contain a "paths" string list. "position" defaults to 0 when it is
        // absent.
        mPaths = bundle.getStringArrayList("paths");
        int position = bundle.getInt("position");
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ImagePreViewActivity.this);
                // The same image is used as the placeholder while loading and as the fallback when
                // loading fails.
                Glide.with(ImagePreViewActivity.this).load(mPaths.get(position))
                        .placeholder(R.mipmap.moren_fang_img_xh)
                        .error(R.mipmap.moren_fang_img_xh)
                        .into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.setCurrentItem(position);
        // Called directly because setCurrentItem to the page that is already current (page 0 on
        // first layout) does not fire onPageSelected, so the listener alone would leave the
        // counter blank.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Converts the zero-based position to one-based: position 0 of 5 images shows "1/5".
        mTvIndex.setText((position + 1) + "/" + mPaths.size());
    }
}
