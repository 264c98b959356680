/*
 * Renders a 3D map view with libGDX: it turns a ProcessedMap's triangle arrays and point lists
 * into ModelInstance fields, then draws them each frame along with room-name labels projected onto
 * the screen. create sets up the sprite batch, font, camera and lights. initMaterials must run
 * next: it sets the initialized flag that render waits for and the lateinit mapColorScheme that
 * several update methods read. Each update method rebuilds one layer from fresh map data and swaps
 * the new instance or list into its field; most also dispose the model they replace. Continuous
 * rendering is off, so a frame is drawn only when requestRendering is called, as create and resume
 * do.
 */
package com.mivalia.mapservices

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.Mesh
import com.badlogic.gdx.graphics.PerspectiveCamera
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.VertexAttribute
import com.badlogic.gdx.graphics.VertexAttributes
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.GlyphLayout
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.g3d.Environment
import com.badlogic.gdx.graphics.g3d.Material
import com.badlogic.gdx.graphics.g3d.ModelBatch
import com.badlogic.gdx.graphics.g3d.ModelInstance
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder
import com.badlogic.gdx.graphics.glutils.ShaderProgram
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.math.collision.BoundingBox
import com.mivalia.mapservices.MapProcessing.ProcessedMap
import com.mivalia.mapservices.utils.CustomCameraController
import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.mivalia.mapservices.utils.FurnitureData3D
import com.mivalia.mapservices.utils.MapColorScheme
import com.mivalia.mapservices.utils.MapParams3D
import com.mivalia.mapservices.utils.RoomData3D
import com.mivalia.mapservices.utils.calculateScale
import com.mivalia.mapservices.utils.downloadModelFromServer
import com.mivalia.mapservices.utils.getOriginalDimensions
import com.mivalia.mapservices.utils.loadGLBFromFile
import com.mivalia.mapservices.utils.pixmapFromBitmap
import furniture.model.RecognizedObjectsData3D
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Holds all scene state for one map view. libGDX calls create, render, resize, resume and dispose,
 * while the host calls initMaterials and the update methods to rebuild layers.
 */
@Keep
class MapAdapter : ApplicationAdapter() {
    /**
     * Built in initCamera around cam and installed as the input processor; render calls its update
     * before drawing each frame.
     */
    @Keep
    private lateinit var camController: CustomCameraController
    /**
     * Draws the room-name labels in screen space after the 3D pass; released in dispose.
     */
    @Keep
    private lateinit var spriteBatch: SpriteBatch
    /**
     * Draws every ModelInstance field and list under environment's lights; render begins it with
     * cam.
     */
    @Keep
    private lateinit var modelBatch: ModelBatch
    @Keep
    private lateinit var environment: Environment
    /**
     * Set up in initCamera; resize changes its viewport, and updateCamera resets its position and
     * its turn about the vertical axis.
     */
    @Keep
    private lateinit var cam: PerspectiveCamera
    /**
     * Loaded in create and colored by initMaterials, so initMaterials must run after create.
     */
    @Keep
    private lateinit var font: BitmapFont
    /**
     * The nullable instances below are skipped by render while they are null.
     */
    @Keep
    private var wallsInstance: ModelInstance? = null
    @Keep
    private var borderInstance: ModelInstance? = null
    /**
     * Holds the floor part (room id 2) from updateRooms, drawn 0.01 below the rooms model.
     */
    @Keep
    private var floorInstance: ModelInstance? = null
    /**
     * Holds the floor parts of every other room from updateRooms, one mesh part per id.
     */
    @Keep
    private var roomsInstance: ModelInstance? = null
    /**
     * Three instances per virtual-wall segment: an end post, the joining box and a start post.
     * updateVirtualWalls replaces the whole list.
     */
    @Keep
    private var virtualWalls = mutableListOf<ModelInstance>()
    /**
     * Procedural robot made of a cylinder body and a textured top disk, built by updateRobot; it
     * is null when the custom robot is off.
     */
    @Keep
    private var robotInstance: ModelInstance? = null
    /**
     * GLB base model placed at the robot base point by updateRobotBase.
     */
    @Keep
    private var robotBaseInstance: ModelInstance? = null
    /**
     * Flat furniture, submitted to the model batch first. Each updateFurnitures call replaces this
     * list object, and download callbacks fill the new one.
     */
    @Keep
    private var flatFurnitures = mutableListOf<ModelInstance>()
    /**
     * Non-flat furniture, submitted after the robot layers.
     */
    @Keep
    private var nonFlatFurnitures = mutableListOf<ModelInstance>()
    /**
     * Route mesh from updateRoute, drawn with routeMaterial.
     */
    @Keep
    private var routeInstance: ModelInstance? = null
    /**
     * One instance per forbidden rectangle; each model owns its icon texture.
     */
    @Keep
    private var forbiddenZonesInstances = mutableListOf<ModelInstance>()
    /**
     * One instance per target rectangle, holding a fill part and a four-bar frame.
     */
    @Keep
    private var targetAreasInstances = mutableListOf<ModelInstance>()
    /**
     * One instance per recognized obstacle: a thin disk with the object's image on top.
     */
    @Keep
    private var recognizedObjectsInstances = mutableListOf<ModelInstance>()
    /**
     * Shared materials filled in by initMaterials. The update methods pass them to
     * ModelBuilder.part, so their colors must be set before those models are built.
     */
    @Keep
    private val borderMaterial = Material()
    @Keep
    private val wallMaterial = Material()
    @Keep
    private val virtualWallMaterial = Material()
    @Keep
    private val routeMaterial = Material()
    @Keep
    private val robotBodyMaterial = Material()
    /**
     * initMaterials never sets this material; only updateCleanerIcon gives it a texture, and it is
     * used only for the robot's top disk.
     */
    @Keep
    private val robotHeadMaterial = Material()
    /**
     * Labels read by render and replaced by updateRoomNames; only each entry's x, y and name are
     * used for drawing.
     */
    @Keep
    private val roomNames = mutableListOf<RoomData3D>()
    /**
     * Gate for render, false until initMaterials has set the materials, clear color and
     * mapColorScheme.
     */
    @Keep
    private var initialized = false
    /**
     * Set by initMaterials and read by updateRooms, updateForbiddenZones and updateTargetArea,
     * which throw if called before it is set.
     */
    @Keep
    private lateinit var mapColorScheme: MapColorScheme

    /**
     * Each point is [x, y, z, u, v]. The four VertexInfo go to rect in the order points[1],
     * points[2], points[3], points[0], which libGDX takes as corner00, corner10, corner11,
     * corner01; so the caller's array starts at the corner01 position. That order fixes the
     * winding and where each UV lands. All four corners share one normal. With useUV false every
     * UV is (0,0) and the u, v entries are ignored, for vertex formats without texture
     * coordinates.
     */
    @Keep
    private fun addRect(
        meshBuilder: MeshBuilder,
        points: Array<FloatArray>,
        normal: FloatArray,
        useUV: Boolean = true
    ) {
        meshBuilder.run {
            rect(
                MeshPartBuilder.VertexInfo()
                    .setPos(points[1][0], points[1][1], points[1][2])
                    .setNor(normal[0], normal[1], normal[2])
                    .run { if (useUV) setUV(points[1][3], points[1][4]) else setUV(0f, 0f) },
                MeshPartBuilder.VertexInfo()
                    .setPos(points[2][0], points[2][1], points[2][2])
                    .setNor(normal[0], normal[1], normal[2])
                    .run { if (useUV) setUV(points[2][3], points[2][4]) else setUV(0f, 0f) },
                MeshPartBuilder.VertexInfo()
                    .setPos(points[3][0], points[3][1], points[3][2])
                    .setNor(normal[0], normal[1], normal[2])
                    .run { if (useUV) setUV(points[3][3], points[3][4]) else setUV(0f, 0f) },
                MeshPartBuilder.VertexInfo()
                    .setPos(points[0][0], points[0][1], points[0][2])
                    .setNor(normal[0], normal[1], normal[2])
                    .run { if (useUV) setUV(points[0][3], points[0][4]) else setUV(0f, 0f) }
            )
        }
    }

    /**
     * 80° field of view sized to the current window, placed 10 units above the origin and looking
     * straight down. The 90° turn about Y spins the view about the vertical axis, which sets which
     * map direction points up on screen. near 1 and far 300 bound the visible depth.
     */
    @Keep
    private fun initCamera() {
        cam = PerspectiveCamera(
            80f,
            Gdx.graphics.width.toFloat(),
            Gdx.graphics.height.toFloat()
        ).apply {
            position.set(0f, 10f, 0f)
            lookAt(Vector3.Zero)
            near = 1f
            far = 300f
            rotate(Vector3.Y, 90f)
            update()
        }

        // As Gdx input processor, the controller receives all touch and key input; render polls it
        // each frame.
        camController = CustomCameraController(
            camera = cam
        )
        Gdx.input.inputProcessor = camController
    }

    /**
     * The 0.4 grey ambient light lights faces the directional light misses. The directional light
     * points along (-1, -0.8, -0.2), so it comes from above and slightly to the side.
     */
    @Keep
    private fun initEnv() {
        modelBatch = ModelBatch()
        environment = Environment()
        environment.set(ColorAttribute.createAmbientLight(0.4f, 0.4f, 0.4f, 1f))
        environment.add(DirectionalLight().set(0.8f, 0.8f, 0.8f, -1f, -0.8f, -0.2f))
    }

    /**
     * Builds the batches, font, camera and lights, then turns off continuous rendering so frames
     * come only from requestRendering. One frame is requested here, but render draws nothing until
     * initMaterials sets initialized.
     */
    @Override
    @Keep
    override fun create() {
        spriteBatch = SpriteBatch()
        font = BitmapFont(Gdx.files.internal("fonts/arial.fnt"))
        initCamera()
        initEnv()
        Gdx.graphics.isContinuousRendering = false
        Gdx.graphics.requestRendering()
    }

    @Override
    @Keep
    override fun render() {
        // Skips everything, including the clear, until initMaterials has set the clear color and
        // materials.
        if (!initialized) return
        // The viewport is reset each frame to the full backbuffer size, so it follows size changes
        // without depending on resize.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.width, Gdx.graphics.height)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT or GL20.GL_DEPTH_BUFFER_BIT)

        // Runs before modelBatch.begin(cam), so camera moves from input apply to this frame.
        camController.update()

        // The finally always calls end, so an exception from one render call cannot leave the
        // batch begun for the next frame.
        try {
            // Submission order is flat furniture, floor, rooms, route, robot, base, other
            // furniture, virtual walls, zones, target areas, recognized objects, then walls and
            // border. ModelBatch may still reorder these with its sorter when end runs.
            modelBatch.begin(cam)
            for (instance in flatFurnitures) {
                modelBatch.render(instance, environment)
            }
            floorInstance?.let { modelBatch.render(it, environment) }
            roomsInstance?.let { modelBatch.render(it, environment) }
            routeInstance?.let { modelBatch.render(it, environment) }
            robotInstance?.let { modelBatch.render(it, environment) }
            robotBaseInstance?.let { modelBatch.render(it, environment) }
            for (instance in nonFlatFurnitures) {
                modelBatch.render(instance, environment)
            }
            for (instance in virtualWalls) {
                modelBatch.render(instance, environment)
            }
            for (instance in forbiddenZonesInstances) {
                modelBatch.render(instance, environment)
            }
            for (instance in targetAreasInstances) {
                modelBatch.render(instance, environment)
            }
            for (instance in recognizedObjectsInstances) {
                modelBatch.render(instance, environment)
            }
            wallsInstance?.let { modelBatch.render(it, environment) }
            borderInstance?.let { modelBatch.render(it, environment) }
        } finally {
            modelBatch.end()
        }

        try {
            spriteBatch.begin()
            // Each label's world position is (x, 0.1, y); the map y becomes world z, and the point
            // is projected through cam to window pixels.
            roomNames.forEach {
                val worldPos = Vector3(it.x, 0f, it.y)

                // GlyphLayout measures the text so the label can be centered on its projected
                // point.
                val layout = GlyphLayout(font, it.name)
                val textWidth = layout.width
                val textHeight = layout.height

                val textPos = Vector3(worldPos).add(0f, 0.1f, 0f)

                val proj = Vector3()
                cam.project(proj.set(textPos))

                // Distance-based shrink: scale = 1 / (1 + 0.05·d). At d = 10 the scale is 1/1.5 ≈
                // 0.67, and at d = 20 it is 0.5; since d ≥ 0 a label never grows above its base
                // size.
                val distance = cam.position.dst(textPos)
                val k = 0.05f
                val scale = 1f / (1f + k * distance)

                // Only x and y are scaled. The translation offsets the text by half its scaled
                // width and height so its middle sits on the projected point: a 100-pixel-wide
                // label at scale 0.5 starts 25 pixels left of it.
                val transform = Matrix4().apply {
                    scale(scale, scale, 1f)
                    setTranslation(
                        proj.x - textWidth * scale / 2f,
                        proj.y - textHeight * scale / 2f,
                        0f
                    )
                }

                spriteBatch.transformMatrix = transform
                // The text is laid out at the transform's origin, so the matrix alone sets
                // position and size; one font cache is reused for every label.
                font.cache.setText(it.name, 0f, 0f)
                font.cache.draw(spriteBatch)

                // Reset so the last label's transform does not carry into later sprite drawing.
                spriteBatch.transformMatrix = Matrix4()
            }
        } finally {
            spriteBatch.end()
        }
    }

    /**
     * Updates only the camera viewport; glViewport is set each frame in render.
     */
    @Override
    override fun resize(width: Int, height: Int) {
        cam.viewportWidth = width.toFloat()
        cam.viewportHeight = height.toFloat()
        cam.update()
    }

    /**
     * Releases the batches and the font created in create.
     */
    @Override
    @Keep
    override fun dispose() {
        modelBatch.dispose()
        spriteBatch.dispose()
        font.dispose()
    }

    /**
     * Asks for a frame, because with continuous rendering off the view is redrawn only on request.
     */
    @Override
    @Keep
    override fun resume() {
        Gdx.graphics.requestRendering()
    }

    /**
     * Copies the scheme's colors into the shared materials, the font and the GL clear color, then
     * sets initialized so render can draw. It must follow create, because font is created there.
     * Calling it again recolors the shared material objects in place.
     */
    @Keep
    fun initMaterials(mapColorScheme: MapColorScheme) {
        this.mapColorScheme = mapColorScheme
        // Walls use the wall color with blending at 0.8 opacity; the border and robot body below
        // reuse the wall color without blending.
        wallMaterial.set(
            ColorAttribute.createDiffuse(
                mapColorScheme.wall.red,
                mapColorScheme.wall.green,
                mapColorScheme.wall.blue,
                mapColorScheme.wall.alpha
            ),
            BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 0.8f)
        )
        borderMaterial.set(
            ColorAttribute.createDiffuse(
                mapColorScheme.wall.red,
                mapColorScheme.wall.green,
                mapColorScheme.wall.blue,
                mapColorScheme.wall.alpha
            )
        )
        virtualWallMaterial.set(
            ColorAttribute.createDiffuse(
                mapColorScheme.virtualWall.red,
                mapColorScheme.virtualWall.green,
                mapColorScheme.virtualWall.blue,
                mapColorScheme.virtualWall.alpha
            )
        )
        // The route takes its color from invColorPrimary, not from the scheme.
        routeMaterial.set(
            ColorAttribute.createDiffuse(
                invColorPrimary.red,
                invColorPrimary.green,
                invColorPrimary.blue,
                invColorPrimary.alpha
            )
        )
        robotBodyMaterial.set(
            ColorAttribute.createDiffuse(
                mapColorScheme.wall.red,
                mapColorScheme.wall.green,
                mapColorScheme.wall.blue,
                mapColorScheme.wall.alpha
            )
        )
        // Label alpha is forced to 1 whatever textColor's alpha is.
        font.color.set(mapColorScheme.textColor.red, mapColorScheme.textColor.green, mapColorScheme.textColor.blue, 1f)
        Gdx.gl.glClearColor(
            mapColorScheme.viewBackground.red,
            mapColorScheme.viewBackground.green,
            mapColorScheme.viewBackground.blue,
            mapColorScheme.viewBackground.alpha
        )
        // From here on, render draws each requested frame.
        initialized = true
    }

    /**
     * walls_triangles is a flat x, y, z array where every three vertices form one triangle. For
     * example, 18 floats give 6 vertices, indices 0..5 and 2 triangles. Indices just count up, so
     * no vertex is shared. When the array is null nothing is built and the current walls stay.
     */
    @Keep
    fun updateWalls(processedMap: ProcessedMap) {
        val modelBuilder = ModelBuilder()
        modelBuilder.begin()

        processedMap.walls_triangles?.let { triangles ->
            val indexCount = triangles.size / 3
            val indices = ShortArray(indexCount) { it.toShort() }

            // Position is the only vertex attribute, so the mesh carries no normals or UVs.
            val wallMesh = Mesh(
                true,
                triangles.size,
                indexCount,
                VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE)
            ).apply {
                setVertices(triangles)
                setIndices(indices)
            }

            modelBuilder.part("wall", wallMesh, GL20.GL_TRIANGLES, 0, wallMesh.numIndices, wallMaterial)

            // The old model is disposed just before it is replaced, freeing its mesh.
            wallsInstance?.model?.dispose()
            wallsInstance = ModelInstance(modelBuilder.end()).apply {
                // Shifted 0.001 down; the border built by updateBorder gets no such shift.
                transform.setToTranslation(0f, -0.001f, 0f)
            }
        }
    }

    /**
     * Same build as updateWalls, using border_triangles and borderMaterial with no vertical shift;
     * null input leaves the current border in place.
     */
    @Keep
    fun updateBorder(processedMap: ProcessedMap) {
        val modelBuilder = ModelBuilder()
        modelBuilder.begin()

        processedMap.border_triangles?.let { triangles ->
            val indexCount = triangles.size / 3
            val indices = ShortArray(indexCount) { it.toShort() }

            val borderMesh = Mesh(
                true,
                triangles.size,
                indexCount,
                VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE)
            ).apply {
                setVertices(triangles)
                setIndices(indices)
            }

            modelBuilder.part("wall", borderMesh, GL20.GL_TRIANGLES, 0, borderMesh.numIndices, borderMaterial)

            borderInstance?.model?.dispose()
            borderInstance = ModelInstance(modelBuilder.end())
        }
    }

    /**
     * Pairs the i-th point of processedMap.furniture with furnitures[i]; points without matching
     * data or without a modelUrl are skipped. Each model arrives through the
     * downloadModelFromServer callback, keyed by uuid and lastModified, and a null asset adds
     * nothing. The new lists go into the fields right after the loop, and callbacks add to those
     * same list objects. So an item appears in render once its callback has run, while a callback
     * from an earlier call adds to that call's lists.
     */
    @Keep
    fun updateFurnitures(processedMap: ProcessedMap, furnitures: List<FurnitureData3D>) {
        val fFurnitures = mutableListOf<ModelInstance>()
        val nFurnitures = mutableListOf<ModelInstance>()

        val points = processedMap.furniture?.toList()
        if (!points.isNullOrEmpty()) {
            points.forEachIndexed { i, point ->
                furnitures.getOrNull(i)?.let { furnitureData3D ->
                    val url = furnitureData3D.modelUrl
                    if (url != null) {
                        downloadModelFromServer(
                            furnitureData3D.uuid,
                            furnitureData3D.lastModified,
                            url
                        ) { asset ->
                            if (asset != null) {
                                val model = asset.scene.model
                                val instance = ModelInstance(model)
                                val originalDimensions = instance.getOriginalDimensions()
                                // Flat items get a near-zero target height so calculateScale
                                // flattens them; non-flat items pass their own model height as the
                                // target.
                                val depth = if (furnitureData3D.flat) {
                                    0.0001f
                                } else {
                                    originalDimensions.y
                                }
                                // The data's height is passed as depth because the map's second
                                // axis becomes world z.
                                val scale =
                                    originalDimensions.calculateScale(
                                        width = furnitureData3D.width,
                                        height = depth,
                                        depth = furnitureData3D.height
                                    )
                                // Rotation about Y is (360 − angle) + 90 degrees, which negates
                                // the angle and adds a quarter turn: angle 30 gives 420°, the same
                                // as 60°.
                                val worldTransform = Matrix4().idt()
                                worldTransform.rotate(
                                    Vector3.Y,
                                    ((360 - furnitureData3D.angle) + 90).toFloat()
                                )
                                // setTranslation places the model at (point.x, 0, point.y) and
                                // keeps the rotation; the translate and scale calls below act in
                                // this rotated local frame.
                                worldTransform.setTranslation(
                                    Vector3(
                                        point.x, 0f, point.y
                                    )
                                )
                                // centerPivot is the model's bounding-box center; translation is
                                // the instance's own transform offset, read before that transform
                                // is overwritten below.
                                val centerPivot = Vector3()
                                instance.calculateBoundingBox(BoundingBox())
                                    .getCenter(centerPivot)
                                val translation = Vector3()
                                instance.transform.getTranslation(translation)
                                worldTransform.translate(centerPivot)
                                // scl(-1f) negates centerPivot in place, so these two translates
                                // cancel and the translate after the scale moves by the negated
                                // center. The scaled model is shifted so its bounding-box center
                                // lands on the placement point.
                                worldTransform.translate(centerPivot.scl(-1f))
                                worldTransform.scale(scale.x, scale.y, scale.z)
                                worldTransform.translate(centerPivot)
                                // This offset comes after the scale, so it is in the model's own
                                // units. Non-flat items rise by half of originalDimensions.y minus
                                // their starting y offset, lifting the centered model so its lower
                                // half comes above y 0; flat items rise only 0.0001.
                                worldTransform.translate(
                                    0f,
                                    if (furnitureData3D.flat) {
                                        -translation.y + 0.0001f
                                    } else {
                                        -translation.y + depth / 2f
                                    },
                                    0f
                                )
                                instance.transform.set(worldTransform)
                                if (furnitureData3D.flat) {
                                    fFurnitures.add(instance)
                                } else {
                                    nFurnitures.add(instance)
                                }
                            }
                        }
                    }
                }
            }
            flatFurnitures = fFurnitures
            nonFlatFurnitures = nFurnitures
        } else {
            // With no furniture points, both lists are emptied in place.
            flatFurnitures.clear()
            nonFlatFurnitures.clear()
        }
    }

    /**
     * With useCustomRobot false the robot is removed and nothing is built. Otherwise, when
     * robot_pose exists, an open cylinder body and a textured top disk are built into one model,
     * placed at the pose and turned by its angle. Without a pose the current robot stays.
     */
    @Keep
    fun updateRobot(processedMap: ProcessedMap, mapParams3D: MapParams3D, useCustomRobot: Boolean) {
        if (!useCustomRobot) {
            robotInstance = null
            return
        }
        val robotRadius = mapParams3D.robotRadius
        val robotHeight = mapParams3D.robotHeight
        processedMap.robot_pose?.let {
            val modelBuilder = ModelBuilder()
            val bodyMeshBuilder = MeshBuilder().apply {
                begin(
                    VertexAttributes(
                        VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
                        VertexAttribute(VertexAttributes.Usage.Normal, 3, "a_normal")
                    ),
                    GL20.GL_TRIANGLES
                )
                // cylinder(width, height, depth, 32 divisions, full 360°, close = false): width
                // and depth are robotRadius and the ends stay open. libGDX centers it on the
                // origin, spanning −height/2 to +height/2.
                cylinder(robotRadius, robotHeight, robotRadius, 32, 0f, 360f, false)
            }
            val body = bodyMeshBuilder.end()
            val topMeshBuilder = MeshBuilder().apply {
                // Unlike the body's format, this one has texture coordinates, so the icon set on
                // robotHeadMaterial can map onto the disk.
                begin(
                    VertexAttributes(
                        VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                        VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE),
                        VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0")
                    ),
                    GL20.GL_TRIANGLES
                )
                // Disk of radius robotRadius/2 at y = robotHeight/2, facing +Y, so it sits on the
                // body's open top.
                circle(
                    robotRadius / 2f,
                    32,
                    Vector3(0f, robotHeight / 2f, 0f),
                    Vector3(0f, 1f, 0f)
                )
            }
            val top = topMeshBuilder.end()

            modelBuilder.begin()
            modelBuilder.part("body", body, GL20.GL_TRIANGLES, robotBodyMaterial)
            modelBuilder.part("top", top, GL20.GL_TRIANGLES, robotHeadMaterial)
            robotInstance?.model?.dispose()
            // Placed at (x, 0.01, y); the map y becomes world z.
            robotInstance = ModelInstance(modelBuilder.end()).apply {
                transform.setToTranslation(it.x, 0.01f, it.y)
            }
            // The pose angle is in radians and is negated then converted: π/2 becomes −90° about
            // Y.
            robotInstance?.transform?.rotate(
                0f,
                1f,
                0f,
                Math.toDegrees(-it.angle.toDouble()).toFloat()
            )
        }
    }

    /**
     * Acts only when robot_base_point exists. With the custom robot it loads models/base.glb when
     * useCustomBase is set and models/base_with_robot.glb otherwise, and places it at (x, 0, y).
     * Without the custom robot the base is removed. loadGLBFromFile runs on every call.
     */
    @Keep
    fun updateRobotBase(processedMap: ProcessedMap, useCustomBase: Boolean, useCustomRobot: Boolean) {
        processedMap.robot_base_point?.let { base ->
            if (useCustomRobot) {
                val baseModel = if (useCustomBase) loadGLBFromFile(Gdx.files.internal("models/base.glb"))
                else loadGLBFromFile(Gdx.files.internal("models/base_with_robot.glb"))
                val model = baseModel?.scene?.model
                robotBaseInstance = ModelInstance(model).apply {
                    transform.setToTranslation(base.x, 0f, base.y)
                }
            } else robotBaseInstance = null
        }
    }

    /**
     * floor_triangles holds x, y, z for all rooms back to back, and floor_sizes_and_ids gives how
     * many triangles each room owns, in that same order. Each room gets its own mesh with a fixed
     * up normal, colored by the matching roomsData entry or by mapColorScheme.dot. Id 2 goes to
     * the floor model and all other ids to the rooms model.
     */
    @Keep
    fun updateRooms(processedMap: ProcessedMap, roomsData: List<RoomData3D>) {
        val modelBuilder = ModelBuilder()
        val floorModelBuilder = ModelBuilder()

        floorModelBuilder.begin()
        modelBuilder.begin()

        processedMap.floor_sizes_and_ids?.let { floorSizesAndIds ->
            val floorTriangles = processedMap.floor_triangles
            // This return leaves updateRooms entirely because let is inline. With no floor
            // triangles both builders are dropped and the current floor and rooms stay; the same
            // holds when floor_sizes_and_ids is null.
            if (floorTriangles == null) return

            var sourceIdx = 0
            floorSizesAndIds.forEach { item ->
                val floorSize = item.floor_size
                // floor_size counts triangles. A size of 2 means 6 vertices, 36 floats once the
                // normal is added (6 per vertex), and 18 source floats consumed.
                val vertexCount = floorSize * 3
                val floatCount = vertexCount * 6
                val indexCount = vertexCount

                val trianglesForRoom = FloatArray(floatCount)
                var p = 0

                for (i in 0 until vertexCount) {
                    // sourceIdx is the room's first source float, and each vertex reads three
                    // floats from there.
                    val baseIdx = sourceIdx + i * 3

                    trianglesForRoom[p++] = floorTriangles[baseIdx]          // x
                    // Vertices of the room with id 4 are lifted by 0.00005.
                    if (item.id.toInt() == 4) {
                        trianglesForRoom[p++] = floorTriangles[baseIdx + 1].plus(0.00005f) // y
                    } else {
                        trianglesForRoom[p++] = floorTriangles[baseIdx + 1] // y
                    }
                    trianglesForRoom[p++] = floorTriangles[baseIdx + 2]      // z

                    // Every vertex gets normal (0, 1, 0), facing straight up.
                    trianglesForRoom[p++] = 0f                               // nx
                    trianglesForRoom[p++] = 1f                               // ny
                    trianglesForRoom[p++] = 0f                               // nz
                }

                // Advances past this room's three floats per vertex so the next item starts at its
                // own triangles.
                sourceIdx += vertexCount * 3

                val indices = ShortArray(indexCount) { it.toShort() }

                val mesh = Mesh(
                    true,
                    floatCount,
                    indexCount,
                    VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
                    VertexAttribute(VertexAttributes.Usage.Normal, 3, "a_normal")
                )

                // Takes the color of the roomsData entry with the same id, with alpha replaced by
                // 1; ids with no entry use mapColorScheme.dot.
                val roomColor = roomsData.find { it.id.toInt() == item.id.toInt() }?.color ?: mapColorScheme.dot

                val material = Material(
                    ColorAttribute.createDiffuse(roomColor.red, roomColor.green, roomColor.blue, 1f)
                )

                mesh.setVertices(trianglesForRoom)
                mesh.setIndices(indices)

                // Only id 2 goes into the separate floor model.
                if (item.id.toInt() == 2) {
                    floorModelBuilder.part(
                        "floor",
                        mesh,
                        GL20.GL_TRIANGLES,
                        material
                    )
                } else {
                    // Parts are named room<id>, one per list item.
                    modelBuilder.part(
                        "room${item.id}",
                        mesh,
                        GL20.GL_TRIANGLES,
                        material
                    )
                }
            }
            val floorModel = floorModelBuilder.end()
            floorInstance?.model?.dispose()
            // The floor sits 0.01 below y 0, under the rooms model at y 0.
            floorInstance = ModelInstance(floorModel).apply {
                transform.translate(0f, -0.01f,0f)
            }

            val roomsModel = modelBuilder.end()
            roomsInstance?.model?.dispose()
            roomsInstance = ModelInstance(roomsModel)
        }
    }

    /**
     * Copies the entries into the field's own list, so later changes to the caller's list do not
     * reach render.
     */
    @Keep
    fun updateRoomNames(roomNames: List<RoomData3D>) {
        this.roomNames.clear()
        this.roomNames.addAll(roomNames)
    }

    /**
     * Same flat-triangle build as updateWalls, with routeMaterial; a null route_triangles leaves
     * the current route in place.
     */
    @Keep
    fun updateRoute(processedMap: ProcessedMap) {
        val modelBuilder = ModelBuilder()
        modelBuilder.begin()

        processedMap.route_triangles?.let { triangles ->
            val indexCount = triangles.size / 3
            val indices = ShortArray(indexCount) { it.toShort() }

            val routeMesh = Mesh(
                true,
                triangles.size,
                indexCount,
                VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE)
            ).apply {
                setVertices(triangles)
                setIndices(indices)
            }

            modelBuilder.part("route", routeMesh, GL20.GL_TRIANGLES, 0, routeMesh.numIndices, routeMaterial)
            routeInstance?.model?.dispose()
            routeInstance = ModelInstance(modelBuilder.end())
        }
    }

    /**
     * forbidden_zones is read as consecutive point pairs, each giving a rectangle's two corners: 6
     * points give 3 zones, and a trailing odd point is dropped. Zone i takes forbiddenZones[i] for
     * its icon. Each zone model holds a textured, half-transparent fill at y 0.01 and a 0.03-wide
     * border at y 0.011, and owns its texture. An empty forbiddenZones clears all zones; a null
     * forbidden_zones gives an empty new list.
     */
    @Keep
    fun updateForbiddenZones(
        processedMap: ProcessedMap,
        forbiddenZones: List<ForbiddenZoneType>
    ) {
        // Disposing each model also releases the icon texture it manages.
        if (forbiddenZones.isEmpty()) {
            forbiddenZonesInstances.forEach { it.model.dispose() }
            forbiddenZonesInstances.clear()
            return
        }
        val instances = mutableListOf<ModelInstance>()

        processedMap.forbidden_zones?.let { zones ->
            val points = zones.toList().windowed(2, 2)

            points.forEachIndexed { i, (startPoint, endPoint) ->
                val zone = forbiddenZones.getOrNull(i) ?: return

                // The icon color set is picked by which of colorPrimary, colorSecondary,
                // colorTertiary or colorAccent equals noGoBackground, with a fifth set for any
                // other color. Within a set, the file follows the zone type.
                val iconPath = when (mapColorScheme.noGoBackground) {
                    colorPrimary -> {
                        when (zone) {
                            ForbiddenZoneType.Both -> "map_icons/gray both.png"
                            ForbiddenZoneType.Wet -> "map_icons/gray wet.png"
                            ForbiddenZoneType.Normal -> "map_icons/gray dry.png"
                        }
                    }
                    colorSecondary -> {
                        when (zone) {
                            ForbiddenZoneType.Both -> "map_icons/dark blue both.png"
                            ForbiddenZoneType.Wet -> "map_icons/dark blue wet.png"
                            ForbiddenZoneType.Normal -> "map_icons/dark blue dry.png"
                        }
                    }
                    colorTertiary -> {
                        when (zone) {
                            ForbiddenZoneType.Both -> "map_icons/blue both.png"
                            ForbiddenZoneType.Wet -> "map_icons/blue wet.png"
                            ForbiddenZoneType.Normal -> "map_icons/blue dry.png"
                        }
                    }
                    colorAccent -> {
                        when (zone) {
                            ForbiddenZoneType.Both -> "map_icons/teal both.png"
                            ForbiddenZoneType.Wet -> "map_icons/teal wet.png"
                            ForbiddenZoneType.Normal -> "map_icons/teal dry.png"
                        }
                    }
                    else -> {
                        when (zone) {
                            ForbiddenZoneType.Both -> "map_icons/purple both.png"
                            ForbiddenZoneType.Wet -> "map_icons/purple wet.png"
                            ForbiddenZoneType.Normal -> "map_icons/purple dry.png"
                        }
                    }
                }

                // Linear filtering smooths the icon as the rectangle stretches it.
                val texture = Texture(Gdx.files.internal(iconPath)).apply {
                    setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
                }

                // The icon is tinted by noGoBackground at 0.5 alpha and blended over what lies
                // beneath.
                val zoneMaterial = Material(
                    TextureAttribute.createDiffuse(texture),
                    ColorAttribute.createDiffuse(
                        mapColorScheme.noGoBackground.red,
                        mapColorScheme.noGoBackground.green,
                        mapColorScheme.noGoBackground.blue,
                        0.5f
                    ),
                    BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA),
                    IntAttribute.createCullFace(1)
                )

                val meshBuilderFill = MeshBuilder().apply {
                    begin(
                        VertexAttributes(
                            VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                            VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE),
                            VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0")
                        ),
                        GL20.GL_TRIANGLES
                    )
                    // UVs run from (0,0) to (1,1), so the icon stretches once over the whole zone;
                    // the corner list starts at the corner01 position that addRect expects.
                    addRect(
                        this,
                        arrayOf(
                            floatArrayOf(startPoint.x, 0.01f, startPoint.y, 0f, 1f),
                            floatArrayOf(startPoint.x, 0.01f, endPoint.y, 0f, 0f),
                            floatArrayOf(endPoint.x, 0.01f, endPoint.y, 1f, 0f),
                            floatArrayOf(endPoint.x, 0.01f, startPoint.y, 1f, 1f)
                        ),
                        floatArrayOf(0f, 1f, 0f)
                    )
                }
                val planeMesh = meshBuilderFill.end()

                // Border strips lie 0.001 above the fill and reach 0.03 past the rectangle. minX,
                // minY, maxX and maxY assume startPoint has the smaller coordinates.
                val zoneBorderWidth = 0.03f

                val minX = startPoint.x - zoneBorderWidth
                val maxX = endPoint.x + zoneBorderWidth
                val minY = startPoint.y - zoneBorderWidth
                val maxY = endPoint.y + zoneBorderWidth
                val y = 0.011f

                val outerCornerMesh = Material(
                    ColorAttribute.createDiffuse(
                        mapColorScheme.noGoLine.red,
                        mapColorScheme.noGoLine.green,
                        mapColorScheme.noGoLine.blue,
                        mapColorScheme.noGoLine.alpha
                    ),
                    IntAttribute.createCullFace(1)
                )

                val meshBuilderLines = MeshBuilder().apply {
                    begin(
                        VertexAttributes(
                            VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                            VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE),
                            VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0")
                        ),
                        GL20.GL_TRIANGLES
                    )

                    // Left strip, from minX to startPoint.x, between the rectangle's y edges.
                    addRect(
                        this,
                        arrayOf(
                            floatArrayOf(minX, y, endPoint.y, 0f, 0f),
                            floatArrayOf(minX, y, startPoint.y, 0f, 1f),
                            floatArrayOf(startPoint.x, y, startPoint.y, 1f, 1f),
                            floatArrayOf(startPoint.x, y, endPoint.y, 1f, 0f)
                        ),
                        floatArrayOf(0f, 1f, 0f)
                    )

                    // Right strip, from endPoint.x to maxX.
                    addRect(
                        this,
                        arrayOf(
                            floatArrayOf(endPoint.x, y, endPoint.y, 0f, 0f),
                            floatArrayOf(endPoint.x, y, startPoint.y, 0f, 1f),
                            floatArrayOf(maxX, y, startPoint.y, 1f, 1f),
                            floatArrayOf(maxX, y, endPoint.y, 1f, 0f)
                        ),
                        floatArrayOf(0f, 1f, 0f)
                    )

                    // Strip from minY to startPoint.y, between the rectangle's x edges.
                    addRect(
                        this,
                        arrayOf(
                            floatArrayOf(startPoint.x, y, startPoint.y, 0f, 0f),
                            floatArrayOf(startPoint.x, y, minY, 0f, 1f),
                            floatArrayOf(endPoint.x, y, minY, 1f, 1f),
                            floatArrayOf(endPoint.x, y, startPoint.y, 1f, 0f)
                        ),
                        floatArrayOf(0f, 1f, 0f)
                    )

                    // Strip from endPoint.y to maxY.
                    addRect(
                        this,
                        arrayOf(
                            floatArrayOf(startPoint.x, y, maxY, 0f, 0f),
                            floatArrayOf(startPoint.x, y, endPoint.y, 0f, 1f),
                            floatArrayOf(endPoint.x, y, endPoint.y, 1f, 1f),
                            floatArrayOf(endPoint.x, y, maxY, 1f, 0f)
                        ),
                        floatArrayOf(0f, 1f, 0f)
                    )
                }

                val zoneMesh = meshBuilderLines.end()
                // Border and fill share one model; manage(texture) makes disposing the model
                // dispose the icon texture too.
                val modelBuilder = ModelBuilder().apply {
                    begin()
                    part("border", zoneMesh, GL20.GL_TRIANGLES, outerCornerMesh)
                    part("zone", planeMesh, GL20.GL_TRIANGLES, zoneMaterial)
                    manage(texture)
                }

                instances.add(ModelInstance(modelBuilder.end()))
            }
        }

        // Old models are disposed only after the new ones are built.
        forbiddenZonesInstances.forEach { it.model.dispose() }
        forbiddenZonesInstances = instances
    }

    /**
     * target_area is read as point pairs like the forbidden zones. Each pair becomes a blended
     * fill at y 0.015 in goBackground plus a frame in goLine. A null target_area leaves no target
     * areas.
     */
    @Keep
    fun updateTargetArea(processedMap: ProcessedMap) {
        val instances = mutableListOf<ModelInstance>()

        processedMap.target_area?.let { area ->
            val points = area.toList().windowed(2, 2)

            points.forEach { (startPoint, endPoint) ->
                val zoneMaterial = Material(
                    ColorAttribute.createDiffuse(
                        mapColorScheme.goBackground.red,
                        mapColorScheme.goBackground.green,
                        mapColorScheme.goBackground.blue,
                        mapColorScheme.goBackground.alpha
                    ),
                    BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA)
                )

                val meshBuilderFill = MeshBuilder().apply {
                    begin(
                        VertexAttributes(
                            VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                            VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE),
                            VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0")
                        ),
                        GL20.GL_TRIANGLES
                    )
                    addRect(
                        this,
                        arrayOf(
                            floatArrayOf(startPoint.x, 0.015f, endPoint.y, 0f, 1f),
                            floatArrayOf(startPoint.x, 0.015f, startPoint.y, 0f, 0f),
                            floatArrayOf(endPoint.x, 0.015f, startPoint.y, 1f, 0f),
                            floatArrayOf(endPoint.x, 0.015f, endPoint.y, 1f, 1f)
                        ),
                        floatArrayOf(0f, 1f, 0f)
                    )
                }
                val planeMesh = meshBuilderFill.end()

                // The frame reaches 0.15 past the area, the same as cornerSize, so each bar spans
                // from the area's edge outward. minY comes from endPoint and maxY from startPoint,
                // so startPoint.y is expected to be the larger. Example: x 1..3 with startPoint.y
                // 2 and endPoint.y 0 gives minX 0.85, maxX 3.15, minY −0.15, maxY 2.15.
                val zoneBorderWidth = 0.15f

                val minX = startPoint.x - zoneBorderWidth
                val maxX = endPoint.x + zoneBorderWidth
                val minY = endPoint.y - zoneBorderWidth
                val maxY = startPoint.y + zoneBorderWidth
                val y = 0.015f

                val cornerSize = 0.15f
                val outerCornerMesh = Material(
                    ColorAttribute.createDiffuse(
                        mapColorScheme.goLine.red,
                        mapColorScheme.goLine.green,
                        mapColorScheme.goLine.blue,
                        mapColorScheme.goLine.alpha
                    )
                )

                // This format has no texture coordinates, so each addRect below passes useUV
                // false.
                val meshBuilderLines = MeshBuilder().apply {
                    begin(
                        VertexAttributes(
                            VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                            VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE)
                        ),
                        GL20.GL_TRIANGLES
                    )

                    // Left bar, full height from minY to maxY, cornerSize wide.
                    addRect(
                        this,
                        arrayOf(
                            floatArrayOf(minX, y, minY, 0f, 1f),
                            floatArrayOf(minX, y, maxY, 0f, 0f),
                            floatArrayOf(minX + cornerSize, y, maxY, 1f, 0f),
                            floatArrayOf(minX + cornerSize, y, minY, 1f, 1f)
                        ),
                        floatArrayOf(0f, 1f, 0f),
                        useUV = false
                    )

                    // Right bar, full height, from maxX − cornerSize to maxX.
                    addRect(
                        this,
                        arrayOf(
                            floatArrayOf(maxX - cornerSize, y, minY, 0f, 1f),
                            floatArrayOf(maxX - cornerSize, y, maxY, 0f, 0f),
                            floatArrayOf(maxX, y, maxY, 1f, 0f),
                            floatArrayOf(maxX, y, minY, 1f, 1f)
                        ),
                        floatArrayOf(0f, 1f, 0f),
                        useUV = false
                    )

                    // Top bar between the side bars, from maxY − cornerSize to maxY.
                    addRect(
                        this,
                        arrayOf(
                            floatArrayOf(minX + cornerSize, y, maxY - cornerSize, 0f, 1f),
                            floatArrayOf(minX + cornerSize, y, maxY, 0f, 0f),
                            floatArrayOf(maxX - cornerSize, y, maxY, 1f, 0f),
                            floatArrayOf(maxX - cornerSize, y, maxY - cornerSize, 1f, 1f)
                        ),
                        floatArrayOf(0f, 1f, 0f),
                        useUV = false
                    )

                    // Bottom bar between the side bars, from minY to minY + cornerSize.
                    addRect(
                        this,
                        arrayOf(
                            floatArrayOf(minX + cornerSize, y, minY, 0f, 1f),
                            floatArrayOf(minX + cornerSize, y, minY + cornerSize, 0f, 0f),
                            floatArrayOf(maxX - cornerSize, y, minY + cornerSize, 1f, 0f),
                            floatArrayOf(maxX - cornerSize, y, minY, 1f, 1f)
                        ),
                        floatArrayOf(0f, 1f, 0f),
                        useUV = false
                    )
                }
                val zoneMesh = meshBuilderLines.end()

                val modelBuilder = ModelBuilder().apply {
                    begin()
                    part("border", zoneMesh, GL20.GL_TRIANGLES, outerCornerMesh)
                    part("target", planeMesh, GL20.GL_TRIANGLES, zoneMaterial)
                }

                instances.add(ModelInstance(modelBuilder.end()))
            }
        }

        // Old models are disposed after the new list is built.
        targetAreasInstances.forEach { it.model.dispose() }
        targetAreasInstances = instances
    }

    /**
     * virtual_walls is read as start/end point pairs. Each segment becomes three separate models
     * in virtualWallMaterial: a closed post at each end and a box joining them. The list is
     * rebuilt on every call, and a null virtual_walls leaves no walls.
     */
    @Keep
    fun updateVirtualWalls(processedMap: ProcessedMap, mapParams3D: MapParams3D) {
        val mapWallRadius = mapParams3D.virtualWallPointRadius
        val height = mapParams3D.virtualWallHeight
        val instances = mutableListOf<ModelInstance>()

        processedMap.virtual_walls?.let {
            val modelBuilder = ModelBuilder()
            it.toList().windowed(2, 2).forEach { (start, end) ->
                val angle = Math.toDegrees(
                    atan2(
                        (end.y - start.y).toDouble(),
                        (end.x - start.x).toDouble()
                    )
                ).toFloat()

                val cylinder1MeshBuilder = MeshBuilder()
                cylinder1MeshBuilder.begin(
                    VertexAttributes(
                        VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                        VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE)
                    ),
                    GL20.GL_TRIANGLES)
                // Both posts have the same size: width and depth mapWallRadius, height height,
                // closed ends. libGDX centers each on its origin.
                cylinder1MeshBuilder.cylinder(mapWallRadius, height, mapWallRadius, 32, 0f, 360f, true)
                val cylinder1Mesh = cylinder1MeshBuilder.end()

                val cylinder2MeshBuilder = MeshBuilder()
                cylinder2MeshBuilder.begin(
                    VertexAttributes(
                        VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                        VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE)
                    ),
                    GL20.GL_TRIANGLES)
                cylinder2MeshBuilder.cylinder(mapWallRadius, height, mapWallRadius, 32, 0f, 360f, true)
                val cylinder2Mesh = cylinder2MeshBuilder.end()

                val boxMeshBuilder = MeshBuilder()
                boxMeshBuilder.begin(
                    VertexAttributes(
                        VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                        VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE)
                    ),
                    GL20.GL_TRIANGLES)
                // The box's length along local x is the segment length, its height is 0.1 less
                // than the posts, and its thickness is half of mapWallRadius. For a segment from
                // (0,0) to (3,4) the length is 5.
                boxMeshBuilder.box(sqrt((end.x - start.x).pow(2) + (end.y - start.y).pow(2)), height - 0.1f, mapWallRadius / 2f)
                val boxMesh = boxMeshBuilder.end()

                // Post at the end point with its center raised to y 0.1; the map y becomes world
                // z.
                val cyl1Transform = Matrix4().setToTranslation(end.x, 0.1f, end.y)

                // One ModelBuilder is reused, with begin/end around each part, so each instance
                // gets its own model.
                modelBuilder.begin()
                modelBuilder.part("second", cylinder1Mesh, GL20.GL_TRIANGLES, virtualWallMaterial)
                instances.add(ModelInstance(modelBuilder.end()).apply {
                    transform = cyl1Transform
                })

                modelBuilder.begin()
                modelBuilder.part("wall", boxMesh, GL20.GL_TRIANGLES, virtualWallMaterial)
                val boxTransform = Matrix4()
                // Rotating by −angle about Y maps the box's local x onto (cos angle, 0, sin
                // angle), the segment's direction in the x-z plane; for (0,0)→(3,4) the angle is
                // about 53.13°. setTranslation then centers the box at the midpoint, (1.5, 0.1,
                // 2), keeping the rotation.
                boxTransform.rotate(Vector3.Y, -angle)
                boxTransform.setTranslation((end.x + start.x) / 2f, 0.1f, (end.y + start.y) / 2f)
                instances.add(ModelInstance(modelBuilder.end()).apply {
                    transform = boxTransform
                })

                modelBuilder.begin()
                modelBuilder.part("first", cylinder2Mesh, GL20.GL_TRIANGLES, virtualWallMaterial)
                instances.add(ModelInstance(modelBuilder.end()).apply {
                    transform = Matrix4().setToTranslation(start.x, 0.1f, start.y)
                })
            }
        }

        // Old models are disposed after the new list is built.
        virtualWalls.forEach { it.model.dispose() }
        virtualWalls = instances
    }

    /**
     * A null bitmap changes nothing. Otherwise the bitmap becomes a texture set as
     * robotHeadMaterial's diffuse, which robot models built by updateRobot after this call use for
     * the top disk.
     */
    @Keep
    fun updateCleanerIcon(bitmap: Bitmap?) {
        bitmap ?: return
        val pixmap = pixmapFromBitmap(bitmap)
        val texture = Texture(pixmap)
        val textureRegion = TextureRegion(texture)
        robotHeadMaterial.set(TextureAttribute.createDiffuse(textureRegion))
    }

    /**
     * Point i of obstacles pairs with recognizedObjectsData[i]. Each pair builds a thin closed
     * disk in robotBodyMaterial with the object's image on a smaller top disk, placed at the point
     * and turned by rotationAngle + 90 degrees. A null obstacles leaves no objects.
     */
    @Keep
    fun updateRecognizedObjects(processedMap: ProcessedMap, recognizedObjectsData: List<RecognizedObjectsData3D>, mapParams3D: MapParams3D, rotationAngle: Int) {
        val robotRadius = mapParams3D.robotRadius
        val instances = mutableListOf<ModelInstance>()
        processedMap.obstacles?.let { points ->
            points.forEachIndexed { index, point ->
                val objectData = recognizedObjectsData.getOrNull(index) ?: return
                // A missing data entry, checked just above, returns from the whole method and
                // keeps the old instances; a null point skips only this index.
                if (point == null) return@forEachIndexed
                val pixmap = pixmapFromBitmap(objectData.bitmap)
                val texture = Texture(pixmap)
                // The Pixmap can be disposed once the Texture is made from it; the texture itself
                // is owned by the model through manage.
                pixmap.dispose()
                val textureRegion = TextureRegion(texture)
                val material = Material().apply {
                    set(BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA))
                    set(TextureAttribute.createDiffuse(textureRegion))
                }

                val bodyMeshBuilder = MeshBuilder()
                bodyMeshBuilder.begin(
                    VertexAttributes(
                        VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                        VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE)
                    ),
                    GL20.GL_TRIANGLES)
                // Body disk, robotRadius wide, 0.005 tall and closed.
                bodyMeshBuilder.cylinder(robotRadius, 0.005f, robotRadius, 32, 0f, 360f, true)
                val body = bodyMeshBuilder.end()

                val topMeshBuilder = MeshBuilder()
                topMeshBuilder.begin(
                    VertexAttributes(
                        VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
                        VertexAttribute(VertexAttributes.Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE),
                        VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0")
                    ),
                    GL20.GL_TRIANGLES)
                // Top disk of radius robotRadius/2 at the body's top face (y 0.0025), facing up.
                topMeshBuilder.circle(robotRadius / 2f, 32, Vector3(0f, 0.005f / 2f, 0f), Vector3(0f, 1f, 0f))
                val top = topMeshBuilder.end()

                val modelBuilder = ModelBuilder()
                modelBuilder.begin()
                modelBuilder.part("body", body, GL20.GL_TRIANGLES, robotBodyMaterial)
                modelBuilder.part("top", top, GL20.GL_TRIANGLES, material)
                modelBuilder.manage(texture)
                val modelInstance = ModelInstance(modelBuilder.end())
                // Raised to y 0.05; the map y becomes world z.
                modelInstance.transform?.setToTranslation(point.x, 0.05f, point.y)
                // Int plus Float gives degrees, so rotationAngle 90 turns the object 180° about Y.
                modelInstance.transform.rotate(Vector3.Y, rotationAngle + 90.toFloat())
                instances.add(modelInstance)
            }
        }
        recognizedObjectsInstances.forEach { it.model.dispose() }
        recognizedObjectsInstances = instances
    }

    /**
     * Puts the camera back at (0, 10, 0) looking at the origin and turns it about Y by rotation
     * degrees, first undoing previousRotation when one is given. rotate changes only direction and
     * up, not position, so with the view straight down these turns spin the map on screen. For
     * example, previousRotation 90 and rotation 180 rotate by −90 and then by +180.
     */
    fun updateCamera(rotation: Int, previousRotation: Int?) {
        cam.position.set(0f, 10f, 0f)
        previousRotation?.let {
            cam.rotate(Vector3.Y, -it.toFloat())
        }
        cam.lookAt(Vector3.Zero)
        cam.rotate(Vector3.Y, rotation.toFloat())
        cam.update()
    }
}
