// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Treasure routes: the paths the treasure screens call, with their state kept here in memory.
package server;

final class TreasureRoutes {

    private TreasureRoutes() {
    }

    static void register() {
    }
}
