package me.welletec.jack;

import android.app.Activity;

public class Game extends Activity {
}
