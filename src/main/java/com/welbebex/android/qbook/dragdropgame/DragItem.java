package com.welbebex.android.qbook.dragdropgame;

/**
 * An item of the game JSON: its key, its image (drawable name) and its sound (asset path).
 */
public class DragItem {
    public String key;
    public String image;
    public String sound;
}
