// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Community routes: the paths the community screens call, with their state kept here in memory.
package server;

final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static void register() {
    }
}
