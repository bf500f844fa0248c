/*
 * Passes GLSurfaceView render callbacks to a MediaPlayer: each frame calls DrawFrame, and size
 * changes call GlInit once a player is set.
 */
package pac.player;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {
	private MediaPlayer MP = null;
	private int surfaceWidth, surfaceHeight;
	private boolean InitFlag = false;

	public void onDrawFrame( GL10 gl ) {
		if ( MP != null )
			MP.DrawFrame();
	}

	public void onSurfaceChanged( GL10 gl, int width, int height ) {
		if ( MP != null ) {
			MP.GlInit( width, height );
		} else {
			// Without a player the size is only stored; a player set later gets no GlInit until
			// the next surface change.
			surfaceWidth = width;
			surfaceHeight = height;
		}
	}
	public void onSurfaceCreated( GL10 gl, EGLConfig config ) {
	}

	public void setPlayer( MediaPlayer m ) {
		MP = m;
	}
}
