/*
 * Drives the public API from outside the plug-in. Each command makes a fresh Animatronic for
 * args[0], and the switch yields the call's return value, which is sent back as text, so a null
 * return reads "null". build counts positions through a second, new Animatronic object, so the
 * number comes from a separate object, not from the one that added the poses.
 */
package me.welsaza.animatronics;

import me.welsaza.animatronics.api.Animatronic;
import me.welsaza.animatronics.api.Group;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

// Another plug-in that depends on Animatronics (another.yml) and calls its API directly: "/robot <name> <call> [numbers]"
// makes one call and answers with what it returned; "build" adds every armor stand of the player's world as a frame.
public class AnotherPlugin extends JavaPlugin implements CommandExecutor {
    @Override
    public void onEnable() {
        getCommand("robot").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Animatronic robot = new Animatronic(args[0]);
        Object answer = switch (args[1]) {
            case "build" -> {
                // Every armor stand in the sender's world is added, in the order getEntities
                // gives.
                for (Entity entity : ((Player) sender).getWorld().getEntities()) if (entity instanceof ArmorStand stand) robot.addPose(stand);
                yield new Animatronic(args[0]).getPositions().length;
            }
            case "start" -> robot.start();
            case "gotostart" -> robot.gotoStart();
            case "delay" -> robot.setGlobalDelay(Integer.parseInt(args[2]));
            case "framedelay" -> robot.setDelay(Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            case "getdelay" -> robot.getDelay(Integer.parseInt(args[2]));
            // The answer is the stored helmet's type, such as DIAMOND_HELMET in ApiTest.
            case "helmet" -> robot.getHelmet(Integer.parseInt(args[2])).getType();
            case "group" -> {
                new Group(args[0]).play();
                yield "playing";
            }
            default -> "unknown call";
        };
        sender.sendMessage(String.valueOf(answer));
        return true;
    }
}
