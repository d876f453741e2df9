// Stand-in for Minecraft's BlockPlaceContext: where a player puts a block, against which face.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockPos clickedPos;
    private final Direction clickedFace;

    public BlockPlaceContext(Level level, Player player, ItemStack stack, BlockPos clickedPos, Direction clickedFace) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.clickedPos = clickedPos;
        this.clickedFace = clickedFace;
    }

    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    /**
     * Returns the position as passed, while Minecraft offsets it by the clicked face unless the
     * clicked block can be replaced.
     */
    public BlockPos getClickedPos() { return clickedPos; }
    public Direction getClickedFace() { return clickedFace; }
}
