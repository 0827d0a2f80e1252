/*
 * Declares an Activity subclass that adds no behaviour of its own.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;

public class ServiceActivity extends Activity {

	
}
