/*
 * Binds to the native library maplib, loaded once when the class initializes, and exposes a single
 * native call that takes nine ByteBuffers, a colour-bit count, a vertical-flip flag, a centre
 * point and a Config, and returns a ProcessedMap. Point2d and Config have public constructors
 * because callers build them as inputs. Every other nested type has only a private constructor
 * that no Java code here calls, so those objects reach Java only inside the ProcessedMap that
 * process returns. Each nested type holds final fields and defines value-based equals and
 * hashCode.
 */
package com.mivalia.mapservices;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

@Keep
public class MapProcessing {
    static {
        // Runs before any use of the class, including the first process call; if the library
        // cannot be found, System.loadLibrary throws UnsatisfiedLinkError, class initialization
        // fails and the class cannot be used.
        System.loadLibrary("maplib");
    }

    /**
     * Keep stops a code shrinker from removing or renaming this method, so its Java name stays
     * exactly as declared for the native side.
     */
    @Keep
    public static native ProcessedMap process(
            ByteBuffer map_buffer, ByteBuffer route_buffer, ByteBuffer furniture_buffer, ByteBuffer virtual_walls_buffer, ByteBuffer rooms_buffer,
            ByteBuffer forbidden_zones_buffer, ByteBuffer target_area_buffer, ByteBuffer robot_buffer, ByteBuffer obstacles_buffer,
            short map_color_bits, boolean flip_vertical, Point2d map_center,
            Config config
    );

    /**
     * Three float coordinates; in this code only FloorRoom.center uses this type.
     */
    @Keep
    public static class Point3d {
        @Keep
        public final float x;
        @Keep
        public final float y;
        @Keep
        public final float z;

        /**
         * Private, so no Java code outside MapProcessing can build one; its parameter order and
         * types must stay in step with whatever creates it on the native side, and the same holds
         * for the other private constructors.
         */
        @Keep
        private Point3d(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Point3d)) return false;
            Point3d point3d = (Point3d) o;
            // Float.compare treats two NaN values as equal and 0.0f and -0.0f as different, so
            // Point3d(0, 0, 0) does not equal Point3d(-0.0f, 0, 0); the boxed Float hashes in
            // hashCode follow the same rules, which keeps the two methods consistent.
            return Float.compare(x, point3d.x) == 0 && Float.compare(y, point3d.y) == 0 && Float.compare(z, point3d.z) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(x, y, z);
        }
    }

    @Keep
    public static class Point2d {
        @Keep
        public final float x;
        @Keep
        public final float y;

        /**
         * Public, unlike the output-only types, because process takes a Point2d map_center from
         * the caller.
         */
        @Keep
        public Point2d(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Point2d)) return false;
            Point2d point2d = (Point2d) o;
            // Uses the same Float.compare rules as Point3d: NaN matches NaN, and signed zeros
            // differ.
            return Float.compare(x, point2d.x) == 0 && Float.compare(y, point2d.y) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(x, y);
        }
    }

    @Keep
    public static class RobotPose {
        @Keep
        public final float x;
        @Keep
        public final float y;
        @Keep
        public final float angle;

        @Keep
        private RobotPose(float x, float y, float angle) {
            this.x = x;
            this.y = y;
            this.angle = angle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RobotPose)) return false;
            RobotPose robotPose = (RobotPose) o;
            // The angle is compared as a raw float, just like x and y, and is not normalized
            // before the comparison.
            return Float.compare(x, robotPose.x) == 0 && Float.compare(y, robotPose.y) == 0 && Float.compare(angle, robotPose.angle) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(x, y, angle);
        }
    }

    @Keep
    public static class Config
    {
        @Keep
        public final float robot_size;
        @Keep
        public final float point_size;
        @Keep
        public final float wall_height;
        @Keep
        public final float labels_height;
        @Keep
        public final float route_point_size;
        @Keep
        public final float route_line_size;
        @Keep
        public final float neighbour_max_distance;

        /**
         * All seven floats are stored as given and go to process unchanged; there are no range
         * checks, so zero, negative or NaN values reach the native call as they are.
         */
        @Keep
        public Config(float robot_size, float point_size, float wall_height, float labels_height, float route_point_size, float route_line_size, float neighbour_max_distance) {
            this.robot_size = robot_size;
            this.point_size = point_size;
            this.wall_height = wall_height;
            this.labels_height = labels_height;
            this.route_point_size = route_point_size;
            this.route_line_size = route_line_size;
            this.neighbour_max_distance = neighbour_max_distance;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Config)) return false;
            Config config = (Config) o;
            // All seven fields must match under Float.compare; a NaN in one field still matches a
            // NaN in the same field of another Config.
            return Float.compare(robot_size, config.robot_size) == 0 && Float.compare(point_size, config.point_size) == 0 && Float.compare(wall_height, config.wall_height) == 0 && Float.compare(labels_height, config.labels_height) == 0 && Float.compare(route_point_size, config.route_point_size) == 0 && Float.compare(route_line_size, config.route_line_size) == 0 && Float.compare(neighbour_max_distance, config.neighbour_max_distance) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(robot_size, point_size, wall_height, labels_height, route_point_size, route_line_size, neighbour_max_distance);
        }
    }

    @Keep
    public static class NeighboursData {
        @Keep
        public final byte id;
        @Keep
        public final byte[] neighbours;

        @Keep
        private NeighboursData(byte id, byte[] neighbours) {
            this.id = id;
            // The array is stored by reference and not copied, so any later write to it changes
            // the result of this object's equals and hashCode.
            this.neighbours = neighbours;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NeighboursData)) return false;
            NeighboursData that = (NeighboursData) o;
            // Arrays.equals compares the byte contents and treats two null arrays as equal, so id
            // 2 with null neighbours equals another id 2 with null neighbours.
            return id == that.id && Arrays.equals(neighbours, that.neighbours);
        }

        @Override
        public int hashCode() {
            // Objects.hash(id) gives 31 + id, and Arrays.hashCode(null) gives 0, so id 2 with null
            // neighbours hashes to 31 * 33 + 0 = 1023.
            int result = Objects.hash(id);
            result = 31 * result + Arrays.hashCode(neighbours);
            return result;
        }
    }

    /**
     * Pairs an int floor_size and a byte id with a Point3d centre; ProcessedMap carries these in
     * floor_sizes_and_ids.
     */
    @Keep
    public static class FloorRoom {
        @Keep
        public final int floor_size;
        @Keep
        public final Point3d center;
        @Keep
        public final byte id;

        @Keep
        private FloorRoom(int floor_size, Point3d center, byte id) {
            this.floor_size = floor_size;
            this.center = center;
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FloorRoom)) return false;
            FloorRoom floorRoom = (FloorRoom) o;
            // The centres are compared with Objects.equals, so two rooms with null centres match;
            // otherwise Point3d's exact float rules apply.
            return floor_size == floorRoom.floor_size && id == floorRoom.id && Objects.equals(center, floorRoom.center);
        }

        @Override
        public int hashCode() {
            return Objects.hash(floor_size, center, id);
        }
    }

    /**
     * Collects everything process produces: four flat float arrays, FloorRoom entries for each
     * room, neighbour lists, several Point2d arrays and three single points.
     */
    @Keep
    public static class ProcessedMap {
        @Keep
        public final float[] floor_triangles;
        @Keep
        public final FloorRoom[] floor_sizes_and_ids;
        @Keep
        public final float[] walls_triangles;
        @Keep
        public final float[] route_triangles;
        @Keep
        public final float[] border_triangles;
        @Keep
        public final NeighboursData[] neighbours;
        @Keep
        public final Point2d center_point;
        @Keep
        public final RobotPose  robot_pose;
        @Keep
        public final Point2d[] furniture;
        @Keep
        public final Point2d[] virtual_walls;
        @Keep
        public final Point2d[] rooms;
        @Keep
        public final Point2d[] forbidden_zones;
        @Keep
        public final Point2d[] target_area;
        @Keep
        public final Point2d[] obstacles;
        @Keep
        public final Point2d robot_base_point;

        /**
         * Each array and point is stored by reference with no copy and no null check, so any field
         * may be null if its creator passes null.
         */
        @Keep
        private ProcessedMap(float[] floor_triangles, FloorRoom[] floor_sizes_and_ids, float[] walls_triangles, float[] route_triangles, float[] border_triangles, NeighboursData[] neighbours, Point2d center_point, RobotPose robot_pose, Point2d[] furniture, Point2d[] virtual_walls, Point2d[] rooms, Point2d[] forbidden_zones, Point2d[] target_area, Point2d[] obstacles, Point2d robot_base_point) {
            this.floor_triangles = floor_triangles;
            this.floor_sizes_and_ids = floor_sizes_and_ids;
            this.walls_triangles = walls_triangles;
            this.route_triangles = route_triangles;
            this.border_triangles = border_triangles;
            this.neighbours = neighbours;
            this.center_point = center_point;
            this.robot_pose = robot_pose;
            this.furniture = furniture;
            this.virtual_walls = virtual_walls;
            this.rooms = rooms;
            this.forbidden_zones = forbidden_zones;
            this.target_area = target_area;
            this.obstacles = obstacles;
            this.robot_base_point = robot_base_point;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ProcessedMap)) return false;
            ProcessedMap that = (ProcessedMap) o;
            // For the FloorRoom, NeighboursData and Point2d arrays, Arrays.equals calls each
            // element's equals, so the comparison reaches into byte contents and Point3d centres;
            // a null array equals only another null array.
            return Arrays.equals(floor_triangles, that.floor_triangles)
                    && Arrays.equals(walls_triangles, that.walls_triangles)
                    && Arrays.equals(route_triangles, that.route_triangles)
                    && Arrays.equals(border_triangles, that.border_triangles)
                    && Arrays.equals(floor_sizes_and_ids, that.floor_sizes_and_ids)
                    && Arrays.equals(neighbours, that.neighbours)
                    && Objects.equals(center_point, that.center_point)
                    && Objects.equals(robot_pose, that.robot_pose)
                    && Arrays.equals(furniture, that.furniture)
                    && Arrays.equals(virtual_walls, that.virtual_walls)
                    && Arrays.equals(rooms, that.rooms)
                    && Arrays.equals(forbidden_zones, that.forbidden_zones)
                    && Arrays.equals(target_area, that.target_area)
                    && Arrays.equals(obstacles, that.obstacles)
                    && Objects.equals(robot_base_point, that.robot_base_point);
        }

        @Override
        public int hashCode() {
            // Chains all fifteen fields with a factor of 31. Because it reads array contents,
            // changing a stored array after the object goes into a hash-based collection leaves it
            // in the wrong bucket.
            int result = Arrays.hashCode(floor_triangles);
            result = 31 * result + Arrays.hashCode(floor_sizes_and_ids);
            result = 31 * result + Arrays.hashCode(walls_triangles);
            result = 31 * result + Arrays.hashCode(route_triangles);
            result = 31 * result + Arrays.hashCode(border_triangles);
            result = 31 * result + Arrays.hashCode(neighbours);
            result = 31 * result + Objects.hashCode(center_point);
            result = 31 * result + Objects.hashCode(robot_pose);
            result = 31 * result + Arrays.hashCode(furniture);
            result = 31 * result + Arrays.hashCode(virtual_walls);
            result = 31 * result + Arrays.hashCode(rooms);
            result = 31 * result + Arrays.hashCode(forbidden_zones);
            result = 31 * result + Arrays.hashCode(target_area);
            result = 31 * result + Arrays.hashCode(obstacles);
            result = 31 * result + Objects.hashCode(robot_base_point);
            return result;
        }
    }

}
