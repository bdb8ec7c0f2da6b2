// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Settings routes: the paths the settings screens call, with their state kept here in memory.
package server;

final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register() {
    }
}
