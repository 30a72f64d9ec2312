package stubserver;

/** Push settings of the account (issue 9). */
public final class PushOps implements Area {

    @Override
    public void register(BackendServer s) {
    }
}
