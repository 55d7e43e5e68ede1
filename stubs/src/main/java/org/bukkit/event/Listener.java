// Stand-in for the Bukkit API's mark of a class with event handlers.
package org.bukkit.event;

public interface Listener {
}
