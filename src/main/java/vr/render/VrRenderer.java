/*
 * Draws a video frame from an external OES texture as a 360-degree view on a full-screen quad.
 * onSurfaceCreated builds the shader program, vertex and index buffers, the external texture and
 * its SurfaceTexture, and hands a Surface wrapping that texture to the owner's target.
 * onSurfaceChanged records the view size. onDrawFrame advances every attached orientation
 * controller, builds a rotation from the player's viewing direction, latches a newly arrived
 * frame, and draws one eye or, for stereo playback, two side-by-side eyes. onSurfaceCreated must
 * run before the first onDrawFrame, because drawEye dereferences the program, uniforms and
 * frameTexture it creates.
 */
package vr.render;

import app.adapter.TaggedCallbackAdapter;
import app.di.DependencyHolder;
import app.di.VectorUtilsKt;
import app.di.VrPlaybackController;
import app.factories.FallbackOrientationSource;
import app.factories.OrientationController;
import app.factories.SensorOrientationSource;
import app.playback4.CastMarker;
import app.playback4.PlaybackSource;
import app.playback4.SourceProvider;

import shader.ShaderUniform;

import gl.GlRenderer;

import player.Player2;
import player.events.VrViewingDirectionChangeEvent;
import player.events.VrViewingDirectionChangedEvent;

import eventbus.EventBusBase;

import ui.DownloadProgressBar;

import surface.SurfaceTarget;

import orientation.DoubleTriple;
import orientation.OrientationSource;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.api.vr.VrContentType;
import com.bitmovin.player.api.vr.VrViewingWindowConfig;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.HashSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 2.0 renderer for VR content display.
 */
public final class VrRenderer implements GlRenderer {

    /**
     * Fallback viewing angles used when there is no player or it reports no viewing direction,
     * giving an unrotated view.
     */
    public static final DoubleTriple ZERO_ANGLES = new DoubleTriple(0.0, 0.0, 0.0);

    /**
     * Four corners of the quad in normalized device coordinates, two floats each, starting
     * bottom-left and going counter-clockwise. They cover the whole viewport, so the shaders
     * compute a view direction for every pixel; the upload size is 8 floats times 4 bytes, or 32
     * bytes.
     */
    public static final float[] QUAD_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f,
            -1.0f, 1.0f,
    };

    /**
     * Two triangles that share the diagonal from corner 0 to corner 2; 6 shorts of 2 bytes each
     * give a 12-byte index upload.
     */
    public static final short[] QUAD_INDICES = {
            0, 1, 2,
            0, 2, 3,
    };

    // Receives the video surface once the external texture exists
    public TaggedCallbackAdapter owner;

    /**
     * Set by onSurfaceChanged; drives the projection aspect ratio and the per-eye viewport width.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * When null, drawEye treats the content as single (mono).
     */
    public SourceConfig sourceConfig;

    /**
     * Client-side source for the vertex buffer upload in onSurfaceCreated; it must already hold
     * the 8 quad floats at that point, since 32 bytes are read from it.
     */
    public FloatBuffer vertexBuffer;

    /**
     * Client-side source for the index buffer upload, read as 6 shorts (12 bytes) in
     * onSurfaceCreated.
     */
    public ShortBuffer texCoordBuffer;

    // Timestamp of the previous frame
    public long lastFrameTimeMs2;

    /**
     * Linked program built in onSurfaceCreated; every uniform below is bound to its id.
     */
    public Shader2 shaderProgram;

    /**
     * Current frame holder; onSurfaceCreated replaces it and releases the previous SurfaceTexture.
     */
    public SurfaceFrameListener frameTexture;

    /**
     * The 12 coefficients of the vertex shader's radial polynomial. Evaluated Horner-style, factor
     * = 1 + c0·r² + c1·r⁴ + …, so with only c0 = 0.1 and r² = 0.5 the factor is 1.05.
     */
    public float[] meshCoefficients;

    // Per-eye distortion FOV offsets
    public float[][] eyeMatrices;

    /**
     * Scale that maps unit-square positions into the tangent-angle space of the distortion; passed
     * as a vec2.
     */
    public float[] distortionFovScale;

    /**
     * When null, only eye 0 is drawn and ZERO_ANGLES is used.
     */
    public Player2 player;

    /**
     * Buffer names created by glGenBuffers in onSurfaceCreated: vertices here, indices in
     * indexBufferId.
     */
    public int vertexBufferId2;

    public int indexBufferId;

    public int positionAttribLocation;

    public ShaderUniform eyeUniform;

    public ShaderUniform samplerUniform;

    public ShaderUniform projInverseUniform;

    public ShaderUniform contentTypeUniform;

    public ShaderUniform distortionCoefficientsUniform;

    public ShaderUniform distortionMaxFovUniform;

    public ShaderUniform distortionFovOffsetUniform;

    public ShaderUniform distortionFovScaleUniform;

    /**
     * Raw set that onDrawFrame iterates as DependencyHolder elements; each holder's controller is
     * advanced once per rendered frame.
     */
    public HashSet animations;

    // Time between the last two frames, in ms
    public long frameDeltaMs;

    // -----------------------------------------------------------------------
    // Per-eye draw
    // -----------------------------------------------------------------------

    public final void drawEye(int eye, float[] projectionMatrix) {
        // Relies on onSurfaceCreated having set shaderProgram, the buffers and frameTexture; each
        // eye re-sets all uniforms and the viewport before its own draw call.
        GLES20.glUseProgram(this.shaderProgram.id);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.frameTexture.textureId);

        // The attribute pointer below uses offset 0 into the bound vertex buffer object, not this
        // client buffer.
        this.vertexBuffer.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBufferId2);
        // Two floats per vertex, tightly packed (stride 0), matching QUAD_VERTICES.
        GLES20.glVertexAttribPointer(this.positionAttribLocation, 2, GLES20.GL_FLOAT,
                false, 0, 0);
        GLES20.glEnableVertexAttribArray(this.positionAttribLocation);

        // 0 for the left eye and 1 for the right; the fragment shader uses it to pick its half of
        // a stereo frame.
        this.eyeUniform.setFloat((float) eye);
        // Points the sampler at texture unit 0, the unit activated above.
        this.samplerUniform.setFloat(0.0f);

        VrContentType contentType =
                this.sourceConfig != null ? this.sourceConfig.k.a : null;
        // Maps content type to the shader's code: Single 0, Stereo 1, StereoTopBottom 2, and null
        // falls back to 0. Any other value leaves the uniform as it was.
        switch (contentType == null ? VrContentType.Single : contentType) {
            case Single:
                this.contentTypeUniform.setFloat(0.0f);
                break;
            case Stereo:
                this.contentTypeUniform.setFloat(1.0f);
                break;
            case StereoTopBottom:
                this.contentTypeUniform.setFloat(2.0f);
                break;
            default:
                break;
        }

        // The caller passes the view rotation times the inverse projection; the vertex shader
        // multiplies clip positions by it to get view directions.
        this.projInverseUniform.setFloats(projectionMatrix);
        this.distortionCoefficientsUniform.setFloats(this.meshCoefficients);
        // Caps the squared radius used by the polynomial at 1.0, so points beyond a radius of 1
        // get the same factor as radius 1.
        this.distortionMaxFovUniform.setFloat(1.0f);
        // Indexed by eye, so an entry for eye 1 must exist whenever stereo is drawn.
        this.distortionFovOffsetUniform.setFloats(this.eyeMatrices[eye]);
        this.distortionFovScaleUniform.setFloats(this.distortionFovScale);

        // Side-by-side stereo: each eye gets half the viewport width
        boolean divideByStereoFactor = this.player == null || !this.player.getStatistics().isStereo();
        // In stereo each eye gets half the width at x offset (viewWidth/2)·eye: with a width of
        // 1920, eye 0 covers 0–959 and eye 1 covers 960–1919. In mono, eye 0 gets the full width
        // at x = 0.
        GLES20.glViewport((this.viewWidth / 2) * eye, 0,
                this.viewWidth / (divideByStereoFactor ? 1 : 2), this.viewHeight);
        // The index data was uploaded earlier; it is bound as the element buffer only here, for
        // the draw call.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferId);
        // Six indices draw the two triangles of the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, QUAD_INDICES.length,
                GLES20.GL_UNSIGNED_SHORT, 0);
    }

    // -----------------------------------------------------------------------
    // Renderer callbacks
    // -----------------------------------------------------------------------

    @Override
    public final void onDrawFrame(GL10 gl) {
        // On the first frame the previous timestamp is set to now, so the delta starts at 0 rather
        // than at the full epoch time. After that, frames at 1000 ms and 1016 ms give a delta of
        // 16 ms.
        long currentTimeMs = System.currentTimeMillis();
        if (this.lastFrameTimeMs2 == 0) {
            this.lastFrameTimeMs2 = currentTimeMs;
        }
        this.frameDeltaMs = currentTimeMs - this.lastFrameTimeMs2;
        this.lastFrameTimeMs2 = currentTimeMs;

        // Advance the viewing direction state of every attached controller
        for (DependencyHolder holder : (HashSet<DependencyHolder>) this.animations) {
            // Converts the delta to seconds; 16 ms becomes 0.016.
            double deltaSeconds = this.frameDeltaMs / 1000.0;
            VrPlaybackController controller = holder.controller;
            // A disabled controller is skipped entirely, so its directions and event state stay
            // frozen.
            if (controller.disabled) {
                continue;
            }
            OrientationController orientationController = controller.orientationController;
            FallbackOrientationSource baseSource = orientationController.baseSource;
            // While a base change is pending, elapsed time builds up and the pending state is
            // cleared once it exceeds 0.1 s. With 0.016 s frames, it clears on the seventh frame
            // (0.112 s).
            if (baseSource.pending != null) {
                baseSource.elapsed += deltaSeconds;
                DoubleTriple baseDirection = baseSource.direction;
                double step = 0.0 * deltaSeconds;
                baseSource.direction = new DoubleTriple(baseDirection.a + step, baseDirection.b + step, step + baseDirection.c);
                if (baseSource.elapsed > 0.1) {
                    baseSource.pending = null;
                    baseSource.elapsed = 0.0;
                }
            }
            orientationController.timeSinceLastEvent += deltaSeconds;
            // The current direction is rebuilt each frame: the base direction, plus the sensor
            // offset if there is a sensor source, plus the orientation source's reading if there
            // is one.
            DoubleTriple baseCopy = orientationController.currentDirection =
                    VectorUtilsKt.copy(orientationController.baseSource.direction);
            SensorOrientationSource sensorSource = orientationController.sensorSource;
            if (sensorSource != null) {
                orientationController.currentDirection = VectorUtilsKt.add(baseCopy, sensorSource.offset);
            }
            OrientationSource orientationSource = orientationController.orientationSource;
            if (orientationSource != null) {
                orientationController.currentDirection =
                        VectorUtilsKt.add(orientationController.currentDirection, orientationSource.getOrientation());
            }
            DoubleTriple current = orientationController.currentDirection;
            DoubleTriple lastReported = orientationController.lastReportedDirection;
            double threshold = orientationController.changeThreshold;
            // Yaw is read from c, pitch from a and roll from b. Pitch and yaw are compared as a
            // Euclidean distance and roll separately. With a threshold of 5, pitch 3 and yaw 4
            // give exactly 5, which is not a change, but a roll difference of 6 is.
            double yawDiff = Math.abs(current.c - lastReported.c);
            double pitchDiff = Math.abs(current.a - lastReported.a);
            double rollDiff = Math.abs(current.b - lastReported.b);
            boolean changed = Math.sqrt(pitchDiff * pitchDiff + yawDiff * yawDiff) > threshold
                    || rollDiff > threshold;
            // While idle (not changing), this is checked every frame. Once changing, it is checked
            // only after changeEventInterval has passed, which throttles events. A change above
            // the threshold emits the change event and enters the changing state; a quiet interval
            // afterwards emits the changed event and leaves it. Both reset the timer and the last
            // reported direction.
            if (orientationController.timeSinceLastEvent >= orientationController.changeEventInterval
                    || !orientationController.isChanging) {
                EventBusBase eventBus = orientationController.eventBus;
                if (changed) {
                    eventBus.emit(new VrViewingDirectionChangeEvent());
                    orientationController.timeSinceLastEvent = 0.0;
                    orientationController.lastReportedDirection = VectorUtilsKt.copy(orientationController.currentDirection);
                    orientationController.isChanging = true;
                } else if (orientationController.isChanging) {
                    eventBus.emit(new VrViewingDirectionChangedEvent());
                    orientationController.timeSinceLastEvent = 0.0;
                    orientationController.lastReportedDirection = VectorUtilsKt.copy(orientationController.currentDirection);
                    orientationController.isChanging = false;
                }
            }
            // Clamp yaw and pitch to the viewing window of the current source
            DoubleTriple clamped = orientationController.currentDirection;
            // Clamping happens only when a provider supplies a source: yaw is kept within [d, b]
            // of the viewing window and pitch within [c, a], while roll passes through. With a yaw
            // window of −90 to 90, a yaw of 120 becomes 90.
            SourceProvider sourceProvider = orientationController.sourceProvider;
            if (sourceProvider != null) {
                PlaybackSource playbackSource = sourceProvider.getSource();
                if (playbackSource != null) {
                    VrViewingWindowConfig viewingWindow = ((CastMarker) playbackSource).config.k.f;
                    double yaw = Math.max(viewingWindow.d, Math.min(clamped.c, viewingWindow.b));
                    double pitch = Math.max(viewingWindow.c, Math.min(clamped.a, viewingWindow.a));
                    clamped = new DoubleTriple(pitch, clamped.b, yaw);
                }
            }
            orientationController.currentDirection = clamped;
            // Stores the clamped direction both as the controller's current direction and as its
            // viewing direction.
            orientationController.viewingDirection = VectorUtilsKt.copy(clamped);
        }

        // A 90° vertical field of view with aspect width/height (1920×1080 gives about 1.78), near
        // 0.1 and far 10. Only its inverse is used, to turn clip positions back into view rays.
        float[] projection = new float[16];
        Matrix.setIdentityM(projection, 0);
        Matrix.perspectiveM(projection, 0, 90.0f, (float) this.viewWidth / 1.0f / (float) this.viewHeight, 0.1f, 10.0f);

        float[] viewRotation = new float[16];
        Matrix.setIdentityM(viewRotation, 0);
        float[] pitchMatrix = new float[16];
        Matrix.setIdentityM(pitchMatrix, 0);
        float[] yawMatrix = new float[16];
        Matrix.setIdentityM(yawMatrix, 0);
        float[] rollMatrix = new float[16];
        Matrix.setIdentityM(rollMatrix, 0);

        // The rotation comes from the player's statistics, not from the controllers updated above.
        DoubleTriple viewingAngles =
                this.player == null  || this.player.getStatistics().getViewingDirection() == null
                        ? ZERO_ANGLES
                        : this.player.getStatistics().getViewingDirection();

        float yawRad = (float) viewingAngles.c;
        float pitchRad = (float) viewingAngles.a;
        float rollRad = (float) viewingAngles.b;

        // Yaw turns about the Y axis, pitch about X and roll about Z.
        Matrix.rotateM(yawMatrix, 0, yawRad, 0.0f, 1.0f, 0.0f);
        Matrix.rotateM(pitchMatrix, 0, pitchRad, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(rollMatrix, 0, rollRad, 0.0f, 0.0f, 1.0f);

        // Compose: viewRotation = identity * yaw * pitch * roll
        float[] tmpMatrix = new float[16];
        Matrix.setIdentityM(tmpMatrix, 0);
        // The product yaw·pitch·roll applies roll to a vector first, then pitch, then yaw.
        Matrix.multiplyMM(tmpMatrix, 0, yawMatrix, 0, pitchMatrix, 0);
        Matrix.multiplyMM(viewRotation, 0, tmpMatrix, 0, rollMatrix, 0);

        float[] invertedProjection = new float[16];
        Matrix.invertM(invertedProjection, 0, projection, 0);

        float[] mvpMatrix = new float[16];
        // Clip positions are first unprojected into view rays and then rotated by the viewing
        // direction.
        Matrix.multiplyMM(mvpMatrix, 0, viewRotation, 0, invertedProjection, 0);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Update the video frame texture if a new frame is available.
        SurfaceFrameListener surfaceFrameListener = this.frameTexture;
        // The flag is cleared before updateTexImage, so a frame that arrives during the update
        // sets it again and is latched on the next draw. updateTexImage has to run on this GL
        // thread, where the texture's context is current.
        if (surfaceFrameListener.frameAvailable) {
            surfaceFrameListener.frameAvailable = false;
            SurfaceTexture surfaceTexture = surfaceFrameListener.surfaceTexture;
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(surfaceFrameListener.transformMatrix);
        }

        // Eye 0 is always drawn; eye 1 only when the player reports stereo.
        drawEye(0, mvpMatrix);
        if (this.player != null && this.player.getStatistics().isStereo()) {
            drawEye(1, mvpMatrix);
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // The stored size is used by the next onDrawFrame for the aspect ratio and per-eye
        // viewports.
        this.viewWidth = width;
        this.viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 1.0f, 0.0f, 1.0f);
        GLES20.glClearDepthf(1.0f);
        // Depth testing is off, since only a single full-screen quad is drawn each pass.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // The vertex shader maps each corner to the unit square, scales and offsets it into
        // tangent space, and multiplies it by the radial factor before mapping it back. It then
        // unprojects the result through uProjInverse into the vDirection varying. For example, NDC
        // (1, 1) becomes the unit-square point (1, 1), whose tangent is scale − offset.
        String vertSelector =
                "precision mediump float;\n" +
                        "\n" +
                        "attribute vec2 aVertexPosition;\n" +
                        "uniform mat4 uProjInverse;\n" +
                        "varying vec3 vDirection;\n" +
                        "\n" +
                        "uniform float uDistortionCoefficients[12];\n" +
                        "uniform float uDistortionMaxFovSquared;\n" +
                        "uniform vec2 uDistortionFovOffset;\n" +
                        "uniform vec2 uDistortionFovScale;\n" +
                        "\n" +
                        "float DistortionFactor(float rSquared) {\n" +
                        "    float ret = 0.0;\n" +
                        "    rSquared = min(uDistortionMaxFovSquared, rSquared);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[11]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[10]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[9]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[8]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[7]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[6]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[5]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[4]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[3]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[2]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[1]);\n" +
                        "    ret = rSquared * (ret + uDistortionCoefficients[0]);\n" +
                        "    return ret + 1.0;\n" +
                        "}\n" +
                        "\n" +
                        "vec4 Distort(vec4 point) {\n" +
                        "    vec3 pointNdc = point.xyz / point.w;\n" +
                        "    vec2 pointUnitSquare = (pointNdc.xy + vec2(1.0)) / 2.0;\n" +
                        "    vec2 pointTanAngle = pointUnitSquare * uDistortionFovScale - uDistortionFovOffset;\n" +
                        "    float radiusSquared = dot(pointTanAngle, pointTanAngle);\n" +
                        "    float distortionFactor = DistortionFactor(radiusSquared);\n" +
                        "    vec2 distortedPointTanAngle = pointTanAngle * distortionFactor;\n" +
                        "    vec2 distortedPointUnitSquare = (distortedPointTanAngle + uDistortionFovOffset)\n" +
                        "        / uDistortionFovScale;\n" +
                        "    vec3 distortedPointNdc = vec3(distortedPointUnitSquare * 2.0 - vec2(1.0), pointNdc.z);\n" +
                        "    return vec4(distortedPointNdc, 1.0) * point.w;\n" +
                        "}\n" +
                        "\n" +
                        "void main(void) {\n" +
                        "  gl_Position = Distort(vec4(aVertexPosition, 1.0, 1.0));\n" +
                        "  vec4 projective_direction = uProjInverse * gl_Position;\n" +
                        "  vDirection = projective_direction.xyz / projective_direction.w;\n" +
                        " }";

        // The fragment shader turns a direction into a longitude theta = atan(x, −z) and a
        // latitude phi; near-zero guards pin theta to 0 or π and phi to 0. For mono, the direction
        // (0, 0, −1) gives theta 0 and phi 0, so it samples u = 0, v = 0.5. For top-bottom
        // content, v is halved and eye 0 gets the upper half (offset 1 − uEye); for side-by-side
        // content, u is shifted by uEye/2.
        String fragSelector =
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "\n" +
                        "#define PI 3.1415926535897932384626433832795\n" +
                        "#define TwoPI 6.283185307179586476925286766559\n" +
                        "#define FourPI 12.566370614359172953850573533118\n" +
                        "\n" +
                        "varying vec3 vDirection;\n" +
                        "uniform float uEye;\n" +
                        "uniform float uContentType;\n" +
                        "uniform samplerExternalOES uSampler;\n" +
                        "\n" +
                        "vec4 directionToColor(vec3 direction, float uEye, float uContentType) {\n" +
                        "  float theta = atan(direction.x, direction.z * -1.0);\n" +
                        "  float phi = atan(direction.y * -1.0, length(direction.xz));\n" +
                        "  if (abs(direction.x) < 1e-4 * abs(direction.z)) {\n" +
                        "    theta = 0.5*PI * (1.0 - sign(direction.z * -1.0));\n" +
                        "  }\n" +
                        "  if (abs(direction.y) < 1e-4 * length(direction.xz)) {\n" +
                        "    phi = 0.0;\n" +
                        "  }\n" +
                        "  if (uContentType == 1.) {\n" +
                        "    return texture2D(uSampler, vec2((mod((theta / FourPI) + TwoPI, 1.0) - 0.0333333333333) + (uEye / 2.), phi / PI + 0.5));\n" +
                        "  } else if (uContentType == 2.) {\n" +
                        "    return texture2D(uSampler, vec2(mod(theta / TwoPI, 1.0), ((phi / PI + 0.5) + (1. - uEye))/ 2.));\n" +
                        "  } else {\n" +
                        "    return texture2D(uSampler, vec2(mod(theta / TwoPI, 1.0), phi / PI + 0.5));\n" +
                        "  }\n" +
                        "}\n" +
                        "void main(void) {\n" +
                        "  gl_FragColor = directionToColor(vDirection, uEye, uContentType);\n" +
                        "}";

        // Each Shader2 here wraps a shader object whose id is attached to the program below.
        Shader2[] shaders = new Shader2[]{
                new Shader2(GLES20.GL_VERTEX_SHADER, vertSelector),
                new Shader2(GLES20.GL_FRAGMENT_SHADER, fragSelector),
        };

        Shader2 program = new Shader2();
        program.id = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure.
        if (program.id == 0) {
            throw new RuntimeException("failed creating program");
        }

        for (int i = 0; i < 2; ++i) {
            GLES20.glAttachShader(program.id, shaders[i].id);
        }

        GLES20.glLinkProgram(program.id);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program.id, GLES20.GL_LINK_STATUS, linkStatus, 0);

        // A link status other than 1 (GL_TRUE) deletes the program before throwing, so no
        // half-built program is kept.
        if (linkStatus[0] != 1) {
            GLES20.glDeleteProgram(program.id);
            throw new RuntimeException("failed creating program");
        }

        this.shaderProgram = program;

        this.positionAttribLocation = GLES20.glGetAttribLocation(program.id, "aVertexPosition");

        this.eyeUniform = new ShaderUniform("uEye", 2, this.shaderProgram.id);
        this.samplerUniform = new ShaderUniform("uSampler", 1, this.shaderProgram.id);
        this.projInverseUniform = new ShaderUniform("uProjInverse", 5, this.shaderProgram.id);
        this.contentTypeUniform = new ShaderUniform("uContentType", 2, this.shaderProgram.id);
        this.distortionCoefficientsUniform = new ShaderUniform("uDistortionCoefficients", 4, this.shaderProgram.id);
        this.distortionMaxFovUniform = new ShaderUniform("uDistortionMaxFovSquared", 2, this.shaderProgram.id);
        this.distortionFovOffsetUniform = new ShaderUniform("uDistortionFovOffset", 3, this.shaderProgram.id);
        this.distortionFovScaleUniform = new ShaderUniform("uDistortionFovScale", 3, this.shaderProgram.id);

        // Two buffer names: the first for the quad vertices, the second for the indices.
        int[] bufferIds = new int[2];
        GLES20.glGenBuffers(2, bufferIds, 0);
        this.vertexBufferId2 = bufferIds[0];
        this.indexBufferId = bufferIds[1];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBufferId2);
        // Uploads 8 floats × 4 bytes = 32 bytes once, as static data.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
                QUAD_VERTICES.length * 4, this.vertexBuffer,
                GLES20.GL_STATIC_DRAW);
        // The index data is uploaded through the array buffer target and bound as element buffer when drawing
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.indexBufferId);
        // Uploads 6 shorts × 2 bytes = 12 bytes.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
                QUAD_INDICES.length * 2, this.texCoordBuffer,
                GLES20.GL_STATIC_DRAW);

        // A new holder is made on every surface creation. Its transform starts as the identity
        // until the first frame is latched.
        SurfaceFrameListener surfaceFrameListener = new SurfaceFrameListener();
        surfaceFrameListener.transformMatrix = new float[16];
        IntBuffer textureIds = IntBuffer.allocate(1);
        GLES20.glGenTextures(1, textureIds);
        surfaceFrameListener.textureId = textureIds.get(0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, surfaceFrameListener.textureId);
        // Linear filtering and clamp-to-edge wrapping for the external video texture.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        Matrix.setIdentityM(surfaceFrameListener.transformMatrix, 0);

        // The SurfaceTexture streams decoded frames into the texture name created above.
        SurfaceTexture surfaceTexture = new SurfaceTexture(
                textureIds.get(0));
        surfaceFrameListener.surfaceTexture = surfaceTexture;
        // The listener only raises a flag; onDrawFrame polls it and does the texture update on the
        // GL thread.
        surfaceTexture.setOnFrameAvailableListener(surfaceFrameListener);

        // The previous holder is kept so its SurfaceTexture can be released after the swap.
        SurfaceFrameListener previousFrameTexture = this.frameTexture;
        this.frameTexture = surfaceFrameListener;

        // Without an owner, no Surface is handed out for the new texture.
        if (this.owner != null) {
            SurfaceTarget target = (SurfaceTarget) this.owner.target;
            target.surfaceTexture = surfaceTexture;
            SurfaceTexture tex = (SurfaceTexture) target.surfaceTexture;
            // Wraps the new SurfaceTexture in a Surface and stores it on the target. It is passed
            // to the player only when the target's renderer has one, and the previous Surface is
            // released only after the new one is stored and passed on.
            Surface surface = new Surface(tex);
            Object previousSurface = target.surface;
            target.surface = surface;
            VrRenderer renderer = (VrRenderer) target.renderer;
            Player2 rendererPlayer = renderer.player;
            if (rendererPlayer != null) {
                DownloadProgressBar.setVideoSurface(rendererPlayer, renderer, surface);
            }
            if (previousSurface instanceof Surface) {
                ((Surface) previousSurface).release();
            }
        }
        // The old SurfaceTexture is released last, after frameTexture already points at the new
        // holder.
        if (previousFrameTexture != null && previousFrameTexture.surfaceTexture != null) {
            previousFrameTexture.surfaceTexture.release();
        }
    }
}
