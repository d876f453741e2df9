// Stand-in for Minecraft's ConfiguredFeature: a feature's id and its JSON configuration as the data file gives it.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

public record ConfiguredFeature<FC, F>(Identifier id, JsonObject config) {}
