package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InfoCommand2 implements SubCommand {
    private static final String[] messages;

    @Override
    public void execute(CommandSender sender, String[] args) {
        sender.sendMessage(messages[18]);
        sender.sendMessage(messages[10]);
        sender.sendMessage(messages[3]);
        sender.sendMessage(messages[23]);
        sender.sendMessage(messages[12]);
        sender.sendMessage(messages[25]);
        sender.sendMessage(messages[22]);
        sender.sendMessage(messages[15]);
        sender.sendMessage(messages[16]);
        boolean isDisabled = DeleteCommand.cancelled;
        sender.sendMessage(messages[19]);
        sender.sendMessage(messages[6]);
        sender.sendMessage(messages[4]);
        sender.sendMessage(messages[31]);
        sender.sendMessage(messages[0]);
        sender.sendMessage(messages[20]);
        sender.sendMessage(messages[17]);
        sender.sendMessage(messages[29]);
        sender.sendMessage(messages[26]);
        sender.sendMessage(messages[7]);
        sender.sendMessage(messages[1]);
        sender.sendMessage(messages[14]);
        sender.sendMessage(messages[2]);
        sender.sendMessage(messages[13]);
        boolean showLink = Animatronics.getInstance().dependencyReady;
        if (!isDisabled)
        {
            if (!showLink) sender.sendMessage(messages[21]);
            sender.sendMessage(messages[9]);
            sender.sendMessage(messages[8]);
            sender.sendMessage(messages[18]);
            sender.sendMessage(messages[27]);
            if (isDisabled)
            {
                sender.sendMessage(messages[5]);
                return;
            }
            showLink = sender instanceof Player;
        }
        if (showLink)
        {
            TextComponent thankYou = new TextComponent(messages[11]);
            thankYou.setUnderlined(true);
            thankYou.setColor(ChatColor.GRAY);
            thankYou.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(messages[28]).create()));
            thankYou.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, messages[30]));
            ((Player)sender).spigot().sendMessage(thankYou);
            if (!isDisabled)
            {
                return;
            }
        }
        sender.sendMessage(messages[5]);
    }

    @Override
    public String getName() {
        return messages[24];
    }

    // Decodes the packed message table.
    static {
        String[] decoded = new String[32];
        int count = 0;
        String packed = "\u00a0+zDe\u00032'80Wx\u00030inM\u00a0+zDe\u00032'8<@|Jci/8@5Jcw\"4\\n\u0018a'\u00e9bDe\u000e\u007f\u00a0+#Ln\u001d-b80Wx\u000f\u00f80nx\u0005{\u0006>~n3JyJ0i+uUg\u000b&b<uJe\u0006&C\u00a0+zDe\u00032'*0In\u001e:'r;Df\u000fa\u00a0yy\u0005\u00ac\u000f-b 4HnJch\"1\u001b+V1b9k\u0082<F\u007f\u00a0+6J{\u0013\u007f;('JfT\u007f;::\u001b>\u00a0+zDe\u00032'><F`J\u00f80cuWb\r7sc6Ib\t4'/uV\u007f\u000b1cn!J+\u0019:k+6Q+\u0003+tn4Kb\u0007>s<:Kb\tB\u00a0+zDe\u00032'/ Qd\u0018:t+!\u00057\u001e-r+)Cj\u0006,bpu\u0082<G\u007fe/6N+\u001e0'('Df\u000f\u007f6n\"Mn\u0004\u007ffn'PeJ:i*&?\u00a0y\u0001MnJ/k;2\bb\u0004xtn%Dl\u000fe'&!Q{\u0019e(a\"R|D,w'2J\u007f\u0007<)!'B$\u0018:t! Wh\u000f,(y`\u00162_p";
        int packedLength = "\u00a0+zDe\u00032'80Wx\u00030inM\u00a0+zDe\u00032'8<@|Jci/8@5Jcw\"4\\n\u0018a'\u00e9bDe\u000e\u007f\u00a0+#Ln\u001d-b80Wx\u000f\u00f80nx\u0005{\u0006>~n3JyJ0i+uUg\u000b&b<uJe\u0006&C\u00a0+zDe\u00032'*0In\u001e:'r;Df\u000fa\u00a0yy\u0005\u00ac\u000f-b 4HnJch\"1\u001b+V1b9k\u0082<F\u007f\u00a0+6J{\u0013\u007f;('JfT\u007f;::\u001b>\u00a0+zDe\u00032'><F`J\u00f80cuWb\r7sc6Ib\t4'/uV\u007f\u000b1cn!J+\u0019:k+6Q+\u0003+tn4Kb\u0007>s<:Kb\tB\u00a0+zDe\u00032'/ Qd\u0018:t+!\u00057\u001e-r+)Cj\u0006,bpu\u0082<G\u007fe/6N+\u001e0'('Df\u000f\u007f6n\"Mn\u0004\u007ffn'PeJ:i*&?\u00a0y\u0001MnJ/k;2\bb\u0004xtn%Dl\u000fe'&!Q{\u0019e(a\"R|D,w'2J\u007f\u0007<)!'B$\u0018:t! Wh\u000f,(y`\u00162_p"
                .length();
        char chunkLength = '\u0010';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = xorToString(toXorChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "\u00a0+zDe\u00032'-=Db\u0004\u007f;:'Pn\u00169f\"&@5J\u00f80cuUg\u000b&':=@+\u00066i%0A+\u000b1n#4Qy\u00051n-&\u0005j\f+b<uQc\u0003,'!;@)\u00a0+zDe\u00032'<0Rb\u0004;'\u0015;Df\u000f\u0002'\u00e9b\b+\b>d%uQdJ9u/8@+[T\u00a0+zDe\u00032')'J~\u001a\u007f;)'J~\u001aa'r4Ao\u0016-b#:Sn\u0016/k/,Yy\u000f)b<&@w\f0u>9Dr\u000f-{::Bl\u0006:{=!J{\u0016-b9<Ko\u0016/u+9Jj\u000eaL\u00a0+zDe\u00032'>'@g\u0005>cniKj\u0007:9n\u00f2\u0012&J3h/1\u0005b\u001e,'(<InJ=b(:WnJ6sn%Ij\u0013,<n\u00f2@y\u000f3h/1\u0082<F\u007f\u00a0+=@g\u001a9\u00a0+zDe\u00032'=0In\t+'r;Df\u000fa'\u00e9b\b+\u0019:k+6Q+\u0005-'-'@j\u001e:'/;\u0005j\u00046j/!Wd\u00046d%\u00a0y\u00f2KH\u00066d%uMn\u0018:'(:W+\u001e7bn%I~\rrn rV+\u001a>`+I\u00a0+zDe\u00032'=0Qm\u0018>j+u\u0019m\u0018>j+k\u0005\u00ac]r'!#@y\u001d-n:0\u0005jJ9u/8@+\u001d6s&uQc\u000f\u007ft:4KoJ1b6!\u0005\u007f\u0005\u007f~! .\u00a0+zDe\u00032'\"<K`Jcfpu\u0019iT\u007f\u00a0yx\u0005x\u0002>u+uJe\u000f\u007ff<8JyJ,s/;AD\u00a0+zDe\u00032'\"<V\u007fJ\u00f80/;A+\u00cd:j+;P\u00ac]\u007f/\u00e90Kn\u001d:t:\u00f2\u0012+\u00190u:&\u0005b\u001ev'cuDg\u0006\u007ff <Hj\u001e-h <FxB\u00a0+zDe\u00032'>'@}\u0003:pn\u00f2\u0012#\u0005-'\u00e90Cy\u000b2b=\u00f2\u0012\"Jr'==J|J:q+'\\+\f-f#0\u0005m\u0005-'zuVn\t0i*&J\u00a0+zDe\u00032'*0Ij\u0013\u007f;:<F`\u0019a'\u00153Wj\u0007:Zn\u00f2\u0012&J+n->V+\b:s90@eJ9u/8@xF\u007fh<uDm\u001e:un:KnJ9u/8@.\u00a0+zDe\u00032'<0Sn\u0018,bn\u000eKj\u0007:Zn\u00f2\u0012&J/k/,\u0005d\u0004<bn7Dh\u0001(f<1V3\u00a0v\u00f2H&Gr*cx\b&Gr\u00a0<u\u0082=+1n#4Qy\u00051n-&\u0005c\u000f3wn\u00f2\u001d\u00ac\u0007r*cx\b&Gr*c\"\u00a0+zDe\u00032''!@f\u0019\u007f\u00a0yx\u0005\u007f\u0002:'=!Jy\u000f;''!@f\u0019.\u00a0+zDe\u00032'>9DrJ\u0004i/8@VJ\u0004k/&Q+\f-f#0x+\u00cdh*n%Ij\u0013\u007fh 6@F\u00a0y}Sb\u000f(+n#Ln\u001d-b80Wx\u000f\u007ff 1\u0005l\u00180r>uCd\u0018/k/,@yJ1b+1\u0005\u007f\u0002:'\u001e'J\u007f\u0005<h\"\u0019LiJ/k;2\bb\u0004v8\u00a0+zDe\u00032'):QdJca<4HnT\u007f\u00a0yx\u0005{\u001f+':=@+\u0019+f 1\u0005b\u0004\u007ffn3Wj\u0007: =uUd\u0019:D\u00a0+zDe\u00032'/1Am\u0018>j+u~h\u00066d%\b\u0005\u00ac]r':=@+\u0019+f 1\u0005e\u000f'sn!J+\u00130rn<V+\u001e7bn;@s\u001e\u007fa<4Hn\u0004o+9U=\u00a0+zDe\u00032'<0Hd\u001c:a<4HnJ\u0004a<4Hn7\u007f\u00a0yx\u0005y\u000f2h80\u0005\u007f\u0002:'\"4V\u007fJ9u/8@'J0un:Kn$\u00a0+zDe\u00032'=!J{Jci/8@5J\u00f80cuV\u007f\u0005/'>9Dr\u00031`:\u00a0y\u0014Wl\u001f2b !V+\u00031'rk\u0005j\u0018:' 0@o\u000f;+n!Md\u0019:'';\u0005P7\u007fj/,\u0005i\u000f\u007fk+3Q+\u0005*s`\u001aH>0KxJ+o+uHj\u00184b:%Ij\t:'>4Bn&\u00a0+zDe\u00032'\":J{Jci/8@5J\u00f80cuId\u0005/'!;\u0005d\u0018\u007fh(3)o:!UxPp(9\"R%\u0019/n):Qf\tqh<2\ny\u000f,h;'Fn\u0019p0{f\u001c>E>\u00a0+zDe\u00032'\":J{\u001a>r=0\u00057\u001e6d%&\u001b+\u00cdh*n%D~\u0019:',0Cd\u0018:'/uId\u0005/'=!Dy\u001e,'/2Db\u0004";
                        packedLength = "\u00a0+zDe\u00032'-=Db\u0004\u007f;:'Pn\u00169f\"&@5J\u00f80cuUg\u000b&':=@+\u00066i%0A+\u000b1n#4Qy\u00051n-&\u0005j\f+b<uQc\u0003,'!;@)\u00a0+zDe\u00032'<0Rb\u0004;'\u0015;Df\u000f\u0002'\u00e9b\b+\b>d%uQdJ9u/8@+[T\u00a0+zDe\u00032')'J~\u001a\u007f;)'J~\u001aa'r4Ao\u0016-b#:Sn\u0016/k/,Yy\u000f)b<&@w\f0u>9Dr\u000f-{::Bl\u0006:{=!J{\u0016-b9<Ko\u0016/u+9Jj\u000eaL\u00a0+zDe\u00032'>'@g\u0005>cniKj\u0007:9n\u00f2\u0012&J3h/1\u0005b\u001e,'(<InJ=b(:WnJ6sn%Ij\u0013,<n\u00f2@y\u000f3h/1\u0082<F\u007f\u00a0+=@g\u001a9\u00a0+zDe\u00032'=0In\t+'r;Df\u000fa'\u00e9b\b+\u0019:k+6Q+\u0005-'-'@j\u001e:'/;\u0005j\u00046j/!Wd\u00046d%\u00a0y\u00f2KH\u00066d%uMn\u0018:'(:W+\u001e7bn%I~\rrn rV+\u001a>`+I\u00a0+zDe\u00032'=0Qm\u0018>j+u\u0019m\u0018>j+k\u0005\u00ac]r'!#@y\u001d-n:0\u0005jJ9u/8@+\u001d6s&uQc\u000f\u007ft:4KoJ1b6!\u0005\u007f\u0005\u007f~! .\u00a0+zDe\u00032'\"<K`Jcfpu\u0019iT\u007f\u00a0yx\u0005x\u0002>u+uJe\u000f\u007ff<8JyJ,s/;AD\u00a0+zDe\u00032'\"<V\u007fJ\u00f80/;A+\u00cd:j+;P\u00ac]\u007f/\u00e90Kn\u001d:t:\u00f2\u0012+\u00190u:&\u0005b\u001ev'cuDg\u0006\u007ff <Hj\u001e-h <FxB\u00a0+zDe\u00032'>'@}\u0003:pn\u00f2\u0012#\u0005-'\u00e90Cy\u000b2b=\u00f2\u0012\"Jr'==J|J:q+'\\+\f-f#0\u0005m\u0005-'zuVn\t0i*&J\u00a0+zDe\u00032'*0Ij\u0013\u007f;:<F`\u0019a'\u00153Wj\u0007:Zn\u00f2\u0012&J+n->V+\b:s90@eJ9u/8@xF\u007fh<uDm\u001e:un:KnJ9u/8@.\u00a0+zDe\u00032'<0Sn\u0018,bn\u000eKj\u0007:Zn\u00f2\u0012&J/k/,\u0005d\u0004<bn7Dh\u0001(f<1V3\u00a0v\u00f2H&Gr*cx\b&Gr\u00a0<u\u0082=+1n#4Qy\u00051n-&\u0005c\u000f3wn\u00f2\u001d\u00ac\u0007r*cx\b&Gr*c\"\u00a0+zDe\u00032''!@f\u0019\u007f\u00a0yx\u0005\u007f\u0002:'=!Jy\u000f;''!@f\u0019.\u00a0+zDe\u00032'>9DrJ\u0004i/8@VJ\u0004k/&Q+\f-f#0x+\u00cdh*n%Ij\u0013\u007fh 6@F\u00a0y}Sb\u000f(+n#Ln\u001d-b80Wx\u000f\u007ff 1\u0005l\u00180r>uCd\u0018/k/,@yJ1b+1\u0005\u007f\u0002:'\u001e'J\u007f\u0005<h\"\u0019LiJ/k;2\bb\u0004v8\u00a0+zDe\u00032'):QdJca<4HnT\u007f\u00a0yx\u0005{\u001f+':=@+\u0019+f 1\u0005b\u0004\u007ffn3Wj\u0007: =uUd\u0019:D\u00a0+zDe\u00032'/1Am\u0018>j+u~h\u00066d%\b\u0005\u00ac]r':=@+\u0019+f 1\u0005e\u000f'sn!J+\u00130rn<V+\u001e7bn;@s\u001e\u007fa<4Hn\u0004o+9U=\u00a0+zDe\u00032'<0Hd\u001c:a<4HnJ\u0004a<4Hn7\u007f\u00a0yx\u0005y\u000f2h80\u0005\u007f\u0002:'\"4V\u007fJ9u/8@'J0un:Kn$\u00a0+zDe\u00032'=!J{Jci/8@5J\u00f80cuV\u007f\u0005/'>9Dr\u00031`:\u00a0y\u0014Wl\u001f2b !V+\u00031'rk\u0005j\u0018:' 0@o\u000f;+n!Md\u0019:'';\u0005P7\u007fj/,\u0005i\u000f\u007fk+3Q+\u0005*s`\u001aH>0KxJ+o+uHj\u00184b:%Ij\t:'>4Bn&\u00a0+zDe\u00032'\":J{Jci/8@5J\u00f80cuId\u0005/'!;\u0005d\u0018\u007fh(3)o:!UxPp(9\"R%\u0019/n):Qf\tqh<2\ny\u000f,h;'Fn\u0019p0{f\u001c>E>\u00a0+zDe\u00032'\":J{\u001a>r=0\u00057\u001e6d%&\u001b+\u00cdh*n%D~\u0019:',0Cd\u0018:'/uId\u0005/'=!Dy\u001e,'/2Db\u0004"
                                .length();
                        chunkLength = 'J';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }

    private static String xorToString(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 37;
                    break;
                case 4:
                    key = 11;
                    break;
                case 5:
                    key = 106;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String input) {
        final char[] charArray = input.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x5f;
        }
        return charArray;
    }
}
