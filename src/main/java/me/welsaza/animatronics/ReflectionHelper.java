/*
 * Every method returns the name it was given and ignores its other arguments, so a caller such as
 * skullFromProfile looks up a field by the literal name it passes.
 */
package me.welsaza.animatronics;

// The names that reflection looks up on the running server. A server that runs under the names the code uses
// needs no remapping, so each name is the one asked for.
public class ReflectionHelper {

    public static String resolveClassName(String name) {
        return name;
    }

    public static String resolveMethodName(String name, Class<?> owner, Class<?>[] parameters) {
        return name;
    }

    public static String getFieldName(Class<?> owner, String name) {
        return name;
    }
}
