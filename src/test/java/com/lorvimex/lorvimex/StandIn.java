package com.lorvimex.lorvimex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.GameServer;

/** The stand-in server the app's setting points at, started once, and a wait for its replies. */
final class StandIn {

    private static GameServer server;
    private static final AtomicInteger names = new AtomicInteger();

    static synchronized GameServer server() {
        if (server == null) {
            int port = Integer.parseInt(SharedPreference.BASE_URL.replaceAll("^.*:(\\d+)/.*$", "$1"));
            try {
                server = GameServer.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A name no other test has used, for accounts the test makes. */
    static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000 + names.incrementAndGet();
    }

    /** Runs the main looper until the condition holds (replies come back on it). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private StandIn() {
    }
}
