// Stand-in for the Bukkit API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	Spigot spigot();

	abstract class Spigot {
		public abstract void sendMessage(BaseComponent component);
	}
}
