package me.welsaza.animatronics.api;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.util.UUID;

import me.welsaza.animatronics.AnimatronicPose;
import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ApiPose extends AnimatronicPose {

private ItemStack headItem = null;
private ItemStack bodyItem = null;
private ItemStack legsItem = null;
private ItemStack bootsItem = null;
private ItemStack handItem = null;
private ItemStack offHandItem = null;

public static boolean invertFlag;
    /**
     * Represents a pose, which has angles, a name, a pose number, and armor items
     *
     * @param filename the name of the pose
     * @param poseNumber the pose index
     */




    public ApiPose(String filename, int poseNumber) {
        super(filename, poseNumber);
        this.name = filename;
        this.index = poseNumber;
        load();
    }


    /**
     * Loads the pose and its armor items from the config
     */
    @Override
    public void load() {
        boolean toggle = invertFlag;
        super.load();
        DataFile dataFile = DataFiles.getConfig(name);

        boolean exists = dataFile.contains(keys[6] + name + keys[7]);
        if (!toggle) {
            if (exists) {
                boolean headBlock = dataFile.contains(keys[6] + name + keys[10]);
                if (headBlock && dataFile.get(keys[6] + name + keys[10]).equals(keys[24])) {
                    GameProfile skullProfile = new GameProfile(UUID.randomUUID(), null);
                    PropertyMap propertyMap = skullProfile.getProperties();
                    propertyMap.put(keys[4], new Property(keys[4], (String) DataFiles.getConfig(name).get(keys[6] + name + keys[12])));
                    headItem = AnimatronicRegistry.skullFromProfile(skullProfile);
                } else {
                    headItem = dataFile.getItemStack(keys[6] + name + keys[7]);
                }
            }
            exists = dataFile.contains(keys[6] + name + keys[2]);
        }

        if (!toggle) {
            if (exists)
                bodyItem = dataFile.getItemStack(keys[6] + name + keys[2]);
            exists = dataFile.contains(keys[6] + name + keys[11]);
        }

        if (!toggle) {
            if (exists)
                legsItem = dataFile.getItemStack(keys[6] + name + keys[11]);
            exists = dataFile.contains(keys[6] + name + keys[19]);
        }

        if (!toggle) {
            if (exists)
                bootsItem = dataFile.getItemStack(keys[6] + name + keys[19]);
            exists = dataFile.contains(keys[6] + name + keys[0]);
        }

        if (!toggle) {
            if (exists)
                handItem = dataFile.getItemStack(keys[6] + name + keys[0]);
            exists = dataFile.contains(keys[6] + name + keys[18]);
        }

        if (exists)
            offHandItem =  dataFile.getItemStack(keys[6] + name + keys[18]);
    }


    /**
     * Gets the name of the pose
     *
     * @return the name of the pose
     */
    @Override
    public String getName() {
        return name;
    }


    /**
     * Gets the EulerAngle class of the head
     *
     * @return the EulerAngle class of the head
     */
    public EulerAngle getHeadAngle() {
        return head;
    }


    /**
     * Gets the EulerAngle class of the body
     *
     * @return the EulerAngle class of the body
     */
    public EulerAngle getBodyAngle() {
        return body;
    }


    /**
     * Gets the EulerAngle class of the left arm
     *
     * @return the EulerAngle class of the left arm
     */
    public EulerAngle getLeftArmAngle() {
        return leftArm;
    }


    /**
     * Gets the EulerAngle class of the right arm
     *
     * @return the EulerAngle class of the right arm
     */
    public EulerAngle getRightArmAngle() {
        return rightArm;
    }


    /**
     * Gets the EulerAngle class of the left leg
     *
     * @return the EulerAngle class of the left leg
     */
    public EulerAngle getLeftLegAngle() {
        return leftLeg;
    }


    /**
     * Gets the EulerAngle class of the right leg
     *
     * @return the EulerAngle class of the right leg
     */
    public EulerAngle getRightLegAngle() {
        return rightLeg;
    }


    /**
     * Gets the index of the pose
     *
     * @return the index of the pose
     */
    public int getPoseNumber() {
        return index;
    }


    /**
     * Gets the head ItemStack of the pose
     * @return The head ItemStack of the pose
     */
    public ItemStack getHeadItem() {
        return headItem;
    }


    /**
     * Gets the body ItemStack of the pose
     * @return The body ItemStack of the pose
     */
    public ItemStack getBodyItem() {
        return bodyItem;
    }


    /**
     * Gets the legs ItemStack of the pose
     * @return The legs ItemStack of the pose
     */
    public ItemStack getLegsItem() {
        return legsItem;
    }


    /**
     * Gets the boots ItemStack of the pose
     * @return The boots ItemStack of the pose
     */
    public ItemStack getBootsItem() {
        return bootsItem;
    }


    /**
     * Gets the hand ItemStack of the pose
     * @return The hand ItemStack of the pose
     */
    public ItemStack getHandItem() {
        return handItem;
    }


    /**
     * Gets the offHand ItemStack of the pose
     * @return The offHand ItemStack of the pose
     */
    public ItemStack getOffHandItem() {
        return offHandItem;
    }


    /**
     * Returns the pose as a string
     *
     * @return the pose as a string
     */
    @Override
    public String toString() {
        boolean toggle = invertFlag;
        String str = keys[15] + headItem + keys[3] + bodyItem + keys[22] + legsItem + keys[17] + bootsItem + keys[13] + handItem + keys[23] + offHandItem + keys[14] + name + '\'' + keys[9] + index
                + keys[16] + head
                + keys[5] + body
                + keys[20] + leftArm
                + keys[8] + rightArm
                + keys[1] + leftLeg
                + keys[21] + rightLeg
                + '}';

        if (Animatronics.sessionId != 0)invertFlag = !toggle;
        return str;
    }

    private static final String[] keys;

    static {
        // the keys are stored as two packed strings of length-prefixed chunks
        String[] decoded = new String[25];
        int count = 0;
        String packed = "Bz\f;\u000e\u0016L]=\u00110\u000b\u0004\f\b\n@3\u0014;\u0005\u0011.\ttE\u0013Bz\f;\u000e\u0016L]=\u001b6\u0006\u0016\u0016\u001c\u007f\u0019*\u0006";
        int packedLength = packed.length();
        char chunkLength = '\u000f';
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            decoded[count++] = decodeKeyed(toKeyedChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart)
                break;
            secondPart = true;
            packed = "@3\u001a1\u0007\u001c+\u0018v\u0015c\b\u0018v\u0000*\u0016\u0017\u0007\u001f\u0007@3\u001a1\u0007\u001c_\f\r}\u00113\u0002\u0011\u0010\u0003}\u0011=M\rBz\f;\u000e\u0016L]=\u0010;\u0002\u0001\u000b@3\n7\u0004\r\u0016-a\u0015c\r@3\b1\u0010\u0000,\u0019~\u001a;\u0011X\rBz\f;\u000e\u0016L]=\u0010;\u0002\u0001\u0011Bz\f;\u000e\u0016L]=\u0014;\u0004\u0002\u000b\u0002t\u000b\u0016Bz\f;\u000e\u0016L]=\u000b5\n\u000bL\u0018v\u0000*\u0016\u0017\u0007\u001f\u000b@3\u0010?\r\u0001+\u0018v\u0015c\b@3\u0016?\u000e\u0000_K\u0011-c\u0011\u000e\f\u0016\u0007\u0017{\u001d?\u0007,\u0016\t~E\u0007@3\u0010;\u0002\u0001_\f@3\u001a1\f\u0011\u0011%g\u001d3^\u0010Bz\f;\u000e\u0016L]=\u00178\u0005\r\u0003\u0002w\u000eBz\f;\u000e\u0016L]=\u001a1\f\u0011\u0011\n@3\u0014;\u0005\u0011#\u001e~E\u000b@3\n7\u0004\r\u0016 v\u001fc\u000b@3\u0014;\u0004\u0016+\u0018v\u0015c\u000e@3\u00178\u0005-\u0003\u0002w1*\u0006\b_\f\u000ff\u000b*\f\bO\u001fx\r2\u000f";
            packedLength = packed.length();
            chunkLength = '\u000b';
            pos = -1;
        }
        keys = decoded;
    }

    private static char[] toKeyedChars(String str) {
        char key = 'b';
        char[] chars = str.toCharArray();
        if (chars.length < 2) chars[0] ^= key;
        return chars;
    }

    private static String decodeKeyed(char[] chars) {
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            chars[i] ^= switch (i % 7) {
                case 0 -> 108;
                case 1 -> 19;
                case 2 -> 120;
                case 3 -> 94;
                case 4 -> 99;
                case 5 -> 101;
                default -> 98;
            };
        }
        return new String(chars).intern();
    }
}
