/*
 * Marker type with no methods, passed to recording and sharing calls.
 */
package com.android.client;

public interface TaskFeedback {
}
