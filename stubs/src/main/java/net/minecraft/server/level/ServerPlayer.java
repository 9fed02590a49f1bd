/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/** A connected player; keeps the messages and private sounds its client was sent. */
public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final List<Component> messages = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public void sendSystemMessage(Component message) { messages.add(message); }

    /** With overlay, the message shows on the action bar. */
    public void sendSystemMessage(Component message, boolean overlay) { messages.add(message); }

    /** A sound only this player hears. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
}
