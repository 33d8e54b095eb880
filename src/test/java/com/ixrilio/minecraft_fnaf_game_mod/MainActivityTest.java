package com.ixrilio.minecraft_fnaf_game_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;
import android.view.View;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public LocalSettings settings = new LocalSettings();

    /**
     * Runs every main-looper task that is due within millis of looper time, including tasks posted
     * with a delay.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startShowsTheGridOfPicturesAfterTheDelay() throws Exception {
        MainActivity activity = settings.fetch();
        GridView grid = activity.findViewById(R.id.grdViewZacoMain);

        assertTrue(activity.getApplication() instanceof AppZacoMtric);
        // Right after launch the grid is still hidden; 1612 ms of looper time covers the delay
        // before it appears.
        assertNotEquals(View.VISIBLE, grid.getVisibility());
        idleFor(1612);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(18, grid.getCount());
        for (int n = 0; n < 18; n++) {
            // The items are expected to be the drawable ids zestaw6400 to zestaw6417, in order;
            // %02d pads n, so 7 gives zestaw6407.
            String name = String.format("zestaw64%02d", n);
            assertEquals(activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()), grid.getItemAtPosition(n));
        }
    }

    @Test
    public void withoutANetworkTheGridShowsAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app is expected to skip the settings request, so there is no
        // fetch or await here and the grid is visible straight after setup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.grdViewZacoMain).getVisibility());
    }

    @Test
    public void settingsWithMode5KeepTheMarketLinkForTheInstallButton() throws Exception {
        // Mode 5 is kept as it is; line four becomes the button text, line five the message and
        // line six the link.
        settings.fetch("5", "", "", "Get it", "A newer version is out.", "market://details?id=new.mod");

        assertEquals(5, MainActivity.ZacoInstMode);
        assertEquals("A newer version is out.", MainActivity.ZacoInstMsg);
        assertEquals("Get it", MainActivity.ZacoInstBtn);
        assertEquals("market://details?id=new.mod", MainActivity.ZacoInstLnk);
    }

    @Test
    public void mode2OpensTheSiteInACustomTab() throws Exception {
        MainActivity activity = settings.fetch("2", "", "http://site.example/news");
        // 70 ms of looper time lets the delayed opening of the site run.
        idleFor(70);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://site.example/news", opened.getDataString());
        // The session extra marks a Custom Tabs intent rather than a plain view intent.
        assertTrue(opened.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        // Mode 2 only opens the site and leaves the install mode at 0.
        assertEquals(0, MainActivity.ZacoInstMode);
    }

    @Test
    public void mode3ShowsADialogWhoseOkOpensTheLink() throws Exception {
        MainActivity activity = settings.fetch("3", "", "", "News", "Read this.", "market://details?id=new.mod");
        // 237 ms of looper time lets the delayed dialog appear.
        idleFor(237);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Read this.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A zero-length idle runs the tasks the click posted without moving the clock.
        idleFor(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=new.mod", opened.getDataString());
    }

    @Test
    public void mode26OpensTheSiteAtOnceAndKeepsTheLinkAsMode6() throws Exception {
        // Mode 26 is expected to act as 2 and then 6: the site opens at once, and 6 is stored as
        // the install mode together with lines four to six.
        MainActivity activity = settings.fetch("26", "", "http://site.example/news", "Visit", "See the site.", "http://site.example/get");
        idleFor(73);

        assertEquals("http://site.example/news", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(6, MainActivity.ZacoInstMode);
        assertEquals("http://site.example/get", MainActivity.ZacoInstLnk);
        assertEquals("Visit", MainActivity.ZacoInstBtn);
    }

    @Test
    public void anUnknownAppCodeLeavesTheDefaults() throws Exception {
        MainActivity activity = settings.fetch();

        assertEquals(0, MainActivity.ZacoInstMode);
        assertEquals(activity.getString(R.string.searccerroo), MainActivity.ZacoInstMsg);
        assertEquals(activity.getString(R.string.searccgobacc), MainActivity.ZacoInstBtn);
        assertEquals("", MainActivity.ZacoInstLnk);
    }
}
