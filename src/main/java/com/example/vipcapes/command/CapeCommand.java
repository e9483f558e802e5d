/*
 * Builds a command tree under the two roots "cape" and "capes" that lists cape textures, reports a
 * player's cape, assigns, hides, restores and removes capes, and reloads stored state. Every
 * subcommand under a root is gated by a VipPermissions check on its own node. State lives in two
 * stores keyed by player UUID: CapeData holds the cape currently shown, while CapeStorage
 * remembers the last cape a player used, which is what lets hide and show toggle it. Every handler
 * that changes CapeData then calls syncAll, which pushes a full CapeData snapshot to all connected
 * clients.
 */
package com.example.vipcapes.command;

import com.example.vipcapes.CapeAssets;
import com.example.vipcapes.CapeData;
import com.example.vipcapes.CapeStorage;
import com.example.vipcapes.VipPermissions;
import com.example.vipcapes.network.NetworkHandler;
import com.example.vipcapes.network.SyncCapePacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class CapeCommand {

    private CapeCommand() {}

    /**
     * The lambda calls CapeAssets.listCapeNames on every suggestion request, so suggestions follow
     * whatever that method returns at the time rather than a list fixed at registration.
     */
    private static final SuggestionProvider<CommandSourceStack> CAPE_SUGGESTIONS = (ctx, b) ->
            SharedSuggestionProvider.m_82970_(CapeAssets.listCapeNames(), b);

    /**
     * Sends the whole CapeData snapshot, not just the changed player, to every connected client,
     * so each change costs one packet per player sized by the total number of entries.
     */
    private static void syncAll() {
        NetworkHandler.CHANNEL.send(
                PacketDistributor.ALL.noArg(),
                new SyncCapePacket(CapeData.snapshot())
        );
    }

    /**
     * Returns null after sending an error to the source when the call that yields the ServerPlayer
     * throws; callers must test for null and return 0 instead of using the result.
     */
    private static ServerPlayer requirePlayer(CommandSourceStack src) {
        try {
            return src.m_81375_();
        } catch (Exception e) {
            src.m_81352_(Component.m_237113_("This command can only be used by a player."));
            return null;
        }
    }

    /**
     * Lists all eight subcommands no matter which permissions the source holds, so it can name
     * commands that the source cannot actually run.
     */
    private static void sendHelp(CommandSourceStack src) {
        src.m_288197_(() -> Component.m_237113_("VIP Capes - commands:").m_130940_(ChatFormatting.GOLD), false);

        src.m_288197_(() -> Component.m_237113_("/cape help")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(" - show this help").m_130940_(ChatFormatting.GRAY)), false);

        src.m_288197_(() -> Component.m_237113_("/cape list")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(" - list available capes").m_130940_(ChatFormatting.GRAY)), false);

        src.m_288197_(() -> Component.m_237113_("/cape info <player>")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(" - show player's cape info").m_130940_(ChatFormatting.GRAY)), false);

        src.m_288197_(() -> Component.m_237113_("/cape set <player> <cape>")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(" - assign a VIP cape to a player").m_130940_(ChatFormatting.GRAY)), false);

        src.m_288197_(() -> Component.m_237113_("/cape remove <player>")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(" - remove a VIP cape from a player").m_130940_(ChatFormatting.GRAY)), false);

        src.m_288197_(() -> Component.m_237113_("/cape show")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(" - show your last used cape").m_130940_(ChatFormatting.GRAY)), false);

        src.m_288197_(() -> Component.m_237113_("/cape hide")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(" - hide your current cape").m_130940_(ChatFormatting.GRAY)), false);

        src.m_288197_(() -> Component.m_237113_("/cape reload")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(" - reload capes from disk").m_130940_(ChatFormatting.GRAY)), false);
    }

    /**
     * A timestamp of zero or less is treated as unset and shown as "unknown". Otherwise the value
     * is rendered as day/month/year hour:minute in the server's default time zone, so the same
     * stored value shows differently on hosts with different zones. Day, month, hour and minute
     * are zero-padded to two digits (hour 9, minute 7 gives "09:07"), while the year is not
     * padded.
     */
    private static Component formatDateColored(long millis) {
        if (millis <= 0) return Component.m_237113_("unknown").m_130940_(ChatFormatting.GRAY);

        ZonedDateTime zdt = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
        return Component.m_237119_()
                .m_7220_(Component.m_237113_(String.format("%02d", zdt.getDayOfMonth())).m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_("/").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(String.format("%02d", zdt.getMonthValue())).m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_("/").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(String.valueOf(zdt.getYear())).m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_(" ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(String.format("%02d", zdt.getHour())).m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_(":").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(String.format("%02d", zdt.getMinute())).m_130940_(ChatFormatting.GOLD));
    }

    /**
     * Produces a relative age such as "1h 0m 5s ago". As in formatDateColored, zero or less means
     * unset and yields "unknown".
     */
    private static Component formatSinceColored(long appliedAtMillis) {
        if (appliedAtMillis <= 0) return Component.m_237113_("unknown").m_130940_(ChatFormatting.GRAY);

        // Integer division drops the leftover milliseconds, so 1999 ms of age counts as 1 second.
        long diff = (System.currentTimeMillis() - appliedAtMillis) / 1000;
        long d = diff / 86400; diff %= 86400;
        long h = diff / 3600;  diff %= 3600;
        long m = diff / 60;
        long s = diff % 60;

        // A unit is printed once it or any larger unit is nonzero, which keeps the zero units in
        // the middle. Worked examples: 90061 s gives d=1 (rest 3661), h=1 (rest 61), m=1, s=1, so
        // "1d 1h 1m 1s ago". 3605 s gives "1h 0m 5s ago". 42 s gives just "42s ago". Seconds are
        // always printed.
        var out = Component.m_237119_();
        if (d > 0) out.m_7220_(Component.m_237113_(String.valueOf(d)).m_130940_(ChatFormatting.GOLD)).m_7220_(Component.m_237113_("d ").m_130940_(ChatFormatting.GRAY));
        if (h > 0 || d > 0) out.m_7220_(Component.m_237113_(String.valueOf(h)).m_130940_(ChatFormatting.GOLD)).m_7220_(Component.m_237113_("h ").m_130940_(ChatFormatting.GRAY));
        if (m > 0 || h > 0 || d > 0) out.m_7220_(Component.m_237113_(String.valueOf(m)).m_130940_(ChatFormatting.GOLD)).m_7220_(Component.m_237113_("m ").m_130940_(ChatFormatting.GRAY));
        out.m_7220_(Component.m_237113_(String.valueOf(s)).m_130940_(ChatFormatting.GOLD)).m_7220_(Component.m_237113_("s ago").m_130940_(ChatFormatting.GRAY));

        return out;
    }

    /**
     * Both roots get their own tree built from the same createRoot call, so any change made in
     * createRoot applies to "cape" and "capes" alike.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(createRoot("cape"));
        dispatcher.register(createRoot("capes"));
    }

    /**
     * Handlers return 1 on success and 0 when they refuse the request.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> createRoot(String root) {
        return Commands.m_82127_(root)
                .executes(ctx -> {
                    sendHelp(ctx.getSource());
                    return 1;
                })
                .then(Commands.m_82127_("help")
                        .requires(src -> VipPermissions.has(src, "vipcapes.command.help"))
                        .executes(ctx -> {
                            sendHelp(ctx.getSource());
                            return 1;
                        }))
                .then(Commands.m_82127_("list")
                        .requires(src -> VipPermissions.has(src, "vipcapes.command.list"))
                        .executes(ctx -> {
                            List<String> capes = CapeAssets.listCapeNames();

                            // An empty cape list sends an error-styled message but still returns
                            // 1.
                            if (capes.isEmpty()) {
                                ctx.getSource().m_288197_(() ->
                                        Component.m_237113_("ERROR!")
                                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
                                                .m_7220_(Component.m_237113_(" No capes were found.\n")
                                                        .m_130938_(s -> s.m_131140_(ChatFormatting.RED).m_131136_(false)))
                                                .m_7220_(Component.m_237113_("Place the cape.png texture into /config/vipcapes/capes")
                                                        .m_130938_(s -> s.m_131140_(ChatFormatting.GRAY).m_131136_(false)))
                                        , false);
                                return 1;
                            }

                            ctx.getSource().m_288197_(() -> Component.m_237113_("Available capes:"), false);
                            // Sends one feedback message per cape name.
                            capes.forEach(cape ->
                                    ctx.getSource().m_288197_(() -> Component.m_237113_(" - " + cape), false)
                            );
                            return 1;
                        }))
                .then(Commands.m_82127_("info")
                        .requires(src -> VipPermissions.has(src, "vipcapes.command.info"))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    // The player argument resolves to a single online player. Info
                                    // reads only CapeData, so a player who has hidden a cape is
                                    // reported as having none, even though CapeStorage still
                                    // remembers it.
                                    ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                                    CapeData.Entry entry = CapeData.getEntry(player.m_20148_());
                                    if (entry == null) {
                                        ctx.getSource().m_288197_(() ->
                                                Component.m_237113_(player.m_36316_().getName() + " has no VIP cape."), false);
                                        return 1;
                                    }

                                    // appliedAt is shown twice, as an absolute time and as an age;
                                    // when it is zero or less, both parts read "unknown".
                                    Component msg = Component.m_237119_()
                                            .m_7220_(Component.m_237113_(player.m_36316_().getName()).m_130940_(ChatFormatting.GOLD))
                                            .m_7220_(Component.m_237113_(" is using ").m_130940_(ChatFormatting.GRAY))
                                            .m_7220_(Component.m_237113_(entry.cape).m_130940_(ChatFormatting.GOLD))
                                            .m_7220_(Component.m_237113_(" | Activated: ").m_130940_(ChatFormatting.GRAY))
                                            .m_7220_(formatDateColored(entry.appliedAt))
                                            .m_7220_(Component.m_237113_(" | Since: ").m_130940_(ChatFormatting.GRAY))
                                            .m_7220_(formatSinceColored(entry.appliedAt));

                                    ctx.getSource().m_288197_(() -> msg, false);
                                    return 1;
                                })))
                .then(Commands.m_82127_("reload")
                        .requires(src -> VipPermissions.has(src, "vipcapes.command.reload"))
                        .executes(ctx -> {
                            // Both stores are reloaded before syncAll, so clients receive the
                            // freshly loaded CapeData. Only CapeData is ever sent to clients.
                            CapeStorage.loadFromDisk();
                            CapeData.loadFromDisk();
                            syncAll();
                            ctx.getSource().m_288197_(() -> Component.m_237113_("VIP capes reloaded."), true);
                            return 1;
                        }))
                .then(Commands.m_82127_("set")
                        .requires(src -> VipPermissions.has(src, "vipcapes.command.set"))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("cape", StringArgumentType.word())
                                        .suggests(CAPE_SUGGESTIONS)
                                        .executes(ctx -> {
                                            ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                                            // The typed name is normalized before the existence
                                            // check. If the cape is unknown, the handler returns 0
                                            // with no store or client changes.
                                            String name = CapeAssets.normalize(StringArgumentType.getString(ctx, "cape"));
                                            if (!CapeAssets.capeExists(name)) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Cape not found."));
                                                return 0;
                                            }

                                            // Both stores record the normalized name plus ".png",
                                            // not the name as typed.
                                            String capeFile = name + ".png";
                                            // Writing the cape to CapeStorage as well means that
                                            // after a later hide, show restores this same cape.
                                            CapeData.setCape(player.m_20148_(), player.m_36316_().getName(), capeFile);
                                            CapeStorage.rememberCape(player.m_20148_(), player.m_36316_().getName(), capeFile);
                                            syncAll();
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("Cape set for " + player.m_36316_().getName()), true);
                                            return 1;
                                        }))))
                .then(Commands.m_82127_("show")
                        .requires(src -> VipPermissions.has(src, "vipcapes.command.show"))
                        .executes(ctx -> {
                            // Only a player can run show, since there must be a UUID whose
                            // remembered cape is restored; for any other source, requirePlayer
                            // reports the error and the handler returns 0.
                            ServerPlayer player = requirePlayer(ctx.getSource());
                            if (player == null) return 0;

                            CapeStorage.Entry lastCape = CapeStorage.getEntry(player.m_20148_());
                            // A missing entry, a null cape and a blank cape are all treated as
                            // nothing remembered.
                            if (lastCape == null || lastCape.cape == null || lastCape.cape.isBlank()) {
                                ctx.getSource().m_81352_(Component.m_237113_("No previously used cape was found."));
                                return 0;
                            }

                            // The stored value is a file name ending in .png, as written by set
                            // and hide. It is normalized again before the existence check and
                            // ".png" is appended afresh, so a texture deleted since it was
                            // remembered is refused here.
                            String normalized = CapeAssets.normalize(lastCape.cape);
                            if (!CapeAssets.capeExists(normalized)) {
                                ctx.getSource().m_81352_(Component.m_237113_("Your last used cape is no longer available."));
                                return 0;
                            }

                            String capeFile = normalized + ".png";
                            // show does not check whether a cape is already visible; it overwrites
                            // the CapeData entry either way and refreshes the CapeStorage record.
                            CapeData.setCape(player.m_20148_(), player.m_36316_().getName(), capeFile);
                            CapeStorage.rememberCape(player.m_20148_(), player.m_36316_().getName(), capeFile);
                            syncAll();
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Cape is now visible."), false);
                            return 1;
                        }))
                .then(Commands.m_82127_("hide")
                        .requires(src -> VipPermissions.has(src, "vipcapes.command.hide"))
                        .executes(ctx -> {
                            ServerPlayer player = requirePlayer(ctx.getSource());
                            if (player == null) return 0;

                            // hide reads CapeData, the currently visible cape, not the remembered
                            // one in CapeStorage.
                            CapeData.Entry currentCape = CapeData.getEntry(player.m_20148_());
                            if (currentCape == null || currentCape.cape == null || currentCape.cape.isBlank()) {
                                ctx.getSource().m_81352_(Component.m_237113_("You do not have a visible cape."));
                                return 0;
                            }

                            // The visible cape is copied into CapeStorage before the CapeData
                            // entry is dropped, so show can restore it later. After syncAll,
                            // clients receive a snapshot that no longer contains this player.
                            CapeStorage.rememberCape(player.m_20148_(), player.m_36316_().getName(), currentCape.cape);
                            CapeData.removeCape(player.m_20148_());
                            syncAll();
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Cape is now hidden."), false);
                            return 1;
                        }))
                .then(Commands.m_82127_("remove")
                        .requires(src -> VipPermissions.has(src, "vipcapes.command.remove"))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    // remove clears only CapeData and leaves CapeStorage
                                    // untouched, so the player can bring the cape back with show
                                    // if the texture still exists and they hold the show
                                    // permission. There is no check that an entry existed, so the
                                    // command reports success and returns 1 even for a player with
                                    // no cape.
                                    ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                                    CapeData.removeCape(player.m_20148_());
                                    syncAll();
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Cape removed for " + player.m_36316_().getName()), true);
                                    return 1;
                                })));
    }
}
