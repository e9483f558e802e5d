// Stands in for Minecraft's CommandSourceStack: who runs a command, at what permission level, and where its messages go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * The broadcastToOps flag is ignored here, whereas Minecraft also shows such messages to operators
 * when it is set.
 */
public class CommandSourceStack {
    private final int permissionLevel;
    private final ServerPlayer player;
    private final Consumer<Component> output;

    /** The player is null for the console. */
    public CommandSourceStack(int permissionLevel, ServerPlayer player, Consumer<Component> output) {
        this.permissionLevel = permissionLevel;
        this.player = player;
        this.output = output;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Player m_81373_() {
        return player;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void m_81352_(Component message) {
        output.accept(message);
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        output.accept(message.get());
    }
}
