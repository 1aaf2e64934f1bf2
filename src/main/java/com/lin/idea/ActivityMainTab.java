/*
 * Hosts five tab activities in a TabHost under a custom tab bar whose sliding cursor follows the
 * tapped tab, plus a menu that slides the content frame in and out. bindTabViews fills two
 * parallel lists, tab labels and cursor views, which onClick indexes together. showMenu and
 * hideMenu share the menuHidden, animating and lastToggleTime fields, and onClick and onKeyDown
 * both depend on that state. On resume it may start an unread-count task, setUnreadCount updates
 * the badge, and on destroy it prunes caches and ends the process.
 */
package com.lin.idea;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.idea.c.BaseTabActivity;
import com.lin.idea.c.OnTabChangedListener;
import com.lin.util.CategoryHelper;
import com.lin.util.JokeApplication;
import com.lin.util.StorageUtil;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ActivityMainTab extends BaseTabActivity implements View.OnClickListener, OnTabChangedListener {
    
    
    FrameLayout contentFrame;
    
    /**
     * The tab label currently marked selected; onClick measures the cursor slide from it and uses
     * its list index to pick the cursor to animate.
     */
    View selectedTab;
    
    /** 图片列表 */
    ArrayList<View> indicatorViews = new ArrayList<View>(5);
    
    /** 文字标签列表 */
    ArrayList<View> tabViews = new ArrayList<View>(5);
    
    /**
     * True while the menu is hidden; showMenu acts only when it is true and hideMenu only when it
     * is false.
     */
    private boolean menuHidden = true;
    
    /**
     * Set by showMenu and hideMenu when their animation starts; while it is true, onClick ignores
     * tab taps.
     */
    boolean animating = false;
    
    /**
     * Time in ms of the last menu toggle; a new toggle is refused unless more than 500 ms have
     * passed.
     */
    private long lastToggleTime = 0;
    
    /**
     * Time in ms of the back press that last showed the exit toast, used for the 3-second
     * double-press exit.
     */
    private long lastBackPressTime = 0;

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_main_tab);
        JokeApplication app = (JokeApplication) this.getApplication();
        app.addActivity(ActivityMainTab.this);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        
    }
    
    @Override
    public final void bindTabViews() {
        // This order must match the cursor order below and the tab order in addTabs: index 0 is
        // collect with cursor1, index 4 is manager with cursor5.
        tabViews.add(findViewById(R.id.tab_collect));
        tabViews.add(findViewById(R.id.tab_new));
        tabViews.add(findViewById(R.id.tab_idea));
        tabViews.add(findViewById(R.id.tab_rank));
        tabViews.add(findViewById(R.id.tab_manager));
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }
        indicatorViews.add(findViewById(R.id.cursor1));
        indicatorViews.add(findViewById(R.id.cursor2));
        indicatorViews.add(findViewById(R.id.cursor3));
        indicatorViews.add(findViewById(R.id.cursor4));
        indicatorViews.add(findViewById(R.id.cursor5));
        findViewById(R.id.btn_back).setOnClickListener(this);
        // The collect tab starts selected with cursor1 visible, in line with setCurrentTab(0) in
        // setupTabHost.
        selectedTab = findViewById(R.id.tab_collect);
        selectedTab.setSelected(true);
        findViewById(R.id.cursor1).setVisibility(View.VISIBLE);
        // The root folder is made before the cache folder inside it, because mkdir creates only
        // the last directory; the cache path is plain concatenation, so rootPath must end with a
        // separator.
        File rootDir = new File(StorageUtil.rootPath);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        File cacheDir = new File(StorageUtil.rootPath + "cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
    }
    
    @Override
    public final void setupTabHost() {
        com.umeng.a.a.c(ActivityMainTab.this);
        
        // API 8 以下通过反射替换底部分割线
        if (Build.VERSION.SDK_INT < 8) {
            try {
                // The strip fields are private TabWidget members looked up by name; if either is
                // missing or cannot be set, the exception is printed and the default strip stays.
                Field mBottomLeftStripField = tabWidget.getClass().getDeclaredField("mBottomLeftStrip");
                Field mBottomRightStripField = tabWidget.getClass().getDeclaredField("mBottomRightStrip");
                
                if (!mBottomLeftStripField.isAccessible()) {
                    mBottomLeftStripField.setAccessible(true);
                }
                if (!mBottomRightStripField.isAccessible()) {
                    mBottomRightStripField.setAccessible(true);
                }
                
                mBottomLeftStripField.set(tabWidget, this.getResources().getDrawable(R.drawable.tab_bottom_strip));
                mBottomRightStripField.set(tabWidget, this.getResources().getDrawable(R.drawable.tab_bottom_strip));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // On API 8 and above the tab host's bottom padding is cut by 4 pixels instead.
            tabHost.setPadding(tabHost.getPaddingLeft(), tabHost.getPaddingTop(), tabHost.getPaddingRight(),
                    tabHost.getPaddingBottom() - 4);
        }
        tabHost.setOnTabChangedListener(ActivityMainTab.this);
        if (appSettings.isAutoUpdate()) {
            
            UmengUpdateAgent.update(ActivityMainTab.this);
        }
        tabHost.setCurrentTab(0);
        
        // Child 3 is the rank tab given the order in addTabs; setting a listener on it replaces
        // the one the tab widget attached, so a tap runs TabIconClickListener.
        View rankTab = tabWidget.getChildAt(3);
        rankTab.setOnClickListener(new TabIconClickListener(ActivityMainTab.this));
    }
    
    
    @Override
    public void onTabChanged(String tabId) {
        
    }
    
    @Override
    public final void addTabs() {
        tabHost.addTab(newTabSpec(new Intent(this, ActivityFriendCollect.class), getResources().getString(R.string.tab_bar_collect)));
        tabHost.addTab(newTabSpec(new Intent(this, ActivityNewType.class), getResources().getString(R.string.tab_bar_new)));
        tabHost.addTab(newTabSpec(new Intent(this, ActivityIdeaNews.class), getResources().getString(R.string.tab_bar_idea)));
        tabHost.addTab(newTabSpec(new Intent(this, ActivityUserSort.class), getResources().getString(R.string.tab_bar_rank)));
        tabHost.addTab(newTabSpec(new Intent(this, ActivityManager.class), getResources().getString(R.string.tab_bar_manager)));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }
    
    /** 创建Tab */
    private TabHost.TabSpec newTabSpec(Intent intent, String tag) {
        // The label string is used as the tab tag, and each tab gets a freshly inflated indicator
        // layout with the activity intent as its content.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(layoutInflater.inflate(R.layout.tab_indicator, null));
        tabSpec.setContent(intent);
        return tabSpec;
    }
    
    @Override
    public void onClick(View v) {
        
        // The back button only closes the menu; the other views wired to this listener are the
        // five tab labels.
        if (v.getId() == R.id.btn_back) {
            hideMenu();
        }
        else {
            
            if (!animating) {
                
                float xFrom;
                // The manager label sits inside its own FrameLayout and getLeft is relative to the
                // parent, so that frame's left is used, whether it is the target or the current
                // tab. Example: current tab at 0 and tapped tab at 192 gives a 192-pixel slide
                // right.
                if (v.equals(findViewById(R.id.tab_manager))) {
                    FrameLayout frame = (FrameLayout) ((TextView) v).getParent();
                    xFrom = (frame.getLeft() - selectedTab.getLeft());
                }
                else if (selectedTab.equals(findViewById(R.id.tab_manager))) {
                    FrameLayout frame = (FrameLayout) ((TextView) selectedTab).getParent();
                    xFrom = (v.getLeft() - frame.getLeft());
                }
                else {
                    xFrom = v.getLeft() - selectedTab.getLeft();
                }
                // Only X moves; with fill disabled the cursor does not hold its end position after
                // the 200 ms run, and TabSlideListener receives the tapped view.
                TranslateAnimation animation = new TranslateAnimation(0.0f, xFrom, 0.0f, 0.0f);
                animation.setDuration(200);
                animation.setFillEnabled(false);
                // indexOf on the parallel list finds the cursor under the current tab, so
                // selectedTab must be one of the five labels.
                View indicatorView = indicatorViews.get(tabViews.indexOf(selectedTab));
                indicatorView.startAnimation(animation);
                animation.setAnimationListener(new TabSlideListener(ActivityMainTab.this, v));
            }
        }
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_mood:
                showDialog(14);
                break;
                
            case R.id.menu_about:
                startActivity(new Intent(this, DialogAbout.class));
                break;
                
            case R.id.menu_setting:
                startActivity(new Intent(this, ActivitySetting.class));
                break;
                
            case R.id.menu_exit:
                finish();
                break;
                
            default:
                break;
        }
        // Returns true for every item, including ones not matched above.
        return true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // The unread task runs only for a user id other than 0 and when a network is available.
        if (appSettings.getUser().userId != 0 && CategoryHelper.isNetworkAvailable(ActivityMainTab.this)) {
            new UnreadCountTask(ActivityMainTab.this).execute(null);
        }
        
        com.umeng.a.a.b(ActivityMainTab.this);
        
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        
        com.umeng.a.a.a(ActivityMainTab.this);
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // hideMenu is tried first for any key; if it starts hiding the menu the key is dropped and
        // false is returned.
        boolean handled = false;
        // 如果菜单不是隐藏状态，界面不处理返回键
        if (!hideMenu()) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // 距离第一次back,超过3秒，则不退出
                if ((System.currentTimeMillis() - lastBackPressTime) >= 3000l) {
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(ActivityMainTab.this, R.string.back_to_exit, 500).show();
                    return handled;
                }
                // Second press within 3 s: a stored 10,000 ms and a press at 11,500 ms differ by
                // 1,500 ms, so the default back handling runs.
                return super.onKeyDown(keyCode, event);
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 14) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMainTab.this);
            builder.setTitle(R.string.input_ur_mood);
            // The EditText is handed to the OK listener so it can read the typed mood; showDialog
            // keeps the dialog per id, so the same field is reused on later shows.
            EditText inputField = new EditText(ActivityMainTab.this);
            inputField.setLines(3);
            builder.setView(inputField);
            builder.setPositiveButton(R.string.confirm, new ReplyDialogOkListener(ActivityMainTab.this, inputField));
            builder.setNegativeButton(R.string.cancel, new ReplyDialogCancelListener(ActivityMainTab.this));
            return builder.create();
        }
        return super.onCreateDialog(id);
    }
    
    
    @Override
    protected void onDestroy() {
        
        // The last active time is reset before the cleanup, so it is written even if the cleanup
        // throws.
        appSettings.setLastActiveTime(0L);
        try {
            // 清理缓存
            String cacheDays = appSettings.getCacheDays();
            // A non-numeric cache-days value throws here; the catch then skips the cleanup and the
            // process kill alike.
            int limit = Integer.valueOf(cacheDays);
            // This is computed in long, so a setting above 24 days does not overflow; 7 days gives
            // 604,800,000 ms.
            long interval = 1000L * 60 * 60 * 24 * limit;
            // Cleans only when more than limit days have passed since the last clean; the new
            // clean time is stored before the cache is cleared.
            if (System.currentTimeMillis() - interval > appSettings.getLastCleanTime()) {
                
                appSettings.setLastCleanTime(System.currentTimeMillis());
                StorageUtil.clearCache();
            }
            
            // Local files are removed on exit only when no SD card is available and the
            // clean-on-exit setting is on.
            if (!CategoryHelper.isSdCardAvailable() && appSettings.isCleanOnExit()) {
                StorageUtil.cleanFiles(ActivityMainTab.this);
            }
            
            android.os.Process.killProcess(android.os.Process.myPid());
            
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    
    
    @Override
    public final synchronized boolean showMenu() {
        long time = System.currentTimeMillis();
        // Both conditions are needed: the menu hidden and the last toggle more than 500 ms old; a
        // last toggle at 1,000 and now 1,400 refuses the call and returns false.
        if (menuHidden && lastToggleTime < time - 500) {
            menuHidden = false;
            animating = true;
            lastToggleTime = time;
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            // Slides the content frame down by its own height and holds the end position; the back
            // button is shown so the menu can be hidden again.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    1.0f);
            animation.setFillAfter(true);
            animation.setDuration(200);
            animation.setAnimationListener(new MenuShowAnimListener(ActivityMainTab.this));
            contentFrame.startAnimation(animation);
            return true;
        }
        else {
            return false;
        }
    }
    
    @Override
    public final synchronized boolean hideMenu() {
        long time = System.currentTimeMillis();
        if (!menuHidden && lastToggleTime < time - 500) {
            lastToggleTime = time;
            menuHidden = true;
            animating = true;
            findViewById(R.id.btn_back).setVisibility(View.GONE);
            // Slides the frame up from one height below back to its place; frame, logo and tab bar
            // are made visible first so the frame is seen entering.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.0f);
            animation.setFillAfter(true);
            animation.setDuration(200);
            animation.setInterpolator(this, android.R.anim.decelerate_interpolator);
            contentFrame.setVisibility(View.VISIBLE);
            findViewById(R.id.logo_container).setVisibility(View.VISIBLE);
            findViewById(R.id.tabs_container).setVisibility(View.VISIBLE);
            
            animation.setAnimationListener(new MenuHideAnimListener(ActivityMainTab.this));
            contentFrame.startAnimation(animation);
            return true;
        }
        else {
            return false;
        }
    }
    
    public final void setUnreadCount(int count) {
        // Zero hides the badge, 1 to 9 show the digit, and anything above 9 shows "9+", so 12
        // becomes "9+".
        if (count == 0) {
            findViewById(R.id.text_unread).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.text_unread).setVisibility(View.VISIBLE);

        String unread = count > 9 ? "9+" : String.valueOf(count);
        
        TextView unreadView = (TextView) findViewById(R.id.text_unread);
        unreadView.setText(unread);
    }
}
