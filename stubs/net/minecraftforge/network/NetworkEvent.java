// Stands in for Forge's NetworkEvent: what a packet handler is handed.
package net.minecraftforge.network;

public class NetworkEvent {
    private NetworkEvent() {}

    public static class Context {
        /** Runs the task; this host has one thread for the network and the game. */
        public void enqueueWork(Runnable task) {
            task.run();
        }

        /** Nothing in this host waits for a packet to be marked handled. */
        public void setPacketHandled(boolean packetHandled) {}
    }
}
