/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** The entity the damage is credited to, such as an arrow's shooter. */
    public Entity getEntity() {
        return causingEntity;
    }

    /** The entity that struck, such as the arrow itself. */
    public Entity getDirectEntity() {
        return directEntity;
    }

    public boolean is(ResourceKey<DamageType> other) {
        return type.equals(other);
    }
}
