// Stand-in for Minecraft's ServerLevel: scheduled block ticks, entity ticks, POI records and particles.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final PoiManager poiManager = new PoiManager();
    private final Map<Map.Entry<BlockPos, Block>, Long> scheduled = new LinkedHashMap<>();
    private long gameTime;
    public final List<ConfiguredFeature<?, ?>> placedFeatures = new ArrayList<>();
    public final List<ParticleOptions> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type) {
        super(dimension, type);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public PoiManager getPoiManager() { return poiManager; }

    public GameRules getGameRules() { return server.getGameRules(); }

    @Override
    protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState now) {
        poiManager.update(pos, now);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduled.putIfAbsent(Map.entry(pos.immutable(), block), gameTime + delay);
    }

    /**
     * Only the particle kind is kept in sentParticles and nothing is sent; the count comes back as
     * asked, where the game returns how many players received the particles.
     */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        sentParticles.add(particle);
        return count;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ServerPlayer> players() { return (List<ServerPlayer>) super.players(); }

    public void tick() {
        gameTime++;
        List<Map.Entry<BlockPos, Block>> due = new ArrayList<>();
        scheduled.entrySet().removeIf(t -> t.getValue() <= gameTime && due.add(t.getKey()));
        for (Map.Entry<BlockPos, Block> t : due) {
            BlockState state = getBlockState(t.getKey());
            if (state.is(t.getValue())) state.tick(this, t.getKey(), random);
        }
        for (Entity e : getAllEntities()) if (!e.isRemoved() && e.level() == this) e.tick();
    }
}
