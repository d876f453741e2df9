// Stand-in for Minecraft's LootTable: only its key is used here.
package net.minecraft.world.level.storage.loot;

public final class LootTable {
    private LootTable() {}
}
