// Support area of the stand-in cloud (see CloudStandIn), as ApiService sends it for the help center,
// the support chat and the find-me code, at the scope config's support domains (the news feed of
// support.feedback is ContentRoutes'): PUT / (the support.feedback URL itself) opens a conversation
// (Feedback) with the user's text and attachments and answers with an upload slot for each
// attachment, the hidden ones (the app log) first; GET /feedbacks lists the user's conversations;
// /feedback/<id>/messages lists (GET, newest first, older than ?before=), adds (PUT, FeedbackMessage,
// answered with ChatMessageResponse) and marks read (POST) the messages of one. Support answers each
// user message at once, quoting it and counting its files, so that the chat shows a reply, and the
// conversation is then "answered". Uploads go to POST /uploads/<key> (multipart, as uploadFileCall
// sends them) and must be as long as the slot said. POST /app-logs gives a slot for the app log
// alone. POST /find-me/<code> keeps the phone's details under a six-digit code and refuses anything
// else.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class SupportRoutes {
    static final int PAGE = 20;

    /** The conversations of each user, by id (the time they were opened). */
    private final Map<Accounts.User, Map<Long, Conversation>> conversations = new HashMap<>();
    /** Upload slots by key: the length the file must have, then whether it came. */
    private final Map<String, Long> slots = new HashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Find-me codes with the phone details that came with them. */
    final Map<String, JsonObject> findMe = new LinkedHashMap<>();
    private long lastTime;

    private static final class Conversation {
        final JsonObject feedback;
        final List<JsonObject> messages = new ArrayList<>();

        Conversation(JsonObject feedback) {
            this.feedback = feedback;
        }
    }

    private SupportRoutes() {}

    static void register(CloudStandIn cloud) {
        SupportRoutes support = new SupportRoutes();
        cloud.route("PUT", "/", support::open);
        cloud.route("GET", "/feedbacks", support::list);
        cloud.route("GET", "/feedback/{id}/messages", support::messages);
        cloud.route("PUT", "/feedback/{id}/messages", support::send);
        cloud.route("POST", "/feedback/{id}/messages", support::read);
        cloud.route("POST", "/uploads/{key}", support::upload);
        cloud.route("POST", "/app-logs", support::appLogs);
        cloud.route("POST", "/find-me/{code}", support::findMe);
    }

    /** A time in milliseconds later than every one given before, so that each message has its own. */
    private synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private synchronized Reply open(Call call) throws IOException {
        Accounts.User user = call.user();
        JsonObject body = call.json();
        String text = AuthRoutes.string(body, "text");
        JsonArray attachments = body.get("attachments") instanceof JsonArray a ? a : new JsonArray();
        if ((text == null || text.isEmpty()) && attachments.isEmpty()) {
            return Reply.json(400, CloudStandIn.error("EMPTY_FEEDBACK"));
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("timestamp", now());
        feedback.addProperty("status", "unassigned");
        feedback.add("email", body.get("email"));
        feedback.addProperty("text", text == null ? "" : text);
        feedback.add("attachments", attachments);
        Conversation conversation = new Conversation(feedback);
        conversations.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(feedback.get("timestamp").getAsLong(), conversation);
        answer(conversation, text, attachments);
        JsonObject reply = new JsonObject();
        reply.add("attachments", slots(call, attachments));
        reply.add("feedback", feedback);
        return Reply.json(200, reply);
    }

    private synchronized Reply list(Call call) {
        Map<Long, Conversation> own = conversations.getOrDefault(call.user(), Map.of());
        JsonArray list = new JsonArray();
        own.values().forEach(c -> list.add(c.feedback));
        return Reply.json(200, list);
    }

    private synchronized Reply messages(Call call) {
        Conversation conversation = conversation(call);
        if (conversation == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        String before = call.query("before");
        long limit = before == null ? Long.MAX_VALUE : Long.parseLong(before);
        JsonArray page = new JsonArray();
        conversation.messages.stream()
            .filter(m -> m.get("timestamp").getAsLong() < limit)
            .sorted(Comparator.comparingLong((JsonObject m) -> m.get("timestamp").getAsLong()).reversed())
            .limit(PAGE)
            .forEach(page::add);
        return Reply.json(200, page);
    }

    private synchronized Reply send(Call call) throws IOException {
        Conversation conversation = conversation(call);
        if (conversation == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        JsonObject body = call.json();
        String text = AuthRoutes.string(body, "text");
        JsonArray attachments = body.get("attachments") instanceof JsonArray a ? a : new JsonArray();
        if ((text == null || text.isEmpty()) && attachments.isEmpty()) {
            return Reply.json(400, CloudStandIn.error("EMPTY_MESSAGE"));
        }
        JsonObject message = message("user", text, attachments, false);
        conversation.messages.add(message);
        answer(conversation, text, attachments);
        JsonObject reply = new JsonObject();
        reply.add("attachments", slots(call, attachments));
        reply.add("message", message);
        return Reply.json(200, reply);
    }

    /** The user has read the conversation: support's messages are no longer unread. */
    private synchronized Reply read(Call call) {
        Conversation conversation = conversation(call);
        if (conversation == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        conversation.messages.forEach(m -> m.addProperty("unread", false));
        return Reply.json(200, new JsonObject());
    }

    private Conversation conversation(Call call) {
        Map<Long, Conversation> own = conversations.getOrDefault(call.user(), Map.of());
        try {
            return own.get(Long.parseLong(call.path("id")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Support's answer to what the user wrote: it quotes the text and counts the files that came with it. */
    private void answer(Conversation conversation, String text, JsonArray attachments) {
        int files = 0;
        boolean log = false;
        for (JsonElement e : attachments) {
            if (e.getAsJsonObject().has("hidden") && e.getAsJsonObject().get("hidden").getAsBoolean()) log = true;
            else files++;
        }
        StringBuilder answer = new StringBuilder("Support got your message");
        if (text != null && !text.isEmpty()) answer.append(" \"").append(text).append('"');
        if (files > 0) answer.append(" with ").append(files).append(files == 1 ? " file" : " files");
        if (log) answer.append(" and the app log");
        answer.append(". We will answer here.");
        conversation.messages.add(message("support", answer.toString(), new JsonArray(), true));
        conversation.feedback.addProperty("status", "answered");
    }

    private JsonObject message(String source, String text, JsonArray attachments, boolean unread) {
        JsonObject message = new JsonObject();
        message.addProperty("source", source);
        message.addProperty("unread", unread);
        message.addProperty("text", text == null ? "" : text);
        message.addProperty("timestamp", now());
        message.add("attachments", attachments);
        return message;
    }

    /** An upload slot for each attachment (FileUploadObject), the hidden ones first. */
    private JsonArray slots(Call call, JsonArray attachments) {
        JsonArray hidden = new JsonArray(), shown = new JsonArray();
        for (JsonElement e : attachments) {
            JsonObject a = e.getAsJsonObject();
            boolean isHidden = a.has("hidden") && a.get("hidden").getAsBoolean();
            (isHidden ? hidden : shown).add(slot(call, AuthRoutes.string(a, "type"), a.get("size").getAsLong()));
        }
        hidden.addAll(shown);
        return hidden;
    }

    private JsonObject slot(Call call, String type, long size) {
        String key = UUID.randomUUID().toString();
        slots.put(key, size);
        JsonObject fields = new JsonObject();
        fields.addProperty("key", key);
        fields.addProperty("content-type", type == null ? "application/octet-stream" : type);
        fields.addProperty("content-length", String.valueOf(size));
        JsonObject slot = new JsonObject();
        slot.addProperty("url", "http://" + call.header("Host") + "/uploads/" + key);
        slot.add("fields", fields);
        return slot;
    }

    /** {phoneId, size}: a slot for the zipped app log. */
    private synchronized Reply appLogs(Call call) throws IOException {
        call.signer();
        JsonObject body = call.json();
        JsonElement size = body.get("size");
        if (size == null || !size.isJsonPrimitive()) return Reply.json(400, CloudStandIn.error("SIZE_NEEDED"));
        return Reply.json(200, slot(call, "application/zip", size.getAsLong()));
    }

    /** The multipart form of uploadFileCall: its "file" part must have the slot's length. */
    private synchronized Reply upload(Call call) throws IOException {
        String key = call.path("key");
        Long size = slots.get(key);
        if (size == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        byte[] file = filePart(call.bytes(), call.header("Content-Type"));
        if (file == null || file.length != size) return Reply.json(400, CloudStandIn.error("BAD_UPLOAD"));
        slots.remove(key);
        uploads.put(key, file);
        return Reply.empty(204);
    }

    /** The content of the part named "file" of a multipart/form-data body, or null. */
    static byte[] filePart(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf("\r\n" + boundary, start + boundary.length());
            if (next < 0) return null;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd > 0 && headersEnd < next && text.substring(start, headersEnd).contains("name=\"file\"")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next + 2;
        }
        return null;
    }

    /** Six digits: the phone's details are kept under the code. */
    private synchronized Reply findMe(Call call) throws IOException {
        call.signer();
        String code = call.path("code");
        if (!code.matches("\\d{6}")) return Reply.json(400, CloudStandIn.error("INVALID_CODE"));
        findMe.put(code, call.json());
        return Reply.json(200, new JsonObject());
    }
}
