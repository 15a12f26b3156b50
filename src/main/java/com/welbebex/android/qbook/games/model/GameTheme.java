package com.welbebex.android.qbook.games.model;

/**
 * A theme of the games' words, as listed in games/themes.json.
 */
public class GameTheme {
    public int id;
    public String name;
}
