// Stand-in for the Play Core library (not served here): a task's failure listener.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
