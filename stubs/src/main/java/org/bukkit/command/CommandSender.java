// Stand-in for the Bukkit API's command sender: here only players send commands.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
