/*
 * Keeps a per-player kill count in plugins/KillCounter/kills.properties, with player names as keys
 * and counts as decimal strings. Each method reopens and rereads the file, and the methods that
 * write store the whole property set back over it, so nothing is cached between calls except the
 * highscore fields and outArray. checkPlayerAmount supplies the array sizes for getAll and
 * sortScoreboard, and the sorted result of sortScoreboard drives getTop and checkPlayerIsFirst.
 * getHighscoreScore and getHighscorePlayer share a running maximum held in fields that only
 * resetHighscore clears.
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

public class KillWriter extends JavaPlugin {

    /**
     * Copied from KillCounter's static field once, when the instance is created; later changes to
     * KillCounter.topAmount are not seen here.
     */
    public int topAmount = KillCounter.topAmount;
    /**
     * The initializer calls checkPlayerAmount, so constructing a KillWriter already reads
     * kills.properties; getAll replaces this array with a freshly sized one on every call.
     */
    String[][] outArray = new String[checkPlayerAmount()][3];
    //get highscore: all players
    int momentaryHighscoreScoreIS = 0;
    String momentaryHighscorePlayerIS = null;
    //get highscore: top players
    int momentaryHighscoreScoreIStop = 0;
    String momentaryHighscorePlayerIStop = null;

    //Get Kills-Filepath
    String filePath = KillCounter.killFilePath;

    //Write Kills
    public void writeKills(String killer) {
        // Reads the whole file into prop, changes one key, then stores every entry back, so the
        // other players' counts are kept. If the file cannot be opened, the outer catch prints the
        // stack trace and no kill is recorded.
        Properties prop = new Properties();
        try {
            try (InputStream in = new FileInputStream("plugins/KillCounter/kills.properties")) {
                prop.load(in);
            }

            String propPlayerName = prop.getProperty(killer);
            // A first kill stores "1" directly instead of parsing a value that does not exist yet.
            if (propPlayerName == null) { //Player doesnt exist yet
                    try {
                        prop.setProperty(killer, "1");
                        OutputStream file = new FileOutputStream("plugins/KillCounter/kills.properties");
                        prop.store(file, null);
                        file.close();
                    } catch (IOException ex) {
                        System.out.println("[KillCounter] failed to store Kills for user " +killer);

                    }
            } else { //Player already exists
                    String currentKills = prop.getProperty(killer);
                    // The stored text must be a decimal integer; for example "3" becomes 4 and is
                    // written back as "4". A NumberFormatException from parseInt is not an
                    // IOException, so it leaves this method.
                    int currentKillsInt = Integer.parseInt(currentKills); //get existing kills
                    currentKillsInt++; //increment by one
                    String storedKills = Integer.toString(currentKillsInt);
                    try {
                        prop.setProperty(killer, storedKills); //store kills
                        OutputStream file = new FileOutputStream("plugins/KillCounter/kills.properties");
                        prop.store(file, null);
                        file.close();
                    } catch (IOException ex) {
                        System.out.println("[KillCounter] failed to store Kills for user " +killer);

                    }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    //get current kills
    public String getCurrentKills(String killer) {
        Properties prop = new Properties();
        //try load kills.properties
        try {
            // Read-only lookup: the file is opened, loaded and closed without anything being
            // written back.
            InputStream file = new FileInputStream("plugins/KillCounter/kills.properties");

            try {
                prop.load(file);

                String currentKills = prop.getProperty(killer);
                try {
                    file.close();
                } catch (IOException ex) {
                    System.out.println("[KillCounter] failed to close OutputStream to kills.properties by getCurrentKills()");
                }

                // Null is returned both for an unknown player and, through the catches below, when
                // the file cannot be read, so callers cannot tell the two cases apart.
                if (currentKills != null) { //player exists; return  current kills
                    return currentKills;
                } else {
                    return null;
                }
            } catch (FileNotFoundException ex) {
                System.out.println("[KillCounter] failed to get Kills for user " +killer);
            } catch (IOException ex) {
                System.out.println("[KillCounter] failed to get Kills for user " +killer);
            }
        } catch (FileNotFoundException ex) {
            System.out.println("[KillCounter] failed to load kills.properties by getCurrentKills()");
        }
        return null;
    }

    //Check Player already exists
    public boolean playerExistsInFile(String playerName) {
        // Any read failure is reported as false, the same answer as for a name that is not in the
        // file.
        Properties prop = new Properties();
        try {
            try (InputStream in = new FileInputStream("plugins/KillCounter/kills.properties")) {
                prop.load(in);
            }

            String propPlayerName = prop.getProperty(playerName);
            if (propPlayerName != null) { //playername already exists
                return true;
            } else return false;

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    //clear player specific kills
    public void clearKills(String playerName) {
        Properties prop = new Properties();
        try {
            try (InputStream in = new FileInputStream("plugins/KillCounter/kills.properties")) {
                prop.load(in);
            }

            String propPlayerName = prop.getProperty(playerName);
            // Only names already in the file are reset to "0"; an unknown name leaves the file
            // untouched and adds no entry.
            if (propPlayerName != null) { //Player exists
                    String storedKills = "0";
                    try {
                        prop.setProperty(playerName, storedKills);
                        OutputStream file = new FileOutputStream("plugins/KillCounter/kills.properties");
                        prop.store(file, null);
                        file.close();
                    } catch (IOException ex) {
                        System.out.println("[KillCounter] failed to reset Kills for user " +playerName);

                    }

            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    //clear all kills
    public void clearAllKills() {
        //Original Load Method
        Properties prop = new Properties();
        try {
            try (InputStream in = new FileInputStream("plugins/KillCounter/kills.properties")) {
                prop.load(in);
            }

            //Load here again for enumeration
            Properties basicProperties = new Properties();
            // Keys come from this second copy while the new values are written into prop, so the
            // loop never modifies the table it is enumerating.
            String path = "plugins/KillCounter/kills.properties";
            try {
                try (InputStream in = new FileInputStream(path)) {
                    basicProperties.load(in);
                }

                //Enumeration loop and get all players
                Enumeration<?> em = basicProperties.keys();
                // Each key gets "0" and the full file is rewritten, so n players mean n writes;
                // with an empty file the loop body never runs and the file is not rewritten.
                while (em.hasMoreElements()) {
                    String propKey = (String) em.nextElement();

                        //reset all player kills
                        String resettedKills = "0";
                        try {
                            prop.setProperty(propKey, resettedKills);
                            OutputStream file = new FileOutputStream("plugins/KillCounter/kills.properties");
                            prop.store(file, null);
                            file.close();
                        } catch (IOException ex) {
                            System.out.println("[KillCounter] failed to reset all Kills");
                        }
                }

            } catch (IOException ex) {
                System.out.println(ex);
            }


        } catch (FileNotFoundException ex) {
            System.out.println("[KillCounter] failed to read Kills");
        } catch (IOException ex) {
            System.out.println("[KillCounter] failed to read Kills");
        }
    }

    /**
     * Scans every player for the largest count, starting from whatever maximum earlier calls left
     * in the fields. Only a strictly greater count replaces it, so on a tie the player enumerated
     * first keeps the lead, and Properties does not define its enumeration order. On a fresh
     * instance with an empty file, or with every count at 0, the result is "0". Returns null if
     * the file cannot be read.
     */
    public String getHighscoreScore() {
        //Original Load Method
        Properties prop = new Properties();
        try {
            try (InputStream in = new FileInputStream("plugins/KillCounter/kills.properties")) {
                prop.load(in);
            }

            //Load here again for enumeration
            Properties basicProperties = new Properties();
            String path = "plugins/KillCounter/kills.properties";
            try {
                try (InputStream in = new FileInputStream(path)) {
                    basicProperties.load(in);
                }

                //Enumeration loop and get all players
                Enumeration<?> em = basicProperties.keys();
                while (em.hasMoreElements()) {
                    String propKey = (String) em.nextElement();
                    String propValue = prop.getProperty(propKey);

                    //check if this player has More kills than is stored already; replace if needed
                    int momentaryHighscoreGET = Integer.parseInt(propValue);

                    if (momentaryHighscoreGET > momentaryHighscoreScoreIS) {
                        momentaryHighscoreScoreIS = momentaryHighscoreGET; //store score
                        momentaryHighscorePlayerIS = propKey; //store player
                    }
                }
                return Integer.toString(momentaryHighscoreScoreIS); //return highscore score

            } catch (IOException ex) {
                System.out.println(ex);
            }

        } catch (FileNotFoundException ex) {
            System.out.println("[KillCounter] failed to read Kills");
        } catch (IOException ex) {
            System.out.println("[KillCounter] failed to read Kills");
        }
        return null;
    }

    /**
     * Runs the same scan as getHighscoreScore on the same shared fields and returns the name
     * instead; the name stays null when no count exceeds the stored maximum, for example when
     * every count is 0 on a fresh instance.
     */
    public String getHighscorePlayer() {
        //Original Load Method
        Properties prop = new Properties();
        try {
            try (InputStream in = new FileInputStream("plugins/KillCounter/kills.properties")) {
                prop.load(in);
            }

            //Load here again for enumeration
            Properties basicProperties = new Properties();
            String path = "plugins/KillCounter/kills.properties";
            try {
                try (InputStream in = new FileInputStream(path)) {
                    basicProperties.load(in);
                }

                //Enumeration loop and get all players
                Enumeration<?> em = basicProperties.keys();
                while (em.hasMoreElements()) {
                    String propKey = (String) em.nextElement();
                    String propValue = prop.getProperty(propKey);

                    //check if this player has More kills than is stored already; replace if needed
                    int momentaryHighscoreGET = Integer.parseInt(propValue);

                    if (momentaryHighscoreGET > momentaryHighscoreScoreIS) {
                        momentaryHighscoreScoreIS = momentaryHighscoreGET; //store score
                        momentaryHighscorePlayerIS = propKey; //store player
                    }
                }
                return momentaryHighscorePlayerIS; //return highscore player

            } catch (IOException ex) {
                System.out.println(ex);
            }

        } catch (FileNotFoundException ex) {
            System.out.println("[KillCounter] failed to read Kills");
        } catch (IOException ex) {
            System.out.println("[KillCounter] failed to read Kills");
        }
        return null;
    }

    /**
     * Clears the shared running maximum so the next highscore scan starts from zero; RewardHandler
     * calls this right after clearAllKills.
     */
    public void resetHighscore() {
        momentaryHighscoreScoreIS = 0;
        momentaryHighscorePlayerIS = null;
    }

    /**
     * Builds one row per player: column 0 holds the enumeration index as text, column 1 the name
     * and column 2 the raw count string. For two players the result could be
     * {{"0","a","5"},{"1","b","2"}}, in whatever order the keys enumerate. The row count comes
     * from a separate read of the file made before the loop fills the rows.
     */
    public String[][] getAll() {
        //size the output array to the current player count
        outArray = new String[checkPlayerAmount()][3];
        //Original Load Method
        Properties prop = new Properties();
        //outArray[][] writePointer
        int idColumn = 0;
        int nameColumn = 1;
        int scoreColumn = 2;
        int indexId = 0;
        try {
            try (InputStream in = new FileInputStream("plugins/KillCounter/kills.properties")) {
                prop.load(in);
            }

            //Load here again for enumeration
            Properties basicProperties = new Properties();
            String path = "plugins/KillCounter/kills.properties";
            try {
                try (InputStream in = new FileInputStream(path)) {
                    basicProperties.load(in);
                }
                //Enumeration loop and get all players
                Enumeration<?> em = basicProperties.keys();
                while (em.hasMoreElements()) {
                    String propKey = (String) em.nextElement();
                    String propValue = prop.getProperty(propKey);

                    //write stuff
                    String indexIdString = Integer.toString(indexId); //id
                    outArray[indexId][idColumn] = indexIdString;
                    outArray[indexId][nameColumn] = propKey; //name
                    outArray[indexId][scoreColumn] = propValue; //score

                    indexId++;
                }

            } catch (IOException ex) {
                System.out.println(ex);
            }

        } catch (FileNotFoundException ex) {
            System.out.println("[KillCounter] failed to read Kills");
        } catch (IOException ex) {
            System.out.println("[KillCounter] failed to read Kills");
        }
        return outArray;
    }

    /**
     * Counts the keys in kills.properties by enumerating them; returns 0 when the file is missing
     * or unreadable, which makes every array sized from it empty.
     */
    public  int checkPlayerAmount() {
        int indexNow = 0;
        //Original Load Method
        Properties prop = new Properties();
        try {
            try (InputStream in = new FileInputStream("plugins/KillCounter/kills.properties")) {
                prop.load(in);
            }

            //Load here again for enumeration
            Properties basicProperties = new Properties();
            String path = "plugins/KillCounter/kills.properties";
            try {
                try (InputStream in = new FileInputStream(path)) {
                    basicProperties.load(in);
                }
                //Enumeration loop and get all players
                Enumeration<?> em = basicProperties.keys();
                while (em.hasMoreElements()) {
                    String propKey = (String) em.nextElement();
                    indexNow++;
                }
                return indexNow;

            } catch (IOException ex) {
                System.out.println(ex);
            }

        } catch (FileNotFoundException ex) {
            System.out.println("[KillCounter] failed to read Kills");
        } catch (IOException ex) {
            System.out.println("[KillCounter] failed to read Kills");
        }
        return 0;
    }


    /**
     * Turns each row of getAll into a ScoreboardHandler holding the name and the parsed score,
     * then sorts the array with Arrays.sort, which uses the natural ordering that
     * ScoreboardHandler defines through Comparable.
     */
    public ScoreboardHandler[] sortScoreboard() {
        //Make array size as big as player amount
        int currentPlayerAmount = checkPlayerAmount();
        //create a list thats like outArray[][] for handling / create outputarray
        ScoreboardHandler[] array = new ScoreboardHandler[currentPlayerAmount];
        //put data into list
        String[][] finalArray = getAll(); //get main array
        //now with all data; write all players into Scoreboardhandler-Array for sorting
        for (int i = 0; i < currentPlayerAmount; i++) {
            String playerString = finalArray[i][1];
            // Column 2 holds the score as text; it is parsed here so that the ScoreboardHandler
            // gets an int.
            int scoreInt = Integer.parseInt(finalArray[i][2]);
            array[i] = new ScoreboardHandler(playerString, scoreInt); //write player and score to array
        }
        //sort all data in array
        Arrays.sort(array);
        return array;
    }

    public String[] getTop(int amount) { //Entry 1: top 1; Entry 2: top 2...
        int currentPlayerAmount = checkPlayerAmount();
        ScoreboardHandler[] getArray = sortScoreboard();
        //now try to get entries into new list
        String[] outArray = new String[amount];
        // The loop stops at whichever is smaller, the player count or amount: with amount 5 and 3
        // players, indexes 3 and 4 of the result stay null.
        for (int i = 0; i < currentPlayerAmount && i <= amount-1; i++) {
            outArray[i] = getArray[i].getName(); //get Array at i'th place and return current name
        }
        return outArray; //return array with length of amount
    }

    /**
     * Compares the given name with the first element of the sorted scoreboard; an empty file gives
     * false.
     */
    public boolean checkPlayerIsFirst(String playername) {
        ScoreboardHandler[] getArray = sortScoreboard();
        if (getArray.length == 0) { //no players stored yet
            return false;
        }
        // String.equals is case-sensitive, so a name that differs only in letter case does not
        // match.
        if (getArray[0].getName().equals(playername)) {
            return true;
        }
        return false;
    }
}
