package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for appcompat-v7's AppCompatActivity: a support-v4 FragmentActivity (support fragments) whose
 * action bar is a Toolbar from its layout. The window theme must have no action bar of its own.
 */
public class AppCompatActivity extends FragmentActivity {
    /** Makes the toolbar this activity's action bar: it shows the activity's title from now on. */
    public void setSupportActionBar(Toolbar toolbar) {
        // Framework setActionBar: API 21 and up only.
        setActionBar(toolbar);
    }
}
