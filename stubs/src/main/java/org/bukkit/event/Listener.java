// Stand-in for the Bukkit API, which no reachable registry serves: the empty marker interface.
package org.bukkit.event;

public interface Listener {
}
