/*
 * Runs a two-team gladiator match in which players sign up with /glarena register until a fixed
 * number of slots is full. When the last slot fills, the first half of the sign-ups is teleported
 * to the first spawn and the second half to the second, and each player gets a start kit. Team
 * membership lives in the plugin config, keyed by player name with the value 1 or 2, and the
 * damage, death and quit handlers all read it. The damage handler cancels hits between teammates.
 * The death handler counts down team sizes; when one team hits zero it rewards the other and
 * resets every array, counter and config entry so sign-up reopens. Register accepts no one until
 * the arena is enabled and both spawns are set.
 */
package ru.talvanor.bukkit.gladiatorarena;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class Arena extends JavaPlugin implements Listener {
	private FileConfiguration config;
	
	//переменнные
	int glcount = 0;
	/**
	 * Sign-up order, filled from index 0 up to glcount - 1; a player's index decides their team,
	 * with the first half going to team 1.
	 */
	String[] gladiators;
	/**
	 * Team rosters filled at match start; names stay here after death until the reset, so rewards
	 * and team messages still reach fallen members.
	 */
	String[] FTeamPl;
	String[] STeamPl;
	/**
	 * Match flags held as "yes"/"no" strings: isEnabled gates sign-up, and isStarted blocks new
	 * sign-ups while a match runs.
	 */
	String isStarted = "no";
	String isEnabled = "no";
	/**
	 * Set to the slot count at start and decremented on each gladiator death.
	 */
	int GladLifed = 0;
	/**
	 * Living members per team; the match ends when either reaches zero.
	 */
	int FTeam = 0;
	int STeam = 0;
	
	//Цвет для сообщений
	String mark = ChatColor.GOLD + "[GlArena] " + ChatColor.GREEN;
	
	
	@Override
	public void onEnable(){
		// Cached once here; later set calls edit this object and saveConfig writes it to disk.
		config = this.getConfig();
		
		//Регистрация Event
		Bukkit.getPluginManager().registerEvents(this, this);
		
		//Конфиг
		if(!config.contains("GladiatorsCount")) config.set("GladiatorsCount", 2);  //Количество гладиаторов
		
		
        //Стартовый набор
        for(int i = 0; i < 8; i++){ 
        	// Only missing keys get defaults, so admin edits survive restarts; each item has an id
        	// key and a count key, e.g. kits.startkit.item3 and kits.startkit.item3count.
        	if(!config.contains("kits.startkit.item" + String.valueOf(i))){
        		config.set("kits.startkit.item" + String.valueOf(i), 0);
        		config.set("kits.startkit.item" + String.valueOf(i) + "count", 1);
        	}  
        }
        
        //Набор для победы
        for(int i = 0; i < 3; i++){ 
        	if(!config.contains("kits.winkit.item" + String.valueOf(i))){
        		config.set("kits.winkit.item" + String.valueOf(i), 0);
        		config.set("kits.winkit.item" + String.valueOf(i) + "count", 1);
        	}
        }
        
        //Настройка массивов
        gladiators = new String[config.getInt("GladiatorsCount") / 2 * 2];
        // Each team gets half the slots, so an odd count is rounded down. With the default of 2
        // gladiators, each team array holds one name.
        FTeamPl = new String[gladiators.length / 2];
        STeamPl = new String[gladiators.length / 2];
		// Persists the defaults added above.
		this.saveConfig();
		
		// A metrics failure is swallowed so the plugin still finishes enabling.
		try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
        }

	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {		

	
		
		
		
		if(command.getName().equalsIgnoreCase("glarena")){
			// Only a player has a place and a name to sign up with.
			if(!(sender instanceof Player)){
				sender.sendMessage(ChatColor.RED + "Only players can use this command!");
				return true;
			}
			Player player = (Player)sender;
			//Вывод команд
			if(args.length == 0){
				player.sendMessage(mark + "Commands from GlArena:\n" +
				"/glarena enable - Enable arena\n" +	
				"/glarena disable - Disable arena\n" +
				"/glarena setspawn <1/2> - Set spawn from first/second team\n" + 
				"/glarena register - Registers a player to the arena\n");
				
			}
			
			// Each subcommand has its own if; args[0] can match at most one word, and an unknown
			// word gets no reply.
			if(args.length > 0){	
				//Установка спауна
				if(args[0].equalsIgnoreCase("setspawn")){
					if(player.hasPermission("glarena.setspawn")){
						if(args.length > 1){
							if(args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2")){
								// Stores only the world name and x/y/z, with no facing; at match
								// start these are read back with getInt, so positions land on
								// whole numbers.
								config.set("spawn" + args[1] + ".world", player.getWorld().getName());
								config.set("spawn" + args[1] + ".x", player.getLocation().getX());
								config.set("spawn" + args[1] + ".y", player.getLocation().getY());
								config.set("spawn" + args[1] + ".z", player.getLocation().getZ());
								this.saveConfig();
								if(args[1].equalsIgnoreCase("1")) player.sendMessage(mark + "Spawn for the first team set!");
								if(args[1].equalsIgnoreCase("2")) player.sendMessage(mark + "Spawn for the second team set!");
							}
							else{
								player.sendMessage(ChatColor.RED + "Usage: /glarena setspawn <1 or 2>");
							}
						}
						else{
							player.sendMessage(ChatColor.RED + "Usage: /glarena setspawn <1 or 2>");
						}
						
					}
					else{
						player.sendMessage(ChatColor.RED + "You don't have permissions!");
					}

					
				}
				
				//Включение арены
				if(args[0].equalsIgnoreCase("enable")){
					if(player.hasPermission("glarena.enable")){
						// Enabling leaves existing sign-ups in place.
						isEnabled = "yes";
						Bukkit.broadcastMessage(mark +  "Gladiatorial arena gaining " + String.valueOf(gladiators.length) + " gladiators! Sign up: /glarena register");
					}
					else{
						player.sendMessage(ChatColor.RED + "You don't have permissions!");
					}
				}
				
				//Выключение арены
				if(args[0].equalsIgnoreCase("disable")){
					if(player.hasPermission("glarena.disable")){
						isEnabled = "no";
						Bukkit.broadcastMessage(mark + "Gladiatorial arena disabled! Gladiators need a break :)");
					}
					else{
						player.sendMessage(ChatColor.RED + "You don't have permissions!");
					}
				}
				//Регистрация игрока
				if(args[0].equalsIgnoreCase("register")){
					if(player.hasPermission("glarena.register")){
						
						// Both spawn worlds must be configured before anyone can register, since
						// match start builds both locations from them.
						if(config.contains("spawn1.world") & config.contains("spawn2.world")){
							if(isEnabled =="yes"){
								if(isStarted == "no"){
									if(isNotArenaRegistered(player.getName())){
										//Регистрация на арену
										gladiators[glcount] = player.getName();
										Bukkit.broadcastMessage(mark + player.getName() + " signed to Gl. Arena!");
										
										// The registrant who fills the final slot starts the
										// match: with 4 slots, the fourth registrant arrives while
										// glcount is 3, which equals length - 1.
										if(glcount == gladiators.length - 1){
											Bukkit.broadcastMessage(mark + "Gladiatorial battle started!");
											
											isStarted = "yes";
											GladLifed = gladiators.length;
											int kpl = 0;
											// kpl is the last index of team 1: with 4 slots kpl =
											// 1, so indices 0–1 form team 1 and 2–3 form team 2.
											kpl = (gladiators.length / 2) - 1; //Количество игроков в команде
											FTeam = kpl + 1;
											STeam = kpl + 1;
											for(int i = 0; i <= kpl; i++){
												
												Location spawn1 = new Location(Bukkit.getWorld(config.getString("spawn1.world")),config.getInt("spawn1.x"),config.getInt("spawn1.y"),config.getInt("spawn1.z"));
												Bukkit.getPlayerExact(gladiators[i]).teleport(spawn1);
												Bukkit.getPlayerExact(gladiators[i]).sendMessage(mark + "You in first team!");
												// This name-to-team entry is what onDamage, onDeath
												// and onQuit test, so it must be written before
												// anyone can fight.
												config.set(gladiators[i], 1);
												this.saveConfig();
												FTeamPl[i] = gladiators[i];
												// The second roster is filled in the same pass by
												// offset: with 4 slots, STeamPl[0] = gladiators[2]
												// and STeamPl[1] = gladiators[3].
												STeamPl[i] = gladiators[i + (kpl + 1)];
												GiveStartKit(gladiators[i]);
													
											}		
											
											for(int i = (kpl + 1); i <= gladiators.length - 1; i++){
												Location spawn2 = new Location(Bukkit.getWorld(config.getString("spawn2.world")),config.getInt("spawn2.x"),config.getInt("spawn2.y"),config.getInt("spawn2.z"));
												Bukkit.getPlayerExact(gladiators[i]).teleport(spawn2);
												Bukkit.getPlayerExact(gladiators[i]).sendMessage(mark + "You in second team");
												config.set(gladiators[i], 2);
												this.saveConfig();
												GiveStartKit(gladiators[i]);
											}					
										}												
										else{
											// The remaining count is taken before glcount++: with
											// 4 slots, the second registrant (glcount 1) sees 2
											// left.
											Bukkit.broadcastMessage(mark + "To start left " + String.valueOf((gladiators.length  - 1) - glcount) + " people!");
										}
										// This also runs on the starting registration, leaving
										// glcount equal to the slot count until onDeath resets it
										// to 0.
										glcount++;
										
									} //Регистрация на арену 
									else{
										player.sendMessage(ChatColor.RED + "You have already registered in the arena!");
									}
								}
								else{
									player.sendMessage(ChatColor.RED + "Arena is already started!");
								}
								
							}
							else{
								player.sendMessage(ChatColor.RED + "Arena is off, come later!");
							}
						}
						else{
							player.sendMessage(ChatColor.RED + "No find spawn points from teams!");
						}						
						
					}
					else{
						player.sendMessage(ChatColor.RED + "You don't have permissons!");
					}
				}
			}
		}
		
		
		return true;
	}
	
	//Проверка регистрации на арену
	public boolean isNotArenaRegistered(String p){
		
		// Flag set when the name matches a slot; null slots never equal a name, so empty slots
		// don't count as registered.
		String prov = "net";
		
		// Scans slots 0 to length - 2; returns true when none of them match.
		for(int i = 0; i < gladiators.length - 1; i++){
			if(p.equals(gladiators[i])) prov = "da";
		}	
		if(prov == "da"){
			return false;
		}
		else{
			return true;
		}				
	}
	
	
	
	
	@EventHandler	
	public void onDamage(EntityDamageByEntityEvent evt){
		// Checks type names, so only direct player-on-player hits are handled; a projectile's
		// damager is the projectile entity, not the shooter.
		if(evt.getEntityType().toString().equals("PLAYER")){
			
			if(evt.getDamager().getType().name().equals("PLAYER")){
				Player damager = (Player)evt.getDamager();
				Player player = (Player)evt.getEntity();
				// Both must have a team entry, so fights involving a non-gladiator are left alone.
				if(config.contains(damager.getName()) & config.contains(player.getName())){
					if(config.getInt(damager.getName()) == config.getInt(player.getName())){
						damager.sendMessage(mark + "You can not damage a player from your team!");
						evt.setCancelled(true);
					}
				}
				
			}
		}	
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent evt){
		Player player = evt.getEntity();
		// Only players with a team entry count, and the entry is removed below, so a later death
		// of the same player outside a match is ignored.
		if(config.contains(player.getName())){
			player.getWorld().strikeLightningEffect(player.getLocation());
			
			// Mode 0 sends the message to every online name in both rosters.
			SendComMess(0, mark + "Gladiator " + player.getName() + " died!");
			
			// Drops and experience are cleared so kit items don't stay on the arena floor.
			evt.setDroppedExp(0);
	    	evt.getDrops().clear();
			GladLifed--;
			int PlComand = config.getInt(player.getName());
			config.set(player.getName(), null);
			this.saveConfig();
			
			
			if(PlComand == 1){
				FTeam--;
			}
			if(PlComand == 2){
				STeam--;
			}
			// When either team reaches zero, the other team wins. Rewards go to every name in the
			// winning roster still online, including members who died earlier.
			if(FTeam == 0 || STeam == 0){
				//Отчистка массивов,выдача наград, телепотацая и другие настройки
				
				
				if(STeam == 0){
					// Each online winner is sent to their world's spawn, has their inventory
					// cleared and receives the three win-kit items.
					Bukkit.broadcastMessage(mark + "First team won in the arena, congratulations!");
					for(int i = 0; i <= FTeamPl.length - 1; i++){
						// Offline roster names are skipped; getPlayerExact returns null for them.
						if(Bukkit.getPlayerExact(FTeamPl[i]) == null) continue;
						Bukkit.getPlayerExact(FTeamPl[i]).teleport(Bukkit.getPlayerExact(FTeamPl[i]).getWorld().getSpawnLocation());
						Bukkit.getPlayerExact(FTeamPl[i]).getInventory().clear();
						//Выдача награды
						for(int b = 0; b < 3; b++){
							// Item ids are numeric and read through Material.getMaterial(int); the
							// count defaults to 1 when its key is absent.
							ItemStack item = new ItemStack(Material.getMaterial(config.getInt("kits.winkit.item" + String.valueOf(b))),config.getInt("kits.winkit.item" + String.valueOf(b) + "count", 1));
							Bukkit.getPlayerExact(FTeamPl[i]).getInventory().addItem(item);
						}

					}
				}
				if(FTeam == 0){
					Bukkit.broadcastMessage(mark + "Second team won in the arena, congratulations!");
					for(int i = 0; i <= STeamPl.length - 1; i++){
						if(Bukkit.getPlayerExact(STeamPl[i]) == null) continue;
						Bukkit.getPlayerExact(STeamPl[i]).teleport(Bukkit.getPlayerExact(STeamPl[i]).getWorld().getSpawnLocation());	
						Bukkit.getPlayerExact(STeamPl[i]).getInventory().clear();							
						
						for(int c = 0; c < 3; c++){
							ItemStack item = new ItemStack(Material.getMaterial(config.getInt("kits.winkit.item" + String.valueOf(c))),config.getInt("kits.winkit.item" + String.valueOf(c) + "count", 1));
							Bukkit.getPlayerExact(STeamPl[i]).getInventory().addItem(item);
						}
						
					}
				}
					
				//отчистка массивов
				for(int i = 0; i <= gladiators.length - 1; i++){
					// Removes the team entries still held by survivors, so onDamage stops treating
					// them as teammates.
					config.set(gladiators[i], null);
					gladiators[i] = null;
				}
					
				for(int i = 0; i <= FTeamPl.length - 1; i++){
					FTeamPl[i] = null;
					STeamPl[i] = null;
				}
					
				// isEnabled is left untouched, so the next round opens at once, as the broadcast
				// below announces.
				glcount = 0;
				GladLifed = 0;
				isStarted =  "no";				
				FTeam = 0;
				STeam = 0;
				this.saveConfig();
				Bukkit.broadcastMessage(mark +  "Gladiatorial arena gaining " + String.valueOf(gladiators.length) + " gladiators! Sign up: /glarena register");					
			}
		}		
	}
	
	public void GiveStartKit(String p){
		// The player must be online; match start calls this right after teleporting the same name.
		Player player = Bukkit.getPlayerExact(p);
		//Выдача инвентаря
		player.getInventory().clear();
		// Health 20 is the default full health for a player.
		player.setHealth(20);
		for(int i = 0; i < 8; i++){
			ItemStack item = new ItemStack(Material.getMaterial(config.getInt("kits.startkit.item" + String.valueOf(i))),config.getInt("kits.startkit.item" + String.valueOf(i) + "count", 1));
			player.getInventory().addItem(item);
		}
				
	}
	
	//Чат для коммана или всех игроков
	public void SendComMess(int com, String m){
		// Mode 1 sends to team one, 2 to team two and 0 to both; any other value sends nothing.
		if(com == 1){
			//Первая команда
			for(int i = 0; i <= FTeamPl.length - 1; i++){
				if(Bukkit.getPlayerExact(FTeamPl[i]) != null) Bukkit.getPlayerExact(FTeamPl[i]).sendMessage(m);
			}
		}
		if(com ==2){
			//Вторая команда
			for(int i = 0; i <= STeamPl.length - 1; i++){
				if(Bukkit.getPlayerExact(STeamPl[i]) != null) Bukkit.getPlayerExact(STeamPl[i]).sendMessage(m);
			}
		}
		if(com == 0){
			//Всем
			for(int i = 0; i <= FTeamPl.length - 1; i++){
				if(Bukkit.getPlayerExact(FTeamPl[i]) != null) Bukkit.getPlayerExact(FTeamPl[i]).sendMessage(m);
			}
			
			for(int i = 0; i <= STeamPl.length - 1; i++){
				if(Bukkit.getPlayerExact(STeamPl[i]) != null) Bukkit.getPlayerExact(STeamPl[i]).sendMessage(m);
			}
			
		}
		
	}	
	
	
	//Если выходит с арены, то автоматически смерть
	@EventHandler	
	public void onQuit(PlayerQuitEvent evt){
		// Setting health to 0 kills the player, so onDeath records the quit as a loss for their
		// team.
		if(config.contains(evt.getPlayer().getName())){
			evt.getPlayer().setHealth(0);
		}		
		// Before the battle starts, a player who leaves gives their slot to the last one signed up.
		for(int i = 0; i < glcount && isStarted == "no"; i++){
			if(evt.getPlayer().getName().equals(gladiators[i])){
				// The last sign-up moves into the freed slot: with glcount 3 and the leaver at
				// index 0, slot 0 takes gladiators[2], glcount becomes 2, and slot 2 is cleared.
				gladiators[i] = gladiators[--glcount];
				gladiators[glcount] = null;
			}
		}
	}
}
