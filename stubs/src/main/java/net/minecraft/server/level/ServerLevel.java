/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Blocks (absent = air), entities, game time and a random; records each particle and sound it is asked to send,
 * in order, so a run can print them and a test can check them.
 */
public class ServerLevel extends Level {
    public static final int MIN_Y = -64;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final MinecraftServer server;
    private final RecipeManager recipes = new RecipeManager();
    private final DamageSources damageSources = new DamageSources();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private long gameTime;
    public final List<Entity> entities = new ArrayList<>();
    public final List<Sent> sent = new ArrayList<>();
    public RandomSource random = new RandomSource();

    /** A particle or sound sent at a spot. */
    public record Sent(Object what, Vec3 at) {
    }

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public long getGameTime() { return gameTime; }

    public RandomSource getRandom() { return random; }

    public RecipeManager recipeAccess() { return recipes; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public DamageSources damageSources() { return damageSources; }

    /** Game time advances and every entity already in the level ticks; one added meanwhile waits for the next tick. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) entity.tickCount++;
    }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos.immutable(), state);
        return true;
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    /** The nearest player within maxDistance (any distance when negative), creative ones left out if asked. */
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean noCreative) {
        Vec3 at = new Vec3(x, y, z);
        return entities.stream().filter(e -> e instanceof Player p && !(noCreative && p.isCreative()))
                .filter(e -> maxDistance < 0 || e.position().distanceToSqr(at) <= maxDistance * maxDistance)
                .min(Comparator.comparingDouble(e -> e.position().distanceToSqr(at))).map(Player.class::cast).orElse(null);
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        sent.add(new Sent(particle, new Vec3(x, y, z)));
        return count;
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sent.add(new Sent(sound, Vec3.atCenterOf(pos)));
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sent.add(new Sent(sound, new Vec3(x, y, z)));
    }
}
