/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * Nothing here is registered in a sound event registry, unlike Minecraft, where each of these
 * sounds is a registry entry.
 */
public final class SoundEvents {
    public static final SoundEvent BREEZE_JUMP = of("entity.breeze.jump");
    public static final SoundEvent PLAYER_ATTACK_STRONG = of("entity.player.attack.strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = of("entity.player.attack.sweep");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = of("entity.player.attack.knockback");
    public static final SoundEvent IRON_GOLEM_REPAIR = of("entity.iron_golem.repair");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent ENDERMAN_STARE = of("entity.enderman.stare");
    public static final SoundEvent BAT_TAKEOFF = of("entity.bat.takeoff");
    public static final SoundEvent TOTEM_USE = of("item.totem.use");
    public static final SoundEvent THORNS_HIT = of("enchant.thorns.hit");
    public static final SoundEvent BELL_RESONATE = of("block.bell.resonate");
    public static final SoundEvent RAVAGER_ROAR = of("entity.ravager.roar");
    public static final SoundEvent WITHER_AMBIENT = of("entity.wither.ambient");
    public static final SoundEvent WITHER_HURT = of("entity.wither.hurt");
    public static final SoundEvent WITHER_BREAK_BLOCK = of("entity.wither.break_block");
    public static final SoundEvent WARDEN_SONIC_BOOM = of("entity.warden.sonic_boom");
    public static final SoundEvent WARDEN_HEARTBEAT = of("entity.warden.heartbeat");
    public static final SoundEvent PHANTOM_BITE = of("entity.phantom.bite");
    public static final SoundEvent ENDER_DRAGON_GROWL = of("entity.ender_dragon.growl");
    public static final SoundEvent END_PORTAL_SPAWN = of("block.end_portal.spawn");
    public static final SoundEvent CROP_PLANTED = of("item.crop.plant");
    public static final SoundEvent SPIDER_STEP = of("entity.spider.step");
    public static final SoundEvent BREEZE_SHOOT = of("entity.breeze.shoot");
    public static final SoundEvent CREEPER_PRIMED = of("entity.creeper.primed");
    public static final SoundEvent ZOMBIE_AMBIENT = of("entity.zombie.ambient");
    public static final SoundEvent SKELETON_AMBIENT = of("entity.skeleton.ambient");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = of("entity.lightning_bolt.impact");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime");
    public static final SoundEvent FISHING_BOBBER_RETRIEVE = of("entity.fishing_bobber.retrieve");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    /**
     * Wrapped with Holder.direct in this stub, whereas Minecraft's holder constants are references
     * into the sound event registry.
     */
    public static final Holder<SoundEvent> SOUL_ESCAPE = Holder.direct(of("particle.soul_escape"));
    public static final Holder<SoundEvent> SHIELD_BLOCK = Holder.direct(of("item.shield.block"));
    public static final Holder<SoundEvent> SHIELD_BREAK = Holder.direct(of("item.shield.break"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(of("entity.generic.explode"));

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
