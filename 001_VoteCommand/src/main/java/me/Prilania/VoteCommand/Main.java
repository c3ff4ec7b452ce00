/*
 * Bukkit plugin that answers a set of chat commands by showing lists of entries read from its
 * config, most of them as clickable lines that open a URL. cmdReload is the single loader: it
 * fills the eight maps and nine message strings from the config, first writing and saving a
 * default config when the first vote title is missing. onEnable runs it before any command is
 * handled, so onCommand and the cmd methods can read the fields directly. onCommand picks a branch
 * by label, checks that command's permission, then calls the matching cmd method to print the
 * list.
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

public class Main extends JavaPlugin implements Listener {
	/**
	 * Raw config text with '&' colour codes; only noperm is translated when loaded, the others are
	 * translated each time they are sent.
	 */
	String noperm, votemsg, sitemsg, tsmsg, comsg, fomsg, bomsg, dimsg,temsg;
	/**
	 * Each map goes from display title to URL; LinkedHashMap keeps entries in the order the config
	 * keys are read, and a repeated title keeps its first position but takes the later URL.
	 */
	HashMap<String, String> votes = new LinkedHashMap<String, String>();
	HashMap<String, String> websites = new LinkedHashMap<String, String>();
	/**
	 * Keyed by config key rather than title, because each value is already a complete display
	 * line.
	 */
	HashMap<String, String> teamspeaks = new LinkedHashMap<String, String>();
	/**
	 * Values come from the "contact" child instead of "site" and are used as the click URL.
	 */
	HashMap<String, String> contacts = new LinkedHashMap<String, String>();
	HashMap<String, String> forums = new LinkedHashMap<String, String>();
	HashMap<String, String> botiques = new LinkedHashMap<String, String>();
	HashMap<String, String> discords = new LinkedHashMap<String, String>();
	HashMap<String, String> telegrams = new LinkedHashMap<String, String>();
	public void onReload() {
		cmdReload();
	}
	/**
	 * Loading here means no command runs before the maps and messages are set.
	 */
	public void onEnable() {
		cmdReload();
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returns false, so Bukkit prints the usage, when no branch handles the input: unknown
		// labels, extra arguments, any single argument other than "reload", and every permission
		// denial but the reload one.
		if(label.equalsIgnoreCase("vote")) {
			// Only the bare "/vote" lists; "/vote reload" is the one other form this label
			// accepts.
			if(args.length == 0) {
				if(sender.hasPermission("VoteCommand.vote")) {
					cmdVote(sender);
					return true;
				}else {
					sender.sendMessage(noperm);
				}
			}else if(args.length == 1) {
				// A denied reload returns true, so the sender sees only the no-permission message
				// and not the usage text.
				if(args[0].equalsIgnoreCase("reload")) {
					if(sender.hasPermission("VoteCommand.vote.reload")) {
						// Because the loader clears and refills every field, config edits apply
						// without restarting the server.
						cmdReload();
						sender.sendMessage("# Config reloaded successful");
						return true;
					}else {
						sender.sendMessage(noperm);
						return true;
					}
				}
			}
		}else if(label.equalsIgnoreCase("ts")) {
			if(args.length == 0) {
				if(sender.hasPermission("VoteCommand.ts")) {
					//Teamspeak
					cmdTS(sender);
					return true;
				}else {
					sender.sendMessage(noperm);
				}
			}	
		}else if(label.equalsIgnoreCase("website")) {
			if(args.length == 0) {
				if(sender.hasPermission("VoteCommand.website")) {
					cmdSite(sender);
					return true;
				}else {
					sender.sendMessage(noperm);
				}
			}
		}else if(label.equalsIgnoreCase("contacts")) {
				// Unlike vote, ts and website, this and the following labels ignore arguments, so
				// "/contacts x" still lists.
				if(sender.hasPermission("VoteCommand.contacts")) {
					
					cmdContacts(sender);
					return true;
				}else {
					sender.sendMessage(noperm);
				}
			}
		else if(label.equalsIgnoreCase("botique")) {
			if(sender.hasPermission("VoteCommand.botique")) {
				
				cmdBotique(sender);
				return true;
			}else {
				sender.sendMessage(noperm);
			}
		}
		else if(label.equalsIgnoreCase("forum")) {
			if(sender.hasPermission("VoteCommand.forum")) {
				
				cmdForum(sender);
				return true;
			}else {
				sender.sendMessage(noperm);
			}
		}
		else if(label.equalsIgnoreCase("discord")) {
			if(sender.hasPermission("VoteCommand.discord")) {
				
				cmdDiscord(sender);
				return true;
			}else {
				sender.sendMessage(noperm);
			}
		}
		else if(label.equalsIgnoreCase("telegram")) {
			if(sender.hasPermission("VoteCommand.telegram")) {
				
				cmdTelegram(sender);
				return true;
			}else {
				sender.sendMessage(noperm);
			}
		}
			
		return false;
	}

	/**
	 * Reads the file again before anything else so that edits made on disk are picked up by every
	 * field set below.
	 */
	private void cmdReload() {
		this.reloadConfig();
		// Only this one path decides whether defaults are written; if it is absent, every default
		// key below is set, replacing any value already stored under those same paths.
		if(getConfig().get("votes-websites.1.title") == null) {
			getConfig().set("votes-websites.1.title", "&e&lBANANA");
			getConfig().set("votes-websites.1.site", "http://votewebsite1.com");
			getConfig().set("votes-websites.2.title", "&dSITE2");
			getConfig().set("votes-websites.2.site", "http://votewebsite2.com");
			getConfig().set("websites.1.title", "SITE1");
			getConfig().set("websites.1.site", "http://website1.com");
			getConfig().set("websites.2.title", "SITE2");
			getConfig().set("websites.2.site", "http://website2.com");
			getConfig().set("teamspeaks.1", "&aMAIN TS SERVER teamspeakip1");
			getConfig().set("teamspeaks.2", "&b2nd TS SERVER teamspeakip2");
			getConfig().set("contacts.1.title", "&2Skype: &e&lexample.user");
			getConfig().set("contacts.1.contact", "not needed for skype");
			getConfig().set("contacts.2.title", "&3Facebook");
			getConfig().set("contacts.2.contact", "https://www.facebook.com/ExampleServerPage");
			getConfig().set("botiques.1.title", "&e&lbotique1");
			getConfig().set("botiques.1.site", "http://botique1.com");
			getConfig().set("botiques.2.title", "&dbotique2");
			getConfig().set("botiques.2.site", "http://botique2.com");
			getConfig().set("forums.1.title", "&e&lforum1");
			getConfig().set("forums.1.site", "http://forum1.com");
			getConfig().set("forums.2.title", "&dforum2");
			getConfig().set("forums.2.site", "http://forum2.com");
			getConfig().set("discords.1.title", "&e&ldiscord1");
			getConfig().set("discords.1.site", "http://discord1.com");
			getConfig().set("discords.2.title", "&ddiscord2");
			getConfig().set("discords.2.site", "http://discord2.com");
			getConfig().set("telegrams.1.title", "&e&ltelegram1");
			getConfig().set("telegrams.1.site", "http://telegram1.com");
			getConfig().set("telegrams.2.title", "&dtelegram2");
			getConfig().set("telegrams.2.site", "http://telegram2.com");
			getConfig().set("vote-message", "&6&lSelect a website to vote:");
			getConfig().set("site-message", "&6&lOur websites:");
			getConfig().set("ts-message", "&6&lOur teamspeaks:");
			getConfig().set("contacts-message", "&6&lOur contacts:");
			getConfig().set("forums-message", "&6&lOur forums:");
			getConfig().set("botiques-message", "&6&lOur botiques:");
			getConfig().set("discords-message", "&6&lOur discords:");
			getConfig().set("telegrams-message", "&6&lOur telegrams:");
			getConfig().set("noperm-message", "&cYou do not have permission to do this.");
			// Saving writes the defaults to disk, so the next reload finds the title and skips
			// this block.
			this.saveConfig();
		}
	
		// Clearing first stops entries that were removed from the config from lingering after a
		// reload.
		this.votes.clear();
		websites.clear();
		teamspeaks.clear();
		contacts.clear();
		botiques.clear();
		forums.clear();
		discords.clear();
		telegrams.clear();
		votemsg = getConfig().getString("vote-message");
		sitemsg = getConfig().getString("site-message");
		tsmsg = getConfig().getString("ts-message");
		comsg = getConfig().getString("contacts-message");
		bomsg = getConfig().getString("botiques-message");
		fomsg = getConfig().getString("forums-message");
		dimsg = getConfig().getString("discords-message");
		temsg = getConfig().getString("telegrams-message");
		// Translated once here because it is sent as is from onCommand.
		noperm = ChatColor.translateAlternateColorCodes('&', getConfig().getString("noperm-message"));
		// Each of the eight sections must exist, since getConfigurationSection returns null for a
		// missing path; getKeys(false) gives only direct children such as "1" and "2", and title
		// and site are read below each of them.
		for(String key: getConfig().getConfigurationSection("votes-websites").getKeys(false)) {
			votes.put(getConfig().getString("votes-websites." + key + ".title"), getConfig().getString("votes-websites." + key + ".site"));
		}
		for(String key: getConfig().getConfigurationSection("websites").getKeys(false)) {
			websites.put(getConfig().getString("websites." + key + ".title"), getConfig().getString("websites." + key + ".site"));
		}
		for(String key: getConfig().getConfigurationSection("teamspeaks").getKeys(false)) {
			// With the defaults, key "1" stores "&aMAIN TS SERVER teamspeakip1".
			teamspeaks.put(key, getConfig().getString("teamspeaks." + key));
		}
		for(String key: getConfig().getConfigurationSection("contacts").getKeys(false)) {
			contacts.put(getConfig().getString("contacts." + key + ".title"), getConfig().getString("contacts." + key + ".contact"));
		}
		for(String key: getConfig().getConfigurationSection("botiques").getKeys(false)) {
			botiques.put(getConfig().getString("botiques." + key + ".title"), getConfig().getString("botiques." + key + ".site"));
		}
		for(String key: getConfig().getConfigurationSection("forums").getKeys(false)) {
			forums.put(getConfig().getString("forums." + key + ".title"), getConfig().getString("forums." + key + ".site"));
		}
		for(String key: getConfig().getConfigurationSection("discords").getKeys(false)) {
			discords.put(getConfig().getString("discords." + key + ".title"), getConfig().getString("discords." + key + ".site"));
		}
		for(String key: getConfig().getConfigurationSection("telegrams").getKeys(false)) {
			telegrams.put(getConfig().getString("telegrams." + key + ".title"), getConfig().getString("telegrams." + key + ".site"));
		}
	}

	/**
	 * Shows output only to players, because spigot().sendMessage needs a Player; a console sender
	 * gets nothing, yet onCommand still returns true.
	 */
	private void cmdVote(CommandSender sender) {
		if(sender instanceof Player) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', votemsg));
        	// Empty messages act as spacers around the header and after each entry.
        	sender.sendMessage("");
			for(Map.Entry<String, String> pair: votes.entrySet()) {
       
        		// The title is joined to the prefix before translation, so its own codes work too;
        		// "&r" resets the red bold arrow, and for example the line becomes "  &4&l>>&r
        		// &e&lBANANA" before conversion.
        		TextComponent message = new TextComponent(ChatColor.translateAlternateColorCodes('&', "  &4&l>>&r " + pair.getKey()));
        		// Clicking asks the client to open the stored value as a URL.
        		message.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, pair.getValue() ) );
        		// Hovering shows the fixed tooltip "Click me!".
        		message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click me!").create() ) );
        		((Player) sender).spigot().sendMessage(message);
        		sender.sendMessage("");
			}
			
		}
		
	}

	/**
	 * Same layout as cmdVote, drawn from the websites map.
	 */
	private void cmdSite(CommandSender sender) {
		if(sender instanceof Player) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', sitemsg));
        	sender.sendMessage("");
			for(Map.Entry<String, String> pair: websites.entrySet()) {
       
        		TextComponent message = new TextComponent(ChatColor.translateAlternateColorCodes('&', "  &4&l>>&r " + pair.getKey()));
        		message.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, pair.getValue() ) );
        		message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click me!").create() ) );
        		((Player) sender).spigot().sendMessage(message);
        		sender.sendMessage("");
			}
			
		}
		
	}
	/**
	 * Sent as plain text without click events, so unlike the other lists it also reaches a console
	 * sender.
	 */
	private void cmdTS(CommandSender sender) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', tsmsg));
    	sender.sendMessage("");
		for(String value: teamspeaks.values()) {
			// Default entry "1" prints as "  >> MAIN TS SERVER teamspeakip1" in colour.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &4&l>>&r " + value));
			sender.sendMessage("");
		}
		
	}
	/**
	 * Same layout as cmdVote, with each contact value as the click URL.
	 */
	private void cmdContacts(CommandSender sender) {
		if(sender instanceof Player) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', comsg));
        	sender.sendMessage("");
			for(Map.Entry<String, String> pair: contacts.entrySet()) {
       
        		TextComponent message = new TextComponent(ChatColor.translateAlternateColorCodes('&', "  &4&l>>&r " + pair.getKey()));
        		message.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, pair.getValue() ) );
        		message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click me!").create() ) );
        		((Player) sender).spigot().sendMessage(message);
        		sender.sendMessage("");
			}
			
		}
		
	}

	/**
	 * Same layout as cmdVote, drawn from the botiques map.
	 */
	private void cmdBotique(CommandSender sender) {
		if(sender instanceof Player) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', bomsg));
        	sender.sendMessage("");
			for(Map.Entry<String, String> pair: botiques.entrySet()) {
       
        		TextComponent message = new TextComponent(ChatColor.translateAlternateColorCodes('&', "  &4&l>>&r " + pair.getKey()));
        		message.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, pair.getValue() ) );
        		message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click me!").create() ) );
        		((Player) sender).spigot().sendMessage(message);
        		sender.sendMessage("");
			}
			
		}
		
	}
	/**
	 * Same layout as cmdVote, drawn from the forums map.
	 */
	private void cmdForum(CommandSender sender) {
		if(sender instanceof Player) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', fomsg));
        	sender.sendMessage("");
			for(Map.Entry<String, String> pair: forums.entrySet()) {
       
        		TextComponent message = new TextComponent(ChatColor.translateAlternateColorCodes('&', "  &4&l>>&r " + pair.getKey()));
        		message.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, pair.getValue() ) );
        		message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click me!").create() ) );
        		((Player) sender).spigot().sendMessage(message);
        		sender.sendMessage("");
			}
			
		}
		
	}
	/**
	 * Same layout as cmdVote, drawn from the discords map.
	 */
	private void cmdDiscord(CommandSender sender) {
		if(sender instanceof Player) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', dimsg));
        	sender.sendMessage("");
			for(Map.Entry<String, String> pair: discords.entrySet()) {
       
        		TextComponent message = new TextComponent(ChatColor.translateAlternateColorCodes('&', "  &4&l>>&r " + pair.getKey()));
        		message.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, pair.getValue() ) );
        		message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click me!").create() ) );
        		((Player) sender).spigot().sendMessage(message);
        		sender.sendMessage("");
			}
			
		}
		
	}
	/**
	 * Same layout as cmdVote, drawn from the telegrams map.
	 */
	private void cmdTelegram(CommandSender sender) {
		if(sender instanceof Player) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', temsg));
        	sender.sendMessage("");
			for(Map.Entry<String, String> pair: telegrams.entrySet()) {
       
        		TextComponent message = new TextComponent(ChatColor.translateAlternateColorCodes('&', "  &4&l>>&r " + pair.getKey()));
        		message.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, pair.getValue() ) );
        		message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click me!").create() ) );
        		((Player) sender).spigot().sendMessage(message);
        		sender.sendMessage("");
			}
			
		}
		
	}
}
