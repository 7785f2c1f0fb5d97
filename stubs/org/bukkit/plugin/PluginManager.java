// Bukkit API stand-in (see README).
// As on a server, a plug-in is loaded in a class loader of its own: all but
// org.bukkit and the JDK come from it, so a disable and a new load start the plug-in's classes afresh.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

	/** Loads the plug-in from its folder: the class that plugin.yml's main names. */
	public JavaPlugin loadPlugin(File folder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {folder.toURI().toURL()}, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null && !name.startsWith("org.bukkit.") && findResource(name.replace('.', '/') + ".class") != null) {
					loaded = findClass(name);
				}
				return loaded != null ? loaded : super.loadClass(name, resolve);
			}
		};
		String main = Files.readString(new File(folder, "plugin.yml").toPath()).replaceAll("(?s).*main:\\s*(\\S+).*", "$1");
		return (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
	}

	public void enablePlugin(JavaPlugin plugin) { plugin.onEnable(); }
	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }

	/** Disabling cancels the plug-in's tasks and drops its listeners. */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		Bukkit.getServer().cancelTasks(plugin);
		listeners.values().removeIf(owner -> owner == plugin);
	}

	public void callEvent(Event event) {
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e.getCause());
					}
				}
			}
		}
	}
}
