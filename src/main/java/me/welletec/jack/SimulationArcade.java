package me.welletec.jack;

import android.app.Activity;

public class SimulationArcade extends Activity {
}
