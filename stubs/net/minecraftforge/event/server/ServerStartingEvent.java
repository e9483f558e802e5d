// Stands in for Forge's ServerStartingEvent: posted as the server starts.
package net.minecraftforge.event.server;

public class ServerStartingEvent {}
