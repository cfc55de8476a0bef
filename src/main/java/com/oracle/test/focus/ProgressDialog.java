/*
 * Non-modal Swing dialog with a subtitle label on top, a percentage progress bar in the middle and
 * a message label at the bottom; the value setters drive the bar and the message. The listener
 * passed in must also be a FocusListener and a WindowListener, as MainTest is, since the
 * constructor casts it to both; null is also accepted. Its own main shows it with threshold 20 and
 * steps the value from 0 to 20 every quarter second.
 */
package com.oracle.test.focus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog {
    private DefaultBoundedRangeModel m_model = null;
    private JLabel m_message = null;
    private JProgressBar m_progressBar = null;
    private JPanel m_titlePanel = null;
    private JPanel m_msgPanel = null;

    private static final int WIDTH = 300;
    private static final int HEIGHT = 100;

    private static final Color DIALOG_COLOR = Color.decode("#002288");

    public ProgressDialog(Frame parent,
        WindowFocusListener windowFocusListener,
        String title, String subtitle, String message, int threshold)
    {
        super(parent, title, false);
        setResizable(false);
        setSize(WIDTH, HEIGHT);

        Container contentPane= getContentPane();
        contentPane.setLayout(new BorderLayout());

        // Value 0, extent 1, range 0..threshold. JProgressBar sets the extent to 0, so the
        // model clamps values to 0..threshold and the bar reaches 100% at threshold.
        m_model = new DefaultBoundedRangeModel( 0, 1, 0,threshold);

        m_progressBar = new JProgressBar(m_model);
        m_progressBar.setStringPainted(true);

        m_titlePanel = new JPanel();
        m_titlePanel.setLayout(new GridLayout());
        JLabel titleLabel = new JLabel(subtitle);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        titleLabel.setForeground(DIALOG_COLOR);
        m_titlePanel.add(titleLabel);

        m_msgPanel = new JPanel();
        m_message  = new JLabel(message);
        m_message.setFont(new Font("Dialog", Font.BOLD, 12));
        m_message.setForeground(DIALOG_COLOR);
        m_msgPanel.add(m_message);

        contentPane.add(m_titlePanel, BorderLayout.NORTH);
        contentPane.add(m_msgPanel, BorderLayout.SOUTH);
        contentPane.add(m_progressBar, BorderLayout.CENTER);

        setLocationRelativeTo(parent);

        // On a JDialog this yields only its direct child, the root pane, so the focus listener
        // goes there rather than on the labels or the bar. A null listener passes the casts, and
        // the add calls ignore it.
        for (final Component comp : getComponents()) {
            comp.addFocusListener((FocusListener) windowFocusListener);
        }
        this.addWindowListener((WindowListener) windowFocusListener);
        this.addWindowFocusListener(windowFocusListener);
    }

    public void setValue(int value) {
        m_model.setValue(value);
        // Repaints the bar synchronously rather than waiting for a queued repaint, so the new
        // value shows at once; the two-argument setter below leaves painting to the normal
        // repaint.
        m_progressBar.paintImmediately(m_progressBar.getVisibleRect());
    }

    public int getValue() {
        return m_model.getValue();
    }

    public void setValue(int value, String msg) {
        m_message.setText(msg);
        m_model.setValue(value);
    }

    public void increment() {
        // The model clamps, so increments past the threshold leave the value at the threshold.
        m_model.setValue(m_model.getValue() + 1);
    }

    public Point getCenteredLocation(Frame frame) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dim = frame.getSize();
        if(dim.height > screenSize.height) {
            dim.height = screenSize.height;
        }
        if(dim.width > screenSize.width) {
            dim.width = screenSize.width;
        }
        // Clamping the size to the screen keeps both results non-negative. For example, a
        // 1920x1080 screen and a 400x200 frame give (1520/3, 880/3) = (506, 293), a third of the
        // free space from the top left.
        int x = (screenSize.width - dim.width)/3;
        int y = (screenSize.height - dim.height)/3;
        return new Point(x, y);
    }

    public static void main(String []args) {
        Frame frame = new Frame("Test ProgressBar");
        ProgressDialog dialog =
           new ProgressDialog(frame, null, "A Title", "My Subtitle", "A Message", 20);

        dialog.setVisible(true);
        for(int i = 0; i <= 20; i++) {
            try {
                dialog.setValue(i, "New Value = " + i);
                Thread.sleep(250);
            } catch(Exception ex) {
            }
        }
        dialog.setVisible(false);
        System.exit(0);
    }
}
