/* Stand-in for Fabric API, written for this project. */
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Fired by LivingEntity.hurtServer. A false from an ALLOW_ listener stops the rest. */
public final class ServerLivingEntityEvents {
    /**
     * Fabric API's class also has MOB_CONVERSION; this stub has only the damage and death events.
     */
    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(l -> (entity, source, amount) ->
            l.stream().allMatch(h -> h.allowDamage(entity, source, amount)));
    public static final Event<AfterDamage> AFTER_DAMAGE = new Event<>(l -> (entity, source, base, taken, blocked) ->
            l.forEach(h -> h.afterDamage(entity, source, base, taken, blocked)));
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(l -> (entity, source, amount) ->
            l.stream().allMatch(h -> h.allowDeath(entity, source, amount)));
    public static final Event<AfterDeath> AFTER_DEATH = new Event<>(l -> (entity, source) ->
            l.forEach(h -> h.afterDeath(entity, source)));

    private ServerLivingEntityEvents() {
    }

    public interface AllowDamage {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }

    public interface AfterDamage {
        void afterDamage(LivingEntity entity, DamageSource source, float baseDamageTaken, float damageTaken, boolean blocked);
    }

    public interface AllowDeath {
        boolean allowDeath(LivingEntity entity, DamageSource source, float damageAmount);
    }

    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource source);
    }
}
