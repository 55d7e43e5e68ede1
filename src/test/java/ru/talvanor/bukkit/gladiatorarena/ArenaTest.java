/*
 * Checks the GladiatorArena plug-in end to end under JUnit, with a temporary folder as the server
 * root so each test sets config.yml itself. Outcomes are read from what players received
 * (messages, place, health, inventory), from config.yml reopened with a new FileConfiguration, and
 * from console output where the server only prints. All helpers use the server field, so start
 * must run before type, player, last or got.
 */
package ru.talvanor.bukkit.gladiatorarena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts a fresh stand-in server, loads the plug-in from its plugin.yml and types console lines.
public class ArenaTest {
	/**
	 * Material.getMaterial maps 267 to IRON_SWORD and 264 to DIAMOND; item0count 3 is why winkit
	 * is expected as [DIAMOND x3].
	 */
	private static final String KITS = "kits:\n  startkit:\n    item0: 267\n  winkit:\n    item0: 264\n    item0count: 3\n";
	/**
	 * admin is op and moves before each setspawn, so spawn 1 is 10.7 64 5 and spawn 2 is -10 64
	 * -5.
	 */
	private static final String[] SPAWNS = {"join admin op", "move admin 10.7 64 5", "admin /glarena setspawn 1",
		"move admin -10 64 -5", "admin /glarena setspawn 2", "join a", "join b"};

	/**
	 * A new empty folder per test, deleted afterwards, so no config.yml carries over from one test
	 * to the next.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private Server server;

	private File configFile() {
		return new File(dir.getRoot(), "plugins/GladiatorArena/config.yml");
	}

	/**
	 * The file exists before the plug-in loads, so its first getConfig reads it; an empty string
	 * reads as no keys.
	 */
	private void start(String config, String... lines) throws Exception {
		configFile().getParentFile().mkdirs();
		Files.write(configFile().toPath(), config.getBytes(StandardCharsets.UTF_8));
		server = new Server(dir.getRoot());
		server.load(getClass().getClassLoader());
		type(lines);
	}

	// a is in team 1, b in team 2; with GladiatorsCount 4, a and b in team 1, c and d in team 2.
	private void battle(String config) throws Exception {
		start(config, SPAWNS);
		type("join c", "join d", "admin /glarena enable");
		type("a /glarena register", "b /glarena register", "c /glarena register", "d /glarena register");
	}

	/**
	 * Server.line prints and swallows failures, so a bad line fails a test only through a later
	 * assert.
	 */
	private void type(String... lines) {
		for (String line : lines) server.line(line);
	}

	private Player player(String name) {
		return Bukkit.getPlayerExact(name);
	}

	private String last(String name) {
		List<String> m = player(name).messages;
		return m.get(m.size() - 1);
	}

	/**
	 * Searches all messages, for replies followed by others, as when register answers after a
	 * refused enable.
	 */
	private boolean got(String name, String text) {
		for (String m : player(name).messages) if (m.contains(text)) return true;
		return false;
	}

	@Test
	public void startWritesMissingDefaultsAndKeepsEditedValues() throws Exception {
		start("GladiatorsCount: 4\nkits:\n  winkit:\n    item1: 264\n", "join admin op", "admin /glarena enable");
		FileConfiguration config = new FileConfiguration(configFile());
		assertEquals(4, config.getInt("GladiatorsCount"));
		assertEquals(264, config.getInt("kits.winkit.item1"));
		// getInt gives 0 for a missing key, so 1 shows the default was written.
		assertEquals(1, config.getInt("kits.startkit.item7count"));
		assertTrue(config.contains("kits.startkit.item7") && config.contains("kits.winkit.item2count"));
		assertFalse(config.contains("kits.winkit.item3"));
		assertTrue(last("admin").contains("gaining 4 gladiators"));
	}

	@Test
	public void helpListsTheFourCommands() throws Exception {
		start("", "join a", "a /glarena");
		for (String c : new String[] {"enable", "disable", "setspawn", "register"}) assertTrue(last("a").contains("/glarena " + c));
	}

	@Test
	public void setspawnSavesThePlaceOrRefuses() throws Exception {
		start("", SPAWNS);
		FileConfiguration config = new FileConfiguration(configFile());
		assertEquals("world", config.getString("spawn1.world"));
		assertEquals("10.7", config.getString("spawn1.x"));
		assertEquals("-5.0", config.getString("spawn2.z"));
		type("admin /glarena setspawn");
		assertTrue(last("admin").contains("Usage"));
		type("admin /glarena setspawn 3");
		assertTrue(last("admin").contains("Usage"));
		type("a /glarena setspawn 1");
		assertTrue(last("a").contains("permissions"));
	}

	@Test
	public void enableOpensSignUpForOpsOnly() throws Exception {
		start("", SPAWNS);
		type("a /glarena enable", "a /glarena register");
		assertTrue(got("a", "permissions"));
		assertTrue(last("a").contains("Arena is off"));
		type("admin /glarena enable");
		// With no GladiatorsCount set, 2 are expected, so one registration leaves 1.
		assertTrue(last("a").contains("gaining 2 gladiators"));
		type("a /glarena register");
		assertTrue(last("a").contains("To start left 1 people"));
	}

	@Test
	public void disableClosesSignUpForOpsOnly() throws Exception {
		start("", SPAWNS);
		type("admin /glarena enable", "a /glarena disable");
		assertTrue(last("a").contains("permissions"));
		type("admin /glarena disable", "a /glarena register");
		assertTrue(got("a", "arena disabled"));
		assertTrue(last("a").contains("Arena is off"));
	}

	@Test
	public void registerStartsTheBattleWhenFull() throws Exception {
		start(KITS, "join a", "a /glarena register");
		assertTrue(last("a").contains("No find spawn points"));
		type(SPAWNS);
		// c registers then quits, freeing the slot, so a's register alone does not start the
		// battle; admin's hit leaves a at 15, yet 20 is expected once the battle starts.
		type("admin /glarena enable", "join c", "c /glarena register", "quit c", "hit admin a 5", "a /glarena register", "a /glarena register");
		assertTrue(last("a").contains("already registered"));
		type("b /glarena register");
		assertTrue(got("a", "battle started") && got("a", "first team") && got("b", "second team"));
		// a is expected at x 10.0 although spawn1.x was saved as 10.7.
		assertEquals("world 10.0 64.0 5.0", player("a").getLocation().toString());
		assertEquals("world -10.0 64.0 -5.0", player("b").getLocation().toString());
		assertEquals(20, player("a").getHealth(), 0);
		assertEquals("[IRON_SWORD x1]", player("a").getInventory().toString());
		FileConfiguration config = new FileConfiguration(configFile());
		assertEquals(1, config.getInt("a"));
		assertEquals(2, config.getInt("b"));
		// join replaces c with a new Player whose message list is empty.
		type("join c", "c /glarena register");
		assertTrue(last("c").contains("already started"));
	}

	@Test
	public void teamMatesCantHurtEachOther() throws Exception {
		battle("GladiatorsCount: 4\n");
		type("hit a b 5");
		assertTrue(last("a").contains("can not damage"));
		// The hit was cancelled, so Server skipped the damage.
		assertEquals(20, player("b").getHealth(), 0);
		// admin is outside the battle, yet its hit still counts: 20 - 5 leaves d at 15.
		type("hit a c 5", "hit admin d 5");
		assertEquals(15, player("c").getHealth(), 0);
		assertEquals(15, player("d").getHealth(), 0);
	}

	@Test
	public void deathEndsTheBattleWithTheWinKit() throws Exception {
		battle(KITS);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Lightning and drops appear only on the console, so System.out is captured and restored
		// in finally.
		System.setOut(new PrintStream(out));
		try {
			type("hit a b 20");
		} finally {
			System.setOut(console);
		}
		// -10 64 -5 is spawn 2, where b was placed.
		assertTrue(out.toString().contains("Lightning strikes at world -10.0 64.0 -5.0"));
		// No dropped line means the drops list was empty after the death handlers ran.
		assertFalse(out.toString().contains("dropped"));
		assertTrue(got("a", "Gladiator b died") && got("a", "First team won"));
		assertEquals("world 0.0 64.0 0.0", player("a").getLocation().toString());
		assertEquals("[DIAMOND x3]", player("a").getInventory().toString());
		FileConfiguration config = new FileConfiguration(configFile());
		assertFalse(config.contains("a") || config.contains("b"));
		type("b /glarena register");
		assertTrue(last("b").contains("To start left 1 people"));
	}

	@Test
	public void quitCountsAsDeath() throws Exception {
		battle("GladiatorsCount: 4\n" + KITS);
		// a and c quit, one per team, so b killing d ends it with team 1 winning and b getting the
		// winkit.
		type("quit a", "quit c", "hit b d 20");
		assertTrue(got("b", "Gladiator a died") && got("b", "First team won"));
		assertEquals("[DIAMOND x3]", player("b").getInventory().toString());
	}
}
