/*
 * Every few seconds reads a pre-generated random number from 0 to 999 and, if it falls in an
 * effect's slice of the table, calls the matching HappenListener method. The table is static, so
 * setHappenWeights changes it for all schedulers: each weight widens its effect's slice, and the
 * first entry's weight shortens the time between draws. setListener fills the random buffer and
 * must run before update, or a zero draw reaches a null listener.
 */
package com.pribenia.egyptlegend.happen;

import java.util.Random;

/**
 *
 * 产生附带效果的事件
 * 采用时间轴的游标技术，效果都放在不同的区间上
 * 每代随机数，获取对应的效果
 *
 *
 * **/

public final class HappenScheduler {

    /**
     * Base seconds between draws, minus the first entry's weight divided by 10: a weight of 10
     * gives a draw every 2 s, and 30 or more gives one every frame.
     */
    private static float interval = 3.0F;
    /**
     * The first two entries have negative ranges and no name, so no draw can match them; entry 0
     * supplies the interval weight, and update starts scanning at index 2.
     */
    private static HappenType[] happenTable = {
            new HappenType(-200, -195, null),
            new HappenType(-100, -95, null),
            new HappenType(0, 15, "slowHappen"),
            new HappenType(100, 115, "pauseHappen"),
            new HappenType(200, 215, "backHappen"),
            new HappenType(300, 315, "universalHappen"),
            new HappenType(400, 415, "arrowHappen"),
            new HappenType(500, 515, "bombHappen"),
            new HappenType(600, 615, "lightbombHappen"),
            new HappenType(700, 715, "lightBallHappen"),
            new HappenType(800, 815, "aimHappen"),
            new HappenType(900, 915, "coinHappen")
    };
    HappenListener listener;
    private int maxIndex = 18;
    private int minIndex = 10;
    /**
     * Starting at -2 delays the first draw by two extra seconds.
     */
    private float timer=-2f;
    private int[] randomValues = new int[200];
    /**
     * The cursor starts at 20 and wraps to 0 at 100, so draws cycle through the first 100 stored
     * values.
     */
    private int randomPos = 20;
    private Random rng = new Random();

    public void setListener(HappenListener happenListener) {
        listener = happenListener;
        for (int i = 0; i < 200; i++) {
            randomValues[i] = rng.nextInt(1000);
        }
    }

    public static void init() {
    }

    /*一个粗糙的容错处理*/
    public static void setHappenWeights(int[] weights) {
        if (weights.length < happenTable.length) {
            System.err.println("show data small!");
        } else {
            for (int i = 0; i < happenTable.length; i++) {
                happenTable[i].weight = weights[i] == -1 ? 0 : weights[i];
            }
        }
    }

    public void update(float deltaTime) {
        // Capping the step at 0.1 s keeps one long frame from counting as a full interval.
        if (deltaTime > 0.1f)
            deltaTime = 0.1f;
        timer += deltaTime;
        if (timer > interval - ((((float) happenTable[0].weight) / 10.0F))) {
            timer = 0.0f;
            if (randomPos >= 100) {
                randomPos = 0;
            }
            int r = randomValues[randomPos++];
            for (int i = 2; i < happenTable.length; i++) {
                // With weight 0 each slice holds 15 values, e.g. slowHappen matches 0-14, and a
                // weight of 20 stretches it to 0-34. Slices are tested in order and the first
                // match wins, so a large weight can cover the start of the next slice.
                if (r >= happenTable[i].rangeStart && r < (happenTable[i].rangeEnd + happenTable[i].weight)) {
                    String name = happenTable[i].name;
                    // Only lightBallHappen receives paramExtra (26); the other timed effects
                    // receive paramValue (30).
                    int lightBallDuration = happenTable[i].paramExtra;
                    int duration = happenTable[i].paramValue;
                    if (name != null) {
                        if (name.equals("slowHappen"))
                            listener.onSlow(duration);
                        else if (name.equals("pauseHappen"))
                            listener.onPause(duration);
                        else if (name.equals("backHappen"))
                            listener.onBack(duration);
                        else if (name.equals("universalHappen"))
                            listener.onUniversal();
                        else if (name.equals("arrowHappen"))
                            listener.onArrow(duration);
                        else if (name.equals("bombHappen"))
                            listener.onBomb(duration);
                        else if (name.equals("lightbombHappen"))
                            listener.onLightbomb(duration);
                        else if (name.equals("lightBallHappen"))
                            listener.onLightBall(lightBallDuration);
                        else if (name.equals("aimHappen"))
                            listener.onAim(duration);
                        else if (name.equals("coinHappen"))
                            listener.onCoin();
                    }
                    // Stops at the first matching slice, so at most one effect fires per draw.
                    return;
                }
            }
        }
    }

    /**
     * One slice of the 0-999 draw; its effective end is rangeEnd plus weight.
     */
    static final class HappenType {
        final int rangeStart;
        int rangeEnd;
        int weight;
        String name;
        int paramExtra;
        int paramValue;

        public HappenType(int rs, int re, String n) {
            rangeStart = rs;
            rangeEnd = re;
            weight = 0;
            name = n;
            paramValue = 30;
            paramExtra = 26;
        }
    }
}
