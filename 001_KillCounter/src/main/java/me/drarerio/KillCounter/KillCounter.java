/*
 * Runs a Bukkit kill-counter plugin: on enable it writes default config keys, copies config values
 * into mostly static fields, makes sure the kill data file exists beside the plugin jar, and
 * registers the player listener and the permission nodes. Commands /kc (or /killcounter), /top,
 * /highscore and /score are dispatched in onCommand, which reads and changes kill data through the
 * KillWriter field and flips the static enablePlugin and enableRewards switches. loadDefaultConfig
 * must run before loadCustomConfig so every key read has a default to fall back on. Any command
 * path that does not return early ends at the shared unknown-command reply.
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
 * Most settings are public static, so other code can read them without a reference to the plugin
 * instance, and they stay set between command calls.
 */
public class KillCounter extends JavaPlugin{
	
	public Logger log;
    
	/**
	 * Created when the plugin is constructed but only receives events after onEnable registers it
	 * with the plugin manager.
	 */
	public PlayerListener playerListener = new PlayerListener();
	/**
	 * Set in onEnable to the jar's directory plus KillWriter.getDataPath(); it stays null if
	 * resolving the jar location fails.
	 */
	public static String killFilePath;
	public static String topFilePath;
	public static String rewardsFilePath;
	
	//Defining Permissions
	public Permission countPermission = new Permission("killcounter.count");
	/**
	 * The permission checks in onCommand use these node strings directly rather than the
	 * Permission objects, so a renamed node must be changed in both places.
	 */
	public Permission receivePermission = new Permission("killcounter.receive");
	public Permission seeScoreSelfPermission = new Permission("killcounter.seescore.self");
	public Permission seeScoreOthersPermission = new Permission("killcounter.seescore.others");
	public Permission adminPermission = new Permission("killcounter.admin");
	public Permission highscoreSeePermission = new Permission("killcounter.highscore.see");
	public Permission highscoreSeePlayerPermission = new Permission("killcounter.highscore.seeplayer");
	public Permission rewardsPermission = new Permission("killcounter.rewards");
	public Permission topSeePermission = new Permission("killcounter.top.see");
	public Permission topMePermission = new Permission("killcounter.top.me");
	
	//Config
	public boolean enableOnStartup;
	/**
	 * Config snapshots; onEnable copies them into the static runtime switches below, which
	 * commands can then change without touching the config.
	 */
	public boolean enableRewardsOnStartup;
	/**
	 * Runtime on/off state flipped by /kc on and /kc off; reload leaves it unchanged and only the
	 * next enable resets it from the config.
	 */
	public static boolean enablePlugin;
	public static boolean enableRewards;
	public static boolean resetKillsAfterReward;
	public static boolean advancedMeTop;
	public static boolean enableBackslash;
	
	//Config Variables
	public static int rewardsItemId;
	/**
	 * Number of rows /top shows with no argument, capped at the number of players in the kill
	 * file.
	 */
	public static int defTop;
	public static int rewardsItemAmount;
	public static int rewardsRequiredKills;
	public static boolean broadcastOnReward;
	
	/**
	 * Holds the last number parsed from /top <integer>; it is static, so it is overwritten by each
	 * such call.
	 */
	public static int topAmount;
	public static int rewardMode;
	
	/**
	 * The field has the same name as its type, so in expressions the simple name KillWriter
	 * resolves to this field, and every call below goes through this instance.
	 */
	KillWriter KillWriter = new KillWriter();

	//constructor
	public KillCounter() {
		// Uses the server's shared "Minecraft" logger, so messages appear in the main server log
		// with a manual [name] prefix.
		this.log = Logger.getLogger("Minecraft");
	}

	@Override
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
	    // Name and version come from the plugin description, so the message follows whatever the
	    // descriptor declares.
	    log.info("[" + pdfFile.getName() + "] v" + pdfFile.getVersion() + " is now disabled.");
	}

	
	
	@Override
	public void onEnable() {
		
		// Defaults are written to config.yml first; loadCustomConfig then reads values that always
		// have a fallback.
		loadDefaultConfig();
		loadCustomConfig();
		
		//get Absolute Path
		CodeSource codeSource = KillCounter.class.getProtectionDomain().getCodeSource();
		try {
			// The code source location is turned into a URI and then a filesystem path, which
			// converts escapes such as %20 for spaces back to real characters before the parent
			// directory is taken.
			File jarFile = new File(codeSource.getLocation().toURI().getPath());
			String jarDir = jarFile.getParentFile().getPath();
			
			killFilePath = jarDir+KillWriter.getDataPath();
	    	File file = new File(killFilePath);
	    	System.out.println("[KillCounter] path for data is "+ killFilePath);
	    	try {
				// createNewFile only creates the file when it is missing and returns false
				// otherwise, so existing kill data is kept across restarts.
				file.createNewFile();
			} catch (IOException e) {
				System.out.println("[KillCounter] Error while Creating kills.properties");
				e.printStackTrace();
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	
		PluginDescriptionFile pdfFile = this.getDescription();
		// The startup flag decides the initial enablePlugin value; both branches only differ in
		// the log text and the assigned value.
		if (enableOnStartup) {
			log.info("[" + pdfFile.getName() + "] v" + pdfFile.getVersion() + " enable-on-startup is TRUE");
			enablePlugin = true;
		} else {
			log.info("[" + pdfFile.getName() + "] v" + pdfFile.getVersion() + " enable-on-startup is FALSE");
			enablePlugin = false;
		}
		
		// Same pattern for the reward system: the config flag becomes the initial enableRewards
		// value.
		if (enableRewardsOnStartup) {
			log.info("[" + pdfFile.getName() + "] v" + pdfFile.getVersion()
					+ " enable-rewards-on-startup is TRUE");
			enableRewards = true;
		} else {
			log.info("[" + pdfFile.getName() + "] v" + pdfFile.getVersion()
					+ " enable-rewards-on-startup is FALSE");
			enableRewards = false;
		}
		
        
        log.info("[" + pdfFile.getName() + "] v" + pdfFile.getVersion() + " by PluginAuthor initialized");
	    PluginManager pm = getServer().getPluginManager();
	    // Registering the listener here ties its event handlers to this plugin's lifecycle.
	    pm.registerEvents(playerListener, this);
	    pm.addPermission(countPermission);
	    pm.addPermission(receivePermission);
	    pm.addPermission(seeScoreSelfPermission);
	    pm.addPermission(seeScoreOthersPermission);
	    pm.addPermission(adminPermission);
	    pm.addPermission(highscoreSeePermission);
	    pm.addPermission(highscoreSeePlayerPermission);
	    pm.addPermission(rewardsPermission);
	    pm.addPermission(topSeePermission);
	    pm.addPermission(topMePermission);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		//short
    	PluginDescriptionFile pdfFile = this.getDescription();
    	
		// Built per call so it always carries the current description version; shown for bare or
		// over-long /kc and to non-admins who try admin subcommands.
		final String defPluginMessage = ChatColor.GOLD+ "[KillCounter] "+ ChatColor.WHITE+"version " + pdfFile.getVersion() + " " + ChatColor.RED +"by PluginAuthor"+ ChatColor.WHITE+" is running";
    	//the console sends commands too, so p stays a CommandSender
    	CommandSender p = sender;
    	String pname = p.getName();

		//Command: /kc
		if (cmd.getName().equalsIgnoreCase("killcounter") 
		|| cmd.getName().equalsIgnoreCase("kc")){ 
			// With no arguments or more than four, admins get the banner plus a false return,
			// which makes Bukkit also print the command's usage text; others only see the banner.
			if (args.length == 0 || args.length > 4) {
				if (p.hasPermission("killcounter.admin")) {
					p.sendMessage(defPluginMessage);
					return false;
				}else{
					p.sendMessage(defPluginMessage);
					return true;
				}
			}else{
				//if mode = kc reset <playername>
				String arg1 = args[0];
				// Unlike the other subcommands, "reset" is matched case-sensitively; a non-admin
				// sending it falls through to the later checks and ends at the unknown-command
				// reply.
				if (arg1.equals("reset")
				&& p.hasPermission("killcounter.admin")) {
					// Any argument count other than two gets the usage line, and the command still
					// counts as handled.
					if (args.length == 2) {
						String arg2 = args[1];
		    			// The player must already have an entry, so resetting an unknown name
		    			// reports an error instead of writing anything.
		    			if (KillWriter.playerExistsInFile(arg2)) {
		    				p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GREEN + "succesfully resetted kills for " + arg2);
		    				KillWriter.clearKills(arg2);
		    			} else {
		        			p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Player "+ChatColor.GREEN +arg2 + ChatColor.RED + " does not exist in kill-file");
		    			}
					} else {
						p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage: /kc reset <playername>");
					}
					return true;
				}
				//if mode = kc <on:off:resetall:reload:startup:rewards>
				if (args.length == 1) {
					// A bare "rewards" only prints usage; returning here also keeps the later
					// rewards branch from reading args[1] when there is only one argument.
					if (arg1.equalsIgnoreCase("rewards"))	{
						if (p.hasPermission("killcounter.admin")) {
							p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage: /kc rewards <on:off:startup:set>");
						} else {
							p.sendMessage(defPluginMessage);
						}
					return true;
					}else{
						if (p.hasPermission("killcounter.admin")) {
							//Command kc resetall
							if (arg1.equalsIgnoreCase("resetall")) {
								// Clears every kill count and also resets the stored highscore, so
								// /highscore reports no kills afterwards.
								KillWriter.clearAllKills();
								KillWriter.resetHighscore();
								p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GREEN + "succesfully resetted " +ChatColor.RED+"all kills");
								return true;
							}else if (arg1.equalsIgnoreCase("reload")) {//Command kc reload
								// Reload reads config.yml again and refreshes only the config-backed
								// fields. enablePlugin and enableRewards are left alone, so the on/off
								// state chosen at runtime survives a reload.
								reloadConfig();
								loadCustomConfig();
								p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GREEN + "succesfully reloaded config");
								return true;
							}else if (arg1.equalsIgnoreCase("on")) {//Command kc on
								if (enablePlugin){
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "is already " + ChatColor.GREEN + "on");
								} else {
									// The change is broadcast to the whole server with the name of
									// whoever ran the command, including the console.
									enablePlugin = true;
									Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] "+ ChatColor.WHITE + "was turned " + ChatColor.GREEN + "on "+ChatColor.WHITE+"by "+ pname);
								}
								return true;
							}else if (arg1.equalsIgnoreCase("off")) {//Command kc off
								if (!enablePlugin) {
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "is already off");
								} else {
									enablePlugin = false;
									Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] "+ ChatColor.WHITE + "was turned "+ ChatColor.RED + "off " +ChatColor.WHITE+"by "+ pname);
								}
								return true;
							}else if (arg1.equals("startup")) {//Command kc startup
								// Reads the saved flag, writes its opposite back and saves; this
								// only changes what the next enable starts with, not the current
								// enablePlugin state.
								String path1 = "Config.enable-on-startup";
								this.enableOnStartup = this.getConfig().getBoolean(path1);
								if (enableOnStartup) {
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE + "setting enable-on-startup to " + ChatColor.RED + "false");
									this.getConfig().set(path1, false);
									this.saveConfig();
									log.info("[KillCounter] enable-on-startup was set to false by " + pname);
									// Re-reading the config keeps the instance fields in line with
									// the value just saved.
									loadCustomConfig();
								} else {
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE + "setting enable-on-startup to " + ChatColor.GREEN + "true");
									this.getConfig().set(path1, true);
									this.saveConfig();
									log.info("[KillCounter] enable-on-startup was set to true by " + pname);
									loadCustomConfig();
								}
								return true;
							}
						}
					}
				}
				// Reached with two to four arguments; only the "rewards" branch is handled here,
				// and anything else ends at the unknown-command reply.
				if (args.length <= 4) {
					if (p.hasPermission("killcounter.admin")) {
						if (arg1.equalsIgnoreCase("rewards")) {
							// Safe to index because a single-argument "rewards" already returned
							// above, so args has at least two entries here.
							String arg2 = args[1];
							if (arg2.equalsIgnoreCase("on")) {
								if (enableRewards){
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "RewardSystem is already " + ChatColor.GREEN + "on");
								} else {
									enableRewards = true;
									Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] "+ ChatColor.WHITE + "RewardSystem was turned " + ChatColor.GREEN + "on "+ChatColor.WHITE+"by "+ pname);
								}
							return true;
							}else if (arg2.equalsIgnoreCase("off")) {//Command kc rewards off
								if (!enableRewards) {
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED +"RewardSystem is already off");
								} else {
									enableRewards = false;
									Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] "+ ChatColor.WHITE +"RewardSystem was turned "+ ChatColor.RED + "off " +ChatColor.WHITE+"by "+ pname);
								}
							return true;
							}else if (arg2.equals("startup")) {//Command kc rewards startup
								String path1 = "Config.enable-rewards-on-startup";
								// The rewards flag is read into enableOnStartup only to decide
								// which way to flip it; loadCustomConfig afterwards re-reads
								// enableOnStartup from its own key, so that field ends with its
								// config value.
								this.enableOnStartup = this.getConfig().getBoolean(path1);
								if (enableOnStartup) {
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE + "setting enable-rewards-on-startup to " + ChatColor.RED + "false");
									this.getConfig().set(path1, false);
									this.saveConfig();
									log.info("[KillCounter] enalbe-rewards-on-startup was set to false by " + pname);
									loadCustomConfig();
								} else {
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE+"setting enable-rewards-on-startup to " + ChatColor.GREEN + "true");
									this.getConfig().set(path1, true);
									this.saveConfig();
									log.info("[KillCounter] enalbe-rewards-on-startup was set to true by " + pname);
									loadCustomConfig();
									
								}
							return true;
							//Comnand kc rewards set
							}else if (arg2.equals("set")) {
								// Exactly four arguments are needed: rewards, set, the key and the
								// value.
								if (args.length == 4) {
									String arg3 = args[2];
									String arg4 = args[3];
									//Command kc rewards set id <integer>
									if (arg3.equalsIgnoreCase("id")) {
										try {
											// A non-numeric value makes parseInt throw, which the
											// catch turns into a usage message; nothing is saved
											// in that case.
											int insertValue = Integer.parseInt(arg4);
											// Only config.yml is updated here; the static
											// rewardsItemId keeps its old value until /kc reload
											// or the next enable runs loadCustomConfig.
											this.getConfig().set("Rewards.item-id", insertValue);
											this.saveConfig();
											p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GREEN + "RewardSystem succesfully changed " + "'Item-Id' "+ "to " + insertValue);
											return true;
										} catch (Exception ex) {
											p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage /kc rewards set id <integer>");
											return true;
										}
									}else if (arg3.equalsIgnoreCase("amount")) {//Command kc rewards set amount <integer>
										try {
											int insertValue = Integer.parseInt(arg4);
											this.getConfig().set("Rewards.item-amount", insertValue);
											this.saveConfig();
											p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GREEN + "RewardSystem succesfully changed " + "'Item-Amount' "+ "to " + insertValue);
											return true;
										} catch (Exception ex) {
											p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage /kc rewards set amount <integer>");
											return true;
										}
									}else if (arg3.equalsIgnoreCase("kills")) {//Command kc rewards set kills <integer>
										try {
											int insertValue = Integer.parseInt(arg4);
											this.getConfig().set("Rewards.required-kills", insertValue);
											this.saveConfig();
											p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GREEN + "RewardSystem succesfully changed " + "'Required-Kills' "+ "to " + insertValue);
											return true;
										} catch (Exception ex) {
											p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage /kc rewards set kills <integer>");
											return true;
										}
									}else if (arg3.equalsIgnoreCase("reset")) {//Command kc rewards set reset <true:false>
										// The word is checked explicitly because Boolean.valueOf
										// would turn any other text into false without complaint.
										if (arg4.equalsIgnoreCase("true")||arg4.equalsIgnoreCase("false")) {
											this.getConfig().set("Rewards.reset-all-kills-after-reward", Boolean.valueOf(arg4));
											this.saveConfig();
											p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GREEN + "RewardSystem succesfully changed " + "'Reset-all-Kills-after-Reward' "+ "to " + arg4);
											return true;
										}else{
											p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage /kc rewards set reset <true:false>");
											return true;
										}
									}else if (arg3.equalsIgnoreCase("broadcast")) {
										if (arg4.equalsIgnoreCase("true")||arg4.equalsIgnoreCase("false")) {
											this.getConfig().set("Rewards.broadcast-on-reward", Boolean.valueOf(arg4));
											this.saveConfig();
											p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GREEN + "RewardSystem succesfully changed " + "'broadcast-on-Reward' "+ "to " + arg4);
											return true;
										} else {
											p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage: /kc rewards set broadcast <true:false>");
											return true;
										}
									}
								} else {
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage /kc rewards set <id:amount:kills:reset> <value>");
									return true;
								}
							}
						}
					}
				}
			}
		}
		
		//Command: /top
		if (cmd.getName().equalsIgnoreCase("top")){
			// Without top.see the command falls through to the unknown-command reply rather than a
			// permission message.
			if (p.hasPermission("killcounter.top.see")){
					if (args.length > 1) {
						p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage: /top <integer:me> (max. = 15)");
						return true;
					} else {
						if (args.length == 0) {
							final int reqTop;
							// reqTop is the smaller of the player count and defTop, e.g. 3 players
							// with defTop 5 gives 3 rows, so the loop never asks for more names
							// than getTop returned.
							if (KillWriter.checkPlayerAmount() < defTop)
								reqTop = KillWriter.checkPlayerAmount();
							else
								reqTop = defTop;
							
							String[] getArray = KillWriter.getTop(reqTop);
							p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "++++++ Scoreboard ++++++");
							for (int i = 0; i < reqTop; i++) {
								final int rank = i+1;
								p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED +"Rank #" + rank + ": " + ChatColor.GREEN + getArray[i] + ChatColor.WHITE + " with " + ChatColor.GREEN + KillWriter.getCurrentKills(getArray[i]) + " Kills");
							}
							p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "++++++++++++++++++++++++");
							return true;
						}else{
							// Without top.me, "me" falls through to the integer parse below, fails
							// there and shows the usage line.
							if (p.hasPermission("killcounter.top.me") && args[0].equalsIgnoreCase("me")) {//Commnad top me
								String currentKills = KillWriter.getCurrentKills(pname);
								// A missing entry (null) and a zero count are both treated as
								// having no kills.
								if (currentKills == null || currentKills.equals("0")) {
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE + "You need at least " + ChatColor.RED + "1 Kill " + ChatColor.WHITE + "to do this.");
									return true;
									} else {
										// The whole ranking is fetched so the player's index can
										// be found; indexOf returns -1 when the name is absent,
										// and then the loop prints nothing between the banners.
										String[] getArray = KillWriter.getTop(KillWriter.checkPlayerAmount());
										int position = ArrayUtils.indexOf(getArray, pname);
										System.out.println(position);
										p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "++++++ Scoreboard ++++++");
										for (int i = 0; i < KillWriter.checkPlayerAmount(); i++) {
											final int rank = i+1;
											if (i == position) {
												if (advancedMeTop) {
													// For a player at index 2 (rank 3), the grey line
													// above shows index 1 as rank 2; the first-place
													// check prevents reading index -1.
													if (!KillWriter.checkPlayerIsFirst(pname)) {
														final int iAbove = i-1;
														final int rankAbove = rank-1;
														p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GRAY +"Rank #" + rankAbove + ": " + ChatColor.GRAY + getArray[iAbove] + ChatColor.GRAY + " with " + ChatColor.GRAY + KillWriter.getCurrentKills(getArray[iAbove]) + " Kills");
													}
												}
												p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED +"Rank #" + rank + ": " + ChatColor.GREEN + getArray[i] + ChatColor.WHITE + " with " + ChatColor.GREEN + KillWriter.getCurrentKills(getArray[i]) + " Kills");
												if (advancedMeTop) {
													// The row below is only shown when there are at
													// least two players and this player is not last, so
													// index i+1 stays inside the array.
													if ((KillWriter.checkPlayerAmount() >= 2) && !KillWriter.checkPlayerIsLast(pname)) {
														final int iBelow = i+1;
														final int rankBelow = rank+1;
														p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GRAY +"Rank #" + rankBelow + ": " + ChatColor.GRAY + getArray[iBelow] + ChatColor.GRAY + " with " + ChatColor.GRAY + KillWriter.getCurrentKills(getArray[iBelow]) + " Kills");																
													}
												}
											}
										}
										p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "++++++++++++++++++++++++");
										return true;
									}
								}
								
							//Command: top <integer>
							try {
								topAmount = Integer.parseInt(args[0]);
							} catch (Exception ex) {
								p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage: /top <integer:me> (max. = 15)");
								return true;
							}
							// Accepts 0 to 15; 0 prints an empty board, and a count above the
							// number of stored players is rejected next so getTop is never asked
							// for more than exist.
							if (topAmount <= 15 && topAmount >=0) {
								if (topAmount > KillWriter.checkPlayerAmount()) {
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "There are only "+ChatColor.GREEN+KillWriter.checkPlayerAmount()+" Players"+ChatColor.RED+" in the file");
									return true;
								}
								String[] getArray = KillWriter.getTop(topAmount);
								p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "++++++ Scoreboard ++++++");
								for (int i = 0; i < topAmount; i++) {
									final int rank = i+1;
									p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED +"Rank #" + rank + ": " + ChatColor.GREEN + getArray[i] + ChatColor.WHITE + " with " + ChatColor.GREEN + KillWriter.getCurrentKills(getArray[i]) + " Kills");
								}
								p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "++++++++++++++++++++++++");
							}else{
								p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.RED + "Usage: /top <integer:me> (max. = 15)");
							}
							return true;
						}
					}
			}
		}
		
		//Command: /highscore
		if (cmd.getName().equalsIgnoreCase("highscore")) {
			// Only the no-argument form is handled; /highscore with arguments, or without either
			// permission, ends at the unknown-command reply.
			if (args.length == 0) {
				// seeplayer is checked first, so a sender with both nodes also sees the holder's
				// name.
				if (p.hasPermission("killcounter.highscore.seeplayer")){
					String highscore = KillWriter.getHighscoreScore();
					String highscorePlayer = KillWriter.getHighscorePlayer();
					// A stored score of "0" means nobody has scored yet, so the empty message is
					// shown instead of a zero highscore.
					if (!highscore.equals("0")) {
						p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE + "Current "+ChatColor.GREEN+"Highscore "+ChatColor.WHITE+"is "+ChatColor.GREEN+highscore+ " Kills "+ChatColor.WHITE+"by "+ChatColor.GREEN+highscorePlayer);
					}else{
			    		p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE + "Nobody has gained Kills yet");
					}
				return true;
				}else if (p.hasPermission("killcounter.highscore.see")){
					String highscore = KillWriter.getHighscoreScore();
					if (!highscore.equals("0")) {
						p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE + "Current "+ChatColor.GREEN+"Highscore "+ChatColor.WHITE+"is "+ChatColor.GREEN+highscore+ " Kills");
					}else{
				    	p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE + "Nobody has gained Kills yet");
					}
				return true;
				}
			}
		}

		//Command: /score <playername>
		if (cmd.getName().equalsIgnoreCase("score")) {
			if (args.length == 0) {
				// The sender's own name is the lookup key, so console senders are looked up by
				// their console name.
				if (p.hasPermission("killcounter.seescore.self")){
					String currentKills = KillWriter.getCurrentKills(pname);
					if (!(currentKills == null || currentKills.equals("0"))) {
						p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE + "You've gained "+ChatColor.GREEN+currentKills+ " Kills");
					}else{
				    	p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.WHITE + "You've not gained any Kills yet");
					}
				return true;
				}
			}else if (args.length == 1) {
				if (p.hasPermission("killcounter.seescore.others")){
					String requestedPlayer = args[0];
					String currentKills = KillWriter.getCurrentKills(requestedPlayer);
					// The requested name is looked up as typed; an unknown player and one with
					// zero kills get the same reply.
					if (!(currentKills == null || currentKills.equals("0"))) {
						p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GREEN+requestedPlayer+ChatColor.WHITE+" has gained "+ChatColor.GREEN+currentKills+ " Kills");
					}else{
				    	p.sendMessage(ChatColor.GOLD+ "[KillCounter] "+ChatColor.GREEN+requestedPlayer+ChatColor.WHITE+" has not gained any Kills yet");
					}
				return true;
				}
			}
		}
		// Shared fallback for every unmatched command, subcommand or failed permission check;
		// returning true stops Bukkit from adding its own usage message.
		p.sendMessage("Unknown command. Type \"help\" for help.");
		return true;
	}

	/**
	 * This method loads the default Config
	 */

	public void loadDefaultConfig() {
		// Keys under "Config" hold general switches and keys under "Rewards" hold the reward
		// settings; loadCustomConfig and the /kc handlers use the same strings.
		final String path1			= "Config.enable-on-startup";
		final String path2 			= "Config.enable-rewards-on-startup";
		final String path3 			= "Rewards.item-id";
		final String path4 			= "Rewards.item-amount";
		final String path5 			= "Rewards.required-kills";
		final String path6 			= "Rewards.reset-all-kills-after-reward";
		final String path7 			= "Rewards.broadcast-on-reward";
		final String path8			= "Config.advanced-me-top";
		final String path9			= "Config.enable-backslash-for-path";
		final String path10			= "Config.default-top-amount";
		final String path11			= "Config.reward-mode";
		
		// These values apply only when config.yml lacks the key; existing settings are not
		// overwritten.
		final boolean defEnable 					= true;
		final boolean defEnableRewards 				= false;
		final boolean defResetKillsAfterReward 		= false;
		final boolean defBroadcastOnReward 			= false;
		final boolean defAdvancedMeTop				= true;
		final boolean defEnableBackslash			= false;
		
		final int defItemId 						= 264;
		final int defItemAmount 					= 2;
		final int defRequiredKills 					= 5;
		final int defDefTop 						= 5;
		final int defRewardMode						= 1;
		
		// addDefault registers fallbacks in memory; copyDefaults(true) then copies missing keys
		// into the config so saveConfig writes them to config.yml.
		this.getConfig().addDefault(path1, defEnable);
		this.getConfig().addDefault(path2, defEnableRewards);
		this.getConfig().addDefault(path3, defItemId);
		this.getConfig().addDefault(path10, defDefTop);
		this.getConfig().addDefault(path11, defRewardMode);
		this.getConfig().addDefault(path4, defItemAmount);
		this.getConfig().addDefault(path5, defRequiredKills);
		this.getConfig().addDefault(path6,
				defResetKillsAfterReward);
		this.getConfig().addDefault(path7, defBroadcastOnReward);
		this.getConfig().addDefault(path8, defAdvancedMeTop);
		this.getConfig().addDefault(path8, defAdvancedMeTop);
		this.getConfig().addDefault(path9, defEnableBackslash);
		
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
	
	/**
	 * Loads the Config from the plugin-folder
	 */
	public void loadCustomConfig() {
		//requiredKills
		rewardsRequiredKills = getConfig().getInt("Rewards.required-kills");
		rewardsItemId = getConfig().getInt("Rewards.item-id");
		rewardsItemAmount = getConfig().getInt("Rewards.item-amount");
		enableOnStartup = this.getConfig().getBoolean(
				"Config.enable-on-startup");
		enableRewardsOnStartup = this.getConfig().getBoolean(
				"Config.enable-rewards-on-startup");
		// broadcastOnReward, resetKillsAfterReward and the other statics are replaced on each
		// call, so both reload and startup toggles refresh them.
		broadcastOnReward = getConfig().getBoolean(
				"Rewards.broadcast-on-reward");
		resetKillsAfterReward = getConfig().getBoolean(
				"Rewards.reset-all-kills-after-reward");
		advancedMeTop	=	getConfig().getBoolean(
				"Config.advanced-me-top"
				);
		enableBackslash	=	getConfig().getBoolean(
				"Config.enable-backslash-for-path"
				);
		// defTop is read as configured; /top without an argument still caps it at the number of
		// players in the kill file.
		defTop			=	getConfig().getInt(
				"Config.default-top-amount"
				);
		rewardMode		=	getConfig().getInt(
				"Config.reward-mode"
				);
	}
	
}
