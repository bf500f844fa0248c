/*
 * Receives each intent that FrameworkHook forwards, called in registration order.
 */
package com.calvotor.sgn.dev.plugin;

import android.content.Intent;

public interface CallbackHandleIntent {
    public void handleIntent(Intent intent);
}
