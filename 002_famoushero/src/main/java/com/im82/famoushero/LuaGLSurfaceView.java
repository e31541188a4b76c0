/*
 * Gives the game a Cocos2d-x GL surface view and adds nothing to the superclass's behaviour.
 */
package com.im82.famoushero;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's GL view, built by SplCardAndroid.onCreateView.
 */
class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
	public LuaGLSurfaceView(Context context) {
		super(context);
	}
}
