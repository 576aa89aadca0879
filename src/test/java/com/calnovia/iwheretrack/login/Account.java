package com.calnovia.iwheretrack.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.iwheretrack.testing.AppRun;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests do as a user and a tester: type, tap, read the backend's log (the console, kept from the
 * first use of this class), carry screen results back.
 */
public final class Account {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                synchronized (LOG) {
                    LOG.write(b, off, len);
                }
            }
        }, true));
    }

    private Account() {
    }

    /**
     * Lets the replies still under way reach the app before the test ends: a Volley queue the app keeps in a static
     * field outlives the test, and a reply never delivered leaves its URL "in flight" there for the next tests.
     */
    static void settle() throws Exception {
        AppRun.idle(500);
        clearLog();
    }

    /** The backend's log so far. */
    static String log() {
        System.out.flush();
        synchronized (LOG) {
            return new String(LOG.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Forgets the log so far (each test reads only its own). */
    static void clearLog() {
        synchronized (LOG) {
            LOG.reset();
        }
    }

    /** The last SMS code the backend logged for that phone, waited for as the app runs. */
    static String smsCode(String zone, String phone) throws Exception {
        final Pattern line = Pattern.compile("SMS code for " + zone + " " + phone + ": (\\d+)");
        AppRun.waitFor(() -> line.matcher(log()).find());
        String code = null;
        for (Matcher m = line.matcher(log()); m.find(); ) {
            code = m.group(1);
        }
        return code;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        AppRun.idle(0);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Once a screen started for a result has finished, its result goes back to the caller, for the request that started it. */
    public static void returnResult(Activity screen, Activity caller) throws Exception {
        AppRun.waitFor(screen::isFinishing);
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRun.idle(0);
    }
}
