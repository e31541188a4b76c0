package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the game engine's GL view (cocos2d-x Java layer). A plain focusable View filled
 * black where the engine would render the game; there is no GL rendering here.
 */
public class Cocos2dxGLSurfaceView extends View {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        // The black fill is this stub's own; cocos2d-x sets no background.
        setBackgroundColor(Color.BLACK);
        setFocusableInTouchMode(true);
    }
}
