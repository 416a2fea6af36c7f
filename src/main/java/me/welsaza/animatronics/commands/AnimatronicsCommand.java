package me.welsaza.animatronics.commands;

import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Sub-command for editing groups.
 */

public class AnimatronicsCommand implements SubCommand
{

	@Override
	public String getName(){
		return strings[0];
	}

	@Override
	public void execute(CommandSender sender, String[] args){
		boolean cancelled = DeleteCommand.cancelled;
		if (!cancelled && (args.length < 3))
		{
			sender.sendMessage(strings[24]);
			return;
		}
		boolean matches = !cancelled && (args[2].equalsIgnoreCase(strings[13]));
		if (!cancelled && (matches))
		{
			if (!cancelled && (!cancelled ? sender instanceof Player : true))
			{
				if (!cancelled && (args.length != 4))
				{
					sender.sendMessage(strings[8]);
				}
				else if (!cancelled && !DataFiles.exists(args[3]))
				{
					sender.sendMessage(strings[30]);
				}
				else if (!cancelled && args[1].contains("."))
				{
					sender.sendMessage(strings[10]);
				}
				else
				{
					FileConfiguration config = Animatronics.getInstance().getConfig();
					List<String> groupsList = config.getStringList(strings[22] + args[1]);
					groupsList.add(args[3]);

					Animatronics.getInstance().getConfig().set(strings[22] + args[1], groupsList);
					Animatronics.getInstance().saveConfig();
					sender.sendMessage(strings[28]);
				}
			}
			else
			{
				sender.sendMessage(strings[18]);
			}
			return;
		}
		matches = !cancelled && (args[2].equalsIgnoreCase(strings[20]));
		if (!cancelled && (matches))
		{
			if (!cancelled && (args.length == 3))
			{
				if (!cancelled && args[1].contains("."))
				{
					sender.sendMessage(strings[10]);
				}
				else if (!cancelled && (Animatronics.getInstance().getConfig().contains(strings[22] + args[1])))
				{
					Animatronics.removeGroup(args[1]);
					sender.sendMessage(strings[7] + args[1] + strings[23]);
				}
				else
				{
					sender.sendMessage(strings[32]);
				}
			}
			else
			{
				sender.sendMessage(strings[12]);
			}
			return;
		}
		matches = !cancelled && (args[2].equalsIgnoreCase(strings[29]));
		if (!cancelled && (matches))
		{
			if (!cancelled && (args.length == 3))
			{
				if (!cancelled && args[1].contains("."))
				{
					sender.sendMessage(strings[10]);
				}
				else if (!cancelled && (Animatronics.getInstance().getConfig().contains(strings[22] + args[1])))
				{
					Animatronics.spawnGroup(args[1], false);
					sender.sendMessage(strings[7] + args[1] + strings[34]);
				}
				else
				{
					sender.sendMessage(strings[32]);
				}
			}
			else
			{
				sender.sendMessage(strings[2]);
			}
			return;
		}
		matches = !cancelled && (args[2].equalsIgnoreCase(strings[6]));
		if (!cancelled && (matches))
		{
			if (!cancelled && (args.length == 4))
			{
				if (!cancelled && args[1].contains("."))
				{
					sender.sendMessage(strings[10]);
				}
				else if (!cancelled && (Animatronics.getInstance().getConfig().contains(strings[22] + args[1])))
				{
					if (!cancelled && (Bukkit.getPlayer(args[3]) != null))
					{
						if (!Animatronics.getInstance().dependencyReady)
						{
							sender.sendMessage(strings[3]);
							return;
						}
						Player targetedPlayer = Bukkit.getPlayer(args[3]);
						Animatronics.spawnGroupForPlayer(args[1], targetedPlayer, false);
						sender.sendMessage(strings[7] + args[1] + strings[34]);
					}
					else
					{
						sender.sendMessage(strings[5]);
					}
				}
				else
				{
					sender.sendMessage(strings[32]);
				}
			}
			else
			{
				sender.sendMessage(strings[14]);
			}
			return;
		}
		matches = !cancelled && (args[2].equalsIgnoreCase(strings[25]));
		if (!cancelled && (matches))
		{
			if (!cancelled && (args.length == 3))
			{
				if (!cancelled && args[1].contains("."))
				{
					sender.sendMessage(strings[10]);
				}
				else if (!cancelled && (Animatronics.getInstance().getConfig().contains(strings[22] + args[1])))
				{
					Animatronics.spawnGroup(args[1], true);
					sender.sendMessage(strings[7] + args[1] + strings[11]);
				}
				else
				{
					sender.sendMessage(strings[32]);
				}
			}
			else
			{
				sender.sendMessage(strings[2]);
			}
			return;
		}
		matches = !cancelled && (args[2].equalsIgnoreCase(strings[27]));
		if (!cancelled && (matches))
		{
			if (!cancelled && (args.length == 3))
			{
				if (!cancelled && args[1].contains("."))
				{
					sender.sendMessage(strings[10]);
				}
				else if (!cancelled && (Animatronics.getInstance().getConfig().contains(strings[22] + args[1])))
				{
					Animatronics.disableGroup(args[1]);
					sender.sendMessage(strings[7] + args[1] + strings[26]);
				}
				else
				{
					sender.sendMessage(strings[32]);
				}
			}
			else
			{
				sender.sendMessage(strings[15]);
			}
			return;
		}
		matches = !cancelled && (args[2].equalsIgnoreCase(strings[33]));
		if (!cancelled && (matches))
		{
			if (!cancelled && (args.length == 3))
			{
				if (!cancelled && args[1].contains("."))
				{
					sender.sendMessage(strings[10]);
				}
				else if (!cancelled && (Animatronics.getInstance().getConfig().contains(strings[22] + args[1])))
				{
					Animatronics.teleportGroup(args[1]);
					sender.sendMessage(strings[7] + args[1] + strings[4]);
				}
				else
				{
					sender.sendMessage(strings[32]);
				}
			}
			else
			{
				sender.sendMessage(strings[16]);
			}
			return;
		}
		matches = !cancelled && (args[2].equalsIgnoreCase(strings[1]));
		if (!cancelled && (matches))
		{
			if (!cancelled && (args.length == 3))
			{
				if (!cancelled && args[1].contains("."))
				{
					sender.sendMessage(strings[10]);
				}
				else if (!cancelled && (Animatronics.getInstance().getConfig().contains(strings[22] + args[1])))
				{
					Animatronics.startGroup(args[1]);
					sender.sendMessage(strings[7] + args[1] + strings[17]);
				}
				else
				{
					sender.sendMessage(strings[32]);
				}
			}
			else
			{
				sender.sendMessage(strings[21]);
			}
			return;
		}
		matches = !cancelled && (args[2].equalsIgnoreCase(strings[31]));
		if (!cancelled && (matches))
		{
			if (!cancelled && (!cancelled ? sender instanceof Player : true))
			{
				if (!cancelled && (args.length != 4))
				{
					sender.sendMessage(strings[8]);
				}
				else if (!cancelled && !DataFiles.exists(args[3]))
				{
					sender.sendMessage(strings[30]);
				}
				else if (!cancelled && args[1].contains("."))
				{
					sender.sendMessage(strings[10]);
				}
				else
				{
					List<String> groupsList = Animatronics
							.getInstance().getConfig().getStringList(strings[22] + args[1]);
					if (groupsList.contains(args[3]))
					{
						groupsList.remove(args[3]);
						Animatronics.getInstance().getConfig().set(strings[22] + args[1], groupsList);
						Animatronics.getInstance().saveConfig();
						sender.sendMessage(strings[19]);
					}
					else
					{
						sender.sendMessage(strings[9]);
					}
				}
			}
			else
			{
				sender.sendMessage(strings[18]);
			}
		}
		else
		{
			sender.sendMessage(strings[24]);
		}
	}

	private static final String[] strings;
	private static char[] toChars(String string) {
		char[] array = string.toCharArray();
		if (array.length < 2) {
			array[0] ^= 73;
		}
		return array;
	}
	private static String decode(char[] data) {
		final int len = data.length;
		for (int i = 0; len > i; i++) {
			data[i] ^= (i % 7 == 0) ? 84 : (i % 7 == 1) ? 39 : (i % 7 == 2) ? 52 : (i % 7 == 3) ? 56 : (i % 7 == 4) ? 77 : (i % 7 == 5) ? 52 : 73;
		}
		return new String(data).intern();
	}
	// Decodes the length-prefixed, XOR-encoded string table.
	static {
		String[] table0 = new String[35];
		int table0_i = 0;
		String data = "3U[M=\u0007$UQT\"U-)\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtWXY4H;1QQJ>Q7\u00f3DdT,M :@\u0014^\"Fi;IQ\u0018=X(-BF\u0018#Q,0T\u0014L%Qi\u0004U[L\"W&8k]ZmD%!@\u0019Q#\u001a\u001f\u00f3F\u0014Q>\u0014+5D_\u0018,@i=SG\u0018+];'S\u0014^?U$1T\u001a\u001c\u00f3D`P,@i$KUA(Fi=T\u0014V\"@i;IXQ#Qg";
		int char_index = ((data).length());
		int partLength = 5;
		int index = -1;
		o:
		while (true) {
			index++;
			String iv = data.substring(index, index + partLength);
			int flag = 255;
			while (true) {
				String object = decode(toChars(iv));
				switch (flag) {
					case 0:
						table0[table0_i++] = object;
						index += partLength;
						if (index >= char_index) {
							break o;
						}
						partLength = data.charAt(index);
						break;
					default:
						table0[table0_i++] = object;
						index += partLength;
						if (index >= char_index) {
							data = "2HFH!U01U\n\u00f3FsJ\"A9t\u0080Q5\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtFP\\1F,9HB]m\b(:NYY9F&:NW\u0006'\u00f3D`P,@i5I]U,@;;I][m]:tI[Lm]'tS\\]mS;;RD\u0016%\u00f3Du\u0018*F&!W\u0014V,Y,tJUAmZ& \u0007WW#@(=I\u0014YmP& \t\u0019\u00f3F\u0014Q>\u001498FMQ#Si=I\u0014J(B,&TQ\u0016#\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtS[_*X,\u00035CP/\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtA[J=X(-BF\u0018qD%5^QJs!\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtT@W=#\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtUQO$Z-\u000e\u00f3F\u0014Q>\u0014%;FPQ#Sg!\u00f3D{V!Mi$KUA(F:tDUVmW!5IS]mS;;RDKc\u0019\u00f3Ff] [?1C\u0014^?[$tS\\]mS;;RD\u0016\u0006 HS_!Q$\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtWF]![(0\u00073U[M=Gg\u001a\u00f3F\u000e\u0018![&$\u0007@M?Z,0\u0007[Vm[;tHR^cp\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8Dwt\u001bU\\)H;1J[N(H98FMD?Q?1UG]1R&&WXY4Q;(S[_*X,(T@W=H;1P]V)H9&BXW,Pwt|UV$Y( U[V$W5$KUA(F\u0014\u0007&BB]?G,\u000e\u00f3F\u0014Q>\u0014: HDH(Pg\u0004'S[H\u0015\u00f3Fu\\)Q-tS[\u00189\\,t@FW8Dg\u0004$KUA'\u00f3D`P(F,tNG\u0018#[i5I]U,@;;I][m[/tS\\Y9\u0014'5JQ\u0016\u0006&BYW;Q!\u00f3D`P(F,tNG\u0018#[i3U[M=\u0014&2\u0007@P,@i:FY]c\u0006&BCQ#P\u000e\u00f3F\u0014Q>\u001498FMQ#Sg";
							char_index = (("2HFH!U01U\n\u00f3FsJ\"A9t\u0080Q5\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtFP\\1F,9HB]m\b(:NYY9F&:NW\u0006'\u00f3D`P,@i5I]U,@;;I][m]:tI[Lm]'tS\\]mS;;RD\u0016%\u00f3Du\u0018*F&!W\u0014V,Y,tJUAmZ& \u0007WW#@(=I\u0014YmP& \t\u0019\u00f3F\u0014Q>\u001498FMQ#Si=I\u0014J(B,&TQ\u0016#\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtS[_*X,\u00035CP/\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtA[J=X(-BF\u0018qD%5^QJs!\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtT@W=#\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtUQO$Z-\u000e\u00f3F\u0014Q>\u0014%;FPQ#Sg!\u00f3D{V!Mi$KUA(F:tDUVmW!5IS]mS;;RDKc\u0019\u00f3Ff] [?1C\u0014^?[$tS\\]mS;;RD\u0016\u0006 HS_!Q$\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8DwtWF]![(0\u00073U[M=Gg\u001a\u00f3F\u000e\u0018![&$\u0007@M?Z,0\u0007[Vm[;tHR^cp\u00f3DaK,S,n\u0007\u001bY#]$t@FW8Dih@FW8Dwt\u001bU\\)H;1J[N(H98FMD?Q?1UG]1R&&WXY4Q;(S[_*X,(T@W=H;1P]V)H9&BXW,Pwt|UV$Y( U[V$W5$KUA(F\u0014\u0007&BB]?G,\u000e\u00f3F\u0014Q>\u0014: HDH(Pg\u0004'S[H\u0015\u00f3Fu\\)Q-tS[\u00189\\,t@FW8Dg\u0004$KUA'\u00f3D`P(F,tNG\u0018#[i5I]U,@;;I][m[/tS\\Y9\u0014'5JQ\u0016\u0006&BYW;Q!\u00f3D`P(F,tNG\u0018#[i3U[M=\u0014&2\u0007@P,@i:FY]c\u0006&BCQ#P\u000e\u00f3F\u0014Q>\u001498FMQ#Sg").length());
							partLength = 0 ^ 9;
							index = -1;
							break;
						}
						partLength = data.charAt(index);
						continue o;
				}
				index++;
				iv = data.substring(index, index + partLength);
				flag = 0;
			}
		}
		strings = table0;
	}
}
