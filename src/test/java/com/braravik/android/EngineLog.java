package com.braravik.android;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Captures the lines that the engine stand-in prints through System.out. */
public final class EngineLog {
    private static final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    static {
        final PrintStream original = System.out;
        // Loading this class swaps System.out once; each byte goes to the buffer and to the
        // original stream, so printed lines still reach the console.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override public void write(int b) {
                synchronized (captured) { captured.write(b); }
                original.write(b);
            }
        }, true));
    }

    /** Forgets what was printed so far. */
    public static void clear() {
        synchronized (captured) { captured.reset(); }
    }

    /** What the engine stand-in printed since the last clear. */
    public static String text() {
        synchronized (captured) { return captured.toString(); }
    }
}
