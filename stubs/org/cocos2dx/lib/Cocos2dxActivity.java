// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: no GL view; tasks for the GL thread run on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    /**
     * Cocos2d-x instead queues the task on its GL surface view's thread.
     */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
