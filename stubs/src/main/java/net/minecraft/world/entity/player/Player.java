// Stand-in for Minecraft's Player: game mode and abilities.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class Player extends Entity {
    private final Abilities abilities = new Abilities();
    private GameType gameMode = GameType.SURVIVAL;

    public Player(Level level) { super(EntityType.PLAYER, level); }

    public Abilities getAbilities() { return abilities; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    public void setGameMode(GameType mode) {
        gameMode = mode;
        // Spectator leaves invulnerable false here, while Minecraft makes spectators invulnerable.
        abilities.invulnerable = abilities.instabuild = mode == GameType.CREATIVE;
    }

    @Override
    protected int getDimensionChangingDelay() { return 10; }
}
