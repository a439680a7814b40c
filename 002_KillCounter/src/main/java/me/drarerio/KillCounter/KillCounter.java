/*
 * Runs a Bukkit plugin that counts player kills and answers chat commands about them. On enable it
 * writes missing config defaults, copies config values into fields (most of them static), makes
 * sure a kills.properties file exists beside the plugin jar, and registers a listener and ten
 * permissions. onCommand handles four commands: /killcounter for admin resets, on/off switches and
 * reward settings, /top for a ranked list, /highscore for the best score and /score for a player's
 * own or another player's count. Kill data is read and changed through a KillWriter instance. In
 * this class, the runtime switches enablePlugin and enableRewards are set from config at enable
 * time and afterwards changed by the on/off subcommands.
 */
package me.drarerio.KillCounter;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. The server constructs it, calls onEnable when the plugin loads and onDisable
 * when it stops, and sends every command declared for this plugin to onCommand.
 */
public class KillCounter extends JavaPlugin
{
	//Fields============================================================================
    public Logger log;
    /**
     * Event listener created in the constructor and registered with the plugin manager in
     * onEnable.
     */
    public PlayerListener playerListener;
    /**
     * Full path to kills.properties, built in onEnable from the folder that holds the plugin jar.
     * It is static, so it can be read through the class name.
     */
    public static String killFilePath;
    public static String topFilePath;
    public static String rewardsFilePath;
    /**
     * Permission objects built in the constructor and added to the plugin manager in onEnable.
     * onCommand checks the same nodes by their string names, so a renamed node must be changed in
     * both places.
     */
    public Permission countPermission;
    public Permission receivePermission;
    public Permission seeScoreSelfPermission;
    public Permission seeScoreOthersPermission;
    public Permission adminPermission;
    public Permission highscoreSeePermission;
    public Permission highscoreSeePlayerPermission;
    public Permission rewardsPermission;
    public Permission topPermission;
    public Permission topMePermission;
    /**
     * Copied from config by loadCustomConfig. onEnable reads it once to set enablePlugin.
     */
    public boolean enableOnStartup;
    /**
     * Copied from config by loadCustomConfig. onEnable reads it once to set enableRewards.
     */
    public boolean enableRewardsOnStartup;
    /**
     * Runtime on/off switch. It is set at enable time from enableOnStartup, flipped by
     * /killcounter on and off, and left untouched by reload.
     */
    public static boolean enablePlugin;
    /**
     * Runtime switch for the reward system. It is set at enable time from enableRewardsOnStartup
     * and flipped by /killcounter rewards on and off.
     */
    public static boolean enableRewards;
    public static boolean resetKillsAfterReward;
    /**
     * When true, /top me also prints the ranks just above and below the caller.
     */
    public static boolean advancedMeTop;
    /**
     * The rewards fields hold the values loaded from the Rewards section of config.yml by
     * loadCustomConfig.
     */
    public static int rewardsItemId;
    public static int rewardsItemAmount;
    public static int rewardsRequiredKills;
    public static boolean broadcastOnReward;
    /**
     * Last number parsed by /top. It is static, so it holds the value from the most recent call.
     */
    public static int topAmount;
	//Fields-End========================================================================
    
    public KillCounter()
    {
    	// Each permission is created once per plugin instance, so registering them in onEnable
    	// adds these exact objects.
    	this.playerListener = new PlayerListener();
        // Logs through the shared server logger named "Minecraft" rather than the plugin's own
        // logger, so every line adds its own "[name]" prefix by hand.
        this.log = Logger.getLogger("Minecraft");
        this.countPermission = new Permission("killcounter.count");
        this.receivePermission = new Permission("killcounter.receive");
        this.seeScoreSelfPermission = new Permission("killcounter.seescore.self");
        this.seeScoreOthersPermission = new Permission("killcounter.seescore.others");
        this.adminPermission = new Permission("killcounter.admin");
        this.highscoreSeePermission = new Permission("killcounter.highscore.see");
        this.highscoreSeePlayerPermission = new Permission("killcounter.highscore.seeplayer");
        this.rewardsPermission = new Permission("killcounter.rewards");
        this.topPermission = new Permission("killcounter.top");
        this.topMePermission = new Permission("killcounter.top.me");
    }
    
	//Writers===========================================================================
    KillWriter KillWriter = new KillWriter();
	//Writers-End=======================================================================

    public void onDisable()
    {
        // Name and version come from the plugin description, so the log line follows whatever the
        // plugin descriptor declares.
        PluginDescriptionFile pdfFile = getDescription();
        this.log.info("[" + pdfFile.getName() +"] " + "v" + pdfFile.getVersion() + " is now disabled.");
    }
    
	//onEnable==========================================================================
    public void onEnable()
    {
    	// Defaults must be written before loadCustomConfig reads them. Otherwise a missing key
    	// would load as 0 or false instead of its default.
    	loadDefaultConfig();
    	loadCustomConfig();
    	//Filepath Saving===============================================================
    	CodeSource codeSource = KillCounter.class.getProtectionDomain().getCodeSource();
    	try 
        {
			// The code source location is the plugin jar. Turning it into a URI and then a path
			// gives a file path from which the parent folder can be taken.
			File jarFile = new File(codeSource.getLocation().toURI().getPath());
	        // The parent of the jar is the folder that holds the plugins. The kills file goes in a
	        // KillCounter subfolder beneath it.
	        String jarDir = jarFile.getParentFile().getPath();
	        
	        //=======================================================
	        killFilePath = jarDir + "/KillCounter/kills.properties";
	        //=======================================================
	        
	        File f = new File(killFilePath);
	        // The file is only created when missing, so existing kill data is never truncated
	        // here.
	        if (!f.exists())
	        {
	        	
	            System.out.println("[KillCounter] path for data is" + killFilePath);
	            try 
	            {
	                // createNewFile does not create missing parent folders. If the KillCounter
	                // folder is absent it throws IOException, which is printed below while
	                // enabling carries on.
	                f.createNewFile();
	            } 
	            catch (IOException e) 
	            {
	                System.out.println("[KillCounter] Error while Creating kills.properties");
	                e.printStackTrace();
	            }
	        }
		} catch (URISyntaxException e1) 
		{
			// A malformed location URI is only printed. killFilePath then stays unset and onEnable
			// continues.
			e1.printStackTrace();
		}
		//Filepath Saving-End============================================================
        PluginDescriptionFile pdfFile = getDescription();
        //enable-on-startup get=========================================================
        if(enableOnStartup)
        {
	        // The fields read in the constructor-free config step decide the runtime switch here.
	        // For example, enable-on-startup: true in config.yml leaves enablePlugin true after
	        // every enable.
	        log.info("[" + pdfFile.getName() +"] " + "v" + pdfFile.getVersion() + " " + "enable-on-startup is TRUE");
	        enablePlugin = true;
        }
        else
        {
        	log.info("[" + pdfFile.getName() +"] " + "v" + pdfFile.getVersion() + " " + "enable-on-startup is FALSE");
        	enablePlugin = false;
        }
        //enable-rewards-on-startup get=================================================
        if(this.enableRewardsOnStartup)
        {
	        // Same pattern for rewards. Its default from loadDefaultConfig is false, so rewards
	        // start off unless the config says otherwise.
	        log.info("[" + pdfFile.getName() +"] " + "v" + pdfFile.getVersion() + " " + "enable-rewards-on-startup is TRUE");
	        enableRewards = true;
        }
        else
        {
        	log.info("[" + pdfFile.getName() +"] " + "v" + pdfFile.getVersion() + " " + "enable-rewards-on-startup is FALSE");
        	enableRewards = false;
        }
        //Console message===============================================================
        log.info("[" + pdfFile.getName() +"] " + "v" + pdfFile.getVersion() + " by PluginAuthor" + " initialized");

        //Listener and Permissions======================================================
        PluginManager pm = getServer().getPluginManager();
        // Registering the listener hands kill events to PlayerListener. The permissions below are
        // added after it.
        pm.registerEvents(playerListener, this);
        pm.addPermission(this.countPermission);
        pm.addPermission(this.receivePermission);
        pm.addPermission(this.seeScoreSelfPermission);
        pm.addPermission(this.seeScoreOthersPermission);
        pm.addPermission(this.adminPermission);
        pm.addPermission(this.highscoreSeePermission);
        pm.addPermission(this.highscoreSeePlayerPermission);
        pm.addPermission(this.rewardsPermission);
        pm.addPermission(this.topPermission);
        pm.addPermission(this.topMePermission);
        //Listener and Permissions-End==================================================
    }

	//onEnable-End======================================================================
    
	//onCommand=========================================================================
    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) 
    {
        // The version message is built on every command, because several branches send it as their
        // reply.
        PluginDescriptionFile pdfFile = getDescription();
        String defPluginMessage = ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "version " + pdfFile.getVersion() + " " + ChatColor.RED + "by PluginAuthor" + ChatColor.WHITE + " is running"; 
        // The console sends commands too, so p stays a CommandSender.
        CommandSender p = sender;
        // The sender's name is used in broadcasts and as the key for the caller's own kill count.
        String pname = p.getName();
        //========KillCounter========================================================================================================================================================
        
        if (cmd.getName().equalsIgnoreCase("killcounter"))
        {
        	// Zero or more than four arguments: admins get the version line and a false return,
        	// which makes Bukkit also print the command's usage text from the plugin descriptor,
        	// while everyone else gets just the version line.
        	if (args.length == 0 || args.length > 4)
        	{
        		if(p.hasPermission("killcounter.admin"))
        		{
                    p.sendMessage(defPluginMessage);
                    return false;
        		}
        		else
        		{
        			p.sendMessage(defPluginMessage);
    	            return true;
        		}
            }
        	// args holds at least one element here, because the empty case has already returned.
        	final String arg1 = args[0];
        	// "reset" is matched case-sensitively and is checked before the one-argument branch.
        	// So "/killcounter reset" alone from an admin gets the usage line rather than falling
        	// through.
        	if(arg1.equals("reset") && p.hasPermission("killcounter.admin"))
        	{
        		if (args.length == 2)
	        	{
	        		String arg2 = args[1];
	        		// The player must already have an entry in the kill file; a name with no entry
	        		// gets an error message instead.
	        		if(KillWriter.playerExistsInFile(arg2))
	        		{
	        			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + "succesfully resetted kills for " + arg2);
	        			KillWriter.clearKills(arg2);
	        		}
	        		else
	        		{
	        			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Player " + ChatColor.GREEN + arg2 + ChatColor.RED + " does not exist in kill-file");
	        		}
	        		return true;
	        	}
	        	else
	        	{
	        		p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage: /killcounter reset <playername>");
	                return true;
	        	}
        	}
        	// One-argument subcommands. The rewards usage hint goes to admins; non-admins see only
        	// the version line.
        	if (args.length == 1)
        	{
                if(arg1.equalsIgnoreCase("rewards"))
                {
                	if (!p.hasPermission("killcounter.admin"))
                	{
                		p.sendMessage(defPluginMessage);
        	            return true;
                	}
                	else
                	{
                		p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage: /killcounter rewards <on:off:startup:set>");
                        return true;
                	}
                }
                // Every remaining one-argument subcommand is admin-only. A non-admin, or an
                // unknown word, drops out of this block and reaches the unknown-command reply at
                // the end.
                if (p.hasPermission("killcounter.admin"))
                {
                	if (arg1.equalsIgnoreCase("resetall"))
                	{
                		// Clears every player's kills first and then the stored highscore, so
                		// /highscore afterwards reports that nobody has kills.
                		KillWriter.clearAllKills();
                		KillWriter.resetHighscore();
                		p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + "succesfully resetted " + ChatColor.RED + "all kills");
                        return true;
                	}
                	if (arg1.equalsIgnoreCase("reload"))
                	{
                		// Reads config.yml again and copies its values into the fields. It does not
                		// touch the runtime on/off switches enablePlugin and enableRewards.
                		reloadConfig();
                		loadCustomConfig();
                		p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + "succesfully reloaded config");
                        return true;
                	}
                	// Switching on sets the static flag and broadcasts to all players, naming who
                	// did it. Asking for the state it is already in only tells the caller.
                	if (arg1.equalsIgnoreCase("on"))
                	{
                		if(enablePlugin)
                		{
                			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "is already " + ChatColor.GREEN + "on");
                            return true;
                		}
                		else
                		{
                			enablePlugin = true;
                			Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "was turned " + ChatColor.GREEN + "on " + ChatColor.WHITE + "by " + pname);
                			return true;
                		}
                	}
                	if (arg1.equalsIgnoreCase("off"))
                	{
                		if(!enablePlugin)
                		{
                			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "is already off");
                            return true;
                		}
                		else
                		{
                			enablePlugin = false;
                			Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "was turned " + ChatColor.RED + "off " + ChatColor.WHITE + "by " + pname);
                			return true;
                		}
                	}
                	// Case-sensitive match. The command toggles the value stored in config: it
                	// reads the current value, writes its opposite, saves and reloads the fields.
                	// For example, a stored true becomes false. enablePlugin itself is unchanged
                	// until the next onEnable.
                	if (arg1.equals("startup"))
                	{
                		String path1 = "Config.enable-on-startup";
                		enableOnStartup = getConfig().getBoolean(path1);
                		if (enableOnStartup)
                		{
                			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "setting enable-on-startup to " + ChatColor.RED + "false");
    	                	getConfig().set(path1, false);
    	                	saveConfig();
    	                	log.info("[KillCounter] enalbe-on-startup was set to false by " + pname);
    	                	loadCustomConfig();
    	                	return true;
                		}
                		else
                		{
                			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "setting enable-on-startup to " + ChatColor.GREEN + "true");
    	                	getConfig().set(path1, true);
    	                	saveConfig();
    	                	log.info("[KillCounter] enalbe-on-startup was set to true by " + pname);
    	                	loadCustomConfig();
    	                	return true;
                		}
                	}
                }
                
            }
        	else
        	{
        		// The argument count is between two and four here, because the earlier check
        		// already returned for other counts.
        		if (args.length <= 4)
        		{
        			if(p.hasPermission("killcounter.admin"))
            		{
        				// Only the rewards subcommand takes more than one argument. For
        				// non-admins, or any other word, the block is skipped, and the call then
        				// meets the argument check after the top section.
        				if(arg1.equalsIgnoreCase("rewards"))
                        {
	        				// args[1] exists because at least two arguments are present in this
	        				// branch.
	        				String arg2 = args[1];
	                		if (arg2.equalsIgnoreCase("on"))
	                        {
	                    		if(enableRewards)
	                    		{
	                    			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "RewardSystem is already " + ChatColor.GREEN + "on");
	                                return true;
	                    		}
	                    		else
	                    		{
	                    			// Flips only the runtime switch; config.yml is not written. A
	                    			// restart therefore restores the value from
	                    			// enable-rewards-on-startup.
	                    			enableRewards = true;
	                    			Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "RewardSystem was turned " + ChatColor.GREEN + "on " + ChatColor.WHITE + "by " + pname);
	                    			return true;
	                    		}
	                        }
	                		if (arg2.equalsIgnoreCase("off"))
	                		{
	                        	if(!enableRewards)
	                    		{
	                    			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "RewardSystem is already off");
	                                return true;
	                    		}
	                    		else
	                    		{
	                    			enableRewards = false;
	                    			Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "RewardSystem was turned " + ChatColor.RED + "off " + ChatColor.WHITE + "by " + pname);
	                    			return true;
	                    		}
	                		}
	                		// Toggles Config.enable-rewards-on-startup in config.yml. The current
	                		// value is read into enableOnStartup, but loadCustomConfig then
	                		// reloads both startup fields from the saved file.
	                		if (arg2.equals("startup"))
	                    	{
	                    		String path1 = "Config.enable-rewards-on-startup";
	                    		enableOnStartup = getConfig().getBoolean(path1);
	                    		if (enableOnStartup)
	                    		{
	                    			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "setting enable-rewards-on-startup to " + ChatColor.RED + "false");
	        	                	getConfig().set(path1, false);
	        	                	saveConfig();
	        	                	log.info("[KillCounter] enalbe-rewards-on-startup was set to false by " + pname);
	        	                	loadCustomConfig();
	        	                	return true;
	                    		}
	                    		else
	                    		{
	                    			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "setting enable-rewards-on-startup to " + ChatColor.GREEN + "true");
	        	                	getConfig().set(path1, true);
	        	                	saveConfig();
	        	                	log.info("[KillCounter] enalbe-rewards-on-startup was set to true by " + pname);
	        	                	loadCustomConfig();
	        	                	return true;
	                    		}
	                    	}
	                		if(arg2.equals("set"))
	                		{
	                			// The set form needs exactly four words: "rewards set <key>
	                			// <value>". Anything else gets the usage line.
	                			if (args.length != 4)
	                			{
	                				p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage /killcounter rewards set <id:amount:kills:reset> <value>");
	                                return true;
	                			}
	                			String arg3 = args[2];
	                			String arg4 = args[3];
	                			if(arg3.equalsIgnoreCase("id"))
	                			{
	                				try
	                				{
	                					// Integer.parseInt throws NumberFormatException for text
	                					// such as "abc" or "2.5". The catch turns that into a
	                					// usage reply, and nothing is saved.
	                					int insertValue = Integer.parseInt(arg4);
	                					// The value is written and saved to config.yml, but
	                					// loadCustomConfig is not called. rewardsItemId keeps its
	                					// old value until a reload, a startup toggle or a restart.
	                					getConfig().set("Rewards.item-id", insertValue);
	                					saveConfig();
	                					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + "RewardSystem succesfully changed 'Item-Id' to " + insertValue);
	                                    return true;
	                				}
	                				catch (Exception ex)
		    						{
	                					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage /killcounter rewards set id <integer>");
		                                return true;
		    						}
	                			}
	                			if(arg3.equalsIgnoreCase("amount"))
	                			{
	                				try
	                				{
	                					int insertValue = Integer.parseInt(arg4);
	                					// Same flow as id. For example, "set amount 3" stores
	                					// Rewards.item-amount: 3, while rewardsItemAmount stays
	                					// unchanged until the config is loaded again.
	                					getConfig().set("Rewards.item-amount", insertValue);
	                					saveConfig();
	                					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + "RewardSystem succesfully changed 'Item-Amount' to " + insertValue);
	                                    return true;
	                				}
	                				catch (Exception ex)
		    						{
	                					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage /killcounter rewards set amount <integer>");
		                                return true;
		    						}
	                			}
	                			if(arg3.equalsIgnoreCase("kills"))
	                			{
	                				try
	                				{
	                					int insertValue = Integer.parseInt(arg4);
	                					// Stores Rewards.required-kills. As with the other keys,
	                					// rewardsRequiredKills is only refreshed when
	                					// loadCustomConfig runs.
	                					getConfig().set("Rewards.required-kills", insertValue);
	                					saveConfig();
	                					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + "RewardSystem succesfully changed 'Required-Kills' to " + insertValue);
	                                    return true;
	                				}
	                				catch (Exception ex)
		    						{
	                					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage /killcounter rewards set kills <integer>");
		                                return true;
		    						}
	                			}
	                			if(arg3.equalsIgnoreCase("reset"))
	                			{
	                				// Only "true" or "false" in any letter case is accepted, so
	                				// Boolean.valueOf below never sees other text.
	                				if (!arg4.equalsIgnoreCase("true") && !arg4.equalsIgnoreCase("false"))
		    						{
	                					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage /killcounter rewards set reset <true:false>");
		                                return true;
		    						}
	                				// Boolean.valueOf ignores case, so "TRUE" is stored as true.
	                				// resetKillsAfterReward is not refreshed here.
	                				getConfig().set("Rewards.reset-all-kills-after-reward", Boolean.valueOf(arg4));
	            					saveConfig();
	            					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + "RewardSystem succesfully changed 'Reset-all-Kills-after-Reward' to " + arg4);
	                                return true;
	                			}
	                			if(arg3.equalsIgnoreCase("broadcast"))
	                			{
	                				if (!arg4.equalsIgnoreCase("true") && !arg4.equalsIgnoreCase("false"))
		    						{
	                					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage: /killcounter rewards set broadcast <true:false>");
		                                return true;
		    						}
	                				// Stores Rewards.broadcast-on-reward. broadcastOnReward picks
	                				// it up on the next loadCustomConfig.
	                				getConfig().set("Rewards.broadcast-on-reward", Boolean.valueOf(arg4));
	            					saveConfig();
	            					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + "RewardSystem succesfully changed 'broadcast-on-Reward' to " + arg4);
	                                return true;
	                			}
	                		}
                        }
            		}
        		}
        	}
        }
        
    	
    	//========TOP================================================================================================================================================================
    	if (cmd.getName().equalsIgnoreCase("top"))
        {
    		// Without killcounter.top the usage and "me" handling are skipped, and the code goes
    		// straight to parsing args[0] as a number.
    		if(p.hasPermission("killcounter.top"))
    		{
        		if (args.length == 0)
                {
                	p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage: /top <integer:me> (max. = 15)");
                    return true;
                }
        		// "/top me" shows the caller's own position, optionally with neighbours, instead
        		// of a fixed number of rows.
        		if (args.length == 1 && args[0].equalsIgnoreCase("me"))
            	{
        			// With killcounter.top.me, a caller whose count is missing or "0" gets a short
        			// reply instead of a scoreboard. Callers without that node go on to the
        			// scoreboard.
        			if (p.hasPermission("killcounter.top.me") && (KillWriter.getCurrentKills(pname) == null || KillWriter.getCurrentKills(pname).equals("0")))
        			{
        				p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "You've not gained any Kills yet");
        				return true;
        			}
        			// The array holds one row per player in the file, read as names in rank order.
        			// The caller's index in it gives their rank minus one.
        			String[] getArray = KillWriter.getTop(KillWriter.checkPlayerAmount());
        			// ArrayUtils.indexOf returns -1 when the name is absent. In that case no i
        			// matches, and only the header and footer lines are sent.
        			int position = ArrayUtils.indexOf(getArray, pname);
        			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "++++++ Scoreboard ++++++");
        			// Walks the whole ranking but prints rows only at the caller's index. For
        			// example, with [A, B, C] and caller B at index 1, advanced mode prints rank 1
        			// A in gray, rank 2 B highlighted, and rank 3 C in gray.
        			for(int i = 0;i < KillWriter.checkPlayerAmount();i++)
        			{
        				int rank = i + 1;
        				if (i == position)
        				{
        					if (advancedMeTop)
        					{
	        					// The row above is skipped for the first-placed player, so iAbove
	        					// never becomes -1.
	        					if (!KillWriter.checkPlayerIsFirst(pname))
	        					{
	        						int iAbove = i - 1;
	        						int rankAbove = rank - 1;
	            					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GRAY + "Rank #" + rankAbove + ": " + ChatColor.GRAY
	            				    		  		 + getArray[iAbove] + ChatColor.GRAY + " with " + ChatColor.GRAY + KillWriter.getCurrentKills(getArray[iAbove]) + " Kills");
	        					}
        					}
        					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Rank #" + rank + ": " + ChatColor.GREEN
        						    	  + getArray[i] + ChatColor.WHITE + " with " + ChatColor.GREEN + KillWriter.getCurrentKills(getArray[i]) + " Kills");
        					// A row below is printed only when another entry follows the caller in
        					// the array. The last-placed player therefore sees no lower neighbour.
        					if (advancedMeTop && KillWriter.checkPlayerAmount() >= 2 && i + 1 < getArray.length)
        					{
        						int iBelow = i + 1;
        						int rankBelow = rank + 1;
        						p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GRAY + "Rank #" + rankBelow + ": " + ChatColor.GRAY
        				    		  		 + getArray[iBelow] + ChatColor.GRAY + " with " + ChatColor.GRAY + KillWriter.getCurrentKills(getArray[iBelow]) + " Kills");
        					}
        				}
        			}
        			
        			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "+++++++++++++++++++++++");
        	        return true;
            	}
    		}
    		try
    		{
    			// Any text that is not an integer, or a missing argument, lands in the catch. The
    			// static topAmount keeps its previous value in that case.
    			topAmount = Integer.parseInt(args[0]);
    		}
    		catch (Exception ex)
    		{
    			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage: /top <integer:me> (max. = 15)");
                return true;
    		}
    		// Accepted sizes are 0 to 15. For out-of-range input, a count larger than the number
    		// of stored players gets the player-count message first. For example, 20 with 8
    		// players reports 8, while 20 with 30 players, or -1, gets the usage line.
    		if (topAmount > 15 || topAmount < 0)
    		{
    			if(topAmount > KillWriter.checkPlayerAmount())
    			{
    				p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "There are only " + ChatColor.GREEN + KillWriter.checkPlayerAmount() + " Players" + ChatColor.RED + " in the file");
    	            return true;
    			}
    			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage: /top <integer:me> (max. = 15)");
                return true;
    		}
    		else
    		{
    			// An in-range request that still exceeds the stored players is refused. For
    			// example, /top 10 with 6 players replies that there are only 6.
    			if(topAmount > KillWriter.checkPlayerAmount())
    			{
    				p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "There are only " + ChatColor.GREEN + KillWriter.checkPlayerAmount() + " Players" + ChatColor.RED + " in the file");
    	            return true;
    			}
    			// getTop is asked for exactly topAmount rows, and the loop prints them as ranks 1
    			// to topAmount. A request of 0 prints only the header and footer.
    			String[] getArray = KillWriter.getTop(topAmount);
    			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "++++++ Scoreboard ++++++");
    			for(int i = 0;i < topAmount;i++)
    			{
    				int rank = i + 1;
    				p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Rank #" + rank + ": " + ChatColor.GREEN
    						  + getArray[i] + ChatColor.WHITE + " with " + ChatColor.GREEN + KillWriter.getCurrentKills(getArray[i]) + " Kills");
    			}
    			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "+++++++++++++++++++++++");
                return true;
    		}
        	
        }
    	else
    	{
    		// Every command other than /top reaches this point. With two or more arguments it gets
    		// the /top usage line and stops. That includes non-admin /killcounter calls with two
    		// to four arguments, and /score or /highscore with extra arguments.
    		if (args.length > 1)
    		{
    			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "Usage: /top <integer:me> (max. = 15");
	            return true;
    		}
    	}
    	//========Highscore==========================================================================================================================================================
    	if(cmd.getName().equalsIgnoreCase("highscore"))
    	{
    		if (args.length == 0)
    		{
    			// The seeplayer node is checked first and shows the holder's name as well. Plain
    			// see shows only the number. A sender with neither gets no reply from this block
    			// and ends at the unknown-command line.
    			if (p.hasPermission("killcounter.highscore.seeplayer"))
            	{
    				String highscore = KillWriter.getHighscoreScore();
    				String highscorePlayer = KillWriter.getHighscorePlayer();
    				// The score is kept as a string, and "0" stands for no kills recorded yet.
    				if (!highscore.equals("0"))
    				{
    					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "Current " + ChatColor.GREEN + "Highscore "  + ChatColor.WHITE + "is "  + ChatColor.GREEN + highscore + " Kills " + ChatColor.WHITE + "by " + ChatColor.GREEN + highscorePlayer);
                        return true;
    				}
    				else
    				{
    					p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "Nobody has gained Kills yet");
                        return true;
    				}
            		
            	}
            	else
            	{
            		if (p.hasPermission("killcounter.highscore.see"))
            		{
            			String highscore = KillWriter.getHighscoreScore();
            			if (!highscore.equals("0"))
            			{
            				p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "Current " + ChatColor.GREEN + "Highscore " + ChatColor.WHITE + "is " + ChatColor.GREEN + highscore + " Kills");
	                        return true;
            			}
            			else
            			{
            				p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "Nobody has gained Kills yet");
	                        return true;
            			}
            		}
            	}
    		}
    	}
        //========Score==============================================================================================================================================================
        if (cmd.getName().equalsIgnoreCase("score"))
        {
        	//score
            if (args.length == 0)
            {
            	// The caller's own count is looked up by sender name. Without the permission the
            	// command returns silently.
            	if (p.hasPermission("killcounter.seescore.self")) 
            	{
            		String currentKills = KillWriter.getCurrentKills(pname);
	        		// A null result means the name has no entry. Both null and "0" give the
	        		// not-yet reply.
	        		if (currentKills != null && !currentKills.equals("0"))
	                {
	                    p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "You've gained " + ChatColor.GREEN + currentKills + " Kills");
	                    return true;
	                }
	        		else
	                {
	        			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "You've not gained any Kills yet");
	                    return true;
	                }
            	}
            	else
            	{
            		return true;
            	}
            }
            
            //score otherPlayer
            if (args.length == 1)
            {
            	// Looks up any name given as the single argument. A name with no entry is reported
            	// as having no kills rather than as unknown.
            	if(p.hasPermission("killcounter.seescore.others"))
                {
        			String requestedPlayer = args[0];
        			String currentKills = KillWriter.getCurrentKills(requestedPlayer);
	        		if (currentKills != null && !currentKills.equals("0")) 
	                {
	                    p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + requestedPlayer + ChatColor.WHITE + " has gained " + ChatColor.GREEN + currentKills + " Kills");
	                    return true;
	                } 
	        		else
	                {
	        			p.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + requestedPlayer + ChatColor.WHITE + " has not gained any Kills yet");
	                    return true;
	                }
            	}
            	else 
            	{
	        		return true;
	        	}
            }
        }
        // Reached when no branch returned. Examples are unmatched /killcounter words, non-admin
        // one-word /killcounter calls and /highscore with one argument.
        p.sendMessage("Unknown command. Type \"help\" for help.");
        return true;
    }
	//onCommand-End=====================================================================
    
	//Config============================================================================
    public void loadDefaultConfig()
    {
    	// Config keys live in two sections: Config for on/off behaviour and Rewards for the reward
    	// settings. onCommand and loadCustomConfig use the same key strings.
    	String path1 = "Config.enable-on-startup";
        String path2 = "Config.enable-rewards-on-startup";
        String path3 = "Rewards.item-id";
        String path4 = "Rewards.item-amount";
        String path5 = "Rewards.required-kills";
        String path6 = "Rewards.reset-all-kills-after-reward";
        String path7 = "Rewards.broadcast-on-reward";
        String path8 = "Config.advanced-me-top";
        boolean defEnable = true;
        boolean defEnableRewards = false;
        boolean defResetKillsAfterReward = false;
        boolean defBroadcastOnReward = false;
        boolean defAdvancedMeTop = true;
        int defItemId = 264;
        int defItemAmount = 2;
        int defRequiredKills = 5;
        // addDefault only registers fallback values. They are used for keys absent from
        // config.yml.
        getConfig().addDefault(path1, defEnable);
        getConfig().addDefault(path2, defEnableRewards);
        getConfig().addDefault(path3, defItemId);
        getConfig().addDefault(path4, defItemAmount);
        getConfig().addDefault(path5, defRequiredKills);
        getConfig().addDefault(path6, defResetKillsAfterReward);
        getConfig().addDefault(path7, defBroadcastOnReward);
        getConfig().addDefault(path8, defAdvancedMeTop);
        // copyDefaults(true) copies every missing default into the live config, and saveConfig
        // writes it to disk. Keys already present keep their saved values, so this is harmless on
        // every enable.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }
    
	//Load-Configs======================================================================
    public void loadCustomConfig()
    {
    	//Rewards Config
    	rewardsRequiredKills = getConfig().getInt("Rewards.required-kills");
    	// getInt returns 0 for a missing key. loadDefaultConfig running first is what keeps these
    	// at 264, 2 and 5 on a fresh install.
    	rewardsItemId = getConfig().getInt("Rewards.item-id");
    	rewardsItemAmount = getConfig().getInt("Rewards.item-amount");
    	
    	//Global Config
    	enableOnStartup = getConfig().getBoolean("Config.enable-on-startup");
    	// The startup flags are refreshed here, but the runtime switches built from them are only
    	// set in onEnable.
    	enableRewardsOnStartup = getConfig().getBoolean("Config.enable-rewards-on-startup");
    	broadcastOnReward = getConfig().getBoolean("Rewards.broadcast-on-reward");
    	resetKillsAfterReward = getConfig().getBoolean("Rewards.reset-all-kills-after-reward");
    	// Controls the neighbour rows in /top me. The change takes effect on the next call after a
    	// reload.
    	advancedMeTop = getConfig().getBoolean("Config.advanced-me-top");
    }
	//Load-Configs-End==================================================================
    
	//Config-End========================================================================
}
