// Stand-in for Cobblemon's Priority: the order in which event subscribers run, first to last.
package com.cobblemon.mod.common.api;

public enum Priority {
    NORMAL,
    LOWEST
}
