package com.ixrilio.minecraft_fnaf_game_mod;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import example.settings.SettingsServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

/** Runs the settings stand-in on this machine, points the app's requests at it and waits for the app's threads. */
final class LocalSettings extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private ServerSocket server;

    @Override
    protected void before() throws Exception {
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

    /** Starts the stand-in on a free port, trusts its certificate and sends the app's HTTPS requests through it. */
    static ServerSocket start(Path folder) throws Exception {
        Path keystore = Paths.get("target", "settings.p12");
        ServerSocket server = SettingsServer.start(folder, 0, keystore);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(KeyStore.getInstance(keystore.toFile(), SettingsServer.KEYSTORE_PASSWORD.toCharArray()));
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
        return server;
    }

    static void stop(ServerSocket server) {
        try {
            server.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Launches MainActivity and waits until its settings request has been handled on the main thread. */
    static MainActivity launchMain(Intent intent) throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> activity.ZacoDlgLnk != null);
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
