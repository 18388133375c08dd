/*
 * Turns the SurfaceHolder lifecycle of a rendering surface and a preview surface into listener
 * calls. Each call passes this wrapper, and on creation the surface too, so one listener can tell
 * which window changed. Both holder callbacks are registered in the constructor, and the class
 * keeps no other state.
 */
package com.brilarel.sdk.video;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

//类QTTVideoWindows
public class QTTVideoWindows {

    public interface VideoWindowListener {

        //显示画面创建好
        void onVideoRenderingSurfaceReady(QTTVideoWindows vw, SurfaceView surface);

        //显示画面销毁
        void onVideoRenderingSurfaceDestroyed(QTTVideoWindows vw);

        //预览画面创建好
        void onVideoPreviewSurfaceReady(QTTVideoWindows vw, SurfaceView surface);

        //预览画面销毁
        void onVideoPreviewSurfaceDestroyed(QTTVideoWindows vw);
    }

    /**
     * All three arguments are captured by the anonymous callbacks and used whenever a surface is
     * created or destroyed, so listener must not be null.
     */
    public QTTVideoWindows(final GLSurfaceView renderingSurface, final SurfaceView previewSurface, final VideoWindowListener listener) {
        renderingSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                listener.onVideoRenderingSurfaceReady(QTTVideoWindows.this, renderingSurface);
            }

            // Format and size changes are dropped, so the listener hears only about creation and
            // destruction.
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                listener.onVideoRenderingSurfaceDestroyed(QTTVideoWindows.this);
            }
        });
        previewSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                listener.onVideoPreviewSurfaceReady(QTTVideoWindows.this, previewSurface);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                listener.onVideoPreviewSurfaceDestroyed(QTTVideoWindows.this);
            }
        });
    }
}
