/*
 * A Bukkit plugin that answers the vote, ts, website, contacts, botique, forum, discord and
 * telegram commands by sending a player a header and a list of clickable links read from the
 * config. cmdReload writes any missing default keys, saves and rereads the config, then fills one
 * map per section through getFromConfig. onCommand checks a per-label permission and hands the
 * matching map and header to cmdShow. The maps and message strings are shared fields that each
 * reload clears and refills, so commands always show what the last reload read.
 */
package me.Prilania.VoteCommand;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
	
	String noperm;
	String votemsg;
	String sitemsg;
	String tsmsg;
	String comsg;
	String fomsg;
	String bomsg;
	String dimsg;
	String temsg;
	String click;
	/**
	 * Declared as HashMap but built as LinkedHashMap, so cmdShow iterates in insertion order,
	 * which is config key order. The title is the key and the site is the value, so two entries
	 * with the same title collapse into one and the later site wins.
	 */
	HashMap<String, String> votes = new LinkedHashMap<String, String>();
	HashMap<String, String> websites = new LinkedHashMap<String, String>();
	HashMap<String, String> teamspeaks = new LinkedHashMap<String, String>();
	HashMap<String, String> contacts = new LinkedHashMap<String, String>();
	HashMap<String, String> forums = new LinkedHashMap<String, String>();
	HashMap<String, String> botiques = new LinkedHashMap<String, String>();
	HashMap<String, String> discords = new LinkedHashMap<String, String>();
	HashMap<String, String> telegrams = new LinkedHashMap<String, String>();
	
	/**
	 * Passes true so the file is reread from disk before defaults are applied, unlike onEnable.
	 */
	public void onReload()
	{
		cmdReload(true);
	}
	
	public void onEnable()
	{
		// No explicit reload here: Bukkit loads the config lazily on the first getConfig call.
		cmdReload(false);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		//vote command
		if(label.equalsIgnoreCase("vote"))
		{
			// Only a bare /vote shows the list. Any other argument count, or a single word other
			// than reload, falls through to return false, which makes Bukkit show the command's
			// usage.
			if(args.length == 0)
			{
				if(sender.hasPermission("VoteCommand.vote"))
				{
					cmdShow(sender, votes, votemsg);
					return true;
				}
				// After sending noperm the method continues to the final return false.
				sender.sendMessage(noperm);
			}
			else if(args.length == 1)
			{
				if(args[0].equalsIgnoreCase("reload"))
				{
					if (!sender.hasPermission("VoteCommand.vote.reload"))
					{
						sender.sendMessage(noperm);
						return true;
					}
					cmdReload(true);
					sender.sendMessage("# Config reloaded successful");
					return true;
				}
			}
		}
		//ts command
		else if(label.equalsIgnoreCase("ts"))
		{
			if(args.length == 0)
			{
				if(sender.hasPermission("VoteCommand.ts"))
				{
					cmdShow(sender, teamspeaks, tsmsg);
					return true;
				}
				sender.sendMessage(noperm);
			}		
		}
		//website command
		else if(label.equalsIgnoreCase("website"))
		{
			if(args.length == 0)
			{
				if(sender.hasPermission("VoteCommand.website"))
				{
					cmdShow(sender, websites, sitemsg);
					return true;
				}
				sender.sendMessage(noperm);
			}
		}
		//contacts command
		else if(label.equalsIgnoreCase("contacts"))
		{
			// Unlike vote, ts and website, these labels ignore any arguments.
			if(sender.hasPermission("VoteCommand.contacts"))
			{
				cmdShow(sender, contacts, comsg);
				return true;
			}
			sender.sendMessage(noperm);
		}
		//botique command
		else if(label.equalsIgnoreCase("botique"))
		{
			if(sender.hasPermission("VoteCommand.botique"))
			{
				cmdShow(sender, botiques, bomsg);
				return true;
			}
			sender.sendMessage(noperm);
		}
		//forum command
		else if(label.equalsIgnoreCase("forum"))
		{
			if(sender.hasPermission("VoteCommand.forum"))
			{
				cmdShow(sender, forums, fomsg);
				return true;
			}
			sender.sendMessage(noperm);
		}
		//discord command
		else if(label.equalsIgnoreCase("discord"))
		{
			if(sender.hasPermission("VoteCommand.discord"))
			{
				cmdShow(sender, discords, dimsg);
				return true;
			}
			sender.sendMessage(noperm);
		}
		//telegram command
		else if(label.equalsIgnoreCase("telegram"))
		{
			if(sender.hasPermission("VoteCommand.telegram"))
			{
				cmdShow(sender, telegrams, temsg);
				return true;
			}
			sender.sendMessage(noperm);
		}
		
		return false;
	}
	
	/**
	 * Sets a path only when it is absent, so values the owner has edited survive a reload.
	 */
	private void checkIfExist(String yml, String value)
	{
		if(!getConfig().contains(yml))
			getConfig().set(yml, value);
	}
	
	private void cmdReload(boolean reload)
	{
		if(reload)
			this.reloadConfig();
		
		//defaults
		checkIfExist("votes-websites.1.title","&e&lBANANA");
		// Defaults are checked per key, so a numbered entry the owner deletes from the file, such
		// as votes-websites.2, is recreated on the next reload.
		checkIfExist("votes-websites.1.site","http://votewebsite1.com");
		checkIfExist("votes-websites.2.title","&dSITE2");
		checkIfExist("votes-websites.2.site","http://votewebsite2.com");
		
		checkIfExist("websites.1.title","SITE1");
		checkIfExist("websites.1.site","http://website1.com");
		checkIfExist("websites.2.title","SITE2");
		checkIfExist("websites.2.site","http://website2.com");
		
		checkIfExist("teamspeaks.1.title","&aMAIN TS SERVER teamspeakip1");
		checkIfExist("teamspeaks.1.site","&btsserverip.com:45");
		
		checkIfExist("contacts.1.title","&2Skype: &e&lexample.user");
		checkIfExist("contacts.1.site","not needed for skype");
		checkIfExist("contacts.2.title","&3Facebook");
		checkIfExist("contacts.2.site","https://www.facebook.com/ExampleServer");
		
		checkIfExist("botiques.1.title","&e&lbotique1");
		checkIfExist("botiques.1.site","http://botique1.com");
		checkIfExist("botiques.2.title","&dbotique2");
		checkIfExist("botiques.2.site","http://botique2.com");
		
		checkIfExist("forums.1.title","&e&lforum1");
		checkIfExist("forums.1.site","http://forum1.com");
		checkIfExist("forums.2.title","&dforum2");
		checkIfExist("forums.2.site","http://forum2.com");
		
		checkIfExist("discords.1.title","&e&ldiscord1");
		checkIfExist("discords.1.site","http://discord1.com");
		checkIfExist("discords.2.title","&ddiscord2");
		checkIfExist("discords.2.site","http://discord2.com");
		
		checkIfExist("telegrams.1.title","&e&ltelegram1");
		checkIfExist("telegrams.1.site","http://telegram1.com");
		checkIfExist("telegrams.2.title","&dtelegram2");
		checkIfExist("telegrams.2.site","http://telegram2.com");
		
		checkIfExist("vote-message","&6&lSelect a website to vote:");
		checkIfExist("click-message","Click me!");
		checkIfExist("site-message","&6&lOur websites:");
		checkIfExist("ts-message","&6&lOur teamspeaks:");
		checkIfExist("contacts-message","&6&lOur contacts:");
		checkIfExist("forums-message","&6&lOur forums:");
		checkIfExist("botiques-message","&6&lOur botiques:");
		checkIfExist("discords-message","&6&lOur discords:");
		checkIfExist("telegrams-message","&6&lOur telegrams:");
		checkIfExist("noperm-message","&cYou do not have permission to do this.");
		
		//actions
		saveConfig();
		// saveConfig writes the added defaults to disk. Rereading the file afterwards means the
		// fields below come from the saved file.
		this.reloadConfig();
		
		// Clearing before refilling makes entries removed from the config disappear instead of
		// lingering from the previous load.
		votes.clear();
		websites.clear();
		teamspeaks.clear();
		contacts.clear();
		botiques.clear();
		forums.clear();
		discords.clear();
		telegrams.clear();
		
		click = this.getConfig().getString("click-message");
		votemsg = this.getConfig().getString("vote-message");
		sitemsg = this.getConfig().getString("site-message");
		tsmsg = this.getConfig().getString("ts-message");
		comsg = this.getConfig().getString("contacts-message");
		bomsg = this.getConfig().getString("botiques-message");
		fomsg = this.getConfig().getString("forums-message");
		dimsg = this.getConfig().getString("discords-message");
		temsg = this.getConfig().getString("telegrams-message");
		// Only noperm is colour-translated here. The headers are translated in cmdShow when sent,
		// and click is never translated.
		noperm = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("noperm-message"));
		
		getFromConfig("votes-websites", votes);
		getFromConfig("websites", websites);
		getFromConfig("teamspeaks", teamspeaks);
		getFromConfig("contacts", contacts);
		getFromConfig("botiques", botiques);
		getFromConfig("forums", forums);
		getFromConfig("discords", discords);
		getFromConfig("telegrams", telegrams);
	}
	
	//get section from config
	private void getFromConfig(String root, HashMap<String, String> map)
	{
		for(String key: this.getConfig().getConfigurationSection(root).getKeys(false))
			map.put(this.getConfig().getString(root + "." + key + ".title"), this.getConfig().getString(root + "." + key + ".site"));
	}
	
	//command to show a hashmap
	private void cmdShow(CommandSender sender, HashMap<String, String> map, String cmdmsg)
	{
		//only player can use this command
		if(!(sender instanceof Player))
			return;
			
		// Console and other non-player senders get nothing, yet onCommand still returns true for
		// them.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cmdmsg));
		sender.sendMessage("");
		
	    // Lines come out in the order the config lists them.
	    for (Map.Entry<String, String> pair : map.entrySet()) 
	    {
	        // Each title gets an indented prefix, and the &r reset makes the title's own colours
	        // start fresh. For example, "&dSITE2" becomes a dark-red bold >> followed by SITE2 in
	        // light purple.
	        TextComponent message = new TextComponent(ChatColor.translateAlternateColorCodes('&', "  &4&l>>&r "+pair.getKey()));
	        // Clicking asks the client to open the site value exactly as stored, with no colour
	        // translation applied.
	        message.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, pair.getValue()));
	        // The hover text is built from click without translateAlternateColorCodes, so any &
	        // codes in click-message show as literal characters.
	        message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(click).create()));
	        ((Player) sender).spigot().sendMessage(message);
	        // A blank line is sent after every entry, spacing the list out.
	        sender.sendMessage("");
	    }
	}
	
}
