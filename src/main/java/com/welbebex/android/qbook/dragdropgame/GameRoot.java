package com.welbebex.android.qbook.dragdropgame;

import java.util.List;

/**
 * The drag and drop game JSON, read by Gson: field names are the JSON keys.
 */
public class GameRoot {
    public Main main;
    public List<DragItem> drag_items;
    /** When absent, each difficulty setting's own drop positions are used. */
    public List<DropPosition> drop_positions;

    /**
     * The game's settings: its levels, sounds (asset paths), snap distance (design units of a
     * 1536-pixel-wide picture) and title image (drawable name).
     */
    public static class Main {
        public List<DifficultySetting> difficulty_settings;
        public String background_music;
        public String sfx_correct;
        public String sfx_incorrect;
        public int snap_distance;
        public String title;
        public String title_background_color;
    }
}
