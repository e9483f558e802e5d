// Stands in for Forge's PacketDistributor: which online players a packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * A target here only lists the players chosen when it is made, where Forge's holds a packet sender
 * and a direction.
 */
public final class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>(none -> List.copyOf(MinecraftServer.current.getPlayers().values()));
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));

    private final Function<Supplier<T>, List<ServerPlayer>> players;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget noArg() {
        return new PacketTarget(players.apply(null));
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(players.apply(argument));
    }

    public record PacketTarget(List<ServerPlayer> players) {}
}
