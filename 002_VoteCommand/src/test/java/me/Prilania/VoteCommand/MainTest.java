/*
 * Drives the VoteCommand plug-in through StandInServer and checks config keys one by one. config()
 * parses config.yml afresh from disk so a test can edit and save it, and start() then re-enables
 * the plug-in over the same folder as a restart. Hover texts come from the click-message key,
 * which is why listLine takes the hover as an argument.
 */
package me.Prilania.VoteCommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class MainTest {
	static final String NOPERM = "§cYou do not have permission to do this.";
	@TempDir
	Path dir;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(getClass().getClassLoader(), dir.toFile());
	}

	List<String> type(StandInServer.Sender sender, String line) {
		// Clearing first keeps earlier replies out, and the copy keeps a result intact when the
		// same sender is used again.
		sender.messages.clear();
		server.dispatch(sender, line);
		return new ArrayList<>(sender.messages);
	}

	File configFile() {
		return dir.resolve("VoteCommand/config.yml").toFile();
	}

	FileConfiguration config() throws Exception {
		// A new object on each call, so it reflects whatever is on disk at that moment.
		FileConfiguration file = new FileConfiguration();
		file.load(configFile());
		return file;
	}

	static String listLine(String title, String url, String hover) {
		return "  §4§l>>§r " + title + " [click: " + url + "] [hover: " + hover + "]";
	}

	@Test
	void enableFillsInEachMissingKeyAndKeepsEditedOnes() throws Exception {
		FileConfiguration file = config();
		assertEquals("&e&lBANANA", file.getString("votes-websites.1.title"));
		file.set("websites.1.title", "Edited");
		// Removing click-message and restarting must bring back its default, Click me!, while the
		// edited title stays.
		file.set("click-message", null);
		file.save(configFile());
		start();
		assertEquals("Edited", config().getString("websites.1.title"));
		assertEquals("Click me!", config().getString("click-message"));
	}

	@ParameterizedTest
	@CsvSource({ "vote, Select a website to vote:, §e§lBANANA, http://votewebsite1.com, 2",
			"ts, Our teamspeaks:, §aMAIN TS SERVER teamspeakip1, &btsserverip.com:45, 1",
			"website, Our websites:, SITE1, http://website1.com, 2",
			"contacts, Our contacts:, §3Facebook, https://www.facebook.com/ExampleServer, 2",
			"botique, Our botiques:, §e§lbotique1, http://botique1.com, 2",
			"forum, Our forums:, §e§lforum1, http://forum1.com, 2",
			"discord, Our discords:, §e§ldiscord1, http://discord1.com, 2",
			"telegram, Our telegrams:, §e§ltelegram1, http://telegram1.com, 2" })
	void listCommandShowsHeaderAndClickableLinesToPlayersOnly(String label, String header, String title, String url,
			int entries) {
		List<String> got = type(server.player, "/" + label);
		// The header and a blank, then each entry and a blank: vote with 2 entries gives 6 lines,
		// ts with 1 gives 4.
		assertEquals(2 + 2 * entries, got.size());
		assertEquals("§6§l" + header, got.get(0));
		assertTrue(got.contains(listLine(title, url, "Click me!")));
		for (int i = 1; i < got.size(); i += 2)
			assertEquals("", got.get(i));
		// The console gets no lines for any list command, ts included, and no usage, so onCommand
		// returned true.
		assertEquals(List.of(), type(server.console, "/" + label));
	}

	@Test
	void reloadRereadsTheFileForOpsOnly() throws Exception {
		FileConfiguration file = config();
		file.set("votes-websites.3.title", "Extra");
		file.set("votes-websites.3.site", "http://extra.com");
		file.save(configFile());
		start();
		// A third entry read at enable gives 2 + 2 * 3 = 8 lines.
		assertEquals(8, type(server.player, "/vote").size());
		// file still holds what it loaded, so these edits go on top of the three entries.
		file.set("votes-websites.3", null);
		file.set("votes-websites.1.title", "Edited");
		file.set("click-message", "Open");
		file.save(configFile());
		assertEquals(List.of(NOPERM), type(server.player, "/vote reload"));
		// Still 8: the plug-in uses its loaded copy until an op reloads.
		assertEquals(8, type(server.player, "/vote").size());

		assertEquals(List.of("# Config reloaded successful"), type(server.op, "/vote reload"));
		List<String> got = type(server.player, "/vote");
		// After the reload, two entries give 6 lines, and the hover follows the new click-message.
		assertEquals(6, got.size());
		assertTrue(got.contains(listLine("Edited", "http://votewebsite1.com", "Open")));
	}

	@ParameterizedTest
	@ValueSource(strings = { "vote", "ts", "website", "contacts", "botique", "forum", "discord", "telegram" })
	void deniedCommandGivesNoPermissionThenUsage(String label) {
		server.player.permissions.remove("VoteCommand." + label);
		String usage = label.equals("vote") ? "/vote [reload]" : "/" + label;
		// NOPERM then the usage shows that onCommand returned false, so dispatch sent the usage
		// from plugin.yml.
		assertEquals(List.of(NOPERM, usage), type(server.player, "/" + label));
	}

	@ParameterizedTest
	@CsvSource({ "/vote x, /vote [reload]", "/vote a b, /vote [reload]", "/ts x, /ts", "/website x, /website" })
	void wrongArgumentsGiveTheUsage(String line, String usage) {
		// Extra arguments give only the usage, with no permission message.
		assertEquals(List.of(usage), type(server.player, line));
	}

	@ParameterizedTest
	@ValueSource(strings = { "contacts", "botique", "forum", "discord", "telegram" })
	void argumentsAreIgnored(String label) {
		assertEquals(type(server.player, "/" + label), type(server.player, "/" + label + " x y"));
	}
}
