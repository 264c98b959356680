// Stand-in for the native library maplib (shipped neither with the project nor by a registry), which
// com.mivalia.mapservices.MapProcessing loads in its static block and whose process() turns a robot's map into what the
// map screens draw. Here the app runs under Robolectric, so the stand-in is a shadow of MapProcessing, named in
// src/test/resources/robolectric.properties: it loads nothing, and its process() reads the laser grid (a header of
// three big-endian shorts: the robot's row counted from the bottom, its column, the row width; then runs of a cell
// value and a 7-bit little-endian count) into the grid's rooms, each with its cell count and centre, and the rooms
// that touch it across a wall; the other buffers' points are handed back as (x, y) pairs of little-endian shorts. It
// builds no triangles: those are the 3D view's meshes, a renderer's part.
package standin;

import com.mivalia.mapservices.MapProcessing;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Implements(MapProcessing.class)
public class MapLibStandIn {
    /** Cell values that are not rooms: wall, dot, nothing, dot. */
    private static final int WALL = 1, POINT = 2, NOTHING = 3, DOT = 4;
    /** How far apart (in cells) two rooms' cells may lie and the rooms still be neighbours: a wall between them. */
    private static final int NEIGHBOUR_CELLS = 2;

    /** maplib is not loaded: this class stands in for it. */
    @Implementation
    public static void __staticInitializer__() {
    }

    @Implementation
    public static MapProcessing.ProcessedMap process(
        ByteBuffer map_buffer, ByteBuffer route_buffer, ByteBuffer furniture_buffer, ByteBuffer virtual_walls_buffer, ByteBuffer rooms_buffer,
        ByteBuffer forbidden_zones_buffer, ByteBuffer target_area_buffer, ByteBuffer robot_buffer, ByteBuffer obstacles_buffer,
        short map_color_bits, boolean flip_vertical, MapProcessing.Point2d map_center,
        MapProcessing.Config config
    ) {
        byte[][] grid = grid(map_buffer);
        int rows = grid.length;
        int[] header = header(map_buffer);
        // The same frame as the app's laser image: rows from the bottom, less the robot's row; columns less its column.
        Map<Byte, float[]> sums = new TreeMap<>();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                byte value = grid[r][c];
                if (!isRoom(value)) continue;
                float[] sum = sums.computeIfAbsent(value, v -> new float[3]);
                sum[0] += (rows - 1 - r) - (rows - header[0]);
                sum[1] += c - header[1];
                sum[2]++;
            }
        }
        List<MapProcessing.FloorRoom> rooms = new ArrayList<>();
        List<MapProcessing.NeighboursData> neighbours = new ArrayList<>();
        for (Map.Entry<Byte, float[]> room : sums.entrySet()) {
            float[] sum = room.getValue();
            MapProcessing.Point3d center = make(MapProcessing.Point3d.class, sum[0] / sum[2], 0f, sum[1] / sum[2]);
            rooms.add(make(MapProcessing.FloorRoom.class, (int) sum[2], center, room.getKey()));
            neighbours.add(make(MapProcessing.NeighboursData.class, room.getKey(), neighbours(grid, room.getKey())));
        }
        float[] none = new float[0];
        return make(MapProcessing.ProcessedMap.class, none, rooms.toArray(new MapProcessing.FloorRoom[0]), none, none, none,
            neighbours.toArray(new MapProcessing.NeighboursData[0]), map_center, null, points(furniture_buffer),
            points(virtual_walls_buffer), points(rooms_buffer), points(forbidden_zones_buffer), points(target_area_buffer),
            points(obstacles_buffer), map_center);
    }

    private static boolean isRoom(byte value) {
        return value != WALL && value != POINT && value != NOTHING && value != DOT;
    }

    private static int[] header(ByteBuffer buffer) {
        if (buffer == null || buffer.capacity() < 6) return new int[] {0, 0, 0};
        ByteBuffer b = buffer.duplicate().order(ByteOrder.BIG_ENDIAN);
        return new int[] {b.getShort(0) & 0xFFFF, b.getShort(2) & 0xFFFF, b.getShort(4) & 0xFFFF};
    }

    /** The laser grid's rows; none when the buffer holds no map. */
    private static byte[][] grid(ByteBuffer buffer) {
        int width = header(buffer)[2];
        if (width == 0) return new byte[0][];
        List<Byte> cells = new ArrayList<>();
        for (int i = 6; i + 1 < buffer.capacity(); ) {
            byte value = buffer.get(i++);
            int count = 0;
            for (int shift = 0; i < buffer.capacity(); shift += 7) {
                byte part = buffer.get(i++);
                count |= (part & 0x7F) << shift;
                if ((part & 0x80) == 0) break;
            }
            for (int k = 0; k < count; k++) cells.add(value);
        }
        byte[][] grid = new byte[cells.size() / width][width];
        for (int k = 0; k < grid.length * width; k++) grid[k / width][k % width] = cells.get(k);
        return grid;
    }

    /** The rooms with a cell within NEIGHBOUR_CELLS of one of this room's cells. */
    private static byte[] neighbours(byte[][] grid, byte id) {
        java.util.Set<Byte> found = new java.util.TreeSet<>();
        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                if (grid[r][c] != id) continue;
                for (int dr = -NEIGHBOUR_CELLS; dr <= NEIGHBOUR_CELLS; dr++) {
                    for (int dc = -NEIGHBOUR_CELLS; dc <= NEIGHBOUR_CELLS; dc++) {
                        int rr = r + dr, cc = c + dc;
                        if (rr < 0 || rr >= grid.length || cc < 0 || cc >= grid[rr].length) continue;
                        byte other = grid[rr][cc];
                        if (other != id && isRoom(other)) found.add(other);
                    }
                }
            }
        }
        byte[] ids = new byte[found.size()];
        int i = 0;
        for (byte other : found) ids[i++] = other;
        return ids;
    }

    private static MapProcessing.Point2d[] points(ByteBuffer buffer) {
        if (buffer == null) return new MapProcessing.Point2d[0];
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        b.clear();
        MapProcessing.Point2d[] points = new MapProcessing.Point2d[b.capacity() / 4];
        for (int i = 0; i < points.length; i++) points[i] = new MapProcessing.Point2d(b.getShort(), b.getShort());
        return points;
    }

    /** The library's results are made through their private constructors, as JNI makes them. */
    @SuppressWarnings("unchecked")
    private static <T> T make(Class<T> type, Object... args) {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.getParameterCount() != args.length) continue;
            try {
                constructor.setAccessible(true);
                return (T) constructor.newInstance(args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no constructor of " + type);
    }
}
