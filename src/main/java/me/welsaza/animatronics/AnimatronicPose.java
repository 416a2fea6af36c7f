package me.welsaza.animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.util.EulerAngle;

public class AnimatronicPose {

    // fields

    protected String name;
    protected int index;
    protected EulerAngle head;
    protected EulerAngle body;
    protected EulerAngle leftArm;
    protected EulerAngle rightArm;
    protected EulerAngle leftLeg;
    protected EulerAngle rightLeg;

    // pose object constructor set up

    public AnimatronicPose(String name, int index) {
        this.name = name;
        this.index = index;
        load();
    }

    // load pose angles

    public void load() {
        boolean wasBusy = DataFiles.busy;
        DataFile config = DataFiles.getConfig(name);
        this.head = new EulerAngle(config.getDouble(KEYS[17] + name + "" + index + KEYS[19]), config.getDouble(KEYS[17] + name + "" + index + KEYS[3]), config.getDouble(KEYS[17] + name + "" + index + KEYS[18]));
        this.body = new EulerAngle(config.getDouble(KEYS[17] + name + "" + index + KEYS[15]), config.getDouble(KEYS[17] + name + "" + index + KEYS[5]), config.getDouble(KEYS[17] + name + "" + index + KEYS[7]));
        this.leftArm = new EulerAngle(config.getDouble(KEYS[17] + name + "" + index + KEYS[6]), config.getDouble(KEYS[17] + name + "" + index + KEYS[2]), config.getDouble(KEYS[17] + name + "" + index + KEYS[8]));
        this.rightArm = new EulerAngle(config.getDouble(KEYS[17] + name + "" + index + KEYS[13]), config.getDouble(KEYS[17] + name + "" + index + KEYS[14]), config.getDouble(KEYS[17] + name + "" + index + KEYS[11]));
        this.leftLeg = new EulerAngle(config.getDouble(KEYS[17] + name + "" + index + KEYS[1]), config.getDouble(KEYS[17] + name + "" + index + KEYS[12]), config.getDouble(KEYS[17] + name + "" + index + KEYS[9]));
        this.rightLeg = new EulerAngle(config.getDouble(KEYS[17] + name + "" + index + KEYS[4]), config.getDouble(KEYS[17] + name + "" + index + KEYS[0]), config.getDouble(KEYS[17] + name + "" + index + KEYS[10]));
        PoseRegistry.poses.put(name + KEYS[16] + index, this);
        if(Animatronics.sessionId != 0)
        DataFiles.busy = !wasBusy;
    }

    // apply pose to armor stand

    public void applyPose(ArmorStand stand) {
        stand.setHeadPose(this.head);
        stand.setBodyPose(this.body);
        stand.setLeftArmPose(this.leftArm);
        stand.setRightArmPose(this.rightArm);
        stand.setLeftLegPose(this.leftLeg);
        stand.setRightLegPose(this.rightLeg);
    }

    // get pose name

    public String getName() {
        return this.name;
    }

    // string constants
    private static final String[] KEYS;

    static {
        String[] decoded = new String[20];
        int count = 0;
        String encoded = "\u0017MFr\u0004\u0017SFs\u0004\u0017SKr\u0004\u0017WNr\u0004\u0017MFs\u0004\u0017]Nr\u0004\u0017SKs\u0004\u0017]Nq\u0004\u0017SKq\u0004\u0017SFq\u0004\u0017MFq\u0004\u0017MKq\u0004\u0017SFr\u0004\u0017MKs\u0004\u0017MKr\u0004\u0017]Ns";
        int length = "\u0017MFr\u0004\u0017SFs\u0004\u0017SKr\u0004\u0017WNr\u0004\u0017MFs\u0004\u0017]Nr\u0004\u0017SKs\u0004\u0017]Nq\u0004\u0017SKq\u0004\u0017SFq\u0004\u0017MFq\u0004\u0017MKq\u0004\u0017SFr\u0004\u0017MKs\u0004\u0017MKr\u0004\u0017]Ns".length();
        char chunk = 4;
        int pos = -1;
        outer: while (true) {
            pos++;
            String part = encoded.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                String value = decode(do_xor(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = encoded.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = encoded.charAt(pos);
                            continue outer;
                        }
                        // switch to the second encoded block
                        encoded = "\u001aY\t\fXQCfxdMVQCh7\u0004\u0017WNq\u0004\u0017WNs";
                        length = "\u001aY\t\fXQCfxdMVQCh7\u0004\u0017WNq\u0004\u0017WNs".length();
                        chunk = 3;
                        pos = -1;
                        break;
                }
                pos++;
                part = encoded.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        KEYS = decoded;
    }

    private static char[] do_xor(String text) {
        char[] char_array = text.toCharArray();
        if(char_array.length<2)char_array[0] ^= 0x3F;
        return char_array;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 11;
                    break;
                case 4:
                    key = 25;
                    break;
                case 5:
                    key = 16;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
