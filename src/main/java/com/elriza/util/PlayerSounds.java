/*
 * Plays a sound to one server player through playNotifySound, so no one nearby hears it;
 * BlockSonarEffect uses it for its ping.
 */
package com.elriza.util;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Sounds that only one player hears. */
public final class PlayerSounds {

    private PlayerSounds() {
    }

    public static void playTo(ServerPlayer player, SoundEvent sound, SoundSource source, float volume, float pitch) {
        player.playNotifySound(sound, source, volume, pitch);
    }
}
