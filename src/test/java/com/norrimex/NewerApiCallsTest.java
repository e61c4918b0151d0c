/*
 * Calls the helper functions statically imported from NewerApiCallsKt on Material widgets, and
 * reads each result back through the widget's own getter. The widgets are built with a Material3
 * theme. ProjectKotlinTestRunner is used so that the project's kotlin.* helpers are loaded inside
 * the Robolectric sandbox along with the widgets they call.
 */
package com.norrimex;

import static kotlin.io.path.NewerApiCallsKt.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.contentcapture.ViewNode;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(ProjectKotlinTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewerApiCallsTest {

    @After
    public void reset() {
        TestSingletons.reset();
    }

    @Test
    public void kotlinHelpersActOnMaterialWidgets() {
        // Material widgets need a Material theme on their context, so the application is wrapped
        // in Theme_Material3_Light.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_Material3_Light);
        noOp();
        noOpAlt();
        // A resources loader made by the helper starts with no providers.
        assertTrue(createResourcesLoader().getProviders().isEmpty());
        assertEquals("sample.db", newFileSystemException("sample.db").getFile());

        BottomAppBar bar = new BottomAppBar(context);
        applyAmbientShadowColor(bar, Color.RED);
        applySpotShadowColor(bar, Color.BLUE);
        // The ambient and spot colours are set through separate helpers, and each is read back on
        // its own.
        assertEquals(Color.RED, bar.getOutlineAmbientShadowColor());
        assertEquals(Color.BLUE, bar.getOutlineSpotShadowColor());

        BottomNavigationItemView item = new BottomNavigationItemView(context);
        setDefaultFocusHighlight(item, false);
        assertFalse(item.getDefaultFocusHighlightEnabled());

        SearchBar searchBar = new SearchBar(context);
        setHandwritingOffsets(searchBar, 1f, 2f, 3f, 4f);
        assertEquals(1f, searchBar.getHandwritingBoundsOffsetLeft(), 0f);
        assertEquals(4f, searchBar.getHandwritingBoundsOffsetBottom(), 0f);

        TextInputLayout layout = new TextInputLayout(context);
        // The structure wraps the layout and records what provideAutofillStructure writes into its
        // node.
        ViewNode.ViewStructureImpl structure = new ViewNode.ViewStructureImpl(layout);
        provideAutofillStructure(layout, structure, 0);
        // The recorded class name is LinearLayout's, not TextInputLayout's.
        assertEquals(LinearLayout.class.getName(), structure.getNode().getClassName());
        // The node's autofill id must equal the one autofillIdOf reports for the same layout.
        assertEquals(autofillIdOf(layout), structure.getNode().getAutofillId());
        ViewNode.ViewStructureImpl virtual = new ViewNode.ViewStructureImpl(layout);
        provideAutofillVirtualStructure(layout, virtual, 0);
        // The virtual-structure helper leaves the node's class name unset.
        assertNull(virtual.getNode().getClassName());

        Snackbar snackbar = Snackbar.make(new FrameLayout(context), "saved", Snackbar.LENGTH_SHORT);
        // The snackbar was never shown, so its view is not attached to a window and has no root
        // window insets.
        assertNull(rootWindowInsetsOf((Snackbar.SnackbarLayout) snackbar.getView()));
    }
}
