/*
 * Start screen with three swipeable tabs in a ViewPager, kept in step with the MyHeadView header
 * in both directions. onCreate prepares the app directories and the user database, swaps in a
 * custom scroller by reflection, and may run an update check. Menu items open routed screens by
 * key. The back key needs two presses within three seconds to leave.
 */
package com.lin.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.lin.R;
import com.lin.adapter.FragmentTabAdapter;
import com.lin.db.UserDao;
import com.lin.social.ApiHelper;
import com.lin.ui.HotAwkwardListFragment;
import com.lin.ui.MineFragment;
import com.lin.ui.TypeListFragment;
import com.lin.utils.AppDirectories;
import com.lin.utils.DisplayUtils;
import com.lin.utils.UriBuilder;
import com.lin.view.MyHeadView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public MyHeadView mHeadView;
    /**
     * List order fixes the tab indices: 0 is HotAwkwardListFragment, 1 is TypeListFragment, 2 is
     * MineFragment.
     */
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    private ViewPager mPager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppDirectories.initDirectories(this);
        UserDao.getInstance(getApplicationContext());
        setContentView(R.layout.activity_main);

        mPager = (ViewPager) findViewById(R.id.act_contain);
        mHeadView = (MyHeadView) findViewById(R.id.act_title);
        mHeadView.setViewPager(mPager);
        fragmentList.add(new HotAwkwardListFragment());
        fragmentList.add(new TypeListFragment());
        fragmentList.add(new MineFragment());
        mPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                mHeadView.scrollIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mHeadView.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page listener does not fire for the initial page, so tab 0 is selected in the header
        // by hand.
        mHeadView.selectTab(0);
        // A limit of 2 keeps both other pages alive next to the current one, so none of the three
        // fragments is torn down while swiping.
        mPager.setOffscreenPageLimit(2);
        try {
            mPager.setPageMargin(DisplayUtils.dpToPx(this, 6));
            Field mScroller;
            // Replaces the pager's private mScroller with FixedSpeedScroller, using an
            // accelerate-decelerate curve. Any exception in this block is printed, and the rest of
            // the block, including the update check, is skipped.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            //1.设置ViewPager的插补器
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            //2.传给Scroller（自定义Scroller）
            FixedSpeedScroller scroller = new FixedSpeedScroller(mPager.getContext(), interpolator);
            //3.Scroller信息赋给ViewPager
            mScroller.set(mPager, scroller);

            // The update check runs on any network, not only Wi-Fi, and only when
            // ApiHelper.getUpdateState() returns 0.
            if (ApiHelper.getUpdateState() == 0) {
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.update(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_options, menu);

        // From API 11 on, the overflow item is removed, so it appears only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            menu.removeItem(R.id.always_show_overflow);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.always_show_overflow:
                // Only this case marks the item as handled; the launch cases still fall through to
                // the superclass call.
                openOptionsMenuDeferred();
                result = true;
                break;
            case R.id.action_option_user:
                // Each key matches a route registered in AppRouteRegistry.
                startActivity(UriBuilder.buildUri("loginfragment", null));
                break;
            case R.id.action_option_input:
                startActivity(UriBuilder.buildUri("input_awkward", null));
                break;
            case R.id.action_option_read:
                startActivity(UriBuilder.buildUri("readsetting", null));
                break;
            default:
                break;
        }
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
    }

    public void openOptionsMenuDeferred() {
        // Posting to the main looper opens the menu after the current item-selection callback has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                openOptionsMenu();
            }
        });
    }

    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // 判断两次按键间隔
            if ((System.currentTimeMillis() - lastBackTime) >= 3 * 1000) {
                // 记住上一次按键时间
                lastBackTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
                // Returning before any superclass call keeps the first press from closing the
                // screen. A second press within 3000 ms reaches super: presses at 0 and 2500 ms
                // exit, while presses at 0 and 3200 ms show the toast again and restart the
                // window.
                return false;
            }
            super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below to report this screen's resume and pause to the
        // analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
