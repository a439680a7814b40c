/*
 * Decides when a player earns the configured reward and hands it out, reading the kill count
 * through its own KillWriter and the reward settings from KillCounter's static fields.
 */
package me.drarerio.KillCounter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class RewardHandler extends JavaPlugin {
    /**
     * The field has the same name as its type, so the KillWriter.x calls below go to this
     * instance, including its shared highscore fields.
     */
    KillWriter KillWriter = new KillWriter();

    //check player reaches amount of kills in order to get rewards
    public boolean checkPlayerReachesRewards(String playername) {
        //get current kill of playername
        String currentKills = KillWriter.getCurrentKills(playername);
        //compare
        int currentKillsInt = Integer.parseInt(currentKills);
        // Equality, not at-least: with rewardsRequiredKills 10, a count of 10 returns true and 11
        // returns false, so this is true only when the count lands exactly on the target.
        if (currentKillsInt == KillCounter.rewardsRequiredKills) {
            return true;
        } else return false;
    }

    public void givePlayerRewards(Player player) {
        //get parameters
        int itemToAddId = KillCounter.rewardsItemId;
        int amountToAdd = KillCounter.rewardsItemAmount;
        //give rewards to player
        ItemStack itemStackToAdd = new ItemStack(itemToAddId, amountToAdd); //ad itemstack
        player.getInventory().addItem(new ItemStack[] {itemStackToAdd}); //gives
        player.sendMessage(ChatColor.GOLD + "[KillCounter] "  +ChatColor.GREEN + " You've reached the Reward-Kills amount and got a lil' gift");
        //Broadcast message
        if (KillCounter.broadcastOnReward) {
            String pname = player.getName();
            Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] "  +ChatColor.RED + pname +ChatColor.GREEN + " has reached the Reward-Kills amount and got a lil' gift");
        }
        //Reset kills
        if (KillCounter.resetKillsAfterReward) {
            // All counts go to 0 first, then resetHighscore clears the cached maximum so that
            // later highscore scans do not report the old leader.
            KillWriter.clearAllKills();
            KillWriter.resetHighscore();
            Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] "  +ChatColor.RED + "A Player has reached the Reward-Kills amount; all Kills got cleared");
        }
    }



}
