// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Game routes: the paths the game screens call, with their state kept here in memory.
package server;

final class GameRoutes {

    private GameRoutes() {
    }

    static void register() {
    }
}
