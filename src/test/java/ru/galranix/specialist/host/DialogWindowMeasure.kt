/*
 * Replaces ViewRootImpl's measureHierarchy with a Robolectric shadow. A reflector interface
 * reaches the real class's original method, its performMeasure, its static getRootMeasureSpec and
 * its private mWidth and mHeight fields, so only wrap-content windows take the new path.
 */
package ru.galranix.specialist.host

import android.content.res.Resources
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewRootImpl
import android.view.WindowManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewRootImpl
import org.robolectric.util.reflector.Accessor
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static

/**
 * The host's window layout for a window that wraps its content (a dialog). Android first measures such a window at its
 * preferred dialog width (320 dp) and gives the window the size measured; Robolectric gives every window the whole
 * screen, so on a screen wider than 320 dp each layout measured a dialog twice, at 320 dp and at the screen's width.
 * A text field in a dialog (the media caption) then lays its text out anew on each layout, and the compose rule's
 * wait for idle asks for layout again, without end. Here a wrapping window is measured once, at the width it gets.
 * Set on HostSession with its screen.
 */
@Implements(value = ViewRootImpl::class, isInAndroidSdk = false)
class DialogWindowMeasure : ShadowViewRootImpl() {

    @Implementation
    protected fun measureHierarchy(
        host: View, lp: WindowManager.LayoutParams, res: Resources, desiredWindowWidth: Int, desiredWindowHeight: Int,
        forRootSizeOnly: Boolean,
    ): Boolean {
        // realObject is the ViewRootImpl this shadow is attached to; every reflector call below
        // acts on that instance.
        val root = reflector(Root::class.java, realObject)
        // A window whose width does not wrap its content, such as the activity's full-screen
        // window, is measured by the original method unchanged.
        if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return root.measureHierarchy(host, lp, res, desiredWindowWidth, desiredWindowHeight, forRootSizeOnly)
        }
        // A single measure pass. The width may be at most desiredWindowWidth, so wrapped content
        // takes only what it needs, and the height spec comes from ViewRootImpl's own rule for
        // lp.height and privateFlags. For example, a dialog needing 300 dp on the 411 dp screen is
        // measured once at 300 dp, instead of at 320 dp and then at 411 dp.
        root.performMeasure(
            MeasureSpec.makeMeasureSpec(desiredWindowWidth, MeasureSpec.AT_MOST),
            root.getRootMeasureSpec(desiredWindowHeight, lp.height, lp.privateFlags),
        )
        // Reports a size change whenever the measured size differs from the window's current
        // mWidth and mHeight.
        return root.width != host.measuredWidth || root.height != host.measuredHeight
    }

    @ForType(ViewRootImpl::class)
    private interface Root {
        @Direct
        fun measureHierarchy(host: View, lp: WindowManager.LayoutParams, res: Resources, w: Int, h: Int, forRootSizeOnly: Boolean): Boolean
        fun performMeasure(widthSpec: Int, heightSpec: Int)
        @Static
        fun getRootMeasureSpec(windowSize: Int, measurement: Int, privateFlags: Int): Int
        /**
         * Accessors that read the private mWidth and mHeight fields, the window's current size.
         */
        @get:Accessor("mWidth") val width: Int
        @get:Accessor("mHeight") val height: Int
    }
}
