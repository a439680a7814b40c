/*
 * Keeps a per-player kill tally in a properties file, where each key is a player name and each
 * value a decimal count. Every public method reopens the file at getPluginDataPath, so each call
 * sees what is currently on disk. The writers load the whole file, change one or all entries in
 * memory and then rewrite the file in full. The highscore readers scan all entries and keep the
 * best score and its player in instance fields, which persist between calls until resetHighscore
 * clears them. sortScoreboard, getTop and the first and last checks build on checkPlayerAmount and
 * getAll, and each of these reads the file separately.
 */
package me.drarerio.KillCounter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import org.bukkit.plugin.java.JavaPlugin;

public class KillWriter extends JavaPlugin
{
  /**
   * Copied from KillCounter.topAmount when the instance is created, so later changes to the static
   * value are not seen here.
   */
  public int topAmount = KillCounter.topAmount;
  //for getHighscoreScore, getHighscorePlayer
  int momentaryHighscoreScoreIS = 0;
  /**
   * Hold the best score and its player found so far. They start at 0 and null, and the scans only
   * ever raise them, so a scan returns the larger of the held value and the file's best until
   * resetHighscore runs.
   */
  String momentaryHighscorePlayerIS = null;
  
  int momentaryHighscoreScoreIStop = 0;
  String momentaryHighscorePlayerIStop = null;
  
  String filePath = KillCounter.killFilePath;
  
  
  /**
   * Adds one kill for the given name. A missing key is created with the value 1, and an existing
   * value is parsed and incremented, so "3" becomes "4". The whole file is then rewritten. If the
   * file cannot be opened for reading, the outer catch prints the stack trace and nothing is
   * written.
   */
  public void writeKills(String killer)
  {
    Properties prop = new Properties();
    
    try
    {
      // Loading the file first keeps every other player's entry, because FileOutputStream below
      // truncates the file and store writes only what is in prop.
      try (InputStream in = new FileInputStream(getPluginDataPath())) {
        prop.load(in);
      }
      
      String propPlayerName = prop.getProperty(killer);
      if (propPlayerName == null)
      {
        try
        {
          prop.setProperty(killer, "1");
          OutputStream file = new FileOutputStream(getPluginDataPath());
          prop.store(file, null);
          file.close();
        }
        catch (IOException ex)
        {
          System.out.println("[KillCounter] failed to store Kills for user " + killer);
        }
      }
      else if (propPlayerName != null)
      {
        String currentKills = prop.getProperty(killer);
        // The stored value must parse as an int, or Integer.parseInt throws NumberFormatException.
        int currentKillsInt = Integer.parseInt(currentKills);
        currentKillsInt++;
        String storedKills = Integer.toString(currentKillsInt);
        try
        {
          prop.setProperty(killer, storedKills);
          OutputStream file = new FileOutputStream(getPluginDataPath());
          prop.store(file, null);
          file.close();
        }
        catch (IOException ex)
        {
          System.out.println("[KillCounter] failed to store Kills for user " + killer);
        }
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Returns the raw stored count string for the name. It returns null when the name is absent or
   * the file cannot be opened or loaded, and callers parse the string themselves.
   */
  public String getCurrentKills(String killer)
  {
    Properties prop = new Properties();
    try
    {
      InputStream file = new FileInputStream(getPluginDataPath());
      try
      {
        prop.load(file);
        
        String currentKills = prop.getProperty(killer);
        try
        {
          // The stream is closed by hand before either return, because this method does not use
          // try-with-resources.
          file.close();
        }
        catch (IOException e)
        {
          System.out.println("[KillCounter] failed to close OutputStream to kills.properties by getCurrentKills()");
        }
        if (currentKills != null)
        {
          return currentKills;
        }
        
        return null;
      }
      catch (FileNotFoundException e)
      {
        System.out.println("[KillCounter] failed to get Kills for user " + killer);
        
        return null;
      }
      catch (IOException e)
      {
        System.out.println("[KillCounter] failed to get Kills for user " + killer);
        
        return null;
      }
    }
    catch (FileNotFoundException e1)
    {
      System.out.println("[KillCounter] failed to load kills.properties by getCurrentKills()");
    }
    return null;
  }
  
  /**
   * Returns true only when the file loads and has the name as a key, whatever its value. A read
   * failure yields false.
   */
  public boolean playerExistsInFile(String playerName)
  {
    Properties prop = new Properties();
    try
    {
      try (InputStream in = new FileInputStream(getPluginDataPath())) {
        prop.load(in);
      }
      
      String propPlayerName = prop.getProperty(playerName);
      if (propPlayerName != null) {
        return true;
      }
      return false;
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    return false;
  }
  
  /**
   * Sets an existing player's count to "0" and rewrites the file. A name that is not present is
   * skipped, so no new entry is created.
   */
  public void clearKills(String playerName)
  {
    Properties prop = new Properties();
    try
    {
      try (InputStream in = new FileInputStream(getPluginDataPath())) {
        prop.load(in);
      }
      String propPlayerName = prop.getProperty(playerName);
      if (propPlayerName != null)
      {
        String storedKills = "0";
        try
        {
          prop.setProperty(playerName, storedKills);
          OutputStream file = new FileOutputStream(getPluginDataPath());
          prop.store(file, null);
          file.close();
        }
        catch (IOException ex)
        {
          System.out.println("[KillCounter] failed to reset Kills for user " + playerName);
        }
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Sets every stored player's count to "0". The file is loaded twice: once into prop, which gets
   * changed, and once into basicProperties, whose keys drive the loop. This way the enumeration
   * walks a separate table from the one being modified.
   */
  public void clearAllKills()
  {
    Properties prop = new Properties();
    try
    {
      try (InputStream in = new FileInputStream(getPluginDataPath())) {
        prop.load(in);
      }
      
      Properties basicProperties = new Properties();
      String path = getPluginDataPath();
      try
      {
        try (InputStream in = new FileInputStream(path)) {
          basicProperties.load(in);
        }
        Enumeration<?> em = basicProperties.keys();
        while (em.hasMoreElements())
        {
          String propKey = (String)em.nextElement();
          String resettedKills = "0";
          try
          {
            prop.setProperty(propKey, resettedKills);
            // The file is rewritten once per key. With three players it is written three times,
            // and only the last write holds every entry at "0".
            OutputStream file = new FileOutputStream(getPluginDataPath());
            prop.store(file, null);
            file.close();
          }
          catch (IOException ex)
          {
            System.out.println("[KillCounter] failed to reset all Kills");
          }
        }
        return;
      }
      catch (IOException ex)
      {
        System.out.println(ex);
      }
      return;
    }
    catch (FileNotFoundException e)
    {
      System.out.println("[KillCounter] failed to read Kills");
    }
    catch (IOException e)
    {
      System.out.println("[KillCounter] failed to read Kills");
    }
  }
  
  /**
   * Scans every entry and returns the highest count as a string. Only a strictly greater value
   * replaces the held one, so on a tie the entry met first in Hashtable key order stays. With
   * fresh fields and every count at 0, the result is "0". Returns null if the file cannot be read.
   */
  public String getHighscoreScore()
  {
    Properties prop = new Properties();
    try
    {
      try (InputStream in = new FileInputStream(getPluginDataPath())) {
        prop.load(in);
      }
      
      Properties basicProperties = new Properties();
      String path = getPluginDataPath();
      try
      {
        try (InputStream in = new FileInputStream(path)) {
          basicProperties.load(in);
        }
        Enumeration<?> em = basicProperties.keys();
        while (em.hasMoreElements())
        {
          String propKey = (String)em.nextElement();
          String propValue = prop.getProperty(propKey);
          int momentaryHighscoreGET = Integer.parseInt(propValue);
          if (momentaryHighscoreGET > this.momentaryHighscoreScoreIS)
          {
            this.momentaryHighscoreScoreIS = momentaryHighscoreGET;
            this.momentaryHighscorePlayerIS = propKey;
          }
        }
        return Integer.toString(this.momentaryHighscoreScoreIS);
      }
      catch (IOException ex)
      {
        System.out.println(ex);
      }
      return null;
    }
    catch (FileNotFoundException e)
    {
      System.out.println("[KillCounter] failed to read Kills");
    }
    catch (IOException e)
    {
      System.out.println("[KillCounter] failed to read Kills");
    }
    return null;
  }
  
  /**
   * Runs the same scan as getHighscoreScore over the same fields and returns the name held
   * afterwards. That name is null when no count exceeded the starting score.
   */
  public String getHighscorePlayer()
  {
    Properties prop = new Properties();
    try
    {
      try (InputStream in = new FileInputStream(getPluginDataPath())) {
        prop.load(in);
      }
      
      Properties basicProperties = new Properties();
      String path = getPluginDataPath();
      try
      {
        try (InputStream in = new FileInputStream(path)) {
          basicProperties.load(in);
        }
        Enumeration<?> em = basicProperties.keys();
        while (em.hasMoreElements())
        {
          String propKey = (String)em.nextElement();
          String propValue = prop.getProperty(propKey);
          int momentaryHighscoreGET = Integer.parseInt(propValue);
          if (momentaryHighscoreGET > this.momentaryHighscoreScoreIS)
          {
            this.momentaryHighscoreScoreIS = momentaryHighscoreGET;
            this.momentaryHighscorePlayerIS = propKey;
          }
        }
        return this.momentaryHighscorePlayerIS;
      }
      catch (IOException ex)
      {
        System.out.println(ex);
      }
      return null;
    }
    catch (FileNotFoundException e)
    {
      System.out.println("[KillCounter] failed to read Kills");
    }
    catch (IOException e)
    {
      System.out.println("[KillCounter] failed to read Kills");
    }
    return null;
  }
  
  /**
   * Clears the held best score and player, so the next scan starts again from 0 and null.
   */
  public void resetHighscore()
  {
    this.momentaryHighscoreScoreIS = 0;
    this.momentaryHighscorePlayerIS = null;
  }
  
  /**
   * Builds one row per stored player, with the columns id, name and count as strings. A file
   * holding playerA=5 and playerB=2 yields the rows {"0","playerA","5"} and {"1","playerB","2"},
   * in key enumeration order.
   */
  public String[][] getAll()
  {
    // The row count comes from a separate read of the file. If that read fails the count is 0 and
    // the array is empty. Rows that are never filled hold null strings.
    String[][] outArray = new String[checkPlayerAmount()][3];
    
    Properties prop = new Properties();
    int idColumn = 0;
    int nameColumn = 1;
    int scoreColumn = 2;
    int indexId = 0;
    try
    {
      try (InputStream in = new FileInputStream(getPluginDataPath())) {
        prop.load(in);
      }
      
      Properties basicProperties = new Properties();
      String path = getPluginDataPath();
      try
      {
        try (InputStream in = new FileInputStream(path)) {
          basicProperties.load(in);
        }
        Enumeration<?> em = basicProperties.keys();
        while (em.hasMoreElements())
        {
          String propKey = (String)em.nextElement();
          String propValue = prop.getProperty(propKey);
          
          String indexIdString = Integer.toString(indexId);
          
          outArray[indexId][idColumn] = indexIdString;
          outArray[indexId][nameColumn] = propKey;
          outArray[indexId][scoreColumn] = propValue;
          indexId++;
        }
        return outArray;
      }
      catch (IOException ex)
      {
        System.out.println(ex);
      }
    }
    catch (FileNotFoundException e)
    {
      System.out.println("[KillCounter] failed to read Kills");
    }
    catch (IOException e)
    {
      System.out.println("[KillCounter] failed to read Kills");
    }
    return outArray;
  }
  
  /**
   * Counts the keys in the file, and returns 0 when the file is empty or cannot be read.
   */
  public int checkPlayerAmount()
  {
    int indexNow = 0;
    
    Properties prop = new Properties();
    try
    {
      try (InputStream in = new FileInputStream(getPluginDataPath())) {
        prop.load(in);
      }
      
      Properties basicProperties = new Properties();
      String path = getPluginDataPath();
      try
      {
        try (InputStream in = new FileInputStream(path)) {
          basicProperties.load(in);
        }
        Enumeration<?> em = basicProperties.keys();
        while (em.hasMoreElements())
        {
          String propKey = (String)em.nextElement();
          
          indexNow++;
        }
        return indexNow;
      }
      catch (IOException ex)
      {
        System.out.println(ex);
      }
      return 0;
    }
    catch (FileNotFoundException e)
    {
      System.out.println("[KillCounter] failed to read Kills");
    }
    catch (IOException e)
    {
      System.out.println("[KillCounter] failed to read Kills");
    }
    return 0;
  }
  
  /**
   * Turns each row from getAll into a ScoreboardHandler holding the name and the parsed count. It
   * then orders them with Arrays.sort, which relies on ScoreboardHandler's compareTo.
   */
  public ScoreboardHandler[] sortScoreboard()
  {
    int currentPlayerAmount = checkPlayerAmount();
    ScoreboardHandler[] array = new ScoreboardHandler[currentPlayerAmount];
    String[][] finalArray = getAll();
    for (int i = 0; i < currentPlayerAmount; i++)
    {
      String playerString = finalArray[i][1];
      int scoreInt = Integer.parseInt(finalArray[i][2]);
      array[i] = new ScoreboardHandler(playerString, scoreInt);
    }
    Arrays.sort(array);
    return array;
  }
  
  /**
   * Returns the names of the first amount entries of the sorted scoreboard. The result always has
   * length amount, so if five are requested and there are three players, the last two slots are
   * null.
   */
  public String[] getTop(int amount)
  {
    int currentPlayerAmount = checkPlayerAmount();
    ScoreboardHandler[] getArray = sortScoreboard();
    String[] outArray = new String[amount];
    // Stops at whichever is smaller, the player count or amount.
    for (int i = 0; (i < currentPlayerAmount) && (i <= amount - 1); i++)
    {
      outArray[i] = getArray[i].getName();
    }
    return outArray;
  }
  
  /**
   * Compares against the name at index 0 of the sorted array, and expects at least one stored
   * player.
   */
  public boolean checkPlayerIsFirst(String playername)
  {
    ScoreboardHandler[] getArray = sortScoreboard();
    if (getArray[0].getName().equals(playername)) {
      return true;
    }
    return false;
  }
  
  public boolean checkPlayerIsLast(String playername)
  {
    int currentPlayerAmount = checkPlayerAmount();
    ScoreboardHandler[] getArray = sortScoreboard();
    // The last index comes from checkPlayerAmount, so with four players it is 3.
    int lastId = currentPlayerAmount - 1;
    if (getArray[lastId].getName().equals(playername)) {
      return true;
    }
    return false;
  }
  
  /**
   * Picks the separator style from KillCounter.enableBackslash. Unlike getPluginDataPath, this
   * path begins with a separator.
   */
  public String getDataPath()
  {
    if (KillCounter.enableBackslash) {
      return "\\KillCounter\\kills.properties";
    }
    return "/KillCounter/kills.properties";
  }
  
  /**
   * Gives the relative path used by every read and write in this class, resolved against the
   * process's working directory. The backslash form is chosen when KillCounter.enableBackslash is
   * set.
   */
  public String getPluginDataPath()
  {
    if (KillCounter.enableBackslash) {
      return "plugins\\KillCounter\\kills.properties";
    }
    return "plugins/KillCounter/kills.properties";
  }
}
