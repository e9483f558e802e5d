/*
 * Drives the mod end to end through GameHost, which plays lines as a console or a player would
 * type them. Each test then checks the printed output, the JSON and PNG files under
 * config/vipcapes in a temporary game folder, and the client-side map in ClientCapeData. start()
 * runs before every test, and a test can call it again to restart the server over the same folder.
 * It closes the old host and empties ClientCapeData first, so only the files carry over. play()
 * clears the captured output first, so each result holds only the lines of that call.
 */
package com.example.vipcapes;

import com.example.vipcapes.client.CapeFileHelper;
import com.example.vipcapes.client.ClientCapeData;
import com.example.vipcapes.client.VipCapeLayer;
import com.example.vipcapes.network.NetworkHandler;
import com.example.vipcapes.network.SyncCapeTexturePacket;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.sun.management.UnixOperatingSystemMXBean;

import host.GameHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/** The jobs of the mod, played through the host as a user types them. */
class VipCapesTest {
    /**
     * The UUID GameHost.join gives a player named Steve, built the same way, so tests can find
     * Steve in the JSON files and build his profile without a join line.
     */
    private static final UUID STEVE = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));

    /**
     * JUnit gives every test a fresh, empty directory, and start() makes it the game folder, so
     * config files written by one test never reach another.
     */
    @TempDir
    Path game;
    /**
     * Collects everything the host prints; the PrintStream built on it in start() autoflushes and
     * writes UTF-8, which play() decodes the same way.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private GameHost host;

    @BeforeEach
    void start() throws Exception {
        // Closing the previous host takes its handlers off the shared game bus, so after a restart
        // only the new host's handlers react to events.
        if (host != null) host.close();
        // ClientCapeData is static and outlives hosts; emptying it makes each start look like a
        // fresh client, so later checks see only what the new host synced.
        ClientCapeData.setAll(Map.of());
        host = new GameHost(game, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() {
        host.close();
    }

    /** Plays the lines and returns what they printed. */
    private String play(String... lines) {
        printed.reset();
        for (String line : lines) host.line(line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    private Path config(String name) {
        return game.resolve("config/vipcapes").resolve(name);
    }

    /** Steve's cape in that JSON file, or null. */
    private String storedCape(String file) throws IOException {
        JsonObject all = JsonParser.parseString(Files.readString(config(file))).getAsJsonObject();
        // A missing UUID key gives null, which the tests read as the entry having been removed.
        return all.has(STEVE.toString()) ? all.getAsJsonObject(STEVE.toString()).get("cape").getAsString() : null;
    }

    /**
     * The host from start() has already started the server once, so the defaults are on disk
     * before any line is played: seven permission rules, two empty JSON maps, and example.png
     * copied byte for byte from the classpath resource.
     */
    @Test
    void serverStartWritesDefaultsAndKeepsExistingFiles() throws Exception {
        JsonObject rules = JsonParser.parseString(Files.readString(config("permissions.json"))).getAsJsonObject();
        assertEquals(7, rules.size());
        assertTrue(rules.getAsJsonObject("vipcapes.command.hide").get("defaultAllow").getAsBoolean());
        assertEquals("{}", Files.readString(config("capes.json")).trim());
        assertEquals("{}", Files.readString(config("player_capes.json")).trim());
        try (var resource = CapeAssets.class.getResourceAsStream("/example.png")) {
            assertArrayEquals(resource.readAllBytes(), Files.readAllBytes(config("capes/example.png")));
        }

        // The second start runs over an edited PNG and a stored assignment; both must survive, so
        // existing files are not overwritten with defaults.
        Files.writeString(config("capes/example.png"), "edited");
        Files.writeString(config("player_capes.json"), "{\"" + STEVE + "\": {\"name\": \"Steve\", \"cape\": \"example.png\"}}");
        start();
        assertEquals("edited", Files.readString(config("capes/example.png")));
        assertTrue(play("join Steve", "/cape info Steve").contains("Steve is using example.png"));

        // Each file broken in turn, the ones before it staying broken: the server still starts.
        for (String file : List.of("player_capes.json", "capes.json", "permissions.json")) {
            // A lone brace is malformed JSON; the file name is passed as the assertion message, so
            // a failure names the broken file that stopped /cape list.
            Files.writeString(config(file), "{");
            start();
            assertTrue(play("/cape list").startsWith("[Server] Available capes:"), file);
        }
    }

    @Test
    void joinSendsTexturesThenAssignments() throws Exception {
        play("join Steve", "/cape set Steve example");
        Files.copy(config("capes/example.png"), config("capes/Gold.PNG"));
        start();
        // Cuts the "Steve joined as " prefix off the whole output and trims the newline, leaving
        // the UUID; any other line printed during the join would make this comparison fail.
        assertEquals(STEVE + "", play("join Steve").trim().substring("Steve joined as ".length()));
        // Expects a lower-cased gold.png holding the same bytes as Gold.PNG once Steve has joined.
        assertArrayEquals(Files.readAllBytes(config("capes/Gold.PNG")), Files.readAllBytes(config("capes/gold.png")));
        assertEquals("example.png", ClientCapeData.get(STEVE));

        // Takes the count of open file descriptors before twenty join-and-list rounds; growth of
        // ten or more means streams over the capes folder stay open.
        long open = openFiles();
        for (int i = 0; i < 20; i++) play("join Steve", "/cape list");
        assertTrue(openFiles() < open + 10, "the capes folder listings were left open");
    }

    private static long openFiles() {
        // Needs a Unix-like JVM, where the operating-system bean implements
        // UnixOperatingSystemMXBean; elsewhere this cast throws ClassCastException.
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    @Test
    void textureNamedOutOfTheCapesFolderWritesNothing() {
        ServerPlayer steve = new ServerPlayer(new GameProfile(STEVE, "Steve"));
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> steve),
                new SyncCapeTexturePacket("../escape", new byte[] {1, 2}));
        assertFalse(Files.exists(config("escape.png")));
    }

    @Test
    void helpForAnyoneButHelpNodeNeedsOpLevelTwo() {
        assertTrue(play("/cape").contains("[Server] /cape set <player> <cape> - assign a VIP cape to a player"));
        assertTrue(play("join Alex", "Alex /cape").contains("[Alex] VIP Capes - commands:"));
        assertTrue(play("Alex /cape help").startsWith("[Alex] Unknown or incomplete command"));
        assertTrue(play("op Alex", "Alex /cape help").startsWith("[Alex] VIP Capes - commands:"));
    }

    @Test
    void listSortsIgnoringCaseAndReportsAnEmptyFolder() throws Exception {
        Files.copy(config("capes/example.png"), config("capes/Zeta.png"));
        Files.copy(config("capes/example.png"), config("capes/alpha.png"));
        assertEquals("[Server] Available capes:\n[Server]  - alpha\n[Server]  - example\n[Server]  - Zeta\n",
                play("/cape list"));

        // With no PNG left in the folder, list must print an error instead of an empty header.
        for (String cape : List.of("Zeta", "alpha", "example")) Files.delete(config("capes/" + cape + ".png"));
        assertTrue(play("/cape list").startsWith("[Server] ERROR! No capes were found."));
    }

    @Test
    void infoShowsTheCapeAndWhenItWasSet() {
        assertTrue(play("join Steve", "/cape info Steve").endsWith("\n[Server] Steve has no VIP cape.\n"));
        String info = play("/cape set Steve example", "/cape info Steve");
        assertTrue(info.matches("(?s).*\\[Server] Steve is using example\\.png \\| Activated: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"
                + " \\| Since: \\d+s ago\n"), info);
    }

    @Test
    void setNormalizesStoresSyncsAndCompletes() throws Exception {
        play("join Steve");
        assertEquals("[Server] Cape set for Steve\n", play("/cape set Steve Example.PNG"));
        assertEquals("example.png", storedCape("player_capes.json"));
        assertEquals("example.png", storedCape("capes.json"));
        assertEquals("example.png", ClientCapeData.get(STEVE));
        assertEquals("[Server] Cape not found.\n", play("/cape set Steve nope"));
        Files.copy(config("capes/example.png"), config("capes/Gold.png"));
        assertEquals("[Server] Cape set for Steve\n", play("/cape set Steve Gold"));
        assertEquals("example\n", play("complete /cape set Steve ex"));
    }

    @Test
    void removeKeepsTheRememberedCape() throws Exception {
        play("join Steve", "/cape set Steve example");
        assertEquals("[Server] Cape removed for Steve\n", play("/cape remove Steve"));
        assertNull(storedCape("player_capes.json"));
        assertEquals("example.png", storedCape("capes.json"));
        assertNull(ClientCapeData.get(STEVE));
    }

    @Test
    void hideRemembersTheVisibleCape() throws Exception {
        assertTrue(play("join Steve", "Steve /cape hide").endsWith("\n[Steve] You do not have a visible cape.\n"));
        play("/cape set Steve example");
        assertEquals("[Steve] Cape is now hidden.\n", play("Steve /cape hide"));
        assertNull(storedCape("player_capes.json"));
        assertEquals("example.png", storedCape("capes.json"));
        assertEquals("[Server] This command can only be used by a player.\n", play("/cape hide"));
    }

    @Test
    void showBringsTheRememberedCapeBack() throws Exception {
        play("join Steve");
        assertEquals("[Steve] No previously used cape was found.\n", play("Steve /cape show"));
        play("/cape set Steve example", "Steve /cape hide");
        assertEquals("[Steve] Cape is now visible.\n", play("Steve /cape show"));
        assertEquals("example.png", ClientCapeData.get(STEVE));

        play("Steve /cape hide");
        Files.delete(config("capes/example.png"));
        assertEquals("[Steve] Your last used cape is no longer available.\n", play("Steve /cape show"));
    }

    @Test
    void reloadReadsHandEdits() throws Exception {
        play("join Steve", "/cape set Steve example");
        Files.writeString(config("player_capes.json"), "{}");
        assertEquals("[Server] VIP capes reloaded.\n[Server] Steve has no VIP cape.\n", play("/cape reload", "/cape info Steve"));
        assertNull(ClientCapeData.get(STEVE));
    }

    @Test
    void capesIsTheSameTree() {
        assertEquals(play("/cape list"), play("/capes list"));
        assertEquals(play("complete /cape "), play("complete /capes "));
    }

    @Test
    void permissionsByUuidThenOpLevelThenDefault() throws Exception {
        Files.writeString(config("permissions.json"), "{"
                + "\"vipcapes.command.list\": {\"opLevel\": 2, \"uuids\": [\"" + STEVE.toString().toUpperCase() + "\"]},"
                + "\"vipcapes.command.info\": {\"opLevel\": -1, \"defaultAllow\": false},"
                + "\"vipcapes.command.reload\": {\"opLevel\": 3, \"defaultAllow\": true}}");
        start();
        play("join Steve", "join Alex");
        assertTrue(play("Steve /cape list").startsWith("[Steve] Available capes:"));
        assertTrue(play("Alex /cape list").startsWith("[Alex] Unknown or incomplete command"));
        assertTrue(play("Alex /cape reload").startsWith("[Alex] VIP capes reloaded."));
        assertTrue(play("op Alex", "Alex /cape list").startsWith("[Alex] Available capes:"));
        assertTrue(play("Alex /cape info Alex").startsWith("[Alex] Unknown or incomplete command"));
        assertTrue(play("/cape info Alex").startsWith("[Server] Unknown or incomplete command"));
    }

    @Test
    void capeIsDrawnFromTheSyncedFile() throws Exception {
        play("join Steve", "/cape set Steve example");
        assertEquals("Steve drew minecraft:dynamic/vipcapes/capes/example\n", play("render Steve"));
        assertEquals("Steve drew nothing\n", play("render Steve invisible"));

        Files.writeString(config("capes/broken.png"), "not a png");
        play("/cape set Steve broken");
        assertEquals("Steve drew nothing\n", play("render Steve"));
        play("/cape remove Steve");
        assertEquals("Steve drew nothing\n", play("render Steve"));
    }

    @Test
    void elytraLayerDrawsTheCapeInsteadOfTheCapeLayer() {
        play("join Steve", "/cape set Steve example");
        assertEquals("Steve drew minecraft:dynamic/vipcapes/capes/example\n", play("render Steve elytra"));

        AbstractClientPlayer steve = new AbstractClientPlayer(new GameProfile(STEVE, "Steve"));
        steve.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        new VipCapeLayer(new PlayerRenderer()).m_6494_(new PoseStack(),
                type -> fail("the cape layer drew over the elytra"), 0, steve, 0, 0, 1, 0, 0, 0);
    }

    @Test
    void capeNamesFromEveryNamespaceOfTheResourcePacks() throws Exception {
        for (String file : List.of("one/assets/knights/textures/capes/Knight.png", "two/assets/minecraft/textures/capes/archer.png",
                "two/assets/minecraft/textures/capes/readme.txt", "two/assets/minecraft/textures/other/skip.png")) {
            Path path = game.resolve("resourcepacks").resolve(file);
            Files.createDirectories(path.getParent());
            Files.writeString(path, "");
        }
        assertEquals(List.of("archer", "Knight"), CapeFileHelper.listCapes());
    }
}
