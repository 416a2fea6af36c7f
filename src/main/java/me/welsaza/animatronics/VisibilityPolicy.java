/*
 * BLACKLIST is the only constant, passed to VisibilityManager's constructor.
 */
package me.welsaza.animatronics;

// Which entities a VisibilityManager shows: with BLACKLIST every entity is seen but the ones hidden from a player.
public enum VisibilityPolicy {
    BLACKLIST
}
