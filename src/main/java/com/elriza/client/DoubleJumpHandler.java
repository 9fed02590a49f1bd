/*
 * Runs on every client tick and turns a fresh jump press while airborne into an upward boost when
 * the boots carry Skybound. Each boost also sends a DoubleJumpPayload to the server. The number of
 * air jumps allowed equals the Skybound level. Two static fields carry state between ticks: the
 * previous key state, used to detect presses, and the jumps spent since the player last stood on
 * ground.
 */
package com.elriza.client;

import com.elriza.network.DoubleJumpPayload;
import com.elriza.registry.ModEnchantments;
import com.elriza.util.EnchantLookup;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.Vec3;

/**
 * Detects fresh jump presses while in the air on the client and, with Skybound boots, boosts the
 * player upward and notifies the server.
 */
public final class DoubleJumpHandler {

    /**
     * Key state from the previous tick; comparing against it means holding jump counts as a single
     * press.
     */
    private static boolean jumpKeyWasDown;
    /**
     * Reset to 0 on every grounded tick; e.g. with Skybound II, two air presses boost and a third
     * is ignored until landing.
     */
    private static int jumpsUsed;

    private DoubleJumpHandler() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            LocalPlayer player = client.player;
            if (player == null || client.isPaused()) {
                return;
            }
            boolean down = client.options.keyJump.isDown();
            boolean justPressed = down && !jumpKeyWasDown;
            // Updated before the ground check, so a jump started on the ground is not seen as a
            // fresh press once the player is airborne.
            jumpKeyWasDown = down;

            if (player.onGround()) {
                jumpsUsed = 0;
                return;
            }
            if (!justPressed) {
                return;
            }
            int level = EnchantLookup.level(player.getItemBySlot(EquipmentSlot.FEET), ModEnchantments.SKYBOUND);
            if (level <= 0 || jumpsUsed >= level) {
                return;
            }
            if (player.getAbilities().flying || player.isFallFlying() || player.isInWater()
                    || player.isInLava() || player.onClimbable() || player.isPassenger()) {
                return;
            }
            // When the payload can't be sent, the boost is skipped entirely and no jump is
            // counted.
            if (!ClientPlayNetworking.canSend(DoubleJumpPayload.TYPE)) {
                return;
            }
            jumpsUsed++;
            Vec3 velocity = player.getDeltaMovement();
            // Vertical speed is replaced rather than added, so a fall is cancelled and every boost
            // starts at 0.5 upward; horizontal motion is kept.
            player.setDeltaMovement(velocity.x, 0.5D, velocity.z);
            ClientPlayNetworking.send(new DoubleJumpPayload());
        });
    }
}
