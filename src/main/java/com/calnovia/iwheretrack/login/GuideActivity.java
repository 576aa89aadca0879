/*
 * Shows the splash images in a full-screen ViewPager and opens the login screen once the user
 * settles on the page after the last image. SPLASH_MIPMAP has one entry per page, and its final -1
 * entry stands for a blank white page. The adapter builds and caches one view per page. The
 * page-change listener remembers the selected page, so when scrolling goes idle on that last page,
 * LoginActivity2 is started and this activity finishes.
 */
package com.calnovia.iwheretrack.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;

/**
 * 引导页 引导完毕进入登录页
 */
public class GuideActivity extends AppBaseActivity {

    /**
     * The -1 entry is never loaded as a resource; instantiateItem turns the last index into a
     * plain white View.
     */
    private static final int[] SPLASH_MIPMAP = new int[]{R.mipmap.splash_1, R.mipmap.splash_2, R.mipmap.splash_3, -1};

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected void initViews() {
        final ViewPager vp = new ViewPager(this);
        vp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(vp);
        vp.setAdapter(new PagerAdapter() {

            // Views are built once per position and reused whenever the pager asks for that page
            // again.
            private View[] splashView = new View[SPLASH_MIPMAP.length];

            @Override
            public int getCount() {
                return SPLASH_MIPMAP.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                View guide = splashView[position];
                if (guide == null) {
                    if (position == SPLASH_MIPMAP.length - 1) {
                        guide = new View(GuideActivity.this);
                        guide.setBackgroundColor(Color.WHITE);
                    } else {
                        guide = new ImageView(GuideActivity.this);
                        guide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ((ImageView) guide).setImageResource(SPLASH_MIPMAP[position]);
                    }
                    splashView[position] = guide;
                }

                // A cached view that is still attached is not added a second time, since addView
                // throws for a child that already has a parent.
                if (guide.getParent() == null) {
                    container.addView(guide);
                }

                // Returning the view itself is what lets isViewFromObject compare by identity.
                return guide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the cached view from the container but keeps it in the array for reuse.
                View guide = splashView[position];
                if (guide != null) {
                    container.removeView(guide);
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, the first page, until onPageSelected reports a change.
            private int selectPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: //滑动结束
                        // For example, with four entries, swiping from index 2 to 3 selects 3, and
                        // when the scroll settles the login screen opens.
                        if (selectPosition == SPLASH_MIPMAP.length - 1) {
                            LoginActivity2.start(GuideActivity.this, null);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
