/*
 * Defines the empty serverbound double-jump signal.
 */
package com.elriza.network;

import com.elriza.ElriZa;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → server: "I want to double-jump." */
public record DoubleJumpPayload() implements CustomPacketPayload {
    /**
     * The payload's identity, which is used to register its codec and its receiver.
     */
    public static final Type<DoubleJumpPayload> TYPE =
        new Type<>(ElriZa.id("double_jump"));
    /**
     * A unit codec writes no bytes, and every decode yields this one instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DoubleJumpPayload> STREAM_CODEC =
        StreamCodec.unit(new DoubleJumpPayload());

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
