/*
 * Keeps every q made through createVRLibrary in a list and forwards the screen's resume, pause,
 * destroy and orientation-change calls to each of them, in creation order. onDestroy empties the
 * list, so later calls reach none of them until new ones are created.
 */
package com.zallarix.ccplayer.servicemodules.panorama;

import android.content.Context;

import com.asha.vrlib.q;
import com.google.android.apps.muzei.render.GLTextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the VR players of a screen's panoramas and passes the screen's lifecycle on to all of
 * them.
 */
public class VRLibManager {
    private final Context context;
    private final List<q> libraries = new ArrayList<>();

    public VRLibManager(Context context) {
        this.context = context;
    }

    /**
     * Each call adds a new object to the list; only onDestroy removes them.
     */
    public q createVRLibrary(q.c provider, GLTextureView textureView) {
        q library = new q(provider, textureView);
        libraries.add(library);
        return library;
    }

    public void onResume() {
        for (q library : libraries) {
            library.onResume();
        }
    }

    public void onPause() {
        for (q library : libraries) {
            library.onPause();
        }
    }

    public void onDestroy() {
        for (q library : libraries) {
            library.onDestroy();
        }
        // The list is emptied after each object is destroyed, so later lifecycle calls do not
        // reach them.
        libraries.clear();
    }

    public void onOrientationChanged() {
        for (q library : libraries) {
            library.onOrientationChanged();
        }
    }
}
