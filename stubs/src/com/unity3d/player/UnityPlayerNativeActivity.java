/*
 * Stand-in for the Unity engine's player activity (Unity is not served by any registry): an
 * Activity showing one plain view where the engine would draw the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerNativeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
	}
}
