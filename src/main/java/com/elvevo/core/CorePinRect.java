/*
 * Rectangle with four int pixel edges set once. Width is right minus left and height is bottom
 * minus top, so edges 10, 20, 110, 80 give a key 100 by 60.
 */
package com.elvevo.core;

/**
 * Screen rectangle of one PIN pad key, in pixels.
 */
public class CorePinRect {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public CorePinRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
