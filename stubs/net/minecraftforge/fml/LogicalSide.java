// Stand-in for Forge 1.16.
package net.minecraftforge.fml;

public enum LogicalSide {
    SERVER
}
