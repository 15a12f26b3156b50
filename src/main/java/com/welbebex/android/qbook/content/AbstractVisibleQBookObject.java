/*
 * Holds the shared identity and placement of book objects: an id, an optional identifier, a scale
 * factor and a rectangle given by x, y, width and height. Subclasses fill these once through the
 * constructor, and only the id and the rectangle have getters.
 */
package com.welbebex.android.qbook.content;

import java.io.Serializable;

/**
 * A book object with a place on the page, in the book's design units.
 */
public abstract class AbstractVisibleQBookObject implements Serializable {
    private static final long serialVersionUID = 1001001001001L;
    protected int id;
    protected String identifier;
    /**
     * Stored here but never applied to the coordinates, and Element passes 1.0.
     */
    protected double scaleFactor;
    protected double x;
    protected double y;
    protected double width;
    protected double height;

    public AbstractVisibleQBookObject(int id, String identifier, double scaleFactor, double x, double y, double width, double height) {
        this.id = id;
        this.identifier = identifier;
        this.scaleFactor = scaleFactor;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
