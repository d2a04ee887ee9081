/*
 * Stand-in for China Mobile's Huafubao pay screen, an outside billing service that is not to be
 * had here. It closes at once with the answer "succ": false, unless a test calls setPaid(true).
 */
package huafubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HuafubaoPayActivity extends Activity {
	private static boolean paid;

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("succ", paid));
		finish();
	}
}
