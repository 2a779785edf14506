// Stand-in for Mojang's brigadier.
package com.mojang.brigadier.suggestion;

public class Suggestions {
}
