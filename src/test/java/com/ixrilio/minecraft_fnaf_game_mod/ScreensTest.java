/*
 * Drives the app's screens one after another under Robolectric. A button or grid click is expected
 * to start the next activity, and the recorded intent is then used to build that activity, so each
 * step checks both the navigation and the screen it leads to. The download and install screens do
 * their work off the main thread, so these tests poll with LocalSettings.await until a button
 * shows instead of moving the looper by a fixed time. The install tests first fetch settings
 * through MainActivity, because the install screen shows what that fetch stored.
 */
package com.ixrilio.minecraft_fnaf_game_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public LocalSettings settings = new LocalSettings();

    /** Clicks the button and launches the screen that the click started. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> next) {
        from.findViewById(button).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        // This check matters because buildActivity builds next whatever component the intent
        // names.
        assertEquals(next.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(next, started).setup().get();
    }

    @Test
    public void aTapOnGridItemNOpensThePagerAtPictureN() throws Exception {
        MainActivity main = settings.fetch();
        GridView grid = main.findViewById(R.id.grdViewZacoMain);
        // Position 7 with id 7; the pager is expected to open at the same index.
        grid.performItemClick(null, 7, 7);
        // The intent the grid click started carries the chosen position to ZestawActivity.
        ZestawActivity preview = Robolectric.buildActivity(ZestawActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = preview.findViewById(R.id.ZacoViewPagerZestaw);

        // The pager's page count comes from the listing of the zestaw assets folder.
        assertEquals(preview.getAssets().list("zestaw").length, pager.getAdapter().getCount());
        assertEquals(7, pager.getCurrentItem());
        ImageView page = null;
        // Picks the child whose left edge equals the pager's scroll offset, which is the page in
        // view; neighbouring pages that the pager keeps sit at other offsets.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (ImageView) pager.getChildAt(i);
            }
        }
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        Bitmap inGrid = ((BitmapDrawable) main.getResources().getDrawable(R.drawable.zestaw6407)).getBitmap();
        // Matching one pixel with drawable zestaw6407 checks that page 7 shows the same picture as
        // grid item 7.
        assertEquals(inGrid.getPixel(0, 0), shown.getPixel(0, 0));
    }

    @Test
    public void theDownloadScreenShowsTheRateDialogAndRunsToTheInstallButton() throws Exception {
        // Opens the preview directly at position 0, without going through the grid.
        ZestawActivity preview = Robolectric.buildActivity(ZestawActivity.class, new Intent().putExtra("Zacopos", "0")).setup().get();
        PostempyActivity download = open(preview, R.id.ZacoBtnInstall, PostempyActivity.class);
        // The download screen is expected to show the rate dialog as soon as it is created, under
        // the tag custom-dialog.
        RateMeDialog rate = (RateMeDialog) download.getFragmentManager().findFragmentByTag("custom-dialog");
        assertTrue(rate.getDialog().isShowing());

        TextView progress = download.findViewById(R.id.txtViewZacoProgr);
        Button install = download.findViewById(R.id.btnEfekt);
        // Starts the download; await then runs the looper until the install button shows, or fails
        // after 30 seconds.
        download.findViewById(R.id.btnPostempy).performClick();
        LocalSettings.await(() -> install.getVisibility() == View.VISIBLE);
        // When the button shows, the progress text is expected to hold the last step's string,
        // dowwinfoo4.
        assertEquals(download.getString(R.string.dowwinfoo4), progress.getText().toString());

        open(download, R.id.btnEfekt, EfektyActivity.class);
        // Leaving for the install screen is expected to reset the download screen: button and bar
        // hidden, start button enabled again and progress text cleared.
        assertEquals(View.INVISIBLE, install.getVisibility());
        assertEquals(View.INVISIBLE, download.findViewById(R.id.progrBar).getVisibility());
        assertTrue(download.findViewById(R.id.btnPostempy).isEnabled());
        assertEquals("", progress.getText().toString());
    }

    /** Fetches these settings through MainActivity, then runs the install screen to its end. */
    private EfektyActivity install(String... lines) throws Exception {
        // The returned activity is not needed; the fetch only sets the static install fields that
        // the install screen reads.
        settings.fetch(lines);
        EfektyActivity efekty = Robolectric.buildActivity(EfektyActivity.class).setup().get();
        View back = efekty.findViewById(R.id.btnBack);
        // The back button showing marks the end of the install screen's run.
        LocalSettings.await(() -> back.getVisibility() == View.VISIBLE);
        return efekty;
    }

    @Test
    public void withoutSettingsTheInstallScreenEndsInTheErrorAndItsButtonGoesBack() throws Exception {
        EfektyActivity efekty = install();
        TextView error = efekty.findViewById(R.id.txtViewZacoError);

        // The progress text ends at gamminfoo4, and the error view shows the default message.
        assertEquals(efekty.getString(R.string.gamminfoo4), ((TextView) efekty.findViewById(R.id.txtViewZacoProgr)).getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(efekty.getString(R.string.searccerroo), error.getText().toString());
        efekty.findViewById(R.id.btnBack).performClick();
        // With the default settings the button only finishes the screen.
        assertTrue(efekty.isFinishing());
    }

    @Test
    public void withMode5TheInstallScreenShowsTheServersTextAndItsButtonOpensTheMarketLink() throws Exception {
        EfektyActivity efekty = install("5", "", "", "Get it", "Get the new version.", "market://details?id=new.mod");
        Button back = efekty.findViewById(R.id.btnBack);

        assertEquals("Get the new version.", ((TextView) efekty.findViewById(R.id.txtViewZacoError)).getText().toString());
        assertEquals("Get it", back.getText().toString());
        // In mode 5 the same button opens the install link with a plain view intent.
        back.performClick();
        Intent opened = shadowOf(efekty).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=new.mod", opened.getDataString());
    }

    @Test
    public void withMode6TheInstallButtonOpensTheSiteInACustomTab() throws Exception {
        EfektyActivity efekty = install("6", "", "", "Visit", "See the site.", "http://site.example/get");

        efekty.findViewById(R.id.btnBack).performClick();
        Intent opened = shadowOf(efekty).getNextStartedActivity();
        assertEquals("http://site.example/get", opened.getDataString());
        // In mode 6 the link opens in a Custom Tab, marked by the session extra.
        assertTrue(opened.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void aBackPressFinishesEachScreen() {
        // Each screen is built with setup alone, with no fetch or waiting first.
        Activity[] screens = {
            Robolectric.buildActivity(MainActivity.class).setup().get(),
            Robolectric.buildActivity(ZestawActivity.class, new Intent().putExtra("Zacopos", "0")).setup().get(),
            Robolectric.buildActivity(PostempyActivity.class).setup().get(),
            Robolectric.buildActivity(EfektyActivity.class).setup().get()
        };
        for (Activity screen : screens) {
            screen.onBackPressed();
            // The simple class name in the message shows which screen failed.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
