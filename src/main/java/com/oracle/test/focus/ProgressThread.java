/*
 * Owns the progress dialog for one run. run creates and shows the dialog on the event dispatch
 * thread, then waits on this object's monitor. Each time setProgress stores a value and wakes it,
 * run pushes that value to the bar; once the value reaches the threshold, run hides and disposes
 * the dialog.
 */
package com.oracle.test.focus;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowFocusListener;
import java.lang.reflect.InvocationTargetException;

public class ProgressThread extends Thread {
    int m_threshold = 0;
    int m_progress = 0;
    ProgressDialog m_prog = null;
    String m_dialogTitle = null;
    String m_dialogSubTitle = null;
    String m_dialogMessage = null;
    Frame m_frame = null;

    WindowFocusListener windowFocusListener;

    public ProgressThread(Frame frame,
            WindowFocusListener windowFocusListener,
            int threshold, String title, String subTitle, String message)
    {
        m_threshold = threshold;
        m_dialogTitle = title;
        m_dialogSubTitle = subTitle;
        m_dialogMessage = message;
        m_frame = frame;
        this.windowFocusListener = windowFocusListener;
    }

    public synchronized void setProgress(int in) {
        m_progress = in;
        // setProgress can take the lock only while run is in wait or has not yet locked, so each
        // notify wakes the loop to recheck m_progress.
        notify();
    }

    public void dispose() {
        m_prog.dispose();
    }

    /**
     * Runs r on the event dispatch thread, where alone the dialog may be touched, and waits for it.
     */
    private static void onEventThread(Runnable r) {
        try {
            EventQueue.invokeAndWait(r);
        } catch (InterruptedException ex) {
        } catch (InvocationTargetException ex) {
            throw new RuntimeException(ex.getCause());
        }
    }

    public void run()
    {
        onEventThread(() -> {
            m_prog =
               new ProgressDialog(m_frame, windowFocusListener, m_dialogTitle, m_dialogSubTitle,
                                  m_dialogMessage, m_threshold);

            m_prog.setVisible(true);
        });

        synchronized (this) {
            while (m_progress < m_threshold) {
                // Copied because the lambda runs later on another thread and needs a fixed value.
                // The value equal to the threshold is never sent, because the loop ends first.
                int v = m_progress;
                onEventThread(() -> m_prog.setValue(v));
                try {
                    wait();
                } catch (InterruptedException ex) {
                }
            }
        }
        onEventThread(() -> {
            m_prog.setVisible(false);
            // Releases the native window, which hiding alone keeps for the life of the program.
            m_prog.dispose();
            m_prog = null;
        });
    }

}
