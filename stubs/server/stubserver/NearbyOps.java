package stubserver;

/** Nearby services (issue 10). */
public final class NearbyOps implements Area {

    @Override
    public void register(BackendServer s) {
    }
}
