/*
 * An empty interface that declares no members.
 */
package com.welbebex.android.qbook;

public interface QBookNotifications {
}
