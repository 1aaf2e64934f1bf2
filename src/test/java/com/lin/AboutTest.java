/*
 * Robolectric test that the about screen is declared in the manifest, so that resolveActivity
 * finds it, and that its version_text shows the version name "1.0".
 */
package com.lin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.lin.app.MApplication;
import com.lin.idea.DialogAbout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheManifestsVersionName() throws Exception {
        Intent intent = new Intent(MApplication.getInstance(), DialogAbout.class);
        assertNotNull(MApplication.getInstance().getPackageManager().resolveActivity(intent, 0));
        assertEquals("1.0", Env.text(Env.open(intent), R.id.version_text));
    }
}
