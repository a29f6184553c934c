package com.garmevel.horizonSDK.gles;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.garmevel.horizonSDK.HVTView;
import com.garmevel.horizonSDK.HorizonSDKInt;
import com.garmevel.horizonSDK.Utils.BitmapUtils;

/**
 * Draws the camera frame leveled into the current surface: the rectangle of the output aspect,
 * turned by the twist angle and zoomed by the scale, is cut out of the camera picture and fills
 * the output. On screen (the preview) the level picture is turned back by the screen's tilt and
 * fitted into (or made to fill) the view.
 */
public class FullFrameRect {
    private Texture2dProgram program;
    private final boolean onScreen;
    private final HVTView.ViewType viewType;
    private final float zoom;
    private boolean aspectFill;
    private boolean watermarkEnabled;
    private Texture2dProgram watermarkProgram;
    private int watermarkTexture = -1;

    private int viewWidth, viewHeight;
    private int sourceWidth, sourceHeight;
    private boolean mirrored;
    private int outputWidth, outputHeight;
    private float screenAngleRad;

    private final float[] cropMatrix = new float[16];
    private final float[] texMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private final float[] temp = new float[16];

    /**
     * @param onScreen false for the encoder surface, whose size is the output size; true for the
     *                 preview, which keeps the picture level on the tilted screen
     * @param zoom     an extra zoom on top of the leveler's scale
     */
    public FullFrameRect(Texture2dProgram program, boolean onScreen, HVTView.ViewType viewType, float zoom) {
        this.program = program;
        this.onScreen = onScreen;
        this.viewType = viewType;
        this.zoom = zoom;
    }

    public void setWatermarkEnabled(boolean enabled) {
        watermarkEnabled = enabled;
    }

    /**
     * On screen: fill the view with the picture (cutting its edges) instead of fitting it in.
     */
    public void setAspectFill(boolean aspectFill) {
        this.aspectFill = aspectFill;
    }

    /**
     * Size of the surface drawn into, in pixels.
     */
    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Size of the camera picture; the front camera's picture is mirrored.
     */
    public void setSourceSize(int width, int height, boolean backFacing) {
        sourceWidth = width;
        sourceHeight = height;
        mirrored = !backFacing;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * On screen: the angle in degrees between camera picture and screen.
     */
    public void setScreenAngle(int degrees) {
        screenAngleRad = (float) Math.toRadians(degrees);
    }

    public void drawFrame(int textureId, float[] cameraTexMatrix, float angleRad, float scale) {
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (sourceWidth == 0 || outputWidth == 0 || viewWidth == 0 || viewType != HVTView.ViewType.LEVELED) {
            return;
        }
        float angle = mirrored ? -angleRad : angleRad;
        float outAspect = outputWidth / (float) outputHeight;
        // Half the crop rectangle in camera pixels: as high as the camera picture at scale 1.
        float halfHeight = sourceHeight / (2f * scale * zoom);
        float halfWidth = halfHeight * outAspect;

        // quad corner -> crop corner in camera pixels -> camera texture coordinates (0..1)
        Matrix.setIdentityM(cropMatrix, 0);
        Matrix.translateM(cropMatrix, 0, 0.5f, 0.5f, 0f);
        Matrix.scaleM(cropMatrix, 0, 1f / sourceWidth, 1f / sourceHeight, 1f);
        Matrix.rotateM(cropMatrix, 0, (float) Math.toDegrees(angle), 0f, 0f, 1f);
        Matrix.scaleM(cropMatrix, 0, halfWidth, halfHeight, 1f);
        Matrix.multiplyMM(texMatrix, 0, cameraTexMatrix, 0, cropMatrix, 0);

        Matrix.setIdentityM(mvpMatrix, 0);
        if (onScreen) {
            float k = aspectFill
                    ? Math.max(viewWidth / (float) outputWidth, viewHeight / (float) outputHeight)
                    : Math.min(viewWidth / (float) outputWidth, viewHeight / (float) outputHeight);
            // view pixels -> clip space, turned back by the tilt, output quad -> view pixels
            Matrix.scaleM(mvpMatrix, 0, 2f / viewWidth, 2f / viewHeight, 1f);
            Matrix.rotateM(mvpMatrix, 0, (float) -Math.toDegrees(angleRad + screenAngleRad), 0f, 0f, 1f);
            Matrix.scaleM(mvpMatrix, 0, outputWidth * k / 2f, outputHeight * k / 2f, 1f);
        }
        program.draw(mvpMatrix, texMatrix, textureId, 1f);

        if (watermarkEnabled && !onScreen) {
            drawWatermark();
        }
    }

    private void drawWatermark() {
        Bitmap mark = HorizonSDKInt.WATERMARK_BTMP;
        if (mark == null) {
            return;
        }
        if (watermarkProgram == null) {
            watermarkProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
            watermarkTexture = GlUtil.loadTexture(mark);
        }
        RectF rect = BitmapUtils.watermarkRect(viewWidth, viewHeight, mark.getWidth(), mark.getHeight());
        Matrix.setIdentityM(mvpMatrix, 0);
        // rect is in pixels from the top left; clip space runs bottom-up from -1 to 1
        Matrix.translateM(mvpMatrix, 0, 2f * rect.centerX() / viewWidth - 1f, 1f - 2f * rect.centerY() / viewHeight, 0f);
        Matrix.scaleM(mvpMatrix, 0, rect.width() / viewWidth, rect.height() / viewHeight, 1f);
        // bitmap rows run top-down: quad y 1 -> t 0
        Matrix.setIdentityM(temp, 0);
        Matrix.translateM(temp, 0, 0.5f, 0.5f, 0f);
        Matrix.scaleM(temp, 0, 0.5f, -0.5f, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        watermarkProgram.draw(mvpMatrix, temp, watermarkTexture, HorizonSDKInt.WATERMARK_OPACITY);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
        if (watermarkProgram != null) {
            watermarkProgram.release();
            watermarkProgram = null;
            GlUtil.deleteTexture(watermarkTexture);
            watermarkTexture = -1;
        }
    }
}
