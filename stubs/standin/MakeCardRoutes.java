/*
 * Stand-in for the backend's greetings (api.PostcardApi.getGreetings), which the greeting picker
 * offers when a card's message is written.
 */
package standin;

public class MakeCardRoutes {

    /** The greetings the picker offers. */
    static final String[] GREETINGS = {"见字如面，愿你一切安好。", "旅途中想起了你，寄一张风景给你。", "生日快乐，愿你年年有今日。", "新年快乐，万事如意！"};

    static void install(StandInServer s) {
        s.route("/card/greetings", r -> StandInServer.ok(GREETINGS));
    }
}
