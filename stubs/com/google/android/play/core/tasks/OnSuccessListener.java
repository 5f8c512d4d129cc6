// Stand-in for the Play Core library (not served here): a task's success listener.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
