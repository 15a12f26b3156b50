package com.welbebex.android.qbook.dragdropgame;

import java.util.ArrayList;

/**
 * One level of the game JSON: a time limit in seconds (0 for none), the number of items, the
 * picture (drawable name), its background colour and the items' drop positions.
 */
public class DifficultySetting {
    public String level;
    public ArrayList<DropPosition> drop_positions;
    public int time_limit;
    public int items;
    public String background;
    public String background_color;
    public int item_placed_from;
}
