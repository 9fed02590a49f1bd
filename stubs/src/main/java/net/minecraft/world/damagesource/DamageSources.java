/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Needs no registry access and builds a new source on every call. Minecraft's DamageSources is
 * built from the registries and reuses fixed sources such as magic.
 */
public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource thorns(Entity source) {
        return new DamageSource(DamageTypes.THORNS, source, source);
    }

    public DamageSource magic() {
        return new DamageSource(DamageTypes.MAGIC, null, null);
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return new DamageSource(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource fellOutOfWorld() {
        return new DamageSource(DamageTypes.FELL_OUT_OF_WORLD, null, null);
    }

    public DamageSource lightningBolt() {
        return new DamageSource(DamageTypes.LIGHTNING_BOLT, null, null);
    }
}
