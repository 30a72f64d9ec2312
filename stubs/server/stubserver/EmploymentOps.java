package stubserver;

/** Employment information and services (issue 6). */
public final class EmploymentOps implements Area {

    @Override
    public void register(BackendServer s) {
    }
}
