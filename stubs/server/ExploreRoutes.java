// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Explore routes: the paths the explore screens call, with their state kept here in memory.
package server;

final class ExploreRoutes {

    private ExploreRoutes() {
    }

    static void register() {
    }
}
