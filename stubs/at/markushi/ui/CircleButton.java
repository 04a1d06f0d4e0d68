// Stand-in for the CircleButton library view (not served by the registries here): a plain ImageView
// that a layout can inflate.
package at.markushi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {
    /**
     * Draws only the image here, unlike the library view, which paints a filled circle behind it.
     */
    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
