/*
 * Integration tests that start the KillCounter plugin on a fresh ServerFolder per test and run
 * scripted lines through run: "op" and "perm" for rights, "kill <victim> <killer>" for deaths, and
 * "<sender> /<command>" for commands. The returned output is checked with said or count,
 * config.yml with read, and the kill file through kills() as name to count strings. Commands go
 * through /killcounter, /top, /highscore and /score. Repeated run calls on one folder show what
 * survives a restart.
 */
package me.drarerio.KillCounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.server.ServerFolder.count;
import static standin.server.ServerFolder.said;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.server.ServerFolder;

/** Part 002's jobs, on its packaged jar in the stand-in server. */
class KillCounter002IT {
	/**
	 * Read and write take this path relative to the server folder.
	 */
	private static final String CONFIG = "plugins/KillCounter/config.yml";
	/** Alice has 3 kills, Carol 2 and Bob 1; the three are operators. */
	private static final String RANKED = "op Alice\nop Bob\nop Carol\nkill Dan Alice\nkill Dan Alice\nkill Dan Alice\n"
			+ "kill Dan Carol\nkill Dan Carol\nkill Dan Bob";
	private static final String HEADER = "[Alice] [KillCounter] ++++++ Scoreboard ++++++";
	/**
	 * The closing line of a /top listing sent to Alice, as the plugin prints it.
	 */
	private static final String FOOTER = "[Alice] [KillCounter] +++++++++++++++++++++++";
	/**
	 * Printed for /top arguments that are neither "me" nor a usable integer.
	 */
	private static final String TOP_USAGE = "[Alice] [KillCounter] Usage: /top <integer:me> (max. = 15)";
	private static final String GIFT = "[Alice] [KillCounter]  You've reached the Reward-Kills amount and got a lil' gift";
	private ServerFolder server;

	@BeforeEach
	void newServer() throws Exception {
		// Each test starts from an empty folder, so counts and config never carry over between
		// tests.
		server = new ServerFolder("plugins/KillCounter/kills.properties");
	}

	@Test
	void firstStartWritesEveryDefaultAndTheKillFile() throws Exception {
		// Starting with no commands makes the plugin write its default config and an empty kill
		// file.
		server.run();
		// Lists every key the plugin writes on first start: three under Config: and five under
		// Rewards:.
		said(server.read(CONFIG), "Config:", "  enable-on-startup: true", "  enable-rewards-on-startup: false",
				"  advanced-me-top: true", "Rewards:", "  item-id: 264", "  item-amount: 2", "  required-kills: 5",
				"  reset-all-kills-after-reward: false", "  broadcast-on-reward: false");
		assertEquals(Map.of(), server.kills());
	}

	@Test
	void adminConfigValuesSurviveRestarts() throws Exception {
		// The seeded file sets only two keys; the first run fills in the rest, such as item-amount
		// 2, without overwriting them.
		server.write(CONFIG, "Config:\n  enable-on-startup: false\nRewards:\n  item-id: 7\n");
		server.run();
		// On the second start the kept false value is read back and logged.
		said(server.run(), "[INFO] [KillCounter] v1.0 enable-on-startup is FALSE");
		String config = server.read(CONFIG);
		said(config, "  enable-on-startup: false");
		said(config, "  item-id: 7", "  item-amount: 2");
	}

	@Test
	void consoleCommands() throws Exception {
		// The console sender's replies carry [CONSOLE], and the off broadcast names CONSOLE.
		String out = server.run("op Alice", "kill Bob Alice", "console /top 1", "console /killcounter off");
		said(out, "[CONSOLE] [KillCounter] ++++++ Scoreboard ++++++", "[CONSOLE] [KillCounter] Rank #1: Alice with 1 Kills",
				"[CONSOLE] [KillCounter] +++++++++++++++++++++++", "[broadcast] [KillCounter] was turned off by CONSOLE");
	}

	@Test
	void reloadReadsConfigEditedByHand() throws Exception {
		// The callback edits config.yml on disk after the first five commands and before the
		// reload, so /top me must reflect the edited value.
		String out = server.run(new String[] { "op Alice", "op Bob", "kill Dan Alice", "kill Dan Alice", "kill Dan Bob" },
				pid -> server.write(CONFIG, server.read(CONFIG).replace("advanced-me-top: true", "advanced-me-top: false")),
				"Alice /killcounter reload", "Bob /top me");
		// Advanced display is now off, so Bob, at 1 kill behind Alice's 2, sees only his own rank
		// #2.
		said(out, "[Alice] [KillCounter] succesfully reloaded config", "[Bob] [KillCounter] ++++++ Scoreboard ++++++",
				"[Bob] [KillCounter] Rank #2: Bob with 1 Kills", "[Bob] [KillCounter] +++++++++++++++++++++++");
	}

	// Counting

	@Test
	void killByPlayerWithCountNodeAddsOneAndTellsTheKiller() throws Exception {
		// count records the kill and receive shows the running total to the killer: 1, then 2.
		String out = server.run("perm Alice killcounter.count", "perm Alice killcounter.receive", "kill Bob Alice", "kill Bob Alice");
		said(out, "[Alice] [KillCounter] You've gained 1 Kills", "[Alice] [KillCounter] You've gained 2 Kills");
		assertEquals(Map.of("Alice", "2"), server.kills());
	}

	@Test
	void deathsThatCountNothing() throws Exception {
		// Carol has count but not receive, so her kill is stored silently. "kill Bob" has no
		// killer. Dan has receive but not count. Alice kills after counting was switched off.
		String out = server.run("perm Carol killcounter.count", "kill Bob Carol", "kill Bob", "perm Dan killcounter.receive",
				"kill Bob Dan", "op Alice", "Alice /killcounter off", "kill Bob Alice");
		assertEquals(Map.of("Carol", "1"), server.kills());
		assertFalse(out.contains("You've gained"), out);
	}

	// Rewards

	@Test
	void rewardOnlyAtExactlyTheRequiredKills() throws Exception {
		// Rewards on at startup, due at 2 kills as 3 of item 1.
		server.write(CONFIG, "Config:\n  enable-rewards-on-startup: true\nRewards:\n  required-kills: 2\n  item-id: 1\n  item-amount: 3\n");
		String out = server.run("op Alice", "kill Bob Alice", "kill Bob Alice", "kill Bob Alice");
		// The gift follows the second kill only; the third kill reports 3 kills and no further
		// gift, so the reward fires on reaching the exact count, not at or above it.
		said(out, "[Alice] [KillCounter] You've gained 2 Kills", "Alice got 3 x item 1", GIFT, "[Alice] [KillCounter] You've gained 3 Kills");
		assertEquals(1, count(out, "Alice got 3 x item 1"), out);
	}

	@Test
	void rewardNeedsRewardsOnAndTheRewardsNode() throws Exception {
		// Alice's kill happens while rewards are still off. Carol kills after they are on but
		// lacks the rewards node, so neither gets an item.
		server.write(CONFIG, "Rewards:\n  required-kills: 1\n");
		String out = server.run("op Alice", "kill Bob Alice", "Alice /killcounter rewards on", "perm Carol killcounter.count",
				"perm Carol killcounter.receive", "kill Bob Carol");
		assertFalse(out.contains(" got "), out);
	}

	@Test
	void broadcastAndResetAllKillsAfterReward() throws Exception {
		// Alice reaches 2 kills after Carol's 1. She gets the default 2 x item 264, both
		// broadcasts follow, and every entry drops to 0.
		server.write(CONFIG, "Config:\n  enable-rewards-on-startup: true\nRewards:\n  required-kills: 2\n"
				+ "  reset-all-kills-after-reward: true\n  broadcast-on-reward: true\n");
		String out = server.run("op Alice", "op Carol", "kill Bob Carol", "kill Bob Alice", "kill Bob Alice");
		said(out, "Alice got 2 x item 264", GIFT, "[broadcast] [KillCounter] Alice has reached the Reward-Kills amount and got a lil' gift",
				"[broadcast] [KillCounter] A Player has reached the Reward-Kills amount; all Kills got cleared");
		assertEquals(Map.of("Alice", "0", "Carol", "0"), server.kills());
	}

	// /killcounter

	@Test
	void killcounterAloneShowsTheVersionAndAdminsTheUsage() throws Exception {
		// The usage line is sent only to the operator Alice; Bob sees the version line alone.
		String out = server.run("op Alice", "Alice /killcounter", "Bob /killcounter");
		said(out, "[Alice] [KillCounter] version 1.0 by PluginAuthor is running",
				"[Alice] /killcounter <reset <player>:resetall:reload:on:off:startup:rewards <on:off:startup:set>>",
				"[Bob] [KillCounter] version 1.0 by PluginAuthor is running");
		assertFalse(out.contains("[Bob] /"), out);
	}

	@Test
	void playersWithoutAdminChangeNothing() throws Exception {
		// Alice's first-run kill happens with rewards off at startup. The config captured after
		// that run must stay identical while Bob, who holds count, receive and rewards but lacks
		// the admin rights, tries every admin subcommand.
		server.write(CONFIG, "Rewards:\n  required-kills: 1\n");
		server.run("op Alice", "kill Dan Alice");
		String config = server.read(CONFIG);
		String out = server.run("perm Bob killcounter.count", "perm Bob killcounter.receive", "perm Bob killcounter.rewards",
				"Bob /killcounter off", "Bob /killcounter resetall", "Bob /killcounter reset Alice", "Bob /killcounter startup",
				"Bob /killcounter rewards on", "Bob /killcounter rewards startup", "Bob /killcounter rewards set kills 3",
				"Bob /killcounter rewards set reset true", "kill Dan Bob");
		// Only Bob's own kill is added; none of his commands altered kills or the config.
		assertEquals(Map.of("Alice", "1", "Bob", "1"), server.kills());
		assertEquals(config, server.read(CONFIG));
		assertFalse(out.contains(" got "), out);
	}

	@Test
	void resetOnePlayer() throws Exception {
		// Bob's entry is set to 0 rather than removed; an unknown name and a missing argument each
		// get their own message.
		String out = server.run(RANKED, "Alice /killcounter reset Bob", "Alice /killcounter reset Nobody", "Alice /killcounter reset");
		said(out, "[Alice] [KillCounter] succesfully resetted kills for Bob",
				"[Alice] [KillCounter] Player Nobody does not exist in kill-file",
				"[Alice] [KillCounter] Usage: /killcounter reset <playername>");
		assertEquals(Map.of("Alice", "3", "Bob", "0", "Carol", "2"), server.kills());
	}

	@Test
	void resetAllClearsEveryKillAndTheHighscore() throws Exception {
		// resetall zeroes every entry, and /highscore then treats all-zero counts as nobody having
		// kills.
		String out = server.run(RANKED, "Alice /highscore", "Alice /killcounter resetall", "Alice /highscore");
		said(out, "[Alice] [KillCounter] Current Highscore is 3 Kills by Alice", "[Alice] [KillCounter] succesfully resetted all kills",
				"[Alice] [KillCounter] Nobody has gained Kills yet");
		assertEquals(Map.of("Alice", "0", "Bob", "0", "Carol", "0"), server.kills());
	}

	@Test
	void onAndOff() throws Exception {
		// Redundant on/off calls reply only to Alice, while real switches are broadcast; the
		// closing kill confirms counting is back on.
		String out = server.run("op Alice", "Alice /killcounter on", "Alice /killcounter off", "Alice /killcounter off",
				"Alice /killcounter on", "kill Bob Alice");
		said(out, "[Alice] [KillCounter] is already on", "[broadcast] [KillCounter] was turned off by Alice",
				"[Alice] [KillCounter] is already off", "[broadcast] [KillCounter] was turned on by Alice",
				"[Alice] [KillCounter] You've gained 1 Kills");
	}

	@Test
	void startupFlipsTheSettingForTheNextStart() throws Exception {
		// Flipping startup leaves the current run enabled, so its kill counts. The next run starts
		// disabled, so its kill does not, and Alice ends with 1.
		String out = server.run("op Alice", "Alice /killcounter startup", "kill Bob Alice");
		said(out, "[Alice] [KillCounter] setting enable-on-startup to false");
		said(server.read(CONFIG), "  enable-on-startup: false");
		out = server.run("op Alice", "kill Bob Alice", "Alice /killcounter startup");
		said(out, "[INFO] [KillCounter] v1.0 enable-on-startup is FALSE");
		said(out, "[Alice] [KillCounter] setting enable-on-startup to true");
		said(server.read(CONFIG), "  enable-on-startup: true");
		assertEquals(Map.of("Alice", "1"), server.kills());
	}

	// /killcounter rewards

	@Test
	void rewardsSwitches() throws Exception {
		// Rewards default to off, so "off" answers already off. The first "on" is broadcast and
		// the second is not. startup writes true, which the next start logs.
		String out = server.run("op Alice", "Alice /killcounter rewards", "Alice /killcounter rewards off", "Alice /killcounter rewards on",
				"Alice /killcounter rewards on", "Alice /killcounter rewards off", "Alice /killcounter rewards startup");
		said(out, "[Alice] [KillCounter] Usage: /killcounter rewards <on:off:startup:set>",
				"[Alice] [KillCounter] RewardSystem is already off", "[broadcast] [KillCounter] RewardSystem was turned on by Alice",
				"[Alice] [KillCounter] RewardSystem is already on", "[broadcast] [KillCounter] RewardSystem was turned off by Alice",
				"[Alice] [KillCounter] setting enable-rewards-on-startup to true");
		said(server.read(CONFIG), "  enable-rewards-on-startup: true");
		said(server.run(), "[INFO] [KillCounter] v1.0 enable-rewards-on-startup is TRUE");
	}

	@Test
	void rewardsSetSavesAndTakesEffectAfterReload() throws Exception {
		// Values set by command are saved at once, but the first kill earns no gift before the
		// reload. After the reload and Alice's reset, her next kill meets required-kills 1 and
		// gets 1 x item 7 with both broadcasts.
		String out = server.run("op Alice", "Alice /killcounter rewards on", "Alice /killcounter rewards set id 7",
				"Alice /killcounter rewards set amount 1", "Alice /killcounter rewards set reset true",
				"Alice /killcounter rewards set broadcast true", "Alice /killcounter rewards set kills 1", "kill Bob Alice",
				"Alice /killcounter reload", "Alice /killcounter reset Alice", "kill Bob Alice");
		said(out, "[Alice] [KillCounter] RewardSystem succesfully changed 'Item-Id' to 7",
				"[Alice] [KillCounter] RewardSystem succesfully changed 'Item-Amount' to 1",
				"[Alice] [KillCounter] RewardSystem succesfully changed 'Reset-all-Kills-after-Reward' to true",
				"[Alice] [KillCounter] RewardSystem succesfully changed 'broadcast-on-Reward' to true",
				"[Alice] [KillCounter] RewardSystem succesfully changed 'Required-Kills' to 1",
				"[Alice] [KillCounter] You've gained 1 Kills", "[Alice] [KillCounter] succesfully reloaded config",
				"[Alice] [KillCounter] succesfully resetted kills for Alice", "[Alice] [KillCounter] You've gained 1 Kills",
				"Alice got 1 x item 7", GIFT, "[broadcast] [KillCounter] Alice has reached the Reward-Kills amount and got a lil' gift",
				"[broadcast] [KillCounter] A Player has reached the Reward-Kills amount; all Kills got cleared");
		said(server.read(CONFIG), "Rewards:", "  item-id: 7", "  item-amount: 1", "  required-kills: 1",
				"  reset-all-kills-after-reward: true", "  broadcast-on-reward: true");
	}

	@Test
	void rewardsSetRefusesBadValues() throws Exception {
		// Running once first writes the complete default config, so the comparison after the bad
		// commands covers every key.
		server.run();
		String config = server.read(CONFIG);
		// Non-integer ids, amounts and kill counts, a missing value, and non-boolean flags must
		// each print a usage line and save nothing.
		String out = server.run("op Alice", "Alice /killcounter rewards set id x", "Alice /killcounter rewards set amount 1.5",
				"Alice /killcounter rewards set kills", "Alice /killcounter rewards set kills ten",
				"Alice /killcounter rewards set reset yes", "Alice /killcounter rewards set broadcast 1");
		said(out, "[Alice] [KillCounter] Usage /killcounter rewards set id <integer>",
				"[Alice] [KillCounter] Usage /killcounter rewards set amount <integer>",
				"[Alice] [KillCounter] Usage /killcounter rewards set <id:amount:kills:reset> <value>",
				"[Alice] [KillCounter] Usage /killcounter rewards set kills <integer>",
				"[Alice] [KillCounter] Usage /killcounter rewards set reset <true:false>",
				"[Alice] [KillCounter] Usage: /killcounter rewards set broadcast <true:false>");
		assertEquals(config, server.read(CONFIG));
	}

	// /top

	@Test
	void topRanksPlayersByKills() throws Exception {
		// With three players, /top 3 lists all three and /top 0 prints an empty frame. Across the
		// next five calls, two report the player count and three print the usage.
		String out = server.run(RANKED, "Alice /top 3", "Alice /top 0", "Alice /top 4", "Alice /top 16", "Alice /top -1",
				"Alice /top x", "Alice /top");
		said(out, HEADER, "[Alice] [KillCounter] Rank #1: Alice with 3 Kills", "[Alice] [KillCounter] Rank #2: Carol with 2 Kills",
				"[Alice] [KillCounter] Rank #3: Bob with 1 Kills", FOOTER, HEADER, FOOTER,
				"[Alice] [KillCounter] There are only 3 Players in the file", "[Alice] [KillCounter] There are only 3 Players in the file",
				TOP_USAGE, TOP_USAGE, TOP_USAGE);
	}

	@Test
	void topMeShowsOwnRankWithTheRanksAround() throws Exception {
		// Alice at rank #1 sees herself and Carol below. Carol, reset to 0, is told she has no
		// kills yet.
		String out = server.run(RANKED, "Alice /top me", "Alice /killcounter reset Carol", "Carol /top me");
		said(out, HEADER, "[Alice] [KillCounter] Rank #1: Alice with 3 Kills", "[Alice] [KillCounter] Rank #2: Carol with 2 Kills", FOOTER);
		said(out, "[Carol] [KillCounter] You've not gained any Kills yet");
		// Kill counts persist into this run, restoring Carol to 2. Bob at #3 sees only the rank
		// above him, and Carol at #2 sees ranks #1 to #3.
		out = server.run("op Bob", "op Carol", "kill Dan Carol", "kill Dan Carol", "Bob /top me", "Carol /top me");
		said(out, "[Bob] [KillCounter] ++++++ Scoreboard ++++++", "[Bob] [KillCounter] Rank #2: Carol with 2 Kills",
				"[Bob] [KillCounter] Rank #3: Bob with 1 Kills", "[Bob] [KillCounter] +++++++++++++++++++++++");
		said(out, "[Carol] [KillCounter] ++++++ Scoreboard ++++++", "[Carol] [KillCounter] Rank #1: Alice with 3 Kills",
				"[Carol] [KillCounter] Rank #2: Carol with 2 Kills", "[Carol] [KillCounter] Rank #3: Bob with 1 Kills",
				"[Carol] [KillCounter] +++++++++++++++++++++++");
		// Turning advanced-me-top off on disk before the next start limits Carol's /top me to her
		// own line.
		server.write(CONFIG, server.read(CONFIG).replace("advanced-me-top: true", "advanced-me-top: false"));
		said(server.run("op Carol", "Carol /top me"), "[Carol] [KillCounter] ++++++ Scoreboard ++++++",
				"[Carol] [KillCounter] Rank #2: Carol with 2 Kills", "[Carol] [KillCounter] +++++++++++++++++++++++");
	}

	// /highscore and /score

	@Test
	void highscore() throws Exception {
		// Eve, holding only highscore.see, gets the score without a name. Fay has no node and gets
		// the server's unknown-command reply.
		String out = server.run("op Alice", "perm Eve killcounter.highscore.see", "Alice /highscore", "Eve /highscore", "Fay /highscore",
				RANKED, "Alice /highscore", "Eve /highscore");
		said(out, "[Alice] [KillCounter] Nobody has gained Kills yet", "[Eve] [KillCounter] Nobody has gained Kills yet",
				"[Fay] Unknown command. Type \"help\" for help.");
		said(out, "[Alice] [KillCounter] Current Highscore is 3 Kills by Alice", "[Eve] [KillCounter] Current Highscore is 3 Kills");
	}

	@Test
	void score() throws Exception {
		// Bob, an operator via RANKED, can query himself, players with kills, and Eve, who has no
		// entry. Eve holds seescore.self and asks about herself.
		String out = server.run(RANKED, "perm Eve killcounter.seescore.self", "Bob /score Alice", "Bob /score Eve", "Bob /score",
				"Eve /score", "Eve /score Alice", "Bob /score Carol");
		said(out, "[Bob] [KillCounter] Alice has gained 3 Kills", "[Bob] [KillCounter] Eve has not gained any Kills yet",
				"[Bob] [KillCounter] You've gained 1 Kills", "[Eve] [KillCounter] You've not gained any Kills yet",
				"[Bob] [KillCounter] Carol has gained 2 Kills");
	}
}
