package com.renvotec.client;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.renvotec.config.ClientConfig;
import com.renvotec.config.LLMProvider;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/**
 * OpenRouter and Ollama both speak the OpenAI chat-completions format, so one request serves both;
 * only the base URL, the model and the key differ. The config is read at each request.
 */
public class LLMClient {
    private static final String OPENROUTER_URL = "https://openrouter.ai/api/v1";
    private static final String API_KEY_PREFIX = "sk-or-v1-";
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    public static class ConnectionResult {
        public final boolean success;
        public final String message;

        ConnectionResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    public static boolean isValidFormat(String apiKey) {
        return apiKey.startsWith(API_KEY_PREFIX) && apiKey.length() > API_KEY_PREFIX.length();
    }

    /**
     * The future never fails: a failure comes back as a result whose message says why.
     */
    public static CompletableFuture<ConnectionResult> testConnection() {
        LLMProvider provider = ClientConfig.CONFIG.llmProvider.get();
        String answered = provider + " answered with model " + model(provider == LLMProvider.OPENROUTER);
        return chat("This is a connection test. Reply with one word.", "Hello")
                .thenApply(reply -> new ConnectionResult(true, answered))
                .exceptionally(error -> new ConnectionResult(false, error.getCause().getMessage()));
    }

    /**
     * Gives the reply's text, or fails with the reason: the server could not be reached, or the
     * HTTP status and the server's message.
     */
    public static CompletableFuture<String> chat(String systemPrompt, String userMessage) {
        boolean openRouter = ClientConfig.CONFIG.llmProvider.get() == LLMProvider.OPENROUTER;
        String baseUrl = openRouter ? System.getProperty("renvotec.openrouter.url", OPENROUTER_URL) : ClientConfig.CONFIG.ollamaUrl.get();
        String body = new Gson().toJson(Map.of("model", model(openRouter), "messages", List.of(
                Map.of("role", "system", "content", systemPrompt), Map.of("role", "user", "content", userMessage))));
        HttpRequest.Builder request;
        try {
            request = HttpRequest.newBuilder(URI.create(baseUrl + "/chat/completions"));
        } catch (IllegalArgumentException e) {
            return CompletableFuture.failedFuture(new IOException("Invalid URL: " + baseUrl));
        }
        request.timeout(Duration.ofSeconds(60)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body));
        if (openRouter) {
            request.header("Authorization", "Bearer " + ClientConfig.CONFIG.openRouterApiKey.get());
        }
        return HTTP.sendAsync(request.build(), HttpResponse.BodyHandlers.ofString()).handle((response, error) -> {
            if (error != null) {
                throw new CompletionException(new IOException("Could not reach " + baseUrl, error));
            }
            return readReply(response);
        });
    }

    private static String model(boolean openRouter) {
        return openRouter ? ClientConfig.CONFIG.selectedModel.get().getModelId() : ClientConfig.CONFIG.ollamaModelName.get();
    }

    /**
     * Both providers give an error's reason in error.message; another body is shown as it is.
     */
    private static String readReply(HttpResponse<String> response) {
        if (response.statusCode() != 200) {
            String reason = response.body();
            try {
                reason = JsonParser.parseString(reason).getAsJsonObject().getAsJsonObject("error").get("message").getAsString();
            } catch (RuntimeException notTheErrorFormat) {
                // The body itself is the reason.
            }
            throw new IllegalStateException("HTTP " + response.statusCode() + ": " + reason);
        }
        return JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonArray("choices").get(0)
                .getAsJsonObject().getAsJsonObject("message").get("content").getAsString();
    }
}
