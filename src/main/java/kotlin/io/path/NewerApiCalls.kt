/*
 * Each top-level function either forwards a single call to an Android framework or Material
 * Components object, or constructs one, so callers reach those members through plain function
 * calls. No state is shared and no call order is required.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package kotlin.io.path

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.snackbar.BaseTransientBottomBar.SnackbarBaseLayout
import com.google.android.material.textfield.TextInputLayout
import java.nio.file.FileSystemException

public fun createResourcesLoader(): ResourcesLoader = ResourcesLoader()

public fun rootWindowInsetsOf(layout: SnackbarBaseLayout): WindowInsets? = layout.getRootWindowInsets()

public fun autofillIdOf(layout: TextInputLayout): AutofillId? = layout.getAutofillId()

/**
 * The exception is only created and returned, never thrown here, so the caller decides whether to
 * throw it.
 */
public fun newFileSystemException(message: String): FileSystemException = FileSystemException(message)

public fun noOp() {}

public fun applyAmbientShadowColor(bar: BottomAppBar, color: Int): Unit {
			bar.setOutlineAmbientShadowColor(color);
}

public fun setDefaultFocusHighlight(view: NavigationBarItemView, enabled: Boolean): Unit {
			view.setDefaultFocusHighlightEnabled(enabled);
}

/**
 * The offsets are passed on in left, top, right, bottom order, matching the framework method's
 * parameters.
 */
public fun setHandwritingOffsets(bar: SearchBar, left: Float, top: Float, right: Float, bottom: Float): Unit {
			bar.setHandwritingBoundsOffsets(left, top, right, bottom);
}

public fun provideAutofillStructure(layout: TextInputLayout, structure: ViewStructure?, flags: Int): Unit {
			layout.onProvideAutofillStructure(structure, flags);
}

public fun noOpAlt() {}

public fun applySpotShadowColor(bar: BottomAppBar, color: Int): Unit {
			bar.setOutlineSpotShadowColor(color);
}

/**
 * The flags and the possibly null structure are forwarded unchanged, so the layout alone decides
 * how to fill the virtual structure.
 */
public fun provideAutofillVirtualStructure(layout: TextInputLayout, structure: ViewStructure?, flags: Int): Unit {
			layout.onProvideAutofillVirtualStructure(structure, flags);
}
