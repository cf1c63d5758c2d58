// Stand-in for EasyImage (pl.aprilapps.easyphotopicker, JitPack only, not served here): only the members the app calls.
package pl.aprilapps.easyphotopicker;

/** Callbacks with nothing to do on an error or a cancel unless overridden. */
public abstract class DefaultCallback implements EasyImage.Callbacks {
    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
