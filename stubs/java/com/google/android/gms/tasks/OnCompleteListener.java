// Stand-in for Play-services tasks' OnCompleteListener (see Task for when it runs).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
