/*
 * Opens a frame with three text fields and a Go button and logs every focus and window-focus
 * change it receives to standard error. Pressing Go asks for focus on field1 and marks a progress
 * run as pending. When field1 then gains focus, startProgress launches a ProgressThread, which
 * shows a progress dialog, and a TestThread, which feeds it values. This object is also handed to
 * the dialog as its listener, so focus moving between the frame and the dialog appears in one log.
 */
package com.oracle.test.focus;

import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

public class MainTest extends WindowAdapter
    implements ActionListener, FocusListener, WindowFocusListener
{
    TextField field1;
    TextField field2;

    TextField field3;

    Button goButton;

    Frame frame;

    /**
     * Used both as the dialog threshold and as the TestThread's last value, so a run sends 0, 1
     * and 2 and closes the dialog at 2. mSleep is the pause in milliseconds between values.
     */
    int mSteps = 2;
    int mSleep = 20;

    /**
     * Set by the Go button and cleared by the first startProgress call. Only focus gained after a
     * press opens a dialog, and each press opens at most one.
     */
    boolean progressPending;

    public static void main(final String[] args) {
       new MainTest();
    }

    private MainTest() {
        frame = new Frame("Separate Frame Applet");

        field1 = new TextField(5);
        field2 = new TextField(5);
        field3 = new TextField(5);
        goButton = new Button("Go!");
        goButton.addActionListener(this);

        frame.setLayout(new FlowLayout());
        frame.setSize(400,200);
        frame.add(field1);
        frame.add(field2);
        frame.add(field3);
        frame.add(goButton);
        frame.setVisible(true);

        // Runs after all four adds, so every child logs through this object; field1 gets a second
        // focus listener below.
        for (Component comp : frame.getComponents()) {
            comp.addFocusListener(this);
        }
        frame.addWindowListener(this);
        frame.addWindowFocusListener(this);
        frame.addWindowStateListener(this);

        field1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent fe) {
                System.err.println("field1.focusGained >>>");
                startProgress();
                System.err.println("field1.focusGained <<<");
            }
        });
    }

    public void actionPerformed(ActionEvent ae) {
        // The flag is set after the request, yet focusGained still sees it, because the focus
        // change is delivered later through the event queue that is running this handler.
        field1.requestFocusInWindow();
        progressPending = true;
    }

    private void startProgress() {
        if (!progressPending) {
            return;
        }
        progressPending = false;

        System.err.println("\tstarting thread");

        ProgressThread pt =
           new ProgressThread(
             frame, this, mSteps, "Progress Dialog", "Working ...", "Please Wait");

        pt.start();
        TestThread tt = new TestThread(pt, mSteps, mSleep);
        tt.start();
    }

    public void windowClosing(WindowEvent e) {
        System.exit(0);
    }

    public void focusGained(FocusEvent fe) {
        System.err.println("focusGained: " + fe.isTemporary() +
                fe.getComponent() + "\n\topp: " + fe.getOppositeComponent());
    }

    public void focusLost(FocusEvent fe){
        System.err.println("focusLost: " + fe.isTemporary() +
                fe.getComponent() + "\n\topp: " + fe.getOppositeComponent());
    }

    public void windowGainedFocus(WindowEvent we) {
        logWindowEvent("windowGainedFocus: ", we);
    }

    public void windowLostFocus(WindowEvent we){
        logWindowEvent("windowLostFocus: ", we);
    }

    public void windowActivated(final WindowEvent we) {
        logWindowEvent("windowActivated: ", we);
    }

    public void windowDeactivated(WindowEvent we) {
        logWindowEvent("windowDeactivated: ", we);
    }

    private static void logWindowEvent(String prefix, WindowEvent we) {
        System.err.println(prefix + we.getWindow() + "\n\topp: " + we.getOppositeWindow());
    }
}
