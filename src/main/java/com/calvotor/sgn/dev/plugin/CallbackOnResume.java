/*
 * Resume hook; FrameworkHook.onResume calls every registered one in registration order.
 */
package com.calvotor.sgn.dev.plugin;

public interface CallbackOnResume {
    public void onResume();
}
