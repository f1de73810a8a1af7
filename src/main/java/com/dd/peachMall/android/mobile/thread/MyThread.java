/*
 * Thread whose run calls the overridable run1 only if the stop flag, set by setStop and cleared by
 * setStart, is false at that moment.
 */
package com.dd.peachMall.android.mobile.thread;

public abstract class MyThread extends Thread {
    protected boolean stop = false;

    public void run() {
        if (!stop) {
            run1();
        }
    }

    public void run1() {

    }

    public void setStop() {
        this.stop = true;
    }

    public void setStart() {
        this.stop = false;
    }

}
