package com.fenvorio.mindreader;

import android.app.Activity;

/**
 * The screen that Splash opens once consent is settled.
 */
public class MainActivity extends Activity {
}
