// Stand-in for Mojang's brigadier.
package com.mojang.brigadier.suggestion;

import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    public CompletableFuture<Suggestions> buildFuture() {
        // Always empty here, unlike brigadier, which returns the suggestions added.
        return CompletableFuture.completedFuture(new Suggestions());
    }
}
