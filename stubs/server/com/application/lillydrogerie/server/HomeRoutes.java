package com.application.lillydrogerie.server;

/**
 * The stand-in server's home part: the banner feed and the banners' pictures.
 */
class HomeRoutes {

    private static final int[] COLORS = {0x00897B, 0x1976D2, 0x7B1FA2, 0xF57C00};

    static void register(StandInServer server) {
        server.route("/xml_android/baneri.php", request -> StandInServer.Response.xml(StandInServer.readData("home/baneri.xml")));
        server.route("/images/pocetna_slike/", request -> {
            String name = request.path.substring("/images/pocetna_slike/".length());
            String[] banners = StandInServer.readData("home/baneri.xml").split("<src_android>");
            for (int i = 1; i < banners.length; i++) {
                if (banners[i].startsWith(name + "</src_android>")) {
                    return StandInServer.Response.png(COLORS[(i - 1) % COLORS.length], 640, 320);
                }
            }
            return StandInServer.Response.notFound();
        });
    }
}
