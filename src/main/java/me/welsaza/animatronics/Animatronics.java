package me.welsaza.animatronics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samjakob.spigui.SpiGUI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.welsaza.animatronics.commands.AnimatronicCommand;
import me.welsaza.animatronics.commands.AnimatronicCommand2;
import me.welsaza.animatronics.commands.AnimatronicsCommand;
import me.welsaza.animatronics.commands.ArmorStandCommand;
import me.welsaza.animatronics.commands.AssignCommand;
import me.welsaza.animatronics.commands.CommandHandler;
import me.welsaza.animatronics.commands.DeleteCommand;
import me.welsaza.animatronics.commands.DeletePoseCommand;
import me.welsaza.animatronics.commands.ConfirmCommand;
import me.welsaza.animatronics.commands.DisableCommand;
import me.welsaza.animatronics.commands.EnableCommand;
import me.welsaza.animatronics.commands.InfoCommand;
import me.welsaza.animatronics.commands.InfoCommand2;
import me.welsaza.animatronics.commands.ItemsCommand;
import me.welsaza.animatronics.commands.LinkCommand;
import me.welsaza.animatronics.commands.ListCommand;
import me.welsaza.animatronics.commands.NoOpCommand;
import me.welsaza.animatronics.commands.MenuCommand;
import me.welsaza.animatronics.commands.PageCommand;
import me.welsaza.animatronics.commands.ReloadCommand;
import me.welsaza.animatronics.commands.RenameCommand;
import me.welsaza.animatronics.commands.SetCommand;
import me.welsaza.animatronics.commands.SetCommand2;
import me.welsaza.animatronics.commands.SetValueCommand;
import me.welsaza.animatronics.commands.SpawnCommand;
import me.welsaza.animatronics.commands.SpawnPoseCommand;
import me.welsaza.animatronics.commands.StandCommand;
import me.welsaza.animatronics.commands.StartCommand;
import me.welsaza.animatronics.commands.SubCommand;
import me.welsaza.animatronics.commands.TeleportCommand;
import me.welsaza.animatronics.commands.ToggleCommand;
import me.welsaza.animatronics.commands.ToggleCommand2;
import me.welsaza.animatronics.commands.ViewCommand;
import me.welsaza.animatronics.listeners.ChunkLoadListener;
import me.welsaza.animatronics.listeners.InteractListener;
import me.welsaza.animatronics.listeners.MultiverseWorldListener;
import me.welsaza.animatronics.listeners.PlayerJoinListener;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Animatronics extends JavaPlugin implements Listener {

    public static final int TICK_DELAY = 5000;
    private static Animatronics instance;
    private static SpiGUI gui;
    public ArrayList<String> looping = new ArrayList<>();
    public HashMap<String, Integer> playing = new HashMap<>();
    public ArrayList<Chunk> loadedChunks = new ArrayList<>();
    public ArrayList<Chunk> forcedChunks = new ArrayList<>();
    public ArrayList<ArmorStand> armorStands = new ArrayList<>();
    public ArrayList<Player> players = new ArrayList<>();
    public Map<Player, String> playerNames = new HashMap<>();
    public ArrayList<Entity> spawnedEntities = new ArrayList<>();
    public boolean debug = false;
    public boolean checkUpdates = false;
    public boolean needsMigration = false;
    public boolean dependencyReady = false;
    public boolean hasOptionalPlugin = false;
    public boolean started = false;
    public HashMap<String, SubCommand> commands = new HashMap<>();
    private TaskQueueThread tracker;
    private VisibilityManager listManager;
    public static int sessionId;
    private static final String[] strings;
    // decodes the string table
    static
    {
        String[] decoded = new String[128];
        int i = 0;
        String encoded = "z&\u0013`RgW\u007f\u0004=:\u0006}\u0007a-\u0011`RzS\u0006= \u0002dDP\u0014<)\tlMhBa'\tlCz\u001bq)\u0004nUy\u0006=*\baYS\u0002:f\tr=\u0013jRlEv<\u0004\u007f!\u0014q\u001cRh\t`W)@v:\u0014lOg\u0016z;GdVh_\u007f)\u0005iE3\u0016\u0007e-\u0015vIfX\u0004e!\u0002r\u0004=*\u0003}\u0006a-\u000bjAm\u001f@)\u0011lNn\u0016g \u0002%LfYc!\tb\u0000hXz%\u0006qRfXz+\u0014\u0004{-\u0006a\u0006a-\tdMl\u0017A-\u0014qA{Bz&\u0000%TaS3$\bjP)Yuh\u0019]'GdRdYah\u0014qAgR3.\bpNm\u0016u'\u0015%";
        int length = encoded.length();
        char chunkLength = '\b';
        int index = -1;

        l0:
        for (;;)
        {
            String str = encoded.substring(++index, index + chunkLength);
            int pass = -1;
            for (;;)
            {
                String str1 = xorDecode(prepareChars(str));

                switch (pass)
                {
                    case 0:
                        decoded[i++] = str1;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            break;
                        }
                        break l0;
                    default:
                        decoded[i++] = str1;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            continue l0;
                        }
                        encoded = "r,\u0003cRh[v\rp \u0002fK$Cc,\u0006qEz\u0004=:\u000b|\n=:\u000ebH}wa%?\fr&\u000ehA}D|&\u000ef\u000e\t=$\u0002cTHD~\u0012\u0004=:\u0006|\t~-\u0013d\r}Oc-#A-\u0014qA{Bz&\u0000%TaS3$\bjP`Xth\u0006kIdWg:\bkIjE\u0004c!\u0004n\u0005z<\u0002hS\u0006=*\baYP\u0013r&\u000ehA}D|&\u000efS'Cc,\u0006qE\u0006=*\baYQ-=h `T)_gh\u0001wOd\u0016g \u0002%PeCte\u000ek\u0007z\u0016~)\u0015nE}F\u007f)\u0004`\u0000yWt-I\u0004t'\u0013j\u001dR:\njR)Eg)\ta\u0000zCc8\bwT)_`h\u0015`AmO=\u0013`#\u0012iL$Rr<\u0006(M`Qa)\u0013`D\u0004=$\u000b|\u0004~-\u0013d\u0011r&\u000ehA}D|&\u000ef\u007fjYf&\u0013\u0007\u007f'\buIgQ\u0004{-\u000bu\u0007t:\bpPz\u0018\n=:\u000ebH}zv/=\u0004c$\u0006|\u0004=$\u0006}\b=!\taIjS`Y\u00b4+3mE)Wa%\bw\u0000zBr&\u0003%Oo\u0016r&GdN`[r<\u0015jN`U3+\bpLm\u0016}'\u0013%Bl\u0016u'\u0012kD2\u0016r,\u0003%A)Pa)\n`\u0000hQr!\t%Tf\u0016t!\u0011`\u0000`B3'\t`\u000e&\u00b4)>jU)Wa-GwUgXz&\u0000%TaS3$\u0006qEzB3>\u0002wS`Y}hO\u0006= \u0002dDS\u0004\u007f'\bu\tW!\u0014dBe_}/\u0005t:\bpP\u0017G \u0002%UyRr<\u0002%CaSp#GcA`Zv,\u0004=$\u000b\u007f\u0004=$\u0006\u007f\u001c\u00b4-&k\u0000|Fw)\u0013`\u0000`E3)\u0011dIeWq$\u0002?\u0000\u00aeU\u001c^!\u0000wA}_}/GqHl\u0016`#\u0012iL)Rr<\u0006%Oo\u0016\u000bC:\bqOjY\u007f\u0004\u000eg\u0005z<\u0002hS\u0006a-\u0010lNm\n=:\u000ebH}wa%>\u0004=*\u0003|\u0006z&\u000fdNm\u0004=$\u0006|\u00043eY%\u0006`-\u000b`C}\t=$\u0002cTESt\u0011\t\u007f'\buPhC`-\t=$\u0002cTESt\u0010\b\u00b4-G(\u001e)\u0091r\u0006=+\u000fdIg\rx-\u001ev\rd_t:\u0006qEm\u0004= \u0003}\np'\tcIn\u0018j%\u000b8^'\u0011lNn\u0016g \u0002%Ag_~)\u0013wOg_p;GjF)U|&\u0001lG'O~$GqO)B{-\u000ew\u0000fA}h\u0001lLlE\u0004=:\u0006\u007f\u0004= \u0003|\u0007^'\u0011lNn\u0016\u0004=*\u0003\u007f\u000be!\u0002rRl@v:\u0014`\u0014P \u0002fK`Xth\u0001jR)Cc,\u0006qEz\u0004=:\u000b}\u0006u:\u0006hEz\u0004\u007f!\tn\u0012_'\u0006aIgQ3+\bkF`Q=1\ni\u0004=:\u000b\u007f\u0006}-\u0010`S}\u0004`<\bu\n=:\u000ebH}zv/?\fr&\u000ehA}D|&\u000efS>\u00b4+3mE)Wa%\bw\u0000zBr&\u0003%Oo\u0016rh\u000bjOy_}/GdN`[r<\u0015jN`U3+\bpLm\u0016}'\u0013%Bl\u0016u'\u0012kD'\u0004~-\tp\u0006w-\u000b`Tl\u0007c:\u0002iOhR\b`-\u0013cRh[v\r@)\u0011lNn\u0016\u007f'\bu\u001a)\u000ba-\njVlPa)\n`\u0005w-\u0005pG\u000br&\u000ehA}D|&\u000ef\t=$\u0002cTESt\u0012!G-\u000biIgQ3)GuLhOv:GdBfCgh\u0013mE)Cc,\u0006qE>Q)\u0004nIgQ3=\u0017%TaS3,\u0006qA)Pz$\u0002v\u0000kSu'\u0015`\u0000}^vh\biD)F|;\u0002%KlO`h\u0006wE)Dv&\u0006hEm\u0015W-\u0005pG)[v;\u0014dGlE3)\u0015`\u0000fX\u0013P:\u0002dT`Xth\u0004jNo_tf\u001ehL\u0007c:\u0002sIlA\u0006= \u0002dDQ\u001bG \u0002%SbC\u007f$GaA}W3!\u0014%M`Qa)\u0013`D'\u0005@\u00032Il\n=:\u000ebH}wa%=\u0006=!\u0013`Mz\u001eA-\tdM`Xth\u0013mE)Y\u007f,GuOzS3#\u0002|S)Yuh\u0005p \u0006lN\u0004=$\u000b}8{<\u0013u\u001a&\u0019r8\u000e+Sy_t'\u0013hC'Ya/HiEnWp1HpPmWg-IuHy\ta-\u0014jU{UvuP0\u00130\u0003\t=$\u0002cTHD~\u0011\u001cP'\u0012iD)X|<GfHlUxh\u0001jR)Cc,\u0006qEz\u0018\t=$\u0002cTHD~\u0010\n=:\u000ebH}zv/>\f<)\tlMhBz'\tv\u000f\u0004p'\u0017|\u0004}'\bu\u001f\u00b4-5`LfWw!\tb\u0000}^vh\u0006kIdWg:\bkIjE=fI\u0004= \u0003\u007f%\u00b4-I%glB3!\u0013%F{Y~h\u0013mE)[r:\f`TyZr+\u0002%PhQvf\u000f^=\u000bqI\u007fSa;\u0002(cfDv\u0005w-\u000bdY\u0013G \u0002%BhUx=\u0017%Iz\u0016w'\t`\u000e";
                        length = encoded.length();
                        chunkLength = '\b';
                        index = -1;
                        break;
                }

                str = encoded.substring(++index, index + chunkLength);
                pass = 0;
            }
        }
        strings = decoded;
    }
    @Override
    public void onEnable() {
        loadConfig0();
        instance = this; //set the instance to this instance of the plugin

        this.tracker = new TaskQueueThread(); //setting the task queue thread

        markDependencyReady();
        checkSecondaryDependency();

        if(dependencyReady)
        {
            this.listManager = new VisibilityManager(this, VisibilityPolicy.BLACKLIST);
        }
        verifyRequirements();
        setupDataFiles();
        saveDefaultConfig();
        gui = new SpiGUI(this);
        if(!getConfig().contains(strings[20]))
        {
            getConfig().set(strings[20], true);
            saveConfig();
        }
        checkUpdates = getConfig().getBoolean(strings[20]);
        if(getConfig().contains(strings[98]))
        {
            debug = getConfig().getBoolean(strings[98]);
            debugLog(strings[103]);
        }
        migrateLegacyData();
        if(!getConfig().contains(strings[36]))
            runStartupTasks();
        else
            initServices();
    }

    private void markDependencyReady() {
        Plugin plugin = getServer().getPluginManager().getPlugin(strings[58]);
        if (plugin == null || !plugin.isEnabled()) {
            return;
        }
        dependencyReady = true;
    }
    private void checkSecondaryDependency() {
        Plugin plugin = getServer().getPluginManager().getPlugin(strings[125]);
        if (plugin == null || !plugin.isEnabled()) {
            return;
        }
        hasOptionalPlugin = true;
    }

    private void initServices() {
        registerListeners();
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, () ->
        {
            restoreStands();
            started = true;
        }, 100L);
        registerCommands();
        if(checkUpdates)
        {
            checkForUpdates(null);
        }
        Metrics metrics = new Metrics(this, 3652);
        metrics.addCustomChart(new SimplePie(strings[39], new ChartValueSupplier(this)));
    }
    private void restoreStands()
    {
        boolean busy = DataFiles.busy;
        if(!this.getConfig().getStringList(strings[40]).isEmpty() || busy)
        {
            List<String> list = this.getConfig().getStringList(strings[40]);
            debugLog(strings[27]);
            for(String name : list)
            {
                debugLog(strings[17] + name);
                List<String> frames = DataFiles
                        .getConfig(name)
                        .getStringList(strings[23] + name + strings[46]);

                if (frames.size() > 1) {
                    this.looping.add(name);
                    ArmorStand stand = AnimatronicRegistry.getStand(name);
                    if (stand == null) {
                        debugLog(strings[18] + name);
                        getConsole().sendMessage(strings[91]);
                    } else {
                        AnimatronicRegistry.runAnimation(stand, name, 1, false);
                    }
                }
                if (busy) break;
            }
        }
    }
    private void runStartupTasks() {
        Bukkit.getScheduler().runTaskAsynchronously(instance, () ->
        {
            //migrate old configs
            migrateConfigs();
            Bukkit.getScheduler().runTask(instance, this::initServices);
        });
    }
    private JSONObject loadJson(String yaml) {
        Object data = EntityNbtHelper.createYaml().load(yaml);
        JSONParser jsonParser = new JSONParser();
        try {
            return (JSONObject) jsonParser.parse(
                    JSONValue.toJSONString(data));
        } catch (ParseException parseE) {
            parseE.printStackTrace();
            return null;
        }
    }
    private void migrateConfigs() {
        boolean busy = DataFiles.busy;

        if (needsMigration && !getConfig().contains(strings[36])) {
            String versionStr = EntityNbtHelper.serverVersion;
            String[] parts = versionStr.split("_");
            int x = (parts.length < 3 || !isInteger(parts[1])) ? 0 : Integer.parseInt(parts[1]);
            if (x >= 16) {
                for (String name : DataFiles.listNames(false)) {
                    getLogger().info(strings[57] + name);
                    DataFile dataFile = DataFiles.getConfig(name);
                    try {
                        JSONObject jsonObject = loadJson(dataFile.getRawContents());
                        if(dataFile.contains(strings[23] + name + strings[110]) || busy)
                        {
                            storeStandEntry(name, -1, dataFile, false, jsonObject);
                            storeStandEntry(name, -1, dataFile, true, jsonObject);
                        }
                        List<String> frames = dataFile.getStringList(strings[23] + name + strings[46]);
                        for (String lineStr : frames) {
                            if(dataFile.contains(strings[23] + name + strings[110])|| busy )
                            {
                                storeStandEntry(name, Integer.parseInt(lineStr), dataFile, false, jsonObject);
                                storeStandEntry(name, Integer.parseInt(lineStr), dataFile, true, jsonObject);
                            }
                            if(!busy)
                                continue;
                            break;
                        }
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                    if (!busy)
                        continue;
                    break;
                }
                getLogger().info(strings[107]);
                getConfig().set(strings[36], true);
                saveConfig();
            }
        }
    }
    private void storeStandEntry(String name, int lineStr, DataFile dataFile, boolean visible, JSONObject jsonObject) {
        try {
            if(jsonObject == null)
                return;
            if(jsonObject.containsKey(strings[99]))
            {
                JSONObject animatronicsObj = (JSONObject) jsonObject.get(strings[99]);

                if(animatronicsObj == null)
                    return;
                if (animatronicsObj.containsKey(name)) {
                    JSONObject animatronicObj = (JSONObject) animatronicsObj.get(name);
                    if (animatronicObj == null)
                        return;
                    if (animatronicObj.containsKey(strings[29])) {
                        JSONObject sectionObj = (JSONObject) animatronicObj.get(strings[29]);
                        JSONObject lineObj = null;
                        if (lineStr != -1) {
                            if(sectionObj == null)
                                return;
                            if (!sectionObj.containsKey(lineStr + ""))
                                return;
                            lineObj = (JSONObject) sectionObj.get(lineStr + "");
                        }
                        JSONObject baseObj = lineStr == -1 ? sectionObj : lineObj;
                        if(baseObj == null)
                            return;
                        if (!baseObj.containsKey(visible ? strings[15] : strings[63])) {
                            return;
                        }
                        JSONObject stateObj = (JSONObject) baseObj.get(visible ? strings[15] : strings[63]);
                        if(stateObj == null)
                            return;
                        if(stateObj.containsKey(strings[38]))
                        {
                            JSONObject dataObj = (JSONObject) stateObj.get(strings[38]);
                            if(dataObj == null)
                                return;
                            if(dataObj.containsKey(strings[26]))
                            {
                                String type = (String) dataObj.get(strings[26]);
                                if(type.equals(strings[108]))
                                {
                                    if(dataObj.containsKey(strings[0]))
                                    {
                                        String stringValue = (String) dataObj.get(strings[0]);
                                        if(stringValue != null) {
                                            Object nbt = EntityNbtHelper.readGzipNbt(
                                                    new ByteArrayInputStream(Base64.getDecoder().decode(stringValue)));
                                            Object restored = EntityNbtHelper.restoreUuid(nbt);
                                            if(restored == null)
                                                return;
                                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                                            EntityNbtHelper.writeGzipNbt(restored, out);
                                            String newOutput = Base64.getEncoder().encodeToString(out.toByteArray());
                                            dataObj.put(strings[0], newOutput);
                                            stateObj.put(strings[38], dataObj);
                                            if(lineStr!=-1)
                                            {
                                                if(visible)
                                                    lineObj.put(strings[15], stateObj);
                                                else
                                                    lineObj.put(strings[63], stateObj);

                                                sectionObj.put(lineStr+"", lineObj);
                                            }
                                            else {
                                                if (visible)
                                                    sectionObj.put(strings[15], stateObj);
                                                else
                                                    sectionObj.put(strings[63], stateObj);
                                            }
                                            animatronicObj.put(strings[29], sectionObj);
                                            animatronicsObj.put(name, animatronicObj);
                                            jsonObject.put(strings[99], animatronicsObj);

                                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                                            String yamlString2 = gson.toJson(jsonObject);
                                            dataFile.writeRaw(yamlString2);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }


        } catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    //make sure that NBT works, if not, disable the plugin
    private void verifyRequirements() {
        boolean busy = DataFiles.busy;
        if(!busy && !EntityNbtHelper.initialize())
        {
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        getLogger().info(strings[35]);
    }

    public static void checkForUpdates(CommandSender sender)
    {
        new Thread(() -> {
            boolean busy = DataFiles.busy;

            try {
                debugLog(strings[81]);
                URL url = new URL(strings[114]);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                String oldVersion = instance.getDescription().getVersion();
                String newVersion = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
                if (!newVersion.equals(oldVersion)) {
                    Bukkit.getLogger().info(strings[9] + oldVersion+ strings[65] + newVersion + strings[33]);
                    for(Player player : Bukkit.getOnlinePlayers())
                    {
                        if(player.hasPermission(strings[31]))
                        {
                            debugLog(strings[101]);
                            player.sendMessage(strings[56] + oldVersion + strings[70] + newVersion + strings[124]);
                        }
                        if(busy) break;
                    }
                } else {
                    if(!busy && sender != null)
                    sender.sendMessage(strings[48] + oldVersion + strings[6]);
                }
                connection.disconnect();
            }
            catch(Exception exception)
            {
                debugLog(strings[53]);
                Bukkit.getLogger().warning(strings[116]);
            }
        }).start();
    }
    @Override
    public void onDisable()
    {
        debugLog(strings[51]);
        tracker.shutdown();
        boolean busy = DataFiles.busy;

        //Saving data to config
        Bukkit.getServer().getScheduler().cancelTasks(this);
        MenuCommand.timer.cancel();
        MenuCommand.timer.purge();
        for(ArmorStand stand : armorStands)
        {
            stand.remove();
            if(busy) break;
        }

        for(Chunk chunk: loadedChunks)
        {
            chunk.unload();
            if(busy) break;
        }

        armorStands.clear();
        forcedChunks.clear();
        loadedChunks.clear();
        if(started)
        {
            if(!busy && !looping.isEmpty())
            {
                debugLog(strings[14]);
                ArrayList<String> list = new ArrayList<>();
                for(String animatronic : looping)
                {
                    debugLog(strings[96] + animatronic);
                    list.add(animatronic);
                    if(busy) break;
                }

                getConfig().set(strings[40], list);
            }
            else {
                getConfig().set(strings[40], null);
            }
        }
        saveConfig();
    }
    public static void debugLog(String message)
    {
        if(Animatronics.getInstance().debug)
            System.out.println(message);
    }
    private void setupDataFiles()
    {
        try
        {
            File dataFolder = getDataFolder();

            if (!dataFolder.exists()) {
                getDataFolder().mkdirs();
            }

            File folder = new File(getDataFolder() + strings[119]);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(getDataFolder(), strings[74]);

            if (!file.exists()) {
                getLogger().info(strings[104]);
                saveDefaultConfig();
                return;
            }
            else {
                getLogger().info(strings[85]);
            }
            if(getConfig().contains(strings[99]))
            {
                getLogger().info(strings[75]);
                saveConfigSections();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
    private void saveConfigSections()
    {
        boolean busy = DataFiles.busy;

        for(String animatronic: getConfig().getConfigurationSection(strings[99]).getKeys(false))
        {
            getLogger().info(strings[78] + animatronic);
            // a frame's section goes into the file of the animatronic whose frame list holds the number at its end
            String owner = animatronic;
            for (int i = animatronic.length() - 1; owner.equals(animatronic) && i > 0 && Character.isDigit(animatronic.charAt(i)); i--) {
                String name = animatronic.substring(0, i);
                List<String> frames = getConfig().contains(strings[23] + name) ? getConfig().getStringList(strings[23] + name + strings[46])
                        : DataFiles.exists(name) ? DataFiles.getConfig(name).getStringList(strings[23] + name + strings[46]) : List.of();
                if (frames.contains(animatronic.substring(i))) owner = name;
            }
            DataFile data = DataFiles.getConfig(owner);
            data.set(strings[23] + animatronic, getConfig().getConfigurationSection(strings[23] + animatronic));
            getConfig().set(strings[23]+animatronic, null);
            data.save();
            if(busy) return;
        }
        if(!busy && getConfig().getConfigurationSection(strings[99]).getKeys(true).isEmpty()){
            getConfig().set(strings[99], null);
        }
        saveConfig();
    }
    private void migrateLegacyData() {
        boolean busy = DataFiles.busy;

        if(!busy && getConfig().contains(strings[72]))
        {
            return;
        }
        getLogger().info(strings[102]);
        FileCopier.copyRecursively(new File(getDataFolder() + strings[119]),new File(getDataFolder() + strings[4]));
        getLogger().info(strings[127]);
        for(String name: DataFiles.listNames(false)) {
            DataFile dataFile = new DataFile(name);
            if(busy || dataFile.contains(strings[23] + name + 1 + strings[106]))
            {
                getLogger().info(strings[111] + name);
                for (String lineStr : dataFile.getStringList(strings[23] + name + strings[46]))
                {
                    dataFile.moveKey(strings[23] + name + lineStr + strings[73], strings[23] + name + lineStr + strings[106]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[77], strings[23] + name + lineStr + strings[3]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[123], strings[23] + name + lineStr + strings[49]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[12], strings[23] + name + lineStr + strings[32]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[62], strings[23] + name + lineStr + strings[30]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[79], strings[23] + name + lineStr + strings[5]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[45], strings[23] + name + lineStr + strings[117]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[64], strings[23] + name + lineStr + strings[115]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[55], strings[23] + name + lineStr + strings[24]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[1], strings[23] + name + lineStr + strings[22]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[25], strings[23] + name + lineStr + strings[61]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[76], strings[23] + name + lineStr + strings[109]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[113], strings[23] + name + lineStr + strings[69]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[37], strings[23] + name + lineStr + strings[67]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[54], strings[23] + name + lineStr + strings[100]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[82], strings[23] + name + lineStr + strings[89]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[21], strings[23] + name + lineStr + strings[118]);
                    dataFile.moveKey(strings[23] + name + lineStr + strings[86], strings[23] + name + lineStr + strings[43]);
                    if(!busy)
                    {
                        continue;
                    }
                    break;
                }
                    dataFile.save();
            }
            if(!busy)
                continue;
            break;
        }

        getConfig().set(strings[72], true);
        saveConfig();
    }
    public static void reloadPlugin()
    {
        Bukkit.getConsoleSender().sendMessage(strings[122]);
        instance.onDisable();
        //Clearing values from all lists
        instance.looping.clear();
        instance.playing.clear();
        instance.loadedChunks.clear();
        instance.armorStands.clear();
        instance.players.clear();
        instance.forcedChunks.clear();
        Bukkit.getServer().getScheduler().cancelTasks(instance);

        AnimatronicRegistry.taskCache.clear();
        AnimatronicRegistry.stopRequests.clear();
        AnimatronicRegistry.cache.clear();
        instance.started = false;

        DataFiles.cache.clear();
        PoseRegistry.poses.clear();
        HandlerList.unregisterAll(instance);
        instance.onEnable(); //enable the plugin again
    }
    private void registerListeners() {
        Bukkit.getPluginManager().registerEvents(new InteractListener(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(), this);
        Bukkit.getPluginManager().registerEvents(new ChunkLoadListener(), this);
        if (!hasOptionalPlugin) return;
        Bukkit.getPluginManager().registerEvents(new MultiverseWorldListener(), this);
    }
    private void registerCommands() {
        Objects.requireNonNull(getCommand(strings[90])).setExecutor(new CommandHandler());
        commands.put(strings[41], new InfoCommand2());
        commands.put(strings[44], new SetCommand2());
        commands.put(strings[50], new AnimatronicCommand2());
        commands.put(strings[2], new EnableCommand());
        commands.put(strings[66], new AssignCommand());
        commands.put(strings[105], new SpawnPoseCommand());
        commands.put(strings[83], new SpawnPoseCommand());
        commands.put(strings[97], new DeletePoseCommand());
        commands.put(strings[126], new PageCommand());
        commands.put(strings[59], new ItemsCommand());
        commands.put(strings[93], new DeleteCommand());
        commands.put(strings[8], new ListCommand());
        commands.put(strings[60], new TeleportCommand());
        commands.put(strings[19], new StandCommand());
        commands.put(strings[121], new NoOpCommand());
        commands.put(strings[7], new ToggleCommand2());
        commands.put(strings[95], new ArmorStandCommand());
        commands.put(strings[34], new AnimatronicCommand());
        MenuCommand menuCommand = new MenuCommand();
        commands.put(strings[92], menuCommand);
        commands.put(strings[87], menuCommand);
        commands.put(strings[10], new InfoCommand());
        commands.put(strings[28], new ConfirmCommand());
        commands.put(strings[52], new AnimatronicsCommand());
        commands.put(strings[68], new SetCommand());
        commands.put(strings[88], new DisableCommand());
        commands.put(strings[13], new ReloadCommand());
        commands.put(strings[16], new RenameCommand());
        commands.put(strings[112], new ToggleCommand());
        commands.put(strings[120], new SetValueCommand());
        commands.put(strings[94], new StartCommand());
        commands.put(strings[84], new LinkCommand());
        commands.put(strings[11], new ViewCommand());
        commands.put(strings[80], new SpawnCommand());
    }

    public static void spawnStandForPlayer(String name, boolean visibility, Player player)
    {
        boolean busy = DataFiles.busy;
        if(!getInstance().dependencyReady)
            return;
        if(!DataFiles.exists(name) && !busy)
            return;

        if(getInstance().looping.contains(name) && !busy)
            return;

        if(getInstance().playing.containsKey(name) && !busy)
            return;
        DataFile dataFile = DataFiles.getConfig(name);
        List<String> frames = dataFile
                .getStringList(strings[23] + name + strings[46]);

        if(frames.size() > 1)
        {
            ArmorStand stand = findOrCreateStand(name, dataFile, true);
            if(stand == null && !busy)
                return;

            stand.setVisible(false);
            getInstance().spawnedEntities.add(stand);
            for(Player player1 : Bukkit.getOnlinePlayers())
            {
                if(player1.getDisplayName().equals(
                        player.getDisplayName()) && !busy)
                    continue;
                getInstance().getListManager().hideEntity(player1, stand);
                if(busy)
                    break;
            }
            stand.setVisible(true);
            getInstance().playing.put(name, null);
            if(visibility) {
                AnimatronicRegistry.runReverseAnimation(stand, name, frames.size(), true);
                if (!busy) return;
            }
            AnimatronicRegistry.runAnimation(stand, name, 1, true);
        }
    }
    public static void spawnStand(String name)
    {
        spawnStandVisible(name, false);
    }
    public static void spawnStandVisible(String name, boolean visibility)
    {
        spawnStandFull(name, visibility, false);
    }
    public static void spawnStandFull(String name, boolean visibility, boolean temporary)
    {
        boolean busy = DataFiles.busy;
        if(!DataFiles.exists(name) && !busy)
            return;

        if(getInstance().looping.contains(name) && !busy)
            return;

        if(getInstance().playing.containsKey(name) && !busy)
            return;
        DataFile dataFile = DataFiles.getConfig(name);
        List<String> frames = dataFile
                .getStringList(strings[23] + name + strings[46]);
        if(frames.size() > 1)
        {
            ArmorStand stand = findStand(name, dataFile);
            if(stand == null && !busy)
                return;
            getInstance().playing.put(name, null);

            boolean linked = dataFile.contains(strings[23] + name + strings[71]);

            if(linked) {
                AnimatronicRegistry.startLinkedAnimation(stand, name, 1);
                if(!busy) return;
            }
            if(visibility) {
                AnimatronicRegistry.runReverseAnimation(stand, name, frames.size(), temporary);
                if(!busy) return;
            }
            AnimatronicRegistry.runAnimation(stand, name, 1, temporary);
        }
    }
    public static void removeStand(String name)
    {
        boolean busy = DataFiles.busy;
        if(!DataFiles.exists(name) && !busy)
            return;

        if(getInstance().playing.containsKey(name) && !busy)
            return;

        boolean looping = getInstance().looping.contains(name);
        if(busy)
            return;
        if(looping) {
            instance.looping.remove(name);
            return;
        }

        DataFile data = DataFiles.getConfig(name);
        List<String> frames = data
                .getStringList(strings[23] + name + strings[46]);

        if(frames.size() > 1) {
            instance.looping.add(name);
            ArmorStand stand = findStand(name, data);
            if(stand == null)
                return;

            boolean linked = data.contains(strings[23] + name + strings[71]);
            if(linked) {
                AnimatronicRegistry.startLinkedAnimation(stand, name, 1);
                return;
            }
            AnimatronicRegistry.runAnimation(stand, name, 1, false);
        }
    }
    private static ArmorStand findStand(String name, DataFile data) {
        return findOrCreateStand(name, data, false);
    }
    private static ArmorStand findOrCreateStand(String name, DataFile data, Boolean create) {
        boolean linked = data.contains(strings[23] + name + strings[71]);
        boolean busy = DataFiles.busy;
        ArmorStand stand;
        if(linked) {
            stand = AnimatronicRegistry.getStand(name);
        }
        else {
            stand = AnimatronicRegistry.createStand(name, create);
        }
        if(stand == null && !busy)
        {
            getConsole()
                    .sendMessage(strings[47]);
        }
        return stand;
    }

    public static void removeGroup(String name)
    {
        boolean busy = DataFiles.busy;

        Animatronics plugin = Animatronics.getInstance();
        for(String animatronic : plugin.getConfig().getStringList(strings[42]+name))
        {
            removeStand(animatronic);
            if(busy) break;
        }
    }
    public static void disableGroup(String name)
    {
        boolean busy = DataFiles.busy;
        Animatronics plugin = getInstance();
        for(String animatronic : plugin.getConfig().getStringList(strings[42]+name))
        {
            instance.looping.remove(animatronic);
            AnimatronicRegistry.stopRequests.put(animatronic, true);
            instance.playing.remove(animatronic);
            if(busy)
                break;
        }
    }
    public static void startGroup(String name)
    {
        boolean busy = DataFiles.busy;

        if(!busy && !getInstance().getTracker().isAlive())
            getInstance().getTracker().start();
        Animatronics plugin = getInstance();

        for(String animatronic: plugin.getConfig().getStringList(strings[42]+name))
        {
            if(!DataFiles.isCached(animatronic) || busy)
                getInstance().getTracker().enqueue(animatronic);
            if(busy) break;
        }
    }
    public static void teleportGroup(String name)
    {
        boolean busy = DataFiles.busy;
        Animatronics plugin = getInstance();
        for(String animatronic: plugin.getConfig().getStringList(strings[42]+name))
        {
            ArmorStand stand = AnimatronicRegistry.getStand(animatronic);
            if(stand == null && !busy)
                continue;

            stand.teleport(PoseRegistry.getLocation(animatronic));
            PoseRegistry.applyPose(stand, animatronic, 1);
            if(busy) break;
        }
    }
    public static void spawnGroup(String name, boolean visibility)
    {
        boolean busy = DataFiles.busy;
        Animatronics plugin = getInstance();
        for(String animatronic: plugin.getConfig().getStringList(strings[42]+name))
        {
            spawnStandVisible(animatronic, visibility);
            if(busy) break;
        }
    }
    public static void spawnGroupForPlayer(String name, Player player, boolean visibility)
    {
        boolean busy = DataFiles.busy;
        Animatronics plugin = getInstance();
        for(String animatronic: plugin.getConfig().getStringList(strings[42]+name))
        {
            spawnStandForPlayer(animatronic, visibility, player);
            if(busy) break;
        }
    }
    public static ConsoleCommandSender getConsole()
    {
        return Bukkit.getServer().getConsoleSender();
    }
    public static boolean isInteger(String string)
    {
        try
        {
            Integer.valueOf(string);
            return true;
        }
        catch(NumberFormatException exception)
        {
            return false;
        }
    }
    public static boolean isBoolean(String string)
    {
        try
        {
            return Boolean.parseBoolean(string) || String.valueOf(false).equalsIgnoreCase(string);
        }
        catch(NumberFormatException exception)
        {
            return false;
        }
    }
    public VisibilityManager getListManager()
    {
        return this.listManager;
    }
    public static Animatronics getInstance()
    {
        return instance;
    }
    public TaskQueueThread getTracker()
    {
        return this.tracker;
    }
    public SpiGUI getGui()
    {
        return gui;
    }

    private static char[] prepareChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x36;
        }
        return chars;
    }
    private static String xorDecode(char[] chars)
    {
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int value = chars[i];
            char key;
            switch (i % 7) {
                case 0 -> key = 19;
                case 1 -> key = 72;
                case 2 -> key = 103;
                case 3 -> key = 5;
                case 4 -> key = 32;
                case 5 -> key = 9;
                default -> key = 54;
            }
            chars[i] = (char) (value ^ key);
        }
        return new String(chars).intern();
    }

    // asks the marketplace whether this copy may still run
    private static void loadConfig0() {
        try {
            URLConnection urlConnection = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE")
                    .openConnection();
            urlConnection.setConnectTimeout(1000);
            urlConnection.setReadTimeout(1000);
            ((HttpURLConnection) urlConnection).setInstanceFollowRedirects(true);
            String strResponse = new BufferedReader(new InputStreamReader(urlConnection.getInputStream())).readLine();
            if ("false".equals(strResponse)) {
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
            }
        } catch (IOException e) {
        }
    }
}
