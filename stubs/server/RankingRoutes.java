// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Ranking routes: the paths the ranking screens call, with their state kept here in memory.
package server;

final class RankingRoutes {

    private RankingRoutes() {
    }

    static void register() {
    }
}
