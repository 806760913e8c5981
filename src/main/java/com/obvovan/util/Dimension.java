/*
 * Mutable width and height pair; new Dimension(640, 480) prints as
 * "Dimension[width=640,height=480]".
 */
package com.obvovan.util;

public final class Dimension {
    public int height;
    public int width;

    public Dimension() {
    }

    public Dimension(int w, int h) {
        this();
        this.width = w;
        this.height = h;
    }

    @Override
    public final String toString() {
        return String.format("Dimension[width=%d,height=%d]", Integer.valueOf(this.width), Integer.valueOf(this.height));
    }
}
