/*
 * Notifies a listener when a GlRenderer is attached or detached.
 */
package com.garmevel.horizonSDK;

interface RendererCallbacks {
    void onRendererAttached(GlRenderer renderer);
    void onRendererDetached(GlRenderer renderer);
}
