/*
 * Robolectric tests of the account flows, run against the app's API through Env helpers. They
 * cover registering, logging in, input checks, profile and avatar editing, password change, logout
 * and the login gate before publishing. Each test starts from Env.fresh() and a MainActivity
 * brought up with setup(). After the session changes, tests cycle main through pause, stop,
 * restart, start and resume so that the mine tab is read again before they assert on it.
 */
package com.lin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.lin.activity.BaseLoaderActivity;
import com.lin.activity.InputLoadActivity;
import com.lin.activity.MainActivity;
import com.lin.app.MApplication;
import com.lin.entity.User;
import com.lin.session.SessionManager;
import com.lin.ui.RegisterFragment;
import com.lin.ui.ShareFragment;
import com.lin.utils.UriBuilder;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The main screen is rebuilt for every test in setUp.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Env.fresh();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static SessionManager session() {
        return SessionManager.getInstance(MApplication.getInstance());
    }

    /**
     * While logged out, clicking user_login opens the register screen, which Env.follow returns.
     */
    private Activity openRegisterScreen() {
        main.get().findViewById(R.id.user_login).performClick();
        return Env.follow(main.get());
    }

    /**
     * Fills the single-field input dialog and confirms it, which is what the profile edit dialogs
     * expect.
     */
    private static void input(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.inputField)).setText(text);
        dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void registerFromMineTabShowsTheUser() throws Exception {
        Activity register = openRegisterScreen();
        assertEquals("Register", Env.title(register));
        String name = Env.name("ann");
        Env.type(register, R.id.input_1, name);
        Env.type(register, R.id.input_2, "secret1");
        register.findViewById(R.id.register).performClick();
        // Registration is asynchronous. A finishing screen marks success, after which a session
        // must exist.
        Env.waitFor(register::isFinishing);
        assertNotNull(session().getSession());

        main.pause().stop().restart().start().resume();
        // After the restart, the mine tab shows the user block with the registered name.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.user_layout).getVisibility());
        assertEquals(name, Env.text(main.get(), R.id.user_name));
    }

    @Test
    public void loginFromTheRegisterScreensMenuClosesBothScreens() throws Exception {
        String name = Env.name("bob");
        Env.register(name, "secret1");
        Activity register = openRegisterScreen();
        // The register screen's common_help menu item opens the login screen for a result.
        shadowOf(register).clickMenuItem(R.id.common_help);
        ShadowActivity.IntentForResult forResult = shadowOf(register).getNextStartedActivityForResult();
        Activity login = Env.open(forResult.intent);
        assertEquals("Log in", Env.title(login));

        Env.type(login, R.id.input_1, name);
        Env.type(login, R.id.input_2, "wrong-password");
        login.findViewById(R.id.register).performClick();
        // A wrong password shows a toast and must leave no session.
        Env.waitFor(() -> "Wrong name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(session().getSession());

        Env.type(login, R.id.input_2, "secret1");
        login.findViewById(R.id.register).performClick();
        Env.waitFor(login::isFinishing);
        // Login finishes with result code 10. Feeding that code back to the register screen makes
        // it finish too, which is how one login closes both screens.
        assertEquals(10, shadowOf(login).getResultCode());
        shadowOf(register).receiveResult(forResult.intent, 10, null);
        assertTrue(register.isFinishing());
        assertNotNull(session().getSession());
    }

    @Test
    public void accountScreensCheckWhatIsTyped() throws Exception {
        Activity register = openRegisterScreen();
        // Validation happens before any request is sent, so these toasts are checked without
        // waiting. An empty form is refused first, then a five-character password.
        register.findViewById(R.id.register).performClick();
        assertEquals("Enter a name and a password", ShadowToast.getTextOfLatestToast());
        Env.type(register, R.id.input_1, Env.name("cy"));
        Env.type(register, R.id.input_2, "12345");
        register.findViewById(R.id.register).performClick();
        assertEquals("The password needs at least 6 characters", ShadowToast.getTextOfLatestToast());

        String taken = Env.name("dee");
        // A name taken by an earlier registration is refused by the server, so this check waits
        // for the toast.
        Env.register(taken, "secret1");
        Env.type(register, R.id.input_1, taken);
        Env.type(register, R.id.input_2, "secret1");
        register.findViewById(R.id.register).performClick();
        Env.waitFor(() -> "This name is taken".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(session().getSession());
    }

    @Test
    public void profileChangesAndAvatarAreSavedAndShownAgain() throws Exception {
        Env.wifi();
        Env.login(Env.name("eve"));
        main.pause().stop().restart().start().resume();
        main.get().findViewById(R.id.user_layout).performClick();
        Activity edit = Env.follow(main.get());
        // A new account's sex shows as "Secret" once the profile has loaded.
        Env.waitFor(() -> "Secret".equals(Env.text(edit, R.id.tv_sex)));

        edit.findViewById(R.id.btn_name).performClick();
        // Env.idle() runs after each button so that the latest dialog is the one that button just
        // opened.
        Env.idle();
        input(ShadowDialog.getLatestDialog(), "Evelyn");
        edit.findViewById(R.id.btn_address).performClick();
        Env.idle();
        input(ShadowDialog.getLatestDialog(), "Harbour Road 5");
        edit.findViewById(R.id.btn_sign).performClick();
        Env.idle();
        input(ShadowDialog.getLatestDialog(), "Hello there");
        edit.findViewById(R.id.btn_sex).performClick();
        Env.idle();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.input_layout)).getChildAt(2).performClick();
        assertEquals("Female", Env.text(edit, R.id.tv_sex));

        // Gallery's path is pointed at a blue picture from Env.picture, and Gallery is then
        // registered as the provider for the "media" authority.
        Gallery.path = Env.picture(Color.BLUE, 300).getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        edit.findViewById(R.id.btn_avatar).performClick();
        Env.idle();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.input_layout)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Gallery.PICTURE));

        shadowOf(edit).clickMenuItem(R.id.action_save);
        Env.waitFor(edit::isFinishing);
        assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());

        // After a restart, a second edit screen must show every saved field again.
        main.pause().stop().restart().start().resume();
        assertEquals("Evelyn", Env.text(main.get(), R.id.user_name));
        main.get().findViewById(R.id.user_layout).performClick();
        Activity again = Env.follow(main.get());
        Env.waitFor(() -> "Evelyn".equals(Env.text(again, R.id.tv_nickname)));
        assertEquals("Harbour Road 5", Env.text(again, R.id.tv_address));
        assertEquals("Hello there", Env.text(again, R.id.tv_sign));
        assertEquals("Female", Env.text(again, R.id.tv_sex));
        ImageView avatar = (ImageView) again.findViewById(R.id.iv_avatar);
        // The avatar loads again. The 300 picture is expected back at width 200, with a blue
        // centre pixel.
        Env.waitFor(() -> {
            Drawable d = avatar.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 200;
        });
        assertEquals(Color.BLUE, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(100, 100));
    }

    @Test
    public void newPasswordWorksAndLogOutForgetsTheSession() throws Exception {
        String name = Env.name("fay");
        User fay = Env.login(name);
        // Another account posts a form naming fay as friendId with content "hi". The final checks
        // show that this leaves no badge once fay has logged out.
        Env.post(Env.register(Env.name("gil"), "secret1").sessionId, "type", "502", "friendId", fay.userId, "content", "hi");
        main.pause().stop().restart().start().resume();
        main.get().findViewById(R.id.user_layout).performClick();
        Activity edit = Env.follow(main.get());
        Env.waitFor(() -> name.equals(Env.text(edit, R.id.tv_login_name)));

        edit.findViewById(R.id.btn_modify_pwd).performClick();
        // The new password is known only from the toast, so the text after the fixed prefix is
        // taken as the password.
        Env.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your new password is "));
        String password = ShadowToast.getTextOfLatestToast().substring("Your new password is ".length());
        // Posting the login name with the new password, hashed the way the app hashes passwords,
        // straight to the API must return result 1.
        JsonObject reply = Env.post(null, "type", "102", "loginName", name,
                "pwd", com.lin.http.util.HashUtils.getInstance().encrypt(password));
        assertEquals(1, reply.get("result").getAsInt());

        edit.findViewById(R.id.btn_exit).performClick();
        assertTrue(edit.isFinishing());
        assertNull(session().getSession());
        // With no session, opening the usereditfragment URI and pressing back must finish that
        // screen.
        Activity signedOut = Env.open(MApplication.getInstance().resolveIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(UriBuilder.buildUri("usereditfragment", null)))));
        signedOut.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        signedOut.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(signedOut.isFinishing());
        main.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.user_login_layout).getVisibility());

        // ApiServer on port 80 keeps the posted forms, and sent marks where this check's forms
        // begin.
        ApiServer server = ApiServer.start(80);
        int sent = server.forms.size();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh MainActivity must post a form of type "105", and no form posted after logout may
        // carry a userId.
        Env.waitFor(() -> new ArrayList<Map<String, String>>(server.forms).stream().skip(sent)
                .anyMatch(form -> "105".equals(form.get("type"))));
        Env.idle();
        for (Map<String, String> form : new ArrayList<Map<String, String>>(server.forms).subList(sent, server.forms.size())) {
            assertNull(form.get("userId"));
        }
        // The third tab's badge stays hidden for the logged-out user.
        View mineTab = ((ViewGroup) again.findViewById(R.id.menu_tabContainer)).getChildAt(2);
        assertEquals(View.GONE, mineTab.findViewById(R.id.tabBadge).getVisibility());
    }

    @Test
    public void publishingFromAnyScreenAsksForLoginFirst() throws Exception {
        // Logged out, the publish category opens BaseLoaderActivity hosting RegisterFragment
        // through the "_fragment" extra. Logged in, it opens InputLoadActivity hosting
        // ShareFragment.
        Env.clickCategory(main.get(), "Post a picture");
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BaseLoaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(RegisterFragment.class.getName(), intent.getStringExtra("_fragment"));

        Env.login(Env.name("gus"));
        Env.clickCategory(main.get(), "Post a picture");
        intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(InputLoadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ShareFragment.class.getName(), intent.getStringExtra("_fragment"));
    }
}
