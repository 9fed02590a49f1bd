/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

/** The bytes a payload is written to on its way to the other side. */
public class RegistryFriendlyByteBuf extends ByteArrayOutputStream {
}
