package me.welletec.jack;

import android.app.Activity;

public class Arcade extends Activity {
}
