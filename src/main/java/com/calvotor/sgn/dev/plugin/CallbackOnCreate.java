/*
 * Called by FrameworkHook.onCreate with its stored activity and definition factory.
 */
package com.calvotor.sgn.dev.plugin;

import android.app.Activity;

public interface CallbackOnCreate {
    public void onCreate(Activity activity, DefinitionFactoryInterface defFactory);
}
