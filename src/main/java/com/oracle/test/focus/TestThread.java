/*
 * Feeds a ProgressThread the values 0 through m_step inclusive, sleeping m_sleep milliseconds
 * after each; with MainTest's settings it sends 0, 1 and 2 twenty milliseconds apart.
 */
package com.oracle.test.focus;

public class TestThread extends Thread {
    ProgressThread m_thread;
    int m_step;
    int m_sleep;

    public TestThread(ProgressThread progressThread, int step, int sleep) {
        m_thread = progressThread;
        m_step  = step;
        m_sleep = sleep;
    }
    public void run() {
        for (int i = 0; i <= m_step; i++) {
            m_thread.setProgress(i);
            try {
                sleep(m_sleep);
            } catch (InterruptedException ex) {}
        }
    }
}
