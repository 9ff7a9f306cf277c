// Stand-in for the Android support library's ActionBarActivity, which no registry here serves:
// a plain Activity, whose action bar comes from the framework theme.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
