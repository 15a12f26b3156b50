package com.welbebex.android.qbook.events;

/**
 * Posted on the application's event bus when a recording ends on its own.
 */
public class FinishRecordingEvent {
}
