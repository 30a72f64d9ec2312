package stubserver;

import com.google.gson.JsonObject;

/**
 * One backend operation: computes the JSON answer ({ReturnCode, ReturnMessage, ...}) from the request
 * and the data. An exception becomes the answer pe.error.system.
 */
@FunctionalInterface
public interface Op {
    JsonObject handle(Req req) throws Exception;
}
