package me.drarerio.KillCounter;

/**
 * One player's name and kills on the scoreboard. Arrays.sort puts the highest score at index 0.
 */
public class ScoreboardHandler implements Comparable<ScoreboardHandler>
{
  private final String name;
  private final int score;
  
  public ScoreboardHandler(String name, int score)
  {
    this.name = name;
    this.score = score;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public int compareTo(ScoreboardHandler other)
  {
    return Integer.compare(other.score, this.score);
  }
}
