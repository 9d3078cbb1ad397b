// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxGLSurfaceView (the engine is not here):
// the type that 001's GL2ndThread keeps; as in cocos2d-x, a GLSurfaceView.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
