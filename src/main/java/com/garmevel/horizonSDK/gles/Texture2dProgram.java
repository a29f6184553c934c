package com.garmevel.horizonSDK.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A shader program that draws a texture onto the quad (-1..1, -1..1). The texture coordinate of
 * a quad corner is the texture matrix times the corner, so one matrix crops, turns and flips.
 */
public class Texture2dProgram {

    public enum ProgramType {
        /** The camera's external OES texture. */
        TEXTURE_EXT,
        /** A plain 2D texture, such as the watermark. */
        TEXTURE_2D
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aPosition).xy;\n"
            + "}\n";

    private static final String FRAGMENT_BODY =
            "varying vec2 vTextureCoord;\n"
            + "uniform float uAlpha;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "    gl_FragColor = vec4(color.rgb, color.a * uAlpha);\n"
            + "}\n";

    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES sTexture;\n" + FRAGMENT_BODY;

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
            + "uniform sampler2D sTexture;\n" + FRAGMENT_BODY;

    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final FloatBuffer quad;
    private final int textureTarget;
    private int programHandle;
    private final int mvpLoc;
    private final int texMatrixLoc;
    private final int alphaLoc;
    private final int positionLoc;

    public Texture2dProgram(ProgramType programType) {
        boolean external = programType == ProgramType.TEXTURE_EXT;
        textureTarget = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        programHandle = GlUtil.createProgram(VERTEX_SHADER, external ? FRAGMENT_SHADER_EXT : FRAGMENT_SHADER_2D);
        if (programHandle == 0) {
            throw new RuntimeException("Unable to create program");
        }
        mvpLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        alphaLoc = GLES20.glGetUniformLocation(programHandle, "uAlpha");
        positionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    public void release() {
        GLES20.glDeleteProgram(programHandle);
        programHandle = -1;
    }

    /**
     * Draws the quad placed by mvpMatrix, textured through texMatrix, at the given opacity.
     */
    public void draw(float[] mvpMatrix, float[] texMatrix, int textureId, float alpha) {
        GLES20.glUseProgram(programHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glUniform1f(alphaLoc, alpha);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }
}
