// Stand-in for the game server: loads a plug-in jar or classes folder, then plays one action a line (see the README).
package org.bukkit;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, Command> commands = new TreeMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private final PrintStream out;
	private long clock;

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		server.load(Path.of(args[0]));
		Scanner in = new Scanner(System.in);
		while(in.hasNextLine()) {
			server.run(in.nextLine());
		}
	}

	public void load(Path path) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {path.toUri().toURL()}, getClass().getClassLoader());
		Map<String, Object> description = Configuration.read(loader.findResource("plugin.yml"));
		for(Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new Command());
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(path.resolveSibling((String) description.get("name")), loader.findResource("config.yml"));
		plugin.onEnable();
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	/**
	 * The plugin argument is ignored here, while Bukkit ties each registered listener to its
	 * plug-in.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for(Method method : listener.getClass().getMethods()) {
			if(method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] {listener, method});
			}
		}
	}

	/**
	 * Handlers run in registration order, and any handler whose parameter type accepts the event
	 * receives it, while Bukkit orders handlers by EventPriority.
	 */
	public void callEvent(Object event) throws Exception {
		for(Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if(method.getParameterTypes()[0].isInstance(event)) {
				method.invoke(handler[0], event);
			}
		}
	}

	public void schedule(Runnable task, long delay, long period) {
		tasks.put(task, new long[] {clock + delay, period});
	}

	/**
	 * Returns nothing, whereas Bukkit's method returns how many players got the message.
	 */
	public void broadcastMessage(String message) {
		print("[Broadcast] " + message);
	}

	public void print(String text) {
		out.println(text.replaceAll("\u00a7.", ""));
	}

	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if(words[0].equals("tick")) {
				for(long i = Long.parseLong(words[1]); i > 0; i--) {
					clock++;
					tasks.forEach((task, time) -> {
						if(clock >= time[0]) {
							time[0] += time[1];
							task.run();
						}
					});
				}
			}else if(words[0].equals("join")) {
				World world = new World(World.Environment.valueOf(words.length > 2 ? words[2] : "NORMAL"));
				int[] place = Arrays.stream(words.length > 5 ? words : "0 0 0 0 64 0".split(" "), 3, 6).mapToInt(Integer::parseInt).toArray();
				players.put(words[1], new Player(words[1], new Location(world, place[0], place[1], place[2])));
			}else if(!line.isBlank()) {
				act(player(words[0]), words);
			}
		}catch(Exception e) {
			print("Cannot do '" + line + "': " + (e.getCause() == null ? e : e.getCause()));
		}
	}

	private Player player(String name) {
		return Objects.requireNonNull(players.get(name), "no player " + name);
	}

	private void act(Player player, String[] words) throws Exception {
		Inventory open = player.getOpenInventory();
		Inventory own = player.getInventory();
		ItemStack air = new ItemStack(Material.AIR, 1);
		if(words[1].startsWith("/")) {
			String label = words[1].substring(1);
			Command command = Objects.requireNonNull(commands.get(label), "no command " + label);
			// The boolean result is ignored, while Bukkit shows the command's usage when onCommand
			// returns false.
			command.getExecutor().onCommand(player, command, label, Arrays.copyOfRange(words, 2, words.length));
			return;
		}
		switch(words[1]) {
			case "put" -> {
				ItemStack item = item(words);
				move(new InventoryClickEvent(player, open, item, false), null, 0, item, open);
			}
			case "take" -> move(new InventoryClickEvent(player, open, air, false), open, slot(words), open.getItem(slot(words)), own);
			case "shift" -> move(new InventoryClickEvent(player, own, air, true), own, slot(words), own.getItem(slot(words)), open);
			case "drag" -> move(new InventoryDragEvent(player), null, 0, item(words), open);
			case "close" -> {
				callEvent(new InventoryCloseEvent(player));
				player.closeInventory();
			}
			case "kill" -> {
				Player victim = player(words[2]);
				victim.setKiller(player);
				PlayerDeathEvent event = new PlayerDeathEvent(victim, victim.getName() + " was slain by " + player.getName());
				callEvent(event);
				print(event.getDeathMessage());
				print(victim.getName() + " dropped " + event.getDroppedExp() + " exp" + (event.getKeepInventory() ? "" : " and the inventory"));
				// The victim's items are only cleared, not dropped into the world as Bukkit drops
				// them.
				if(!event.getKeepInventory()) {
					victim.getInventory().clear();
				}
			}
			case "inv" -> print(own.toString());
			default -> throw new IllegalArgumentException("no action " + words[1]);
		}
	}

	private static ItemStack item(String[] words) {
		return new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
	}

	private static int slot(String[] words) {
		return Integer.parseInt(words[2]);
	}

	// Unless the event is cancelled, the item leaves that slot (none: the cursor) for the other inventory.
	private void move(InventoryEvent event, Inventory from, int slot, ItemStack item, Inventory to) throws Exception {
		callEvent(event);
		if(event.isCancelled()) {
			print("Cancelled " + event.getClass().getSimpleName());
			return;
		}
		if(from != null) {
			from.setItem(slot, null);
		}
		to.addItem(item);
	}
}
