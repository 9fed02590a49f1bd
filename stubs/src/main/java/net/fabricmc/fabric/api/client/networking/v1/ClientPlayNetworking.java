/* Stand-in for Fabric API, written for this project. */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Sends to the server player paired with the client's player, through the payload's registered codec. */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && player.serverPlayer != null && PayloadTypeRegistry.serverboundPlay().get(type) != null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(CustomPacketPayload payload) {
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec) PayloadTypeRegistry.serverboundPlay().get(payload.type());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        // Fabric API sends over the connection; here the payload round-trips through its codec in
        // memory and the server receiver runs inside this call.
        ServerPlayNetworking.receive(codec.decode(buffer), Minecraft.getInstance().player.serverPlayer);
    }
}
