package stubserver;

/** Home menu destinations, settings, web pages, policies, notices and messages (issue 4). */
public final class HomeOps implements Area {

    @Override
    public void register(BackendServer s) {
    }
}
