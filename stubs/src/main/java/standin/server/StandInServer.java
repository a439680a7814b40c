/*
 * Stand-in for a Bukkit server: a console program, not a Minecraft server. Started in a server
 * folder, it loads each plug-in jar in ./plugins and plays the host's part from console lines:
 *   op <player>                      the player becomes an operator and holds every node
 *   perm <player> <node>             the player holds that node
 *   <player> /<command> [args...]    the player types a command
 *   console /<command> [args...]     the console types a command, as CONSOLE with every node
 *   kill <victim> [<killer>]         the victim dies, killed by the killer if one is named
 *   stop                             disables the plug-ins and exits, as the end of input does
 */
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {
	private record Declared(JavaPlugin plugin, String name, String usage) {
	}

	private record Handler(Listener listener, Method method) {
	}

	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Declared> commands = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	/** Not a player: a real server's console sender, which holds every node. */
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		StandInServer server = new StandInServer();
		Bukkit.setServer(server);
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				server.load(jar);
			}
		}
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.run(line.trim().split("\\s+"));
			} catch (Exception e) {
				System.out.println("Error on console line: " + line);
				e.printStackTrace(System.out);
			}
		}
		for (JavaPlugin plugin : server.plugins) {
			plugin.onDisable();
		}
	}

	/** Loads the jar with a class loader of its own, so the plug-in finds its jar in plugins/. */
	private void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(yml);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File("plugins", description.getName()));
		description.getCommands().forEach((name, properties) -> {
			Declared declared = new Declared(plugin, name, (String) properties.get("usage"));
			commands.put(name.toLowerCase(), declared);
			for (Object alias : (List<?>) properties.getOrDefault("aliases", List.of())) {
				commands.put(alias.toString().toLowerCase(), declared);
			}
		});
		plugins.add(plugin);
		plugin.onEnable();
	}

	private void run(String[] words) throws Exception {
		if (words[0].equals("op")) {
			player(words[1]).op = true;
		} else if (words[0].equals("perm")) {
			player(words[1]).nodes.add(words[2]);
		} else if (words[0].equals("kill")) {
			StandInPlayer victim = player(words[1]);
			victim.killer = words.length > 2 ? player(words[2]) : null;
			EntityDeathEvent event = new EntityDeathEvent(victim);
			for (Handler handler : handlers) {
				if (handler.method.getParameterTypes()[0].isInstance(event)) {
					handler.method.invoke(handler.listener, event);
				}
			}
		} else if (words.length > 1 && words[1].startsWith("/")) {
			command(words[0].equals("console") ? console : player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else if (!words[0].isEmpty()) {
			System.out.println("Unknown console line; see the top of StandInServer.java");
		}
	}

	private void command(CommandSender sender, String label, String[] args) {
		Declared declared = commands.get(label.toLowerCase());
		if (declared == null) {
			sender.sendMessage("Unknown command: /" + label);
		} else if (!declared.plugin.onCommand(sender, new Command(declared.name), label, args) && declared.usage != null) {
			sender.sendMessage(declared.usage.replace("<command>", label));
		}
	}

	/** A player exists from the first line that names it. */
	private StandInPlayer player(String name) {
		return players.computeIfAbsent(name, StandInPlayer::new);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public void broadcastMessage(String message) {
		System.out.println("[broadcast] " + ChatColor.stripColor(message));
	}

	@Override
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	/** Every node defaults to operators here, as KillCounter's nodes do, so there is nothing to keep. */
	@Override
	public void addPermission(Permission perm) {
	}
}
