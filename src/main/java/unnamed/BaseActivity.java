package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the main screen: a support-library FragmentActivity, so screens are support fragments.
 */
public class BaseActivity extends FragmentActivity {
}
