/*
 * Turns a chain of cubic Bezier control points into a dense list of anchors (x, y, heading in
 * degrees, spare 0) and serves them by index to movement code. The constructor builds the anchors,
 * puts a split point at 80% of their count, and picks seven warning-dot positions near the end.
 * selectMode records the caller's current index and returns one of five prebuilt RollStep objects;
 * render uses that index to decide whether to animate the warning dot. initDots and setEndpoints
 * must run before render, which draws their sprites.
 */
package com.pribenia.egyptlegend.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.pribenia.egyptlegend.curve.BezierCurve;
import com.pribenia.egyptlegend.ball.Ball;
import com.pribenia.egyptlegend.tool.SpriteUtils;

import java.util.ArrayList;
import java.util.Vector;

public final class RollPath {

    /**
     * Public and static, so changing it alters anchor spacing for every RollPath built afterwards.
     */
    public static int drawMode = 1;
    private static float speedFactor = 0.8f;
    private Sprite dotSprite;
    private Sprite sOri;
    private Sprite sDst;

    private ArrayList<float[]> points = new ArrayList<float[]>();
    private int splitIndex = 0;
    /**
     * Indexed by selectMode's num argument, so valid values are 0 to 4.
     */
    private RollStep[] steps = new RollStep[5];
    private ArrayList<float[]> dotPoints = new ArrayList<float[]>();
    /**
     * getPoint returns this for any out-of-range index; buildPath sets it to (-100, -100).
     */
    private float[] offscreenPoint = new float[4];
    private int currentIndex = 0;
    ArrayList<Sprite> dots = new ArrayList<Sprite>();
    private float dotTimer = 0.0f;
    private float dotInterval = 1.0f / 12.0f;
    private int dotIndex = 0;
    private ArrayList<int[]> ranges = new ArrayList<int[]>();
    private ShapeRenderer shapes = new ShapeRenderer(100);
    private Vector<double[]> pathPoints;
    public RollPath(Vector<double[]> v) {
        pathPoints = v;
        // The steps read Ball.stepInterval here, so it must already be set when a path is built.
        steps[0] = new RollStep(Ball.stepInterval,RollStep.MODE_RECURRENT,Ball.stepInterval);
        steps[1] = new RollStep(1.0f / 22.0f,RollStep.MODE_FORWARD,1.0f / 22.0f);
        steps[2] = new RollStep(Ball.stepInterval,RollStep.MODE_BACKWARD,Ball.stepInterval);
        steps[3] = new RollStep(Ball.stepInterval,RollStep.MODE_FORWARD,Ball.stepInterval);
        steps[4] = new RollStep(1.0f / 55.0f,RollStep.MODE_VANISH,1.0f / 55.0f);
        buildPath();
        splitIndex = (int) (speedFactor * points.size());
        // Takes every 36th anchor from 252 before the end up to 18 before it, giving seven dot
        // positions; a path with fewer than 252 anchors makes get throw on a negative index.
        for (int j = points.size() - 7 * 36; j < points.size()-18; j += 36) {
            dotPoints.add(points.get(j));
        }
    }

    public void dispose() {
        shapes.dispose();
    }

    public ArrayList<float[]> getPoints() {
        return points;
    }

    public float[] getPoint(int i) {
        return (i < points.size() && i >= 0) ? points.get(i) : offscreenPoint;
    }

    /**
     * Any index at or past splitIndex gets steps[1], the forward step with speed 1/22, whatever
     * num is.
     */
    public RollStep selectMode(int currentIndex, int num) {
        this.currentIndex = currentIndex;
        if (currentIndex >= splitIndex) {
            return steps[1];
        } else {
            return steps[num];
        }
    }

    //把每段三次贝塞尔曲线离散成间距为 drawMode 的锚点，
    //z 为 1 的控制点标出的区段记入 ranges
    private void buildPath() {
        double[] p1;
        double[] x = new double[4];
        double[] y = new double[4];


        double step = drawMode;

        double x2 = 0;
        double y2 = 0;
        double l = 0.0d;
        double x0 = 0;
        double y0 = 0;
        boolean track = false;
        int r0 = -1;
        boolean end = false;
        offscreenPoint[0] = -100;
        offscreenPoint[1] = -100;
        // Segments share endpoints, so control points 0-3, 3-6, 6-9 and so on each form one cubic;
        // trailing points that cannot fill a segment are skipped.
        for (int i = 0; i < pathPoints.size(); i += 3) {
            if (pathPoints.size() - i < 4)
                break;
            p1 = pathPoints.elementAt(i);
            x[0] = pathPoints.elementAt(i)[0];
            x[1] = pathPoints.elementAt(i + 1)[0];
            x[2] = pathPoints.elementAt(i + 2)[0];
            x[3] = pathPoints.elementAt(i + 3)[0];
            y[0] = pathPoints.elementAt(i)[1];
            y[1] = pathPoints.elementAt(i + 1)[1];
            y[2] = pathPoints.elementAt(i + 2)[1];
            y[3] = pathPoints.elementAt(i + 3)[1];
            // A z of 1 on a segment's first point opens a range when none is tracked, and closes
            // the open range once an anchor has been recorded for it.
            if (p1[2] == 1 && track == false)
                track = true;
            if (p1[2] == 1 && track && r0 >= 0) {
                end = true;
            }
            BezierCurve bx = new BezierCurve(BezierCurve.precision, x);
            BezierCurve by = new BezierCurve(BezierCurve.precision, y);
            // Each segment is sampled 50,000 times; chord lengths add up until they reach step,
            // then the midpoint of the last chord becomes an anchor, so anchors lie about one step
            // apart.
            for (double t = 0; t < 1; t += 0.00002f) {
                x0 = bx.evaluate(t);
                y0 = by.evaluate(t);
                x2 = bx.evaluate(0.00002f + t);
                y2 = by.evaluate(0.00002f + t);
                l += Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2));
                double ang = Math.atan2(y2 - y0, x2 - x0);
                if (l >= step) {
                    l = 0;
                    float[] p = {(float) ((x0 + x2) / 2), (float) ((y0 + y2) / 2), (float) (ang * 180 / (float) Math.PI), 0};
                    if (track && r0 < 0)
                        r0 = points.size();
                    points.add(p);
                }
                // Runs on the first sample of the closing segment, so the range stops before that
                // segment's anchors; r1 is exclusive.
                if (end && r0 >= 0) {
                    int r1 = points.size();
                    ranges.add(new int[]{r0, r1});
                    r0 = -1;
                    end = false;
                    track = false;
                }
            }
        }
        // Adds the last sampled point with heading 0 as the final anchor; with fewer than four
        // control points no segment runs and this anchor sits at (0, 0).
        float[] p = {(float) x2, (float) y2, 0, 0};
        points.add(p);
        System.out.print("anchor point number: " + points.size() + "\n");
    }



    public int getPointCount() {
        return points.size();
    }

    public void initDots(Sprite dot, Sprite mid) {
        for (float[] pt : dotPoints) {
            Sprite s = new Sprite(dot);
            s.setSize(12.0f, 12.0f);
            s.setOrigin(6.0f, 6.0f);
            s.setRotation(pt[2]);
            SpriteUtils.centerSpriteAt(s, pt[0], pt[1]);
            dots.add(s);
        }
        dotSprite = new Sprite(mid);
    }

    public void setEndpoints(Sprite ori, Sprite dst) {
        sOri = ori;
        sDst = dst;
        float[] pt;

        // Both end sprites sit on the second-to-last anchor, the last sampled midpoint, which
        // carries a real heading.
        pt = getPoint(points.size() - 2);
        sOri.setPosition(pt[0], pt[1]);
        sOri.setScale(1.2f);
        sOri.setRotation(pt[2]);
        SpriteUtils.centerSprite(sOri, pt);

        sDst.setPosition(pt[0], pt[1]);
        sDst.setScale(1.2f);
        sDst.setRotation(pt[2]);
        SpriteUtils.centerSprite(sDst, pt);
    }

    public void render(SpriteBatch batch,float deltaTime) {

        float[] pt;
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).draw(batch);
        }
        boolean showCenterDot=false;
        if(currentIndex>=splitIndex)
            showCenterDot=true;
        // After the split, each time more than 1/12 s has built up, the highlight moves to the
        // next dot position, wrapping after the seventh, and is drawn only in that frame.
        if (showCenterDot) {
            dotTimer+=deltaTime;
            if (dotTimer > dotInterval) {
                ArrayList<float[]> p = dotPoints;
                if (dotIndex >= p.size()) {
                    dotIndex = 0;
                }
                pt = p.get(dotIndex);
                dotSprite.setSize(16.0f, 16.0f);
                dotSprite.setOrigin(8.0f, 8.0f);
                dotSprite.setRotation(pt[2]);
                SpriteUtils.centerSpriteAt(dotSprite, pt[0], pt[1]);
                dotIndex++;
                dotTimer = 0;
                dotSprite.draw(batch);
            }
        }
        sOri.draw(batch);

    }
    public void renderEnd(SpriteBatch b) {
        sDst.draw(b);
    }
    public ArrayList<int[]> getRanges() {
        return ranges;
    }

    /**
     * Widens each range by 72 anchors on both sides, exclusive: a range {500, 800} accepts indices
     * 429 through 871.
     */
    public boolean isInRange(int i) {
        boolean found = false;
        for (int k = 0; k < ranges.size(); k++) {
            if (i > ranges.get(k)[0] - 12 * 6 && i < ranges.get(k)[1] + 12 * 6) {
                found = true;
                break;
            }
        }
        return found;
    }

}
