/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;

/** An entity type: its id, box size and, for living ones, max health. */
public record EntityType<T extends Entity>(String id, float width, float height, float maxHealth) {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", 0.6F, 1.8F, 20);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", 0.6F, 1.95F, 20);
    public static final EntityType<Parrot> PARROT = new EntityType<>("parrot", 0.5F, 0.9F, 6);
    public static final EntityType<Sheep> SHEEP = new EntityType<>("sheep", 0.9F, 1.3F, 8);
    public static final EntityType<EnderDragon> ENDER_DRAGON = new EntityType<>("ender_dragon", 16, 8, 200);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", 0.25F, 0.25F, 0);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = new EntityType<>("experience_orb", 0.5F, 0.5F, 0);
    public static final EntityType<FishingHook> FISHING_BOBBER = new EntityType<>("fishing_bobber", 0.25F, 0.25F, 0);

    /**
     * Makes a new holder on each call, instead of returning the single registry entry Minecraft
     * keeps per type.
     */
    public Holder<EntityType<?>> builtInRegistryHolder() {
        return new Holder<>(this, ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(id)));
    }
}
