// Stand-in for Play-services tasks' OnSuccessListener (see Task for when it runs).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
