package com.welbebex.android.qbook.dragdropgame;

/**
 * Where the item with this key belongs, in design units of a 1536-pixel-wide picture.
 */
public class DropPosition {
    public String key;
    public int x;
    public int y;
}
