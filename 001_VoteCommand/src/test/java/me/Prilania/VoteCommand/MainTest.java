/*
 * Drives the VoteCommand plug-in through StandInServer. start() builds a server from the class
 * loader's plugin.yml over a fresh temporary folder, which enables the plug-in and lets it write
 * VoteCommand/config.yml. Tests type command lines as the console, a default player or an op
 * through type() and compare the captured messages. Calling start() again re-enables the plug-in
 * over the same folder, which is how restarts are checked.
 */
package me.Prilania.VoteCommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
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

	/**
	 * Clears first so only this command's replies come back, and returns a copy because a later
	 * call on the same sender clears the shared list, as argumentsAreIgnored does.
	 */
	List<String> type(StandInServer.Sender sender, String line) {
		sender.messages.clear();
		server.dispatch(sender, line);
		return new ArrayList<>(sender.messages);
	}

	Path config() {
		return dir.resolve("VoteCommand/config.yml");
	}

	/**
	 * Mirrors how PlayerSender prints a chat component: its plain text, then the click URL and the
	 * hover text in brackets.
	 */
	static String listLine(String title, String url) {
		return "  §4§l>>§r " + title + " [click: " + url + "] [hover: Click me!]";
	}

	@Test
	void enableWritesDefaultsOnlyWhileTheFirstVoteTitleIsMissing() throws Exception {
		String written = Files.readString(config());
		assertTrue(written.contains("telegrams-message"));
		// Unquoting the key still gives the same key, since keys are read as text, so the title
		// stays present and the edited file must come through the restart unchanged.
		String edited = written.replace("'1':", "1:").replace("SITE1", "Edited");
		Files.writeString(config(), edited);
		start();
		assertEquals(edited, Files.readString(config()));
		assertTrue(type(server.player, "/website").contains(listLine("Edited", "http://website1.com")));

		// Dropping the first vote title makes enable write the defaults again, which brings SITE1
		// back.
		Files.writeString(config(), edited.replace("title: '&e&lBANANA'", ""));
		start();
		assertTrue(Files.readString(config()).contains("SITE1"));
	}

	@ParameterizedTest
	@CsvSource({ "vote, Select a website to vote:, §e§lBANANA, http://votewebsite1.com",
			"website, Our websites:, SITE1, http://website1.com",
			"contacts, Our contacts:, §3Facebook, https://www.facebook.com/ExampleServerPage",
			"botique, Our botiques:, §e§lbotique1, http://botique1.com",
			"forum, Our forums:, §e§lforum1, http://forum1.com",
			"discord, Our discords:, §e§ldiscord1, http://discord1.com",
			"telegram, Our telegrams:, §e§ltelegram1, http://telegram1.com" })
	void listCommandShowsHeaderAndClickableLines(String label, String header, String title, String url) {
		List<String> got = type(server.player, "/" + label);
		// The header and a blank line, then each of the two entries followed by a blank line.
		assertEquals(6, got.size());
		assertEquals("§6§l" + header, got.get(0));
		assertTrue(got.contains(listLine(title, url)));
		assertEquals(List.of("", "", ""), List.of(got.get(1), got.get(3), got.get(5)));
		// The console is not a Player and gets nothing, not even the usage, so onCommand returned
		// true.
		assertEquals(List.of(), type(server.console, "/" + label));
	}

	@Test
	void tsShowsPlainLinesToPlayersAndConsole() {
		// These are plain strings with no click or hover suffix, so the console sees the same six
		// lines.
		List<String> expected = List.of("§6§lOur teamspeaks:", "", "  §4§l>>§r §aMAIN TS SERVER teamspeakip1", "",
				"  §4§l>>§r §b2nd TS SERVER teamspeakip2", "");
		assertEquals(expected, type(server.player, "/ts"));
		assertEquals(expected, type(server.console, "/ts"));
	}

	@Test
	void reloadRereadsTheFileForOpsOnly() throws Exception {
		FileConfiguration file = new FileConfiguration();
		file.load(config().toFile());
		file.set("votes-websites.1.title", "Edited");
		file.set("votes-websites.2", null);
		file.save(config().toFile());
		assertEquals(List.of(NOPERM), type(server.player, "/vote reload"));
		// The plug-in keeps its loaded copy, so the edit has no effect until an op reloads.
		assertEquals(6, type(server.player, "/vote").size());

		assertEquals(List.of("# Config reloaded successful"), type(server.op, "/vote reload"));
		// With entry 2 removed, one entry is left: header, blank, entry, blank.
		assertEquals(List.of("§6§lSelect a website to vote:", "", listLine("Edited", "http://votewebsite1.com"), ""),
				type(server.player, "/vote"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "vote", "ts", "website", "contacts", "botique", "forum", "discord", "telegram" })
	void deniedCommandGivesNoPermissionThenUsage(String label) {
		server.player.permissions.remove("VoteCommand." + label);
		String usage = label.equals("vote") ? "/vote [reload]" : "/" + label;
		// NOPERM followed by the usage means onCommand returned false after the denial, so
		// dispatch sent the usage from plugin.yml.
		assertEquals(List.of(NOPERM, usage), type(server.player, "/" + label));
	}

	@ParameterizedTest
	@CsvSource({ "/vote x, /vote [reload]", "/vote a b, /vote [reload]", "/ts x, /ts", "/website x, /website" })
	void wrongArgumentsGiveTheUsage(String line, String usage) {
		assertEquals(List.of(usage), type(server.player, line));
	}

	@ParameterizedTest
	@ValueSource(strings = { "contacts", "botique", "forum", "discord", "telegram" })
	void argumentsAreIgnored(String label) {
		assertEquals(type(server.player, "/" + label), type(server.player, "/" + label + " x y"));
	}
}
