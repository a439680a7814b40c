/*
 * Decides whether a killer's stored count earns a reward under the configured mode, then hands out
 * the configured item stack. It can also announce the reward and wipe every player's count.
 */
package me.drarerio.KillCounter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class RewardHandler extends JavaPlugin
{
  KillWriter KillWriter = new KillWriter();
  
  /**
   * Mode 1 rewards only on the exact required count, and mode 2 on any count at or above it. With
   * 10 required, mode 1 fires at 10 only, while mode 2 fires at 10, 11 and each later kill. Any
   * other mode is logged and treated like mode 1.
   */
  public boolean checkPlayerReachesRewards(String playername)
  {
    String currentKills = this.KillWriter.getCurrentKills(playername);
    int currentKillsInt = Integer.parseInt(currentKills);
    if (KillCounter.rewardMode == 1)
    {
      if (currentKillsInt == KillCounter.rewardsRequiredKills) {
        return true;
      }
      return false;
    }
    if (KillCounter.rewardMode == 2)
    {
      if (currentKillsInt >= KillCounter.rewardsRequiredKills) {
        return true;
      }
      return false;
    }
    System.out.println("[KillCounter] Error: Reward-Mode " + KillCounter.rewardMode + " does not exist. Please check your config.yml");
    System.out.println("[KillCounter] using default Reward-Mode");
    if (currentKillsInt == KillCounter.rewardsRequiredKills) {
      return true;
    }
    return false;
  }
  
  public void givePlayerRewards(Player player)
  {
    int itemToAddId = KillCounter.rewardsItemId;
    int amountToAdd = KillCounter.rewardsItemAmount;
    ItemStack itemStackToAdd = new ItemStack(itemToAddId, amountToAdd);
    player.getInventory().addItem(new ItemStack[] { itemStackToAdd });
    player.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.GREEN + " You've reached the Reward-Kills amount and got a lil' gift");
    if (KillCounter.broadcastOnReward == true)
    {
      String pname = player.getName();
      Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + pname + ChatColor.GREEN + " has reached the Reward-Kills amount and got a lil' gift");
    }
    if (KillCounter.resetKillsAfterReward == true)
    {
      // Clears the counts in the file for every player, plus the highscore fields of this
      // handler's own KillWriter instance.
      this.KillWriter.clearAllKills();
      this.KillWriter.resetHighscore();
      Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.RED + "A Player has reached the Reward-Kills amount; all Kills got cleared");
    }
  }
}
