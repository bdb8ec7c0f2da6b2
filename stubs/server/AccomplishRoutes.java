// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Accomplish routes: the paths the accomplish screens call, with their state kept here in memory.
package server;

final class AccomplishRoutes {

    private AccomplishRoutes() {
    }

    static void register() {
    }
}
