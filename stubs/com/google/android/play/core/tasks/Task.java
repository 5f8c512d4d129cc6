// Stand-in for the Play Core library (not served here): a task that has already succeeded.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * The result is delivered from the main looper.
     */
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    /**
     * Never called: the stand-in's tasks do not fail.
     */
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
