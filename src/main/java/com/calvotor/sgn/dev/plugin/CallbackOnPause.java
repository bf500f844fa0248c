/*
 * Pause hook; FrameworkHook.onPause calls every registered one in registration order.
 */
package com.calvotor.sgn.dev.plugin;

public interface CallbackOnPause {
    public void onPause();
}
