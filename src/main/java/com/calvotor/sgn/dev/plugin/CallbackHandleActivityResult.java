/*
 * Handles an activity result; returning true stops FrameworkHook from asking later callbacks.
 */
package com.calvotor.sgn.dev.plugin;

import android.content.Intent;

public interface CallbackHandleActivityResult {
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
