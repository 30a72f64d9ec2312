package stubserver;

/** Card centre (issue 8). */
public final class CardOps implements Area {

    @Override
    public void register(BackendServer s) {
    }
}
