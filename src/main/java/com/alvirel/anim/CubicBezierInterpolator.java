/*
 * getInterpolation clamps the input to the range 0 to 1, solves the curve's x for the parameter t
 * with solveT, and returns the y at that t. Both coordinates use the same polynomial in bezier,
 * with the end points fixed at 0 and 1.
 */
package com.alvirel.anim;

import android.view.animation.Interpolator;

/**
 * The timing curve of a cubic Bezier from (0, 0) to (1, 1) with the control points (x1, y1) and
 * (x2, y2), as CSS's cubic-bezier(): the time fraction is the curve's x, the result its y.
 */
public class CubicBezierInterpolator implements Interpolator {

	private final double x1, y1, x2, y2;

	public CubicBezierInterpolator(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	@Override
	public float getInterpolation(float input) {
		if (input <= 0f) {
			return 0f;
		}
		if (input >= 1f) {
			return 1f;
		}
		return (float) bezier(solveT(input), y1, y2);
	}

	/** One coordinate of the curve at parameter t. */
	private static double bezier(double t, double p1, double p2) {
		double u = 1 - t;
		// B(t) = 3(1-t)²t·p1 + 3(1-t)t²·p2 + t³. The start point at 0 adds nothing, and the end
		// point at 1 contributes t³.
		return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
	}

	private static double derivative(double t, double p1, double p2) {
		double u = 1 - t;
		// dB/dt, used as the slope for the Newton steps.
		return 3 * u * u * p1 + 6 * u * t * (p2 - p1) + 3 * t * t * (1 - p2);
	}

	/** The parameter t whose x is the given value: Newton steps, bisection where they stall. */
	private double solveT(double x) {
		// The time fraction is the first guess. Control points x1 = 1/3 and x2 = 2/3 make x(t) =
		// t, so that guess is already exact.
		double t = x;
		for (int i = 0; i < 8; i++) {
			double error = bezier(t, x1, x2) - x;
			if (Math.abs(error) < 1e-6) {
				return t;
			}
			double slope = derivative(t, x1, x2);
			// A near-flat slope would make the Newton step divide by almost zero, so the search
			// falls back to bisection.
			if (Math.abs(slope) < 1e-6) {
				break;
			}
			t -= error / slope;
		}
		// Bisection restarts from x over the range 0 to 1, which brackets the answer as long as
		// x(t) rises with t. Fifty halvings narrow the range far below the 1e-6 tolerance.
		double low = 0, high = 1;
		t = x;
		for (int i = 0; i < 50; i++) {
			double value = bezier(t, x1, x2);
			if (Math.abs(value - x) < 1e-6) {
				break;
			}
			if (value < x) {
				low = t;
			} else {
				high = t;
			}
			t = (low + high) / 2;
		}
		return t;
	}
}
