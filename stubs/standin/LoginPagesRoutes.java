package standin;

/**
 * Stand-in for the publisher's customer-service page that the login pages' help page
 * (ContactCsView) loads: `login_customerService.shtml`, an HTML page for the game and language the
 * request names, with an e-mail and a phone link. The login pages' other requests (register,
 * picture code, codes, retrieval, binding) are LoginRoutes'.
 */
public class LoginPagesRoutes {

    static void register() {
        StandInServer.route("login_customerService.shtml", r -> StandInServer.Reply.html(
                "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Customer service</title></head><body>"
                        + "<h3>Customer service (" + StandInServer.escape(r.param("gameCode")) + ", " + StandInServer.escape(r.param("language")) + ")</h3>"
                        + "<p><a href=\"mailto:service@127.0.0.1\">service@127.0.0.1</a></p>"
                        + "<p><a href=\"tel:+10000000000\">+1 000 000 0000</a></p></body></html>"));
    }
}
