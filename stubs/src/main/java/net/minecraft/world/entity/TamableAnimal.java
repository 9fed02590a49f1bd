/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob {
    private LivingEntity owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public void tame(LivingEntity newOwner) { owner = newOwner; }

    public boolean isTame() { return owner != null; }

    @Override
    public boolean isAlliedTo(Entity other) { return other == owner || super.isAlliedTo(other); }
}
