/*
 * Tests ProgressDialog and ProgressThread against a plain owner frame that is disposed after each
 * test. It covers: the dialog program's exit status in a child JVM, value setting and clamping,
 * the message label, and the placement formula. It also checks that a progress thread driven by
 * TestThread ends, repaints only on the event thread and leaves its dialog disposed. A last case
 * checks that a progress thread ends when its target is set before it starts.
 */
package com.oracle.test.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Runs on a real display (xvfb-run -a under CI).
 */
public class ProgressDialogTest {
    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own owner frame.
     */
    private final Frame frame = new Frame("owner");

    @After
    public void disposeFrame() {
        frame.dispose();
    }

    @Test
    public void dialogProgramRunsToItsEnd() throws Exception {
        assertEquals(0, MainTestTest.exitStatusOf(ProgressDialog.class));
    }

    @Test
    public void valuesMessageAndClampAtThreshold() {
        // The clamping below shows 20 acts as the upper bound: setValue(25) reads back 20, and
        // increment at 20 stays at 20.
        ProgressDialog dialog = new ProgressDialog(frame, null, "t", "sub", "msg", 20);
        dialog.setValue(5);
        assertEquals(5, dialog.getValue());
        dialog.increment();
        assertEquals(6, dialog.getValue());

        dialog.setValue(3, "New Value = 3");
        assertEquals(3, dialog.getValue());
        // The message label is read as the first child of the container in the content pane's
        // SOUTH slot.
        Container south = (Container) ((BorderLayout) dialog.getContentPane().getLayout())
                .getLayoutComponent(BorderLayout.SOUTH);
        assertEquals("New Value = 3", ((JLabel) south.getComponent(0)).getText());

        dialog.setValue(25);
        assertEquals(20, dialog.getValue());
        dialog.increment();
        assertEquals(20, dialog.getValue());
    }

    @Test
    public void centeredLocationIsAThirdInAndClampedToTheScreen() {
        ProgressDialog dialog = new ProgressDialog(frame, null, "t", "sub", "msg", 20);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setSize(400, 200);
        // The expected point is a third of the spare space. On a 1280x1024 screen with a 400x200
        // frame it is (880/3, 824/3) = (293, 274).
        assertEquals(new Point((screen.width - 400) / 3, (screen.height - 200) / 3),
                dialog.getCenteredLocation(frame));
        // A frame larger than the screen makes the spare space negative, and the result is clamped
        // to (0, 0).
        frame.setSize(screen.width + 500, screen.height + 500);
        assertEquals(new Point(0, 0), dialog.getCenteredLocation(frame));
    }

    @Test
    public void progressThreadEndsOnTestThreadsLastValue() throws Exception {
        AtomicBoolean repaintOffEventThread = new AtomicBoolean();
        // This manager records whether any Swing repaint is requested off the event dispatch
        // thread, and the later assertion requires that none was.
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                if (!SwingUtilities.isEventDispatchThread()) {
                    repaintOffEventThread.set(true);
                }
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        try {
            ProgressThread pt =
                    new ProgressThread(frame, null, 2, "Progress Dialog", "sub", "msg");
            pt.start();
            new TestThread(pt, 2, 20).start();
            pt.join(10000);
            assertFalse(pt.isAlive());
        } finally {
            // Passing null resets Swing to a default manager, so later tests do not use the
            // recording one.
            RepaintManager.setCurrentManager(null);
        }
        assertFalse(repaintOffEventThread.get());
        // The only window the frame owns must be the progress dialog, now hidden and no longer
        // displayable, meaning it was disposed.
        Window[] owned = frame.getOwnedWindows();
        assertEquals(1, owned.length);
        assertFalse(owned[0].isVisible());
        assertFalse(owned[0].isDisplayable());
    }

    @Test
    public void progressReachedBeforeTheWaitLoopIsNotLost() throws Exception {
        ProgressThread pt = new ProgressThread(frame, null, 2, "Progress Dialog", "sub", "msg");
        // Setting progress to the target before start checks that a value reached before the
        // thread begins waiting still lets it finish within the join timeout.
        pt.setProgress(2);
        pt.start();
        pt.join(10000);
        assertFalse(pt.isAlive());
    }
}
