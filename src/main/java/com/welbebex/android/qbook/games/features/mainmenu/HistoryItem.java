package com.welbebex.android.qbook.games.features.mainmenu;

/**
 * The history entry that heads the games menu's list.
 */
public class HistoryItem {
}
