package com.ixrilio.minecraft_fnaf_game_mod;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import example.settings.SettingsServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

/** Runs the settings stand-in on this machine, points the app's requests at it and waits for the app's threads. */
final class LocalSettings extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        folder.create();
        server = start(folder.getRoot().toPath());
    }

    @Override
    protected void after() {
        stop(server);
        folder.delete();
    }

    /** Serves these lines as the settings for the app's own code (none: the code is unknown) and launches MainActivity. */
    MainActivity fetch(String... lines) throws Exception {
        if (lines.length > 0) {
            Files.write(folder.getRoot().toPath().resolve("gamemod01"), Arrays.asList(lines));
        }
        return launchMain(null);
    }

    static HttpServer start(Path folder) throws IOException {
        HttpServer server = SettingsServer.start(folder, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static void stop(HttpServer server) {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Launches MainActivity and waits until its settings request has been handled on the main thread. */
    static MainActivity launchMain(Intent intent) throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> activity.DZacoLn != null);
        return activity;
    }

    /** Runs the main thread's tasks until the condition holds, while the app's worker threads go on. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
