package ir.quanoren.sdt.quanorenApp.models;

import android.content.res.Resources;

import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

/**
 * Tap-target focal drawn as a rectangle around the target with rounded corners.
 */
public class RectanglePromptBackgroundRoundedCorners extends RectanglePromptFocal {

    public RectanglePromptBackgroundRoundedCorners() {
        float radius = 8 * Resources.getSystem().getDisplayMetrics().density;
        setCornerRadius(radius, radius);
    }
}
