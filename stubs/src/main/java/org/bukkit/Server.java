// Stand-in for a Bukkit server: loads the plug-ins in plugins/ and plays their players from typed console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final World world = new World("world", 0, 64, 0);
	final Map<String, Player> players = new LinkedHashMap<>();
	final PluginManager pluginManager = new PluginManager();
	private final File folder;
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Set<String> permissions = new HashSet<>();

	public Server(File folder) {
		this.folder = folder;
		// Each new Server replaces the one Bukkit's static calls use, whereas Bukkit refuses to
		// set its server a second time.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) for (File jar : jars) {
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) server.line(line);
	}

	// Loads the plug-in whose plugin.yml the loader holds: its main class, commands and permissions, then onEnable.
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(folder, "plugins/" + name));
		for (String c : ((Map<String, Object>) yml.get("commands")).keySet()) commands.put(c.toLowerCase(), plugin);
		for (Map.Entry<String, Map<String, Object>> p : ((Map<String, Map<String, Object>>) yml.get("permissions")).entrySet()) {
			if (Boolean.TRUE.equals(p.getValue().get("default"))) permissions.add(p.getKey());
		}
		System.out.println("Enabling " + name);
		try {
			plugin.onEnable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// One console line: join NAME [op], move NAME X Y Z, NAME /COMMAND ARGS..., hit NAME OTHER DAMAGE, quit NAME, show NAME.
	public void line(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			Player p = players.get(w.length > 1 ? w[1] : "");
			switch (w[0]) {
			case "join":
				players.put(w[1], new Player(w[1], w.length > 2 && w[2].equals("op"), permissions, world.getSpawnLocation()));
				break;
			case "move":
				p.teleport(new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
				break;
			case "hit":
				Player other = players.get(w[2]);
				EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(p, other);
				pluginManager.callEvent(hit);
				if (!hit.isCancelled()) other.setHealth(other.getHealth() - Double.parseDouble(w[3]));
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(p));
				players.remove(w[1]);
				break;
			case "show":
				System.out.println(p);
				break;
			default:
				String label = w[1].substring(1).toLowerCase();
				JavaPlugin plugin = commands.get(label);
				Player sender = players.get(w[0]);
				// The boolean onCommand returns is ignored here, whereas Bukkit sends the
				// command's usage text when it is false.
				if (plugin == null) sender.sendMessage("Unknown command");
				else plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(w, 2, w.length));
			}
		} catch (Exception e) {
			System.out.println("Could not run '" + line + "': " + e);
		}
	}
}
