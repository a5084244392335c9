package com.google.android.gms.tasks;

/**
 * Stand-in for a Play services task's failure listener.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
