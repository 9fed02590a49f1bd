/*
 * Registers the client tick listener for double jumping, and nothing else, when the client starts.
 */
package com.elriza.client;

import net.fabricmc.api.ClientModInitializer;

/** Client entrypoint. */
public final class ElriZaClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        DoubleJumpHandler.register();
    }
}
