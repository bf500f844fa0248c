/*
 * Opens a URL with an ACTION_VIEW intent started from the activity captured on first creation,
 * letting the system pick the handling app.
 */
package com.calvotor.sgn.dev.plugin.application;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActivityStarter {
    private static ActivityStarter m_instance;

    public static ActivityStarter Create(Activity currentActivity){
        if (m_instance == null){
            m_instance = new ActivityStarter(currentActivity);
        }
        return m_instance;
    }

    public static void Destroy()
    {
        if (m_instance != null){
            m_instance.dispose();
        }
        m_instance = null;
    }

    public static ActivityStarter Instance()
    {
        return m_instance;
    }

    private Activity m_Activity;

    public ActivityStarter(Activity currentActivity){
        m_Activity = currentActivity;

    }

    private void dispose(){
    }

    /**
     * Any URI Uri.parse accepts is passed on; startActivity throws ActivityNotFoundException when
     * no installed app handles it.
     */
    public void openURL(String url){
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        m_Activity.startActivity(i);
    }

}
