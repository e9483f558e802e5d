// Stands in for Forge's NetworkDirection: which way a packet may travel.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT
}
