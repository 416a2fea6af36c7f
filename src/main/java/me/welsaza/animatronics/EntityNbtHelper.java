package me.welsaza.animatronics;

import io.netty.buffer.ByteBufInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EntityEquipment;
import org.yaml.snakeyaml.Yaml;

public class EntityNbtHelper
{
	public static final String serverVersion;
	static Method handleMethod = null;
	static Method teleportMethod = null;
	static Method fallbackTeleportMethod = null;
	static boolean usingFallbackTeleport = false;
	static Method worldSpawnMethod = null;
	public static Method chunkForceLoadMethod = null;
	static Class<?> tagBaseClass = null;
	static Class<?> readLimiterClass = null;
	static Class<?> compoundClass = null;
	static Class<?> tagEndClass = null;
	static Class<?> tagFactoryClass = null;
	static Class<?> tagTypeClass = null;
	static Method getTypeIdMethod = null;
	static Method writePayloadMethod = null;
	static Method readPayloadMethod = null;
	static Method createTagMethod = null;
	static Method getCompoundMethod = null;
	static Method getStringMethod = null;
	static Method setTagMethod = null;
	static Method putIntArrayMethod = null;
	static Constructor yamlConstructor = null;
	static Class<?> loaderOptionsClass = null;
	static Field codePointLimitField = null;
	static Field unlimitedTrackerField = null;
	static Field endTagField = null;
	static Boolean supported = false;

	private static Class<?> loadNmsClass(final String name)
	{
		try
		{
			return Class.forName(ReflectionHelper.resolveClassName(strings[33] + serverVersion + "" + name));
		}
		catch(ClassNotFoundException e)
		{
			return null;
		}
	}

	public static boolean initialize()
	{
		try
		{
			Location loc = new Location(Bukkit.getWorlds().get(0), 0.0D, 0.0D, 0.0D);
			ArmorStand as = (ArmorStand)loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), as::remove, 1L);

			Class<?> craftArmorStandClass = as.getClass();
			Class<?>[] handleParams = new Class<?>[0];
			handleMethod = craftArmorStandClass.getMethod(ReflectionHelper.resolveMethodName(strings[6], craftArmorStandClass, handleParams), handleParams);
			handleMethod.setAccessible(true);
		} catch (NoSuchMethodException | SecurityException ex) {
			Animatronics.getInstance().getLogger().info(strings[17]);
			ex.printStackTrace();
		}

		try
		{
			Location loc1 = new Location(Bukkit.getWorlds().get(0), 0.0D, 0.0D, 0.0D);
			ArmorStand as1 = (ArmorStand)loc1.getWorld().spawnEntity(loc1, EntityType.ARMOR_STAND);
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), as1::remove, 1L);

			Object entityArmorStand = handleMethod.invoke(as1);
			try
			{
				Class<?> entityArmorStandClass = entityArmorStand.getClass();
				Class<?>[] teleportParams = {double.class, double.class, double.class, float.class, float.class};
				teleportMethod = entityArmorStandClass.getMethod(ReflectionHelper.resolveMethodName(strings[21], entityArmorStandClass, teleportParams), teleportParams);
				teleportMethod.setAccessible(true);
			}
			catch(NoSuchMethodException ex)
			{
				//Second attempt with another method name
				Class<?> entityArmorStandClass = entityArmorStand.getClass();
				Class<?>[] teleportParams = {double.class, double.class, double.class, float.class, float.class};
				teleportMethod = entityArmorStandClass.getMethod(ReflectionHelper.resolveMethodName("setLocation", entityArmorStandClass, teleportParams), teleportParams);
				teleportMethod.setAccessible(true);
			}
		}
		catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NullPointerException ex)
		{
			//Falling back to a teleport method of this class
			try
			{
				fallbackTeleportMethod = EntityNbtHelper.class.getDeclaredMethod("teleportStand", double.class, double.class, double.class, float.class, float.class, ArmorStand.class);
				usingFallbackTeleport = true;
				Animatronics.getInstance().getLogger().info(strings[2]);
			}
			catch(NoSuchMethodException ex2)
			{
				Animatronics.getInstance().getLogger().info(strings[5]);
				return false;
			}
		}


		try
		{
			worldSpawnMethod = Bukkit.getWorlds().get(0).getClass().getDeclaredMethod(strings[31], Location.class, double.class, double.class, double.class);
			worldSpawnMethod.setAccessible(true);
		}
		catch (NoSuchMethodException | SecurityException ex)
		{
			Animatronics.debugLog(strings[26]);
			Animatronics.getInstance().getLogger().info(strings[30]);
		}

		try
		{
			chunkForceLoadMethod = World.class.getMethod(strings[18], int.class, int.class, boolean.class);
		}
		catch(NoSuchMethodException | SecurityException | IllegalArgumentException ex)
		{
			Animatronics.getInstance().getLogger().info(strings[14]);
		}

		try
		{
			loaderOptionsClass = Class.forName(strings[28]);
			codePointLimitField = loaderOptionsClass.getDeclaredField(strings[25]);
			codePointLimitField.setAccessible(true);
			yamlConstructor = Yaml.class.getConstructor(loaderOptionsClass);
		}
		catch(NoSuchFieldException | SecurityException | IllegalArgumentException | NoSuchMethodException | ClassNotFoundException ex)
		{
			Animatronics.debugLog(strings[24]);
		}

		//Loading NMS compound api to read and write NBT
		tagBaseClass = loadNmsClass(strings[19]);
		readLimiterClass = loadNmsClass(strings[10]);
		compoundClass = loadNmsClass(strings[11]);
		tagEndClass = loadNmsClass(strings[9]);
		tagFactoryClass = loadNmsClass(strings[13]);
		tagTypeClass = loadNmsClass(strings[16]);
		if(tagBaseClass != null && readLimiterClass != null && compoundClass != null && tagEndClass != null && tagFactoryClass != null && tagTypeClass != null)
		{
			try
			{
				Class<?>[] typeIdParams = new Class<?>[0];
				getTypeIdMethod = tagBaseClass.getDeclaredMethod(ReflectionHelper.resolveMethodName(strings[12], tagBaseClass, typeIdParams), typeIdParams);
				getTypeIdMethod.setAccessible(true);
				Class<?>[] writePayloadParams = {DataOutput.class};
				writePayloadMethod = tagBaseClass.getDeclaredMethod(ReflectionHelper.resolveMethodName(strings[32], tagBaseClass, writePayloadParams), writePayloadParams);
				writePayloadMethod.setAccessible(true);
				unlimitedTrackerField = readLimiterClass.getField(ReflectionHelper.getFieldName(readLimiterClass, "a"));
				unlimitedTrackerField.setAccessible(true);
				Class<?>[] readPayloadParams = {DataInput.class, int.class, readLimiterClass};
				readPayloadMethod = tagTypeClass.getDeclaredMethod(ReflectionHelper.resolveMethodName("b", tagTypeClass, readPayloadParams), readPayloadParams);
				readPayloadMethod.setAccessible(true);
				Class<?>[] createTagParams = {int.class};
				createTagMethod = tagFactoryClass.getDeclaredMethod(ReflectionHelper.resolveMethodName("a", tagFactoryClass, createTagParams), createTagParams);
				createTagMethod.setAccessible(true);
				endTagField = tagEndClass.getField(ReflectionHelper.getFieldName(tagEndClass, "b"));
				endTagField.setAccessible(true);

				Class<?>[] getCompoundParams = {String.class};
				getCompoundMethod = compoundClass.getDeclaredMethod(ReflectionHelper.resolveMethodName(strings[34], compoundClass, getCompoundParams), getCompoundParams);
				getCompoundMethod.setAccessible(true);
				Class<?>[] getStringParams = {String.class};
				getStringMethod = compoundClass.getDeclaredMethod(ReflectionHelper.resolveMethodName(strings[23], compoundClass, getStringParams), getStringParams);
				getStringMethod.setAccessible(true);
				Class<?>[] putIntArrayParams = {String.class, int[].class};
				putIntArrayMethod = compoundClass.getDeclaredMethod(ReflectionHelper.resolveMethodName(strings[15], compoundClass, putIntArrayParams), putIntArrayParams);
				putIntArrayMethod.setAccessible(true);
				Class<?>[] setTagParams = {String.class, tagBaseClass};
				setTagMethod = compoundClass.getDeclaredMethod(ReflectionHelper.resolveMethodName(strings[1], compoundClass, setTagParams), setTagParams);
				setTagMethod.setAccessible(true);
				Animatronics.getInstance().needsMigration = true;
			}
			catch(NoSuchMethodException | SecurityException | IllegalArgumentException | NoSuchFieldException ex)
			{
				Animatronics.debugLog(strings[0]);
			}
		}

		//Checking if the equipment methods are available
		try
		{
			EntityEquipment.class.getDeclaredMethod(strings[4]);
			EntityEquipment.class.getDeclaredMethod(strings[29]);

			supported = true;
		}
		catch(NoSuchMethodException | SecurityException ex)
		{
			Animatronics.debugLog(strings[22]);
			Animatronics.getInstance().getLogger().info(strings[35]);
			return true;
		}
		return true;
	}

	public static void teleportStand(double x, double y, double z, float yaw, float pitch, ArmorStand as)
	{
		as.teleport(new Location(as.getWorld(), x, y, z, yaw, pitch));
	}

	public static Boolean supportsOffHand()
	{
		return supported;
	}

	public static Yaml createYaml()
	{
		if(loaderOptionsClass != null)
		{
			Object loaderOptions = null;
			try
			{
				if(yamlConstructor != null)
				{
					loaderOptions = loaderOptionsClass.newInstance();
					codePointLimitField.set(loaderOptions, Integer.MAX_VALUE);
					return (Yaml)yamlConstructor.newInstance(loaderOptions);
				}
			}
			catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {}
		}
		return new Yaml();
	}

	public static Object restoreUuid(Object old)
	{
		Object mostCompound;
		try
		{
			mostCompound = getCompoundMethod.invoke(old, strings[20]);
			String mostStr = (String)getStringMethod.invoke(mostCompound, strings[3]);
			if(mostStr != null && !mostStr.equals(""))
			{
				UUID most = UUID.fromString(mostStr);
				long mostMost = most.getMostSignificantBits();
				long mostLeast = most.getLeastSignificantBits();
				int[] uuid = new int[4];
				uuid[0] = (int)(mostMost >> 32);
				uuid[1] = (int)mostMost;
				uuid[2] = (int)(mostLeast >> 32);
				uuid[3] = (int)mostLeast;
				putIntArrayMethod.invoke(mostCompound, strings[3], uuid);
				setTagMethod.invoke(old, strings[20], mostCompound);
				return old;
			}
		}
		catch(IllegalAccessException | InvocationTargetException ex)
		{
			throw sneakyThrow(ex);
		}

		return null;
	}

	public static Object readGzipNbt(InputStream input) {
		try {
			try (DataInputStream datainputstream = new DataInputStream(new BufferedInputStream(new GZIPInputStream(input)))) {
				return EntityNbtHelper.readNbtTag(datainputstream, unlimitedTrackerField.get(null));
			}
		} catch (IOException | IllegalAccessException ex) {
			throw sneakyThrow(ex);
		}
	}

	public static void writeGzipNbt(Object tag, OutputStream output)
	{
		try (DataOutputStream dataoutputstream = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(output)))) {
			EntityNbtHelper.writeNbtTag(tag, dataoutputstream);
		} catch (IOException ex) {
			throw sneakyThrow(ex);
		}
	}

	public static Object readNbt(DataInputStream input) throws IllegalAccessException
	{
		return EntityNbtHelper.readNbtTag(input, unlimitedTrackerField.get(null));
	}

	public static Object readNbtTag(DataInput input, Object limiter)
	{
		try
		{
			// Netty buffer streams are wrapped before reading
			if (input instanceof ByteBufInputStream)
			{
				input = new DataInputStream((InputStream) Class.forName(strings[7]).getConstructor(DataInput.class, readLimiterClass).newInstance((InputStream) input, readLimiterClass.cast(limiter)));
			}

			Object tag = EntityNbtHelper.readTagPayload(input, 0, limiter);
			if(tag != null)
			{
				return tag;
			}
			else
			{
				throw new IOException(strings[27]);
			}
		}
		catch(ReflectiveOperationException | IOException e)
		{
			throw sneakyThrow(e);
		}
	}

	private static void writeNbtTag(Object tag, DataOutput output)
	{
		try
		{
			output.writeByte(((Byte)getTypeIdMethod.invoke(tag)).byteValue());
			if (((Byte)getTypeIdMethod.invoke(tag)).byteValue() != 0)
			{
				output.writeUTF("");
				writePayloadMethod.invoke(tag, output);
			}
		}
		catch(IOException | IllegalAccessException | InvocationTargetException e)
		{
			throw sneakyThrow(e);
		}
	}

	private static Object readTagPayload(DataInput input, int depth, Object limiter)
	{
		try
		{
			byte typeId = input.readByte();

			if(typeId != 0)
			{
				input.readUTF();
			}

			if(typeId != 0)
				return readPayloadMethod.invoke(createTagMethod.invoke(null, typeId), input, depth, readLimiterClass.cast(limiter));
			else
				return endTagField.get(null);
		}
		catch(IOException | IllegalAccessException | InvocationTargetException e)
		{
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	//region String obfuscation methods
	private static char[] toCharArrayXor(final String content)
	{
		final char[] chars = content.toCharArray();

		if(chars.length < 2)
		{
			chars[0] = (char)((int)'*' ^ (int)chars[0]);
		}

		return chars;
	}

	private static String xorToString(final char[] chars)
	{
		for(int i = 0, len = chars.length; i < len; i++)
		{
			chars[i] = (char)((int)chars[i] ^ (int)("r\"FR{p*".charAt(i % "r\"FR{p*".length())));
		}
		return new String(chars).intern();
	}

	private static final String[] strings;

	static
	{
		// Two packed blocks; the first segment length of each block is fixed, every further segment is prefixed by its length
		final String[] decoded = new String[36];
		int count = 0;
		String packed = "&J#r52~RO#&\u0013\u001fN\u0001\u0002)4[\u0004B\u001bQf!\u001e\u0002\\\u0017Pf%\u001e\u0002ORL)&[\u0016E\u0007L\"i[\u001fF\u0016\u000259\u000e\u001cFRF'&\u001aPC\u0001\u0002*7\u001d\u0004\n\u0013Qf;\u000fPC\u0001\f";
		int length = packed.length();
		int segmentLength = 'O';
		int pos = 0;
		boolean secondBlock = false;
		while(true)
		{
			decoded[count++] = xorToString(toCharArrayXor(packed.substring(pos, pos + segmentLength)));
			pos += segmentLength;
			if(pos < length)
			{
				segmentLength = packed.charAt(pos++);
				continue;
			}
			if(secondBlock)
			{
				break;
			}
			secondBlock = true;
			packed = "\u0001G233P+=\tPY\u0006C(6\bPK\u0000Gf&\u001e\u001cO\u0002M4&\u001e\u0014\n\u0006J4=\u000e\u0017BRV.7[2_\u0019I/&[1z;\f\u0002;F\u0011\u0015G2\u001b\u000f\u0015G;L\u000b3\u0012\u001eb\u0013L\"C<Mf%\u001a\t\n\u0006Mf&\u001e\u001cO\u0002M4&[\u0011X\u001fM4r\b\u0004K\u001cF5r\f\u0011YRD)'\u0015\u0014\u0011RV.7[\u0000F\u0007Ek;\u0015PC\u0001\u0002\";\b\u0011H\u001eG\"|\t\u0015G2\u001a\u001a\u001eN\u001eG\u0017\u0018C03U\u0019E\\f'&\u001a9D\u0002W2\u0001\u000f\u0002O\u0013O\u0002.\f\n\\l\u0004\u0006/\u0011M7L\"\u000f\\l\u0004\u0006)\u0015K\u0016n/?\u0012\u0004O\u0000\u000f\\l\u0004\u0006/\u0011M1M+\"\u0014\u0005D\u0016\t\u0015G2\u0006\u0002\u0000O;F\f\\l\u0004\u0006/\u0011M&[67\b-1J3<\u0010\u0003\n\u0011C(<\u0014\u0004\n\u0010Gf4\u0014\u0002I\u0017\u000f*=\u001a\u0014O\u0016\u0002)<[\u0004B\u001bQf!\u001e\u0002\\\u0017Ph\u000b\u0001G2\u001b\u0015\u0004k\u0000P'+\u000b\\l\u0004\u0006/\u0011M&[67/&J#r\u0013\u0011D\u0016N#r\u0014\u0016\n\u0013Lf3\t\u001dE\u0000\u00025&\u001a\u001eNRA)'\u0017\u0014\n\u001cM2r\u0019\u0015\n\u0000G'6U\u0013\u0001G2\u0011\u0013\u0005D\u0019d) \u0018\u0015f\u001dC\"7\u001f\b\\l\u0004\u00069\u0011Y\u0017\n!I3>\u0017?]\u001cG4\u0013\u0001G2\u0002\u0014\u0003C\u0006K)<)\u001f^\u0013V/=\u0015%&J#r\u001e\u0001_\u001bR+7\u0015\u0004\n\u001aC5r\u0015\u001f\n\u001dD \u007f\u0013\u0011D\u0016\u0002+7\u000f\u0018E\u0016Q\t\u0015G2\u0001\u000f\u0002C\u001cE\u001f>M'6\u001e\u0002e\u0002V/=\u0015\u0003\n\u0013P#r\u0015\u001f^RC03\u0012\u001cK\u0010N#\u000e\u0011M\"7+\u001fC\u001cV\n;\u0016\u0019^$&J#r\f\u001fX\u001eFf!\u000b\u0011]\u001c\u0002+7\u000f\u0018E\u0016\u000213\bPD\u001dVf4\u0014\u0005D\u0016\u001f&J#r52~RF'&\u001aPI\u001dW*6[\u001eE\u0006\u0002$7[\u0002O\u0013Fh \u001dP!|\u0002\u0011G\u001e\f5<\u001a\u001bO\u000bC+>U<E\u0013F# 4\u0000^\u001bM(!\u0010\u0015G2\u001b\u000f\u0015G;L\t4\u001d8K\u001cFV&J#r\f\u001fX\u001eFf!\u000b\u0011]\u001c\u0002+7\u000f\u0018E\u0016\u000213\bPD\u001dVf4\u0014\u0005D\u0016\u0019f3\t\u001dE\u0000\u00025&\u001a\u001eN\u0001\u0002' \u001ePY\u0002C1<\u001e\u0014\n\u0006J4=\u000e\u0017BRV.7[2_\u0019I/&[1z;\f\t\u0013F\"\u0017\u0015\u0004C\u0006[\u0005\u0005P/&\u001e\u0015\u001cG2|\u0016\u0019D\u0017A43\u001d\u0004\u0004\u0001G4$\u001e\u0002\u0004\u000b\u0015G2\u0011\u0014\u001dZ\u001dW(6<&J/![\u0003O\u0000T# [\u0018K\u0001\u0002(=[\u001fL\u0014\u000f.3\u0015\u0014\u0011RM(>\u0002P^\u001aGf?\u001a\u0019DRJ'<\u001fPC\u0001\u0002'<\u0012\u001dK\u0006G\"|";
			length = packed.length();
			segmentLength = 3;
			pos = 0;
		}
		strings = decoded;
		serverVersion = Bukkit.getServer().getClass().getPackage().getName().split(strings[8])[3];
	}
	//endregion

}
