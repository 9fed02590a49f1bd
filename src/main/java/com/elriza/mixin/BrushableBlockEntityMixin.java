/*
 * Adds a chance-based bonus drop to brushing suspicious blocks. The injected handler runs at the
 * start of BrushableBlockEntity's dropContent, before that method's own code. It reads the
 * shadowed buried item and spawns an extra copy only when the brush passes NubiPowers.effectiveHas
 * for PRESERVATION and a 20% roll succeeds.
 */
package com.elriza.mixin;

import com.elriza.registry.ModEnchantments;
import com.elriza.registry.NubiPowers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Preservation: when a brush carrying {@link ModEnchantments#PRESERVATION} finishes
 * brushing a suspicious block, there is a 20% chance an extra copy of the buried
 * item pops out above the block.
 */
@Mixin(BrushableBlockEntity.class)
public abstract class BrushableBlockEntityMixin {

    /**
     * Bound by the mixin to BrushableBlockEntity's own item field, which holds the buried stack.
     */
    @Shadow private ItemStack item;

    @Inject(method = "dropContent", at = @At("HEAD"))
    private void elriZa$preserveArtifact(ServerLevel level, LivingEntity brusher, ItemStack brush,
                                                      CallbackInfo ci) {
        // An empty item means there is nothing to duplicate.
        if (item.isEmpty() || !NubiPowers.effectiveHas(brush, ModEnchantments.PRESERVATION)) return;
        // nextFloat is in [0, 1), so only values below 0.2 go on, a 20% chance.
        if (level.getRandom().nextFloat() >= 0.2f) return;
        // The cast through Object is needed because the mixin class does not extend BlockEntity,
        // while at runtime this code runs inside a BrushableBlockEntity.
        BlockEntity self = (BlockEntity) (Object) this;
        // copy() gives the drop its own stack, separate from the item field.
        Block.popResource(level, self.getBlockPos().above(), item.copy());
        level.sendParticles(ParticleTypes.WAX_OFF, self.getBlockPos().getX() + 0.5, self.getBlockPos().getY() + 1.0,
                self.getBlockPos().getZ() + 0.5, 6, 0.3, 0.3, 0.3, 0.0);
    }
}
