// Stand-in for the OpenRouter (/api/v1) and Ollama (/v1) chat-completions servers.
// Arguments: PORT KEYS MODELS, the keys and the models each comma-separated.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class LLMServer {
    private final HttpServer server;
    private final Set<String> keys;
    private final Set<String> models;

    public LLMServer(int port, Set<String> keys, Set<String> models) throws IOException {
        this.keys = keys;
        this.models = models;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/v1/chat/completions", exchange -> handle(exchange, true));
        server.createContext("/v1/chat/completions", exchange -> handle(exchange, false));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new LLMServer(Integer.parseInt(args[0]), Set.of(args[1].split(",")), Set.of(args[2].split(",")));
        System.out.println("Stand-in LLM server on port " + args[0]);
    }

    public int getPort() { return server.getAddress().getPort(); }

    private void handle(HttpExchange exchange, boolean openRouter) throws IOException {
        JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String model = request.get("model").getAsString();
        String key = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
        String lastUserMessage = "";
        for (JsonElement message : request.getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("role").getAsString().equals("user")) {
                lastUserMessage = message.getAsJsonObject().get("content").getAsString();
            }
        }
        // Keys are checked only on the OpenRouter path and models only on the Ollama path, while
        // OpenRouter itself also rejects an unknown model.
        int status = openRouter && !keys.contains(key) ? 401 : !openRouter && !models.contains(model) ? 404 : 200;
        Object answer = status == 401 ? Map.of("error", Map.of("message", "Invalid API key"))
                : status == 404 ? Map.of("error", Map.of("message", "model \"" + model + "\" not found"))
                : Map.of("model", model, "choices", List.of(Map.of("message",
                        Map.of("role", "assistant", "content", "[" + model + "] You said: " + lastUserMessage))));
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
