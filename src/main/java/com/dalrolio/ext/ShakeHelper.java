package com.dalrolio.ext;

import android.content.Context;
import android.os.Vibrator;

public class ShakeHelper {
	private Vibrator vibrator = null;

	public void setShaker(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
}
