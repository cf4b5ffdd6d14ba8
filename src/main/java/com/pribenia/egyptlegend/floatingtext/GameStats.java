/*
 * Static score, combo, hit and bonus counters for one game. reset must run first, because
 * pointValue stays 0 until it does. calcScore turns eliminations into points and adds them to the
 * running total, and the other methods update the remaining tallies.
 */
package com.pribenia.egyptlegend.floatingtext;

public final class GameStats {

  private static int bonusPoints;
  private static int comboCount;
  private static int hitCount;
  private static int maxCombo;
  private static int maxLevel;
  private static int pendingCount;
  private static int pointValue;
  private static int totalScore;

  public static void reset() {
    pointValue = 10;
    comboCount = 0;
    maxCombo = 0;
    pendingCount = 0;
    maxLevel = 0;
    totalScore = 0;
    hitCount = 0;
    bonusPoints = 0;
  }

  /**
   * Level 0 pays per ball plus the current combo: 3 balls with combo 2 and pointValue 10 give 30 +
   * 20 = 50. A higher level multiplies by level + 1, so 3 balls at level 2 give 90, and maxLevel
   * is raised.
   */
  public static int calcScore(int totalEliminated, int level) {
    int score;
    if (level == 0) {
      score = pointValue * totalEliminated + comboCount * pointValue;
    } else {
      score = totalEliminated * pointValue * (level + 1);
      if (maxLevel < level) {
        maxLevel = level;
      }
    }
    totalScore += score;
    return score;
  }

  public static void resetCombo() {
    comboCount = 0;
    pendingCount = 0;
  }

  public static int getComboCount() {
    return comboCount;
  }

  public static int getTotalScore() {
    return totalScore;
  }

  public static int getBonusPoints() {
    return bonusPoints;
  }

  public static int getMaxLevel() {
    return maxLevel;
  }

  public static int getMaxCombo() {
    return maxCombo;
  }

  public static int getHitCount() {
    return hitCount;
  }

  public static void incrementCombo() {
    comboCount++;
    if (maxCombo < comboCount) {
      maxCombo = comboCount;
    }
  }

  public static void updateMaxLevel(int level) {
    if (maxLevel < level) {
      maxLevel = level;
    }
  }

  public static void incrementHitCount() {
    hitCount++;
  }

  /**
   * Only bonusPoints grows here; addTotalBonus is what adds 100 to totalScore.
   */
  public static void addBonus() {
    bonusPoints += 100;
  }

  public static void addTotalBonus() {
    totalScore += 100;
  }
}
