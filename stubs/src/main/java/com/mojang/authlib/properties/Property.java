// Stand-in of Mojang's authlib (sign-in service library, not served): one named, signed-or-not profile value.
package com.mojang.authlib.properties;

/**
 * Holds no signature, unlike authlib's Property, which can.
 */
public class Property {
    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
}
