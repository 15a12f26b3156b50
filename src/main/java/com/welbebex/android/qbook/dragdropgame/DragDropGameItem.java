/*
 * Mutable holder for one placed game item, filled field by field through its setters. Nothing is
 * validated, so the strings and the view stay null and the numbers stay zero until they are set.
 */
package com.welbebex.android.qbook.dragdropgame;

import android.widget.ImageView;

/**
 * An item placed in the game: its drop position and snap distance in screen pixels, and its view.
 */
public class DragDropGameItem {
    private String key;
    private String image;
    /**
     * Together with dropPositionY this gives the point on screen where the item belongs; the two
     * are set separately, so a caller must set both.
     */
    private int dropPositionX;
    private int dropPositionY;
    private int snapDistance;
    private String sound;
    private ImageView imageView;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDropPositionX() {
        return dropPositionX;
    }

    public void setDropPositionX(int dropPositionX) {
        this.dropPositionX = dropPositionX;
    }

    public int getDropPositionY() {
        return dropPositionY;
    }

    public void setDropPositionY(int dropPositionY) {
        this.dropPositionY = dropPositionY;
    }

    public int getSnapDistance() {
        return snapDistance;
    }

    public void setSnapDistance(int snapDistance) {
        this.snapDistance = snapDistance;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
