// Stands in for the app market's download host (see StubServer): /market/file/<name>?size=N answers
// a body of N+2 bytes (a JSON string of N letters), built from the request, after delay=ms if given.
package stubserver.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Map;

import stubserver.ApiHandler;

public class MarketApi extends ApiHandler {
    @Override
    public String area() {
        return "market";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        if (!path.startsWith("file/")) throw new Failure("404", "no such path: " + path);
        try {
            Thread.sleep(Long.parseLong(q.getOrDefault("delay", "0")));
        } catch (InterruptedException ignored) {
        }
        char[] body = new char[Integer.parseInt(q.getOrDefault("size", "0"))];
        Arrays.fill(body, 'a');
        return new JsonPrimitive(new String(body));
    }
}
