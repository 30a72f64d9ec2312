package stubserver;

/** Social-insurance business and the annual pension review (issue 7). */
public final class BusinessOps implements Area {

    @Override
    public void register(BackendServer s) {
    }
}
