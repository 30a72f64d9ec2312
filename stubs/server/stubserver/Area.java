package stubserver;

/**
 * One area of the backend stand-in (start, login, insurance, card ...). Each area keeps its operations
 * in its own class and registers them here; BackendServer.AREAS lists one instance per area.
 */
public interface Area {
    void register(BackendServer s);
}
