/*
 * Runs the account tab: shows the session user's avatar and name, and turns each row tap into an
 * activity launch, a dialog or an update check. loadData fills the header; onResume redraws it
 * only when the session flags a changed user, and pushes the unread message count both to its own
 * row label and to the parent ActivityMainTab badge. The login/register CategoryDialog reports
 * back through onDialogItemSelected, and onKeyDown dismisses it on back.
 */
package com.lin.idea;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.c.ImageLoader;
import com.lin.idea.b.UserInfo;
import com.lin.idea.c.BaseActivity2;
import com.umeng.update.UmengUpdateAgent;

public class ActivityManager extends BaseActivity2 implements View.OnClickListener, CategorySelectListener {
    
    private ImageView avatarView;
    
    private TextView nameView;
    
    private TextView signView;
    
    private TextView unreadView;
    
    /**
     * Assigned only when the comment row opens the login/register chooser, so it stays null until
     * then; onKeyDown checks for that.
     */
    private CategoryDialog choiceDialog;
    
    @Override
    public final void initViews() {
        setContentView(R.layout.activity_manager);
        avatarView = (ImageView) findViewById(R.id.image_head);
        nameView = (TextView) findViewById(R.id.text_name);
        signView = (TextView) findViewById(R.id.text_sign);
        unreadView = (TextView) findViewById(R.id.text_msg_desc);
    }
    
    @Override
    public final void bindListeners() {
        // Every row, the info button and the avatar image route to onClick, which switches on the
        // view id.
        findViewById(R.id.btn_info).setOnClickListener(this);
        findViewById(R.id.menu_item_setting).setOnClickListener(this);
        findViewById(R.id.menu_item_mood).setOnClickListener(this);
        findViewById(R.id.menu_item_about).setOnClickListener(this);
        findViewById(R.id.menu_item_comment).setOnClickListener(this);
        findViewById(R.id.menu_item_listen).setOnClickListener(this);
        findViewById(R.id.menu_item_update).setOnClickListener(this);
        findViewById(R.id.menu_item_subscribe).setOnClickListener(this);
        findViewById(R.id.menu_item_option_msg).setOnClickListener(this);
        findViewById(R.id.menu_item_fav).setOnClickListener(this);
        findViewById(R.id.image_head).setOnClickListener(this);
        findViewById(R.id.menu_item_theme).setOnClickListener(this);
        findViewById(R.id.menu_item_parise).setOnClickListener(this);
        findViewById(R.id.menu_item_my).setOnClickListener(this);
        findViewById(R.id.menu_item_my_idea).setOnClickListener(this);
        findViewById(R.id.menu_item_my_praise).setOnClickListener(this);
        findViewById(R.id.menu_item_my_share).setOnClickListener(this);
        new LoadingDialog().setup(R.string.manager, ActivityManager.this, 2, false);
    }
    
    @Override
    public final void loadData() {
        // 用户信息
        UserInfo userInfo = userSession.getUser();
        // 头像
        ImageLoader avatarLoader = new ImageLoader(ActivityManager.this);
        // The avatar is loaded from the user's small URL into the header image, and the signature
        // line is left empty.
        avatarLoader.displayImage(userInfo.avatarUrl, avatarView);
        nameView.setText(userInfo.niceName);
        signView.setText("");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        com.umeng.a.a.a(ActivityManager.this);
    }
    
    
    @Override
    protected void onResume() {
        
        com.umeng.a.a.b(ActivityManager.this);
        
        // The changed flag is cleared before the redraw, so the header is refreshed once per
        // change rather than on every resume.
        if (userSession.isUserChanged()) {
            userSession.setUserChanged(false);
            // 用户信息
            UserInfo userInfo = userSession.getUser();
            // 头像
            ImageLoader avatarLoader = new ImageLoader(ActivityManager.this);
            avatarLoader.displayImage(userInfo.avatarUrl, avatarView);
            nameView.setText(userInfo.niceName);
        }
        // Example: 3 unread gives the row label plus "(3)" and a badge of 3 on the tab bar; 0
        // gives the bare label and hides the badge.
        int unreadMsgCount = userSession.getUnreadMsgCount();
        if (unreadMsgCount > 0) {
            this.unreadView.setText(getResources().getString(R.string.my_msg_option) + "(" + unreadMsgCount + ")");
            // getParent is non-null only when the host activity is embedded in a tab host; the
            // cast assumes that parent is ActivityMainTab.
            if (((Activity) getHostContext()).getParent() != null) {
                ActivityMainTab tab = (ActivityMainTab) ((Activity) getHostContext()).getParent();
                tab.setUnreadCount(unreadMsgCount);
            }
        }
        else {
            this.unreadView.setText(getResources().getString(R.string.my_msg_option));
            if (((Activity) getHostContext()).getParent() != null) {
                ActivityMainTab tab = (ActivityMainTab) ((Activity) getHostContext()).getParent();
                tab.setUnreadCount(unreadMsgCount);
            }
        }
        
        super.onResume();
        
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_info:
                // Launched from the host context rather than this, as are the login, register and
                // "my" screens below.
                startActivity(new Intent(getHostContext(), ActivityUserInfo.class));
                break;
            case R.id.menu_item_mood:
                // Id 14 matches the mood dialog built in onCreateDialog.
                showDialog(14);
                
                break;
            case R.id.menu_item_about:
                startActivity(new Intent(this, DialogAbout.class));
                break;
            case R.id.menu_item_setting:
                startActivity(new Intent(this, ActivitySetting.class));
                break;
            
            case R.id.menu_item_parise:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // Opens the store page for this package only when some activity resolves the
                    // market URI; no resolver, or any exception, falls back to a toast.
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    if ((getPackageManager().resolveActivity(intent, 0)) != null) {
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(ActivityManager.this, getString(R.string.no_market_tip), 300).show();
                    }
                }
                catch (Exception e) {
                    Toast.makeText(ActivityManager.this, getString(R.string.no_market_tip), 300).show();
                }
                break;
            case R.id.menu_item_comment:
                // The two labels are in this order because onDialogItemSelected maps position 0 to
                // login and 1 to register.
                choiceDialog = new CategoryDialog(getHostContext(), getResources().getString(R.string.menu_hint), new String[] {
                        getResources().getString(R.string.top_login), getResources().getString(R.string.top_regist) }, ActivityManager.this, null);
                choiceDialog.show();
                break;
            
            case R.id.menu_item_update:
                // The listener is set before update is called so the result of this manual check
                // reaches UpdateCheckListener.
                UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(ActivityManager.this));
                UmengUpdateAgent.update(this);
                break;
            case R.id.menu_item_subscribe:
                // Subscriptions and favourites open the same friend list, told apart by the string
                // flag "1" or "2", each with its own message string and the user's id.
                Intent subsIntent = new Intent(this, ActivityFriendList.class);
                subsIntent.putExtra("flag", "1");
                subsIntent.putExtra("msg", this.getString(R.string.top_add_friend));
                subsIntent.putExtra("userId", userSession.getUser().userId);
                startActivity(subsIntent);
                break;
            case R.id.menu_item_fav:
                Intent favIntent = new Intent(this, ActivityFriendList.class);
                favIntent.putExtra("flag", "2");
                favIntent.putExtra("msg", this.getString(R.string.list_empty_tip));
                favIntent.putExtra("userId", userSession.getUser().userId);
                startActivity(favIntent);
                break;
            case R.id.menu_item_listen:
                Intent listIntent = new Intent(this, ActivityCollectNative.class);
                listIntent.putExtra("typeName", this.getString(R.string.listen_option));
                startActivity(listIntent);
                break;
            
            case R.id.menu_item_option_msg:
                Intent msgListIntent = new Intent(this, ActivityMsgList.class);
                startActivity(msgListIntent);
                break;
            case R.id.menu_item_my:
                // The four "my" rows open ActivityIdeaCategory with a type string, an Integer flag
                // and a title: 40 with 7, 39 with 103, 40 with 9 and 40 with 10.
                Intent myCollects = new Intent(getHostContext(), ActivityIdeaCategory.class);
                myCollects.putExtra("type", "40");
                myCollects.putExtra("flag", Integer.valueOf("7"));
                myCollects.putExtra("typeName", getResources().getString(R.string.menu_idea_collect_my));
                startActivity(myCollects);
                break;
            case R.id.menu_item_my_idea:
                Intent myIdeas = new Intent(getHostContext(), ActivityIdeaCategory.class);
                myIdeas.putExtra("type", "39");
                myIdeas.putExtra("flag", Integer.valueOf(103));
                myIdeas.putExtra("typeName", getResources().getString(R.string.menu_idea_my));
                startActivity(myIdeas);
                break;
            case R.id.menu_item_my_praise:
                Intent myPraises = new Intent(getHostContext(), ActivityIdeaCategory.class);
                myPraises.putExtra("type", "40");
                myPraises.putExtra("flag", Integer.valueOf("9"));
                myPraises.putExtra("typeName", getResources().getString(R.string.menu_idea_praise_my));
                startActivity(myPraises);
                break;
            case R.id.menu_item_my_share:
                Intent myShares = new Intent(getHostContext(), ActivityIdeaCategory.class);
                myShares.putExtra("type", "40");
                myShares.putExtra("flag", Integer.valueOf("10"));
                myShares.putExtra("typeName", getResources().getString(R.string.menu_idea_share_my));
                startActivity(myShares);
                break;
            
            
            case R.id.menu_item_theme:
                Intent imgTypeIntent = new Intent(this, ActivityTheme.class);
                startActivity(imgTypeIntent);
                break;
            case R.id.image_head:
                Intent showImgListIntent = new Intent(this, ActivityImageList.class);
                showImgListIntent.putExtra("web", true);
                // 用户信息
                if (userSession.getUser().bigAvatarUrl != null) {
                    showImgListIntent.putExtra("url", userSession.getUser().bigAvatarUrl);
                }
                else {
                    showImgListIntent.putExtra("url", userSession.getUser().avatarUrl);
                }
                showImgListIntent.putExtra("sicon", userSession.getUser().avatarUrl);
                
                
                startActivity(showImgListIntent);
                // overridePendingTransition must come right after startActivity for the fade to
                // apply to this launch.
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 14) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityManager.this);
            builder.setTitle(R.string.input_ur_mood);
            // The same three-line mood input as in the tab host, wired to this screen's OK and
            // Cancel listeners; the OK listener is given the field.
            EditText inputField = new EditText(ActivityManager.this);
            inputField.setLines(3);
            builder.setView(inputField);
            builder.setPositiveButton(R.string.confirm, new ManagerReplyOkListener(ActivityManager.this, inputField));
            builder.setNegativeButton(R.string.cancel, new ManagerReplyCancelListener(ActivityManager.this));
            return builder.create();
        }
        return super.onCreateDialog(id);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // A non-repeated back never reaches super: it only dismisses the chooser if showing and
        // returns false; other keys and repeated backs go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (choiceDialog != null && choiceDialog.isShowing()) {
                choiceDialog.dismiss();
            }
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }
    
    @Override
    protected void onDestroy() {
        
        super.onDestroy();
    }
    
    
    @Override
    public final void onDialogItemSelected(int pos, Object itemObject) {
        // Positions match the order of the labels in the chooser; any other position is ignored.
        switch (pos) {
            case 0:
                startActivity(new Intent(getHostContext(), ActivityLogin.class));
                break;
            case 1:
                startActivity(new Intent(getHostContext(), ActivityRegist.class));
                break;
            
            default:
                break;
        }
        
    }
    
}
