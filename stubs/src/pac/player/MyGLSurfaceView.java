/*
 * Stand-in for the native playback engine's GL view (not rebuilt).
 */
package pac.player;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class MyGLSurfaceView extends GLSurfaceView {
    public MyGLSurfaceView(Context context) {
        super(context);
    }
}
