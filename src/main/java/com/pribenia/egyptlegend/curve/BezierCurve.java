package com.pribenia.egyptlegend.curve;

/**
 * One cubic Bezier segment on one axis: the four control values of RollPath's segment, evaluated
 * in Bernstein form. evaluate allocates nothing, since RollPath calls it 200,000 times a segment.
 */
public final class BezierCurve {

    /** Steps per segment that RollPath takes (t advances by 0.00002); the curve needs no more. */
    public static int precision = 50000;

    private final double p0, p1, p2, p3;

    /** The control values are copied, since the caller reuses its array for the next segment. */
    public BezierCurve(int precision, double[] p) {
        // p needs at least four values; fewer throws ArrayIndexOutOfBoundsException, and extra
        // ones are ignored.
        p0 = p[0];
        p1 = p[1];
        p2 = p[2];
        p3 = p[3];
    }

    public double evaluate(double t) {
        double u = 1 - t;
        // t=0 gives p0 and t=1 gives p3. E.g. t=0.5 gives (p0 + 3·p1 + 3·p2 + p3) / 8.
        return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3;
    }
}
