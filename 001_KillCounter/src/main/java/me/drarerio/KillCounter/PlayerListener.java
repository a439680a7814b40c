/*
 * Listens for entity deaths, and when a player is killed by another player, credits the killer in
 * the kill file, tells them their new total and checks for a reward. Each of these steps is gated
 * by its own permission.
 */
package me.drarerio.KillCounter;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class PlayerListener implements Listener
{
  public KillCounter plugin;
  public String pKiller;
  public String getKiller;
  public Logger log = Logger.getLogger("Minecraft");
  /**
   * Each listener owns its own KillWriter and RewardHandler. Both read and write the same kills
   * file, so the counts are shared through the disk.
   */
  KillWriter writeKillsToConfig = new KillWriter();
  RewardHandler RewardHandler = new RewardHandler();
  
  @EventHandler
  public void onPlayerDie(EntityDeathEvent event)
  {
    if (KillCounter.enablePlugin == true)
    {
      if (!(event.getEntity() instanceof Player)) {
        return;
      }
      if (!(event.getEntity().getKiller() instanceof Player)) {
        return;
      }
      // The killer's name is kept in a field and used as the file key for writing, for reading and
      // for the reward check below.
      this.pKiller = event.getEntity().getKiller().getName();
      Player pPlayer = event.getEntity().getKiller();
      if (pPlayer.hasPermission("killcounter.count"))
      {
        this.writeKillsToConfig.writeKills(this.pKiller);
        if (pPlayer.hasPermission("killcounter.receive"))
        {
          // Read back after writing, so the message shows the total including this kill.
          String currentKills = this.writeKillsToConfig.getCurrentKills(this.pKiller);
          pPlayer.sendMessage(ChatColor.GOLD + "[KillCounter] " + ChatColor.WHITE + "You've gained " + ChatColor.GREEN + currentKills + " Kills");
          if ((KillCounter.enableRewards == true) && (pPlayer.hasPermission("killcounter.rewards")))
          {
            boolean playerReachesRewards = this.RewardHandler.checkPlayerReachesRewards(this.pKiller);
            if (playerReachesRewards == true) {
              this.RewardHandler.givePlayerRewards(pPlayer);
            }
          }
        }
      }
    }
  }
}
