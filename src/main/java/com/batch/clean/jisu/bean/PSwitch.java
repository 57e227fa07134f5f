/*
 * Serializable holder for two integers, count and diff, each read and written through plain
 * accessors and starting at zero.
 */
package com.batch.clean.jisu.bean;

import java.io.Serializable;

public class PSwitch implements Serializable {
    private int count;
    private int diff;

    public int getCount() {
        return this.count;
    }

    public int getDiff() {
        return this.diff;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }
}
