package stubserver;

/**
 * An operation that answers something other than JSON (a web page, a file).
 */
@FunctionalInterface
public interface RawOp {
    Reply handle(Req req) throws Exception;
}
