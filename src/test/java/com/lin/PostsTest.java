package com.lin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lin.activity.MainActivity;
import com.lin.entity.User;
import com.lin.app.MApplication;
import com.lin.entity.Awkward;
import com.lin.pull.PullToRefreshListView;
import com.lin.ui.HotAwkwardListFragment;
import com.lin.ui.TypeListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Env.fresh();
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens a category of the Categories tab by its label. */
    private Activity openCategory(String label) throws Exception {
        View categories = Env.page(main.get(), TypeListFragment.class);
        Env.waitFor(() -> Env.find(categories, label) != null);
        Env.clickText(categories, label);
        return Env.follow(main.get());
    }

    @Test
    public void publishPostWithPictureInChosenCategory() throws Exception {
        Env.login(Env.name("pia"));
        startMain();
        View categories = Env.page(main.get(), TypeListFragment.class);
        Env.waitFor(() -> Env.find(categories, "Love") != null);
        shadowOf(main.get()).clickMenuItem(R.id.action_option_input);
        Activity publish = Env.follow(main.get());
        assertEquals("Publish", Env.title(publish));
        String text = "Waved back at someone who waved at the person behind me " + Env.name("");
        Env.type(publish, R.id.input_view, text);
        Gallery.path = Env.picture(Color.GREEN, 120).getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        publish.findViewById(R.id.edit_image).performClick();
        Env.idle();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.input_layout)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Gallery.PICTURE));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.page_clear).getVisibility());

        shadowOf(publish).clickMenuItem(R.id.select_type);
        Env.idle();
        Dialog types = ShadowDialog.getLatestDialog();
        Env.clickListRow((ListView) types.findViewById(R.id.listView), "Love");
        assertTrue(publish.isFinishing());

        Activity love = openCategory("Love");
        Env.waitFor(() -> Env.find(love.getWindow().getDecorView(), text) != null);
        View row = (View) Env.find(love.getWindow().getDecorView(), text).getParent();
        ImageView picture = (ImageView) row.findViewById(R.id.hot_icon);
        Env.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5) == Color.GREEN);
    }

    private static int hotCount() throws Exception {
        return Env.post(null, "type", "202", "flag", "6", "pageNo", "1", "pageSize", "100000")
                .getAsJsonArray("data").size();
    }

    private static List<String> contents(View root) {
        List<String> out = new ArrayList<String>();
        for (Object row : Env.rows(root)) {
            out.add(((Awkward) row).content);
        }
        return out;
    }

    @Test
    public void hotTabPagesAndRefreshes() throws Exception {
        User author = Env.login(Env.name("hal"));
        for (int i = 0; i < 12; i++) {
            Env.publish(author, 1, "hot " + i, null);
        }
        int total = hotCount();
        startMain();
        View hot = Env.page(main.get(), HotAwkwardListFragment.class);
        Env.waitFor(() -> Env.rows(hot).size() == 10);
        assertEquals("Loading…", Env.text(hot.findViewById(R.id.load_more_text_view)));
        while (Env.rows(hot).size() < total) {
            int before = Env.rows(hot).size();
            Env.scrollDown(hot);
            Env.waitFor(() -> Env.rows(hot).size() > before);
        }
        Env.scrollDown(hot);
        assertEquals(total, Env.rows(hot).size());
        assertEquals(null, Env.find(hot, "Loading…"));

        Env.publish(author, 1, "fresh one", null);
        PullToRefreshListView list = (PullToRefreshListView) hot.findViewById(R.id.list_view);
        list.setSelection(0);
        Env.idle();
        list.notifyRefresh();
        Env.waitFor(() -> contents(hot).contains("fresh one"));
        assertEquals(10, Env.rows(hot).size());
    }

    @Test
    public void hotTabOffersRetryWhenTheServerCantBeReached() throws Exception {
        Env.publish(Env.login(Env.name("ida")), 2, "after the retry", null);
        ConnectivityManager connectivity = (ConnectivityManager) MApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startMain();
        View hot = Env.page(main.get(), HotAwkwardListFragment.class);
        Env.waitFor(() -> hot.findViewById(R.id.load_layout_error).getVisibility() == View.VISIBLE);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        hot.findViewById(R.id.load_button).performClick();
        Env.waitFor(() -> contents(hot).contains("after the retry"));
        assertEquals(View.VISIBLE, hot.findViewById(R.id.load_content).getVisibility());
    }

    @Test
    public void leavingTheUnsentPostAsksFirst() throws Exception {
        Env.login(Env.name("pat"));
        startMain();
        shadowOf(main.get()).clickMenuItem(R.id.action_option_input);
        Activity publish = Env.follow(main.get());
        Env.type(publish, R.id.input_view, "half a story");
        publish.getWindow().getDecorView().findFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Env.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Leave and drop this post?", Env.text(confirm.findViewById(R.id.title)));
        confirm.findViewById(R.id.confirm).performClick();
        assertTrue(publish.isFinishing());
    }
}
