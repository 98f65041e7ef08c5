/** The screens are drawn for real, as on a device: the suggestion list shows only then. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package ir.bravavik.parsdic;

import org.robolectric.annotation.GraphicsMode;
