// Stand-in for Play-services tasks' OnFailureListener (see Task for when it runs).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
