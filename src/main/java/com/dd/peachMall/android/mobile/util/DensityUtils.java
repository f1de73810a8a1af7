/*
 * Converts dp to pixels using the display density.
 */
package com.dd.peachMall.android.mobile.util;

import android.content.Context;

public class DensityUtils {

	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values: 3 dp at density 1.5 is 4.5, plus 0.5
		// gives 5.
		return (int) (dp * density + 0.5f);
	}
}
