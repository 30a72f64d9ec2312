package stubserver;

/** Insurance queries (issue 5). */
public final class InsuranceOps implements Area {

    @Override
    public void register(BackendServer s) {
    }
}
