/*
 * Eases animation time through two square-root curves: it rises quickly to 0.5, lingers near the
 * midpoint, then rushes to 1 (for example, x=0.125 gives 0.25).
 */
package com.beldeto.core.dmax.dialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {

	private static double POW = 0.5D;

	@Override
	public float getInterpolation(float x) {

		if (x < 0.5F)
			return (float) Math.pow(2.0F * x, POW) * 0.5F;
		return (float) Math.pow(2.0F * (1.0F - x), POW) * -0.5F + 1.0F;

	}
}
