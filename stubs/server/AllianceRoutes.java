// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Alliance routes: the paths the alliance screens call, with their state kept here in memory.
package server;

final class AllianceRoutes {

    private AllianceRoutes() {
    }

    static void register() {
    }
}
