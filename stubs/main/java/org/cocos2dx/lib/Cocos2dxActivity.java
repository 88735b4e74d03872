package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's host activity (its GL view and native engine are not here):
 * a plain Activity.
 */
public abstract class Cocos2dxActivity extends Activity {
}
