/*
 * Tests the program started by MainTest.main on a live display. One test finds its focused frame
 * and presses Go! through a direct ActionEvent. It then checks that exactly one owned
 * ProgressDialog opens and hides, and that moving focus between fields opens no second dialog. The
 * other test runs this class's own main in a child JVM to close the window and read the exit
 * status. Polling helpers share one pattern: waitFor retries a condition every 20 ms for up to 10
 * s and fails the test on timeout.
 */
package com.oracle.test.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * Runs on a real display (xvfb-run -a under CI).
 */
public class MainTestTest {
    static final String TITLE = "Separate Frame Applet";

    @Test
    public void goStartsOneProgressRunAndFocusAloneStartsNone() throws Exception {
        List<ProgressDialog> opened = new CopyOnWriteArrayList<>();
        // AWT calls this listener on the event dispatch thread while the test thread reads the
        // list, so a CopyOnWriteArrayList lets both sides use it without locking.
        AWTEventListener recorder = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof ProgressDialog) {
                opened.add((ProgressDialog) e.getSource());
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(recorder, AWTEvent.WINDOW_EVENT_MASK);
        MainTest.main(new String[0]);
        Frame frame = waitForFrame();
        try {
            Component[] comps = frame.getComponents();
            // The casts rely on the frame's child order: a text field first and the Go! button
            // fourth.
            TextField field1 = (TextField) comps[0];
            Button go = (Button) comps[3];

            // A click on Go! first moves focus to the button, then fires its action.
            focus(go);
            EventQueue.invokeAndWait(() -> go.dispatchEvent(
                    new ActionEvent(go, ActionEvent.ACTION_PERFORMED, go.getActionCommand())));
            waitFor(() -> opened.size() == 1);
            ProgressDialog dialog = opened.get(0);
            assertEquals("Progress Dialog", dialog.getTitle());
            assertSame(frame, dialog.getOwner());
            waitFor(() -> !dialog.isVisible());

            focus(comps[1]);
            focus(field1);
            // The pause gives any dialog wrongly opened by the focus changes time to appear, and
            // the empty invokeAndWait drains events queued before it, so the count check sees
            // their effects.
            Thread.sleep(500);
            EventQueue.invokeAndWait(() -> { });
            assertEquals(1, opened.size());
        } finally {
            // The listener is global to the toolkit, so it is removed even on failure to keep it
            // from recording windows in later tests.
            Toolkit.getDefaultToolkit().removeAWTEventListener(recorder);
            frame.dispose();
        }
    }

    @Test
    public void closingTheWindowExitsWithStatusZero() throws Exception {
        // A separate JVM lets the exit status be read without the program ending the test's own
        // JVM.
        assertEquals(0, exitStatusOf(MainTestTest.class));
    }

    /** Child JVM for the test above: starts the program and closes its window. */
    public static void main(String[] args) throws Exception {
        MainTest.main(args);
        Frame frame = waitForFrame();
        // main returns at once; the child process ends only through whatever the program does on
        // WINDOW_CLOSING, which exitStatusOf then reads.
        EventQueue.invokeLater(() -> frame.dispatchEvent(
                new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    }

    static int exitStatusOf(Class<?> mainClass) throws Exception {
        // The child uses the running JRE's java binary and class path, so it loads the same
        // classes, and its output appears in the test log.
        Process p = new ProcessBuilder(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), mainClass.getName())
                .inheritIO().start();
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            // A child still running after 60 s is killed so no stray JVM outlives the test.
            p.destroyForcibly();
            throw new AssertionError(mainClass.getSimpleName() + " did not end within 60 s");
        }
        return p.exitValue();
    }

    static Frame waitForFrame() throws InterruptedException {
        // A one-element array carries the result out of the lambda, which cannot assign a local
        // variable.
        Frame[] found = new Frame[1];
        waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (TITLE.equals(f.getTitle()) && f.isFocused()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Asks again until it holds: without a window manager the frame may not regain focus. */
    static void focus(Component c) throws InterruptedException {
        waitFor(() -> {
            // The request is queued on the event thread, and ownership is checked right away, so a
            // request that succeeds is usually seen on a later poll.
            EventQueue.invokeLater(c::requestFocus);
            return c.isFocusOwner();
        });
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before the deadline, so one that already holds returns with no
        // sleep. A condition that never holds fails after about 10000 ms, or 500 polls.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
