// Stand-in for Mojang's brigadier.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
