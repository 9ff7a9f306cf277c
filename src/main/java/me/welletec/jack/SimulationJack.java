package me.welletec.jack;

import android.app.Activity;

public class SimulationJack extends Activity {
}
