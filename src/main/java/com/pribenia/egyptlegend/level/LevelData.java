/*
 * Loads one level's JSON description and builds game objects from it: the frog and its aim
 * targets, a StepCounter, and one RollPath per rail. The constructor maps the level number to a
 * world of twelve stages and reads that stage's level file. Every other method then reads the map
 * stored as the first element of the parsed list. loadRails sets Ball.stepInterval before any path
 * is built, because RollPath reads it in its constructor.
 */
package com.pribenia.egyptlegend.level;

import com.badlogic.gdx.Gdx;
import com.pribenia.egyptlegend.ball.Ball;
import com.pribenia.egyptlegend.engine.RollPath;
import com.pribenia.egyptlegend.engine.StepCounter;
import com.pribenia.egyptlegend.frog.Frog;
import com.pribenia.egyptlegend.json.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *关卡的数据类，用它来读入用json储存的关卡数据
 * 包括发射炮、引擎和轨道的数据
 *
 */

public final class LevelData {
    private List levelJson;
    private int levelNumber = 0;
    private int railType = 0;
    int world = 2;
    int stageNumber = 1;
    private ArrayList<RollPath> rails = new ArrayList<RollPath>();

    public LevelData(int levelNumber) {
        this.levelNumber = levelNumber;
        // Example: level 25 gives stage 24 % 12 + 1 = 1 and world 24 / 12 + 1 = 3, so the file
        // read is data/le3/level1.json.
        int stage=(levelNumber - 1) % 12 + 1;
        String folder="data/le" + ((levelNumber - 1) / 12 + 1) + "/";
        stageNumber = stage;
        world = ((levelNumber - 1) / 12 + 1);
        String path=folder+"level"+stage;
        loadJson(path);
    }


    public int getLevelNumber() {
        return levelNumber;
    }

    /**
     * x and y place the frog and its first target circle. When x2 and y2 are both present they add
     * a second circle; when only one is present it sets a single aim axis instead.
     */
    public Frog createFrog() {
        Frog frog = null;
        Map frogJson = (Map) ((Map) levelJson.get(0)).get("frog");
        frog = new Frog();
        frog.setPosition(Float.parseFloat(frogJson.get("x").toString()), Float.parseFloat(frogJson.get("y").toString()));
        frog.addTargetCircle(Float.parseFloat(frogJson.get("x").toString()), Float.parseFloat(frogJson.get("y").toString()));
        if((frogJson.get("y2")!=null)&&(frogJson.get("x2")!=null))
            frog.addTargetCircle(Float.parseFloat(frogJson.get("x2").toString()), Float.parseFloat(frogJson.get("y2").toString()));
        else {
            if (frogJson.get("x2") != null)
                frog.setHorizontalAim(Float.parseFloat(frogJson.get("x2").toString()));
            if (frogJson.get("y2") != null)
                frog.setVerticalAim(Float.parseFloat(frogJson.get("y2").toString()));
        }
        return frog;
    }

    /**
     * The limit is 100 for every level number and the threshold is 10; setting the threshold also
     * restarts the count.
     */
    public StepCounter createEngine() {
        Map engineJson = (Map) (((Map) levelJson.get(0)).get("engine"));

        StepCounter engine = null;
        engine = new StepCounter();
        engine.setThreshold(Integer.parseInt(Integer.valueOf(10).toString()));

        if (levelNumber < 20)
            engine.setLimit(100);
        else if (levelNumber < 30)
            engine.setLimit(100);
        else
            engine.setLimit(100);
        return engine;
    }

    public ArrayList<RollPath> loadRails(int level) {
        RollPath rail = null;
        // Integer division shrinks the interval once every five levels: level 12 gives 1/(26 + 2)
        // = 1/28, and from level 30 on it stays at 1/32.
        Ball.stepInterval = (1.0f) / (26.0f + (level / 5));
        float minstep = 1.0f / 32.0f;
        if (Ball.stepInterval < minstep)
            Ball.stepInterval = minstep;
        int railNumber = 1;
        //railtype 为 1 时翻转 y，为 2 时翻转 x，
        // 为 3 时只翻转第二条轨道的 y
        while ((rail = readRail(railNumber, ((Map) levelJson.get(0)))) != null) {
            rails.add(rail);
            railNumber++;
        }
        return rails;
    }

    /*
     读取第 railNumber 条轨道的控制点，没有这条轨道时返回 null
     超出 ±10000 的 x 坐标按奇偶加上不同的偏移
     */
    private RollPath readRail(int railNumber, Map map) {
        // A missing key leaves path null, which ends the loop in loadRails.
        List railPoints = (List) map.get("rail" + railNumber);
        int pointIndex = 0;
        RollPath path = null;
        // railtype is read again for each rail; without the key the previous value, initially 0,
        // applies and nothing is flipped.
        if (((Map) levelJson.get(0)).get("railtype") != null)
            railType = Integer.parseInt((((Map) levelJson.get(0)).get("railtype").toString()));

        if (railPoints != null) {
            Vector v = new Vector();
            Iterator it = railPoints.iterator();
            Map pt;
            while (it.hasNext()) {
                pt = (Map) it.next();
                double[] d = new double[3];
                // Values are parsed as float and widened to double, so coordinates carry only
                // float precision.
                d[0] = Float.parseFloat(pt.get("x").toString());
                if (railNumber > 1) {
                    // A point whose x lies beyond ±10000 gets offsets added to both x and y,
                    // chosen by whether its index on this rail (pointIndex) is even or odd.
                    if ((Float.parseFloat(pt.get("x").toString()) > 10000) || Float.parseFloat(pt.get("x").toString()) < -10000) {
                        if(pointIndex%2==0) {
                            d[0] = 335210.0 + Float.parseFloat(pt.get("x").toString());
                            d[1] = 528880.0 + Float.parseFloat(pt.get("y").toString());
                        }else{
                            d[0] = 521330.0 + Float.parseFloat(pt.get("x").toString());
                            d[1] = 888520.0 + Float.parseFloat(pt.get("y").toString());
                        }
                    } else
                        d[1] = Float.parseFloat(pt.get("y").toString());
                }else{
                    if ((Float.parseFloat(pt.get("x").toString()) > 10000) || Float.parseFloat(pt.get("x").toString()) < -10000) {
                        if(pointIndex%2==0) {
                            d[0] = 335210.0 + Float.parseFloat(pt.get("x").toString());
                            d[1] = 528880.0 + Float.parseFloat(pt.get("y").toString());
                        }else{
                            d[0] = 521330.0 + Float.parseFloat(pt.get("x").toString());
                            d[1] = 888520.0 + Float.parseFloat(pt.get("y").toString());
                        }
                    } else
                        d[1] = Float.parseFloat(pt.get("y").toString());
                }
                // The flips assume the 480×800 field, e.g. y=100 becomes 700 under rail type 1.
                if (railType == 1) {
                    d[1] = 800 - d[1];
                }
                if (railType == 2) {
                    d[0] = 480 - d[0];
                }
                if(railType==3){
                    if(railNumber==2){
                        d[1]=800-d[1];
                    }
                }
                // z marks segment starts for RollPath's ranges; points without it get 0.
                if(pt.get("z")!=null)
                    d[2] = Float.parseFloat(pt.get("z").toString());
                else
                    d[2] = 0;
                System.out.println("d[0]:" + d[0]);
                System.out.println("d[1]:" + d[1]);
                v.addElement(d);
                pointIndex++;
            }
            path = new RollPath(v);
        }
        return path;

    }

    /**
     * 读取内部的 json 文件并解析为关卡数据
     */
    private void loadJson(String levelname) {
        // Lines are joined without separators before parsing. Any failure is only printed and
        // leaves levelJson null, so the later get(0) calls throw.
        try {
            InputStream json = Gdx.files.internal(
                    levelname + ".json").read();
            BufferedReader in = new BufferedReader(new
                    InputStreamReader(json));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            json.close();
            levelJson = JsonParser.parse(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same world and stage numbers as the constructor, e.g. level 25 gives
     * data/sg3/map1.json.
     */
    public String getMapPath() {
        return "data/sg"+world+"/map"+stageNumber+".json";
    }
    /**
     * Same world formula as the constructor: levels 1-12 are world 1 and level 13 is world 2.
     */
    public static String getWorldString(int levelNumber) {
        return (((levelNumber - 1) / 12 + 1)+"");
    }
    public static int getWorldOf(int levelNumber) {
        return (((levelNumber - 1) / 12 + 1));
    }
}
