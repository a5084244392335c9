package com.google.android.gms.tasks;

/**
 * Stand-in for a Play services task's success listener.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
