// Stand-in for a Minecraft server, which no reachable registry serves: loads one plug-in from its
// plugin.yml, enables it and dispatches typed commands from a console, a player and an op.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	/** Has every permission; not a Player. */
	public final Sender console = new Sender("console", null);
	/** Has the permissions that plugin.yml gives with default true. */
	public final PlayerSender player = new PlayerSender("player", new HashSet<>());
	/** A player who also has the default-op permissions. */
	public final PlayerSender op = new PlayerSender("op", new HashSet<>());
	private final JavaPlugin plugin;
	private final Map<String, Command> commands = new HashMap<>();

	/** Reads plugin.yml from the loader, creates the main class in pluginsFolder/name and enables it. */
	@SuppressWarnings("unchecked")
	public StandInServer(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet())
			commands.put(entry.getKey().toLowerCase(), new Command(entry.getKey(), (String) entry.getValue().get("usage")));
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		for (Map.Entry<String, Map<String, Object>> entry : permissions.entrySet()) {
			String given = String.valueOf(entry.getValue().get("default"));
			if (given.equals("true"))
				player.permissions.add(entry.getKey());
			if (given.equals("true") || given.equals("op"))
				op.permissions.add(entry.getKey());
		}
		plugin = Class.forName((String) description.get("main"), true, loader).asSubclass(JavaPlugin.class)
				.getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
		System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
		plugin.onEnable();
	}

	/** Runs a typed "/label args..." line; when onCommand returns false the sender gets the usage. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ");
		String label = words[0].toLowerCase();
		Command command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))
				&& command.getUsage() != null) {
			for (String usage : command.getUsage().replace("<command>", label).split("\n"))
				sender.sendMessage(usage);
		}
	}

	public static class Sender implements CommandSender {
		private final String name;
		/** null for every permission; a test may take one away, as a permissions plug-in would. */
		public final Set<String> permissions;
		/** Each message sent, in order; a chat component as its text, click URL and hover text. */
		public final List<String> messages = new ArrayList<>();

		Sender(String name, Set<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		@Override
		public void sendMessage(String message) {
			messages.add(message);
			System.out.println("[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return permissions == null || permissions.contains(permission);
		}
	}

	public static class PlayerSender extends Sender implements Player {
		PlayerSender(String name, Set<String> permissions) {
			super(name, permissions);
		}

		@Override
		public Spigot spigot() {
			return new Spigot() {
				@Override
				public void sendMessage(BaseComponent component) {
					String hover = "";
					if (component.getHoverEvent() != null) {
						Object value = ((Text) component.getHoverEvent().getContents().get(0)).getValue();
						hover = value instanceof BaseComponent[] parts ? BaseComponent.toPlainText(parts) : String.valueOf(value);
					}
					String url = component.getClickEvent() == null ? "" : component.getClickEvent().getValue();
					PlayerSender.this.sendMessage(component.toPlainText() + " [click: " + url + "] [hover: " + hover + "]");
				}
			};
		}
	}

	/**
	 * args[0] is a plug-in jar; each stdin line "console|player|op /command args" is dispatched, and
	 * "player|op deny permission" takes a permission away, as a permissions plug-in would.
	 */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() },
				StandInServer.class.getClassLoader());
		StandInServer server = new StandInServer(loader, new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] parts = line.trim().split(" ", 2);
			Sender sender = switch (parts[0]) {
				case "console" -> server.console;
				case "player" -> server.player;
				case "op" -> server.op;
				default -> null;
			};
			if (sender == null || parts.length < 2)
				System.out.println(line.isBlank() ? "" : "Type: console|player|op /command args, or player|op deny permission");
			else if (parts[1].startsWith("deny ") && sender != server.console)
				sender.permissions.remove(parts[1].substring(5).trim());
			else
				server.dispatch(sender, parts[1].trim());
		}
	}
}
