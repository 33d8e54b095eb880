package com.ixrilio.minecraft_fnaf_game_mod;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start here, with Robolectric as its host: starts the settings stand-in on
 * stubs/settings, launches the manifest's launcher activity, lets its start-up run and prints
 * what the screen shows. Not part of the plain test run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ServerSocket server = LocalSettings.start(Paths.get("stubs/settings"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            // launchMain builds MainActivity with this intent whatever component it names, so the
            // component is only printed, and a launcher entry that differs from MainActivity shows
            // up in the output, not as a failure.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            MainActivity activity = LocalSettings.launchMain(launch);
            // launchMain returns once the settings request has been handled; the extra two seconds
            // of main-looper time let the delayed start-up steps run before the snapshot, such as
            // the grid reveal, a site opening or a dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            GridView grid = activity.findViewById(R.id.grdViewZacoMain);
            System.out.println("Application: " + activity.getApplication().getClass().getName());
            System.out.println("Launched: " + launch.getComponent().getClassName());
            System.out.println("Grid: " + grid.getCount() + " pictures, " + (grid.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            // These fields are static, so they show what the last handled settings response
            // stored.
            System.out.println("Settings: mode " + MainActivity.ZacoInstMode + ", install text \"" + MainActivity.ZacoInstMsg
                    + "\", button \"" + MainActivity.ZacoInstBtn + "\", link " + MainActivity.ZacoInstLnk);
            // This is null when start-up started no activity.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            System.out.println("Opened: " + (opened == null ? "nothing" : opened.getAction() + " " + opened.getDataString()));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // This is null when no dialog was created during start-up.
            System.out.println("Dialog: " + (dialog == null ? "none" : shadowOf(dialog).getMessage()));
        } finally {
            LocalSettings.stop(server);
        }
    }
}
