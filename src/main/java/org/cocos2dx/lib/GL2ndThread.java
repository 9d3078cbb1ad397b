/*
 * Supplies a GLSurfaceView with EGL contexts and window surfaces, and also keeps a second EGL
 * context bound to a 1280x720 offscreen pbuffer, on which its own Java thread runs native code.
 * createContext builds the main context plus a second one sharing its objects. createWindowSurface
 * creates the pbuffer once and starts the thread. run binds the second context, hands control to
 * nativeRun2ndThread, then unbinds it. Each context change stops and joins that thread first, so
 * it has released the second context before it is destroyed.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GL2ndThread implements GLSurfaceView.EGLContextFactory, GLSurfaceView.EGLWindowSurfaceFactory, Runnable {
    // EGL attribute requesting the client API version (0x3098)
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /**
     * Created sharing objects with first; only the second thread makes it current.
     */
    EGLContext second_content = null;
    EGLContext first = null;
    EGLDisplay last_display = null;
    EGLSurface last_surface = null;
    Thread th2nd = null;
    /**
     * config is set by createWindowSurface and cconfig by createContext.
     */
    EGLConfig config,cconfig;

    Cocos2dxGLSurfaceView obj = null;

    public GL2ndThread(Cocos2dxGLSurfaceView o) {
        obj = o;
    }

    // Native Functions
    private static native void nativeStart2ndThread();

    private static native void nativePause2ndThread();

    private static native void nativeStop2ndThread();

    private static native void nativeRun2ndThread();

    private static native void native2ndThreadClean();

    /**
     * The join blocks until run has returned and unbound second_content, so callers may then
     * destroy it.
     */
    private void stop2ndThread() {
        if (th2nd != null) {
            nativeStop2ndThread();
            try {
                th2nd.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            th2nd = null;
        }
    }

    /**
     * Same join pattern as stop2ndThread; only the native call differs.
     */
    private void pause2ndThread() {
        if (th2nd != null) {
            nativePause2ndThread();
            try {
                th2nd.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            th2nd = null;
        }
    }

    /**
     * Stopping first keeps at most one second thread alive. Nothing starts until createContext has
     * set last_display and createWindowSurface has made the pbuffer.
     */
    private void start2ndThread() {
        stop2ndThread();
        if (last_display != null) {
            if (last_surface != null) {
                Log.i("******", "main gl thread " + Thread.currentThread().getId());
                nativeStart2ndThread();
                th2nd = new Thread(this);
                th2nd.start();
            }
        }
    }

    @Override
    public void run() {
        Log.i("******", "2nd gl thread " + Thread.currentThread().getId());
        EGL10 egl = (EGL10) EGLContext.getEGL();

        if (second_content != null) {
            if (last_display != null) {
                if (last_surface != null) {
                    // The pbuffer serves as both draw and read surface, so this thread never
                    // touches the window surface.
                    boolean ret = egl.eglMakeCurrent(last_display, last_surface,
                            last_surface, second_content);
                    Log.i("******", "eglMakeCurrent " + second_content.toString() + " " + ret + "," + egl.eglGetError());
                    if (ret == true) {
                        // Blocks for as long as the native work runs; it returns after a native
                        // stop or pause request.
                        nativeRun2ndThread();

                        // Unbinding releases second_content so it can be destroyed or made current
                        // elsewhere.
                        egl.eglMakeCurrent(last_display, EGL10.EGL_NO_SURFACE,
                                EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    } else {
                        // Clearing th2nd on any failure lets a later createWindowSurface try to
                        // start again.
                        th2nd = null;
                    }
                } else {
                    th2nd = null;
                }
            } else {
                th2nd = null;
            }
        } else {
            th2nd = null;
        }
    }


    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display,
                                    EGLConfig config) {
        // The running thread must be joined before its context is destroyed below.
        stop2ndThread();

        // Destroys previous context
        if (second_content != null) {
            if (last_display != null) {
                egl.eglDestroyContext(last_display, second_content);
            }
        }

        // Saves new display
        last_display = display;

        int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};

        // Client version 2 requests an OpenGL ES 2.0 context; this one is returned to
        // GLSurfaceView.
        first = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);

        // Passing first as the share context makes textures and buffers visible to both contexts.
        second_content = egl.eglCreateContext(last_display, config, first, attrib_list);

        cconfig = config;

        return first;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {

        stop2ndThread();
        // Runs only after the thread has been joined.
        native2ndThreadClean();

        if (last_display != null) {
            if (last_surface != null) {
                // The pbuffer is destroyed here, not in destroySurface; nulling it makes the next
                // createWindowSurface build a new one.
                egl.eglDestroySurface(last_display, last_surface);
            }
        }

        last_surface = null;

        // The second context is only torn down together with the main context it shares with.
        if (context==first) {
            if (second_content != null) {
                egl.eglDestroyContext(last_display, second_content);
                second_content = null;
            }
        }

        if (first==context) {
            first = null;
        }

        // A failed destroy is only logged, never thrown.
        if (!egl.eglDestroyContext(display, context)) {
            Log.e("(GLSurfaceView.EGLContextFactory)GL2ndThread", "display:" + display + " context: " + context);
            Log.i("(GLSurfaceView.EGLContextFactory)GL2ndThread", "tid=" + Thread.currentThread().getId());

        }

    }

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
                                          EGLConfig config, Object nativeWindow) {

        EGLSurface result = null;
        try {
            result = egl.eglCreateWindowSurface(display, config, nativeWindow,
                    null);
            this.config = config;

            // Fixed size, independent of the window's dimensions.
            int[] pbattr = {
                    EGL10.EGL_WIDTH, 1280,
                    EGL10.EGL_HEIGHT, 720,
                    EGL10.EGL_NONE
            };

            // Created once and kept across window surface recreations until destroyContext; it
            // relies on last_display from createContext.
            if (last_surface == null) {
                last_surface = egl.eglCreatePbufferSurface(last_display, config, pbattr);
            }

            // After destroyContext or a failed run, th2nd is null, so a new window surface
            // restarts the thread.
            if (th2nd == null) {
                start2ndThread();
            }
        } catch (IllegalArgumentException e) {
            Log.e("GL", "eglCreateWindowSurface", e);
        }
        return result;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        // Only the window surface goes; the pbuffer and second thread keep running.
        egl.eglDestroySurface(display, surface);
    }
}
