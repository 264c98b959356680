// Stand-in for a robot vacuum (these machines have none): a plain program in place of one polaris-rv-3 of the stand-in
// cloud's catalogue, which a user holds in the cloud with its token. It joins the stand-in cloud's MQTT broker as the
// device and publishes under vendor/type/token/state/ what the app's map decoders read (core/api/commands), in their
// layouts: its current map (location_current, CmdMapCurrent), that map's rooms (map_location/<map id>, CmdLocation's
// static rooms: four little-endian shorts and a program byte a room, then the angle), the walls it has found (map/0,
// CmdMapData) and its no-go zones (no_go_area, CmdMapNoGoArea). It keeps the rooms and zones that the app's commands
// on control/ set, and publishes them again, so that the app shows what the robot holds.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RobotStandIn {
    public static final String VENDOR = "polaris";
    public static final int TYPE = 3;
    public static final String MAC = "0c0ffee00003";
    public static final String TOKEN = "0c0ffee0000300000000000000000000";
    public static final long MAP_ID = 1;
    /** The catalogue model's mapConfig: its rooms, each a block of CmdLocation.ID_ROOM_SIZE_STATIC bytes. */
    private static final int ROOMS = 2, ROOM_SIZE = 9, ZONE_SIZE = 17;
    /** The house it has mapped, in map units: two rooms side by side, apart (rooms must not overlap), as corners (x1, y1, x2, y2). */
    private static final short[][] HOUSE = {{-295, -195, 95, 195}, {105, -195, 295, 195}};

    private final String base = VENDOR + "/" + TYPE + "/" + TOKEN + "/";
    /** The rooms of each map and its no-go zones, as the robot holds them (the bytes of the app's layouts). */
    private final Map<Long, byte[]> locations = new HashMap<>();
    /** The topics under control/ of the commands it got, in order. */
    public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    private byte[] noGoZones = new byte[0];
    private MqttClient client;
    private final ExecutorService answers = Executors.newSingleThreadExecutor();

    public RobotStandIn start() throws IOException, MqttException {
        ByteBuffer rooms = ByteBuffer.allocate(ROOMS * ROOM_SIZE + 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short[] room : HOUSE) {
            for (short c : room) rooms.putShort(c);
            rooms.put((byte) 0);
        }
        locations.put(MAP_ID, rooms.array());
        JsonObject broker = JsonParser.parseString(Files.readString(CloudStandIn.SCOPE_CONFIG)).getAsJsonObject()
            .getAsJsonObject("devices").getAsJsonArray("mqtt").get(0).getAsJsonObject();
        client = new MqttClient("tcp://" + broker.get("host").getAsString() + ":" + broker.get("port").getAsInt(),
            "robot-" + MAC, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(broker.get("login").getAsString());
        options.setPassword(broker.get("password").getAsString().toCharArray());
        options.setWill(base + "state/error/connection", "true".getBytes(StandardCharsets.UTF_8), 1, true);
        client.connect(options);
        // Its answers go out off the client's own thread, which must not wait for them.
        client.subscribe(base + "control/#", 1, (topic, message) ->
            answers.execute(() -> obey(topic.substring(base.length() + 8), message.getPayload())));
        publish("error/connection", "false".getBytes(StandardCharsets.UTF_8));
        publish("map/0", walls());
        publish("map_location/" + MAP_ID, rooms.array());
        publish("location_current", String.valueOf(MAP_ID).getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public void stop() throws MqttException {
        answers.shutdownNow();
        publish("error/connection", "true".getBytes(StandardCharsets.UTF_8));
        client.disconnect();
        client.close();
    }

    /** The rooms of a map that have an area, as corners (x1, y1, x2, y2). */
    public synchronized List<short[]> rooms(long mapId) {
        List<short[]> found = new ArrayList<>();
        ByteBuffer b = ByteBuffer.wrap(locations.getOrDefault(mapId, new byte[0])).order(ByteOrder.LITTLE_ENDIAN);
        while (b.remaining() >= ROOM_SIZE) {
            short[] room = {b.getShort(), b.getShort(), b.getShort(), b.getShort()};
            b.get();
            if (room[0] != room[2] && room[1] != room[3]) found.add(room);
        }
        return found;
    }

    /** The no-go zones: their type, then their corners (x1, y1, x2, y2). */
    public synchronized List<short[]> noGoZones() {
        List<short[]> found = new ArrayList<>();
        ByteBuffer b = ByteBuffer.wrap(noGoZones).order(ByteOrder.LITTLE_ENDIAN);
        while (b.remaining() >= ZONE_SIZE) {
            short type = b.get();
            short[] xy = new short[8];
            for (int i = 0; i < 8; i++) xy[i] = b.getShort();
            found.add(new short[] {type, min(xy, 0), min(xy, 1), max(xy, 0), max(xy, 1)});
        }
        return found;
    }

    /** A command of the app: a map's rooms or the no-go zones, which it keeps and reports; others it ignores. */
    private synchronized void obey(String topic, byte[] value) {
        System.out.println("ROBOT " + MAC + " gets " + topic + " (" + value.length + " bytes)");
        received.add(topic);
        if (topic.startsWith("map_location/")) {
            if (value.length != ROOMS * ROOM_SIZE + 2) return;
            locations.put(Long.parseLong(topic.substring(13)), value);
            publish(topic, value);
        } else if (topic.equals("no_go_area") && value.length % ZONE_SIZE == 0) {
            noGoZones = value;
            publish(topic, value);
        }
    }

    private void publish(String topic, byte[] value) {
        try {
            client.publish(base + "state/" + topic, value, 1, true);
        } catch (MqttException e) {
            System.out.println("ROBOT " + MAC + " cannot publish " + topic + ": " + e);
        }
    }

    /** The house's outer walls and the wall between its rooms, as CmdMapData's full entries of obstacle points. */
    private static byte[] walls() {
        ByteBuffer b = ByteBuffer.allocate(2 + 5 * 200).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0);
        for (int i = 0; i <= 24; i++) {
            short x = (short) (-300 + 25 * i);
            point(b, x, (short) -200);
            point(b, x, (short) 200);
        }
        for (int i = 1; i < 16; i++) {
            short y = (short) (-200 + 25 * i);
            point(b, (short) -300, y);
            point(b, (short) 300, y);
            point(b, (short) 100, y);
        }
        return java.util.Arrays.copyOf(b.array(), b.position());
    }

    private static void point(ByteBuffer b, short x, short y) {
        b.put((byte) (1 << 4)); // MapPointType.Obstacle, full entry
        b.putShort(x).putShort(y);
    }

    private static short min(short[] xy, int axis) {
        return (short) Math.min(Math.min(xy[axis], xy[axis + 2]), Math.min(xy[axis + 4], xy[axis + 6]));
    }

    private static short max(short[] xy, int axis) {
        return (short) Math.max(Math.max(xy[axis], xy[axis + 2]), Math.max(xy[axis + 4], xy[axis + 6]));
    }
}
