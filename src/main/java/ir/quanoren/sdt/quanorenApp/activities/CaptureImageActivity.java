/*
 * Gets an image from the camera or the gallery, optionally crops it, and hands its Uri back to the
 * caller as the "imageUri" extra with RESULT_OK. Each button only requests permissions, and
 * onRequestPermissionsResult then either launches the capture or pick, or offers a link to the app
 * settings. onActivityResult routes by request code: a picked or captured image goes to
 * performCrop when useCrop is set and straight back otherwise, and a finished crop returns
 * cropUri. The photoUri and cropUri fields carry the file locations from launching another
 * activity to receiving its result.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CaptureImageActivity extends FragmentActivity {
    /**
     * These codes tell onActivityResult which launched activity has returned.
     */
    private static final int CROP_PHOTO_REQUEST = 1003;
    private static final int PICK_PHOTO_REQUEST = 1002;
    private static final int TAKE_PHOTO_REQUEST = 1001;
    /**
     * Codes that tell the permission callback which button asked.
     */
    final int REQUEST_PERMISSION_CAMERA_CODE = 123;
    final int REQUEST_PERMISSION_GALLERY_CODE = 321;
    /**
     * Aspect ratio defaults to 1:1 unless the starting intent overrides it.
     */
    private int cropAspectX = 1;
    private int cropAspectY = 1;
    private Uri cropUri;
    /**
     * Output size defaults to 512 by 512 pixels.
     */
    private int cropOutputX = 512;
    private int cropOutputY = 512;
    private Uri photoUri;
    private boolean useCrop = true;

    /**
     * Puts the Uri as a Parcelable extra, sets RESULT_OK and closes, so the caller receives
     * exactly one Uri.
     */
    private void returnResult(Uri result) {
        Intent intent = new Intent();
        intent.putExtra("imageUri", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends the image to any app that handles the crop action, passing the aspect and size extras
     * and an output file in the external cache. That file's Uri is kept in cropUri so the crop
     * result can be returned.
     */
    private void performCrop(Uri source) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", cropAspectX);
            intent.putExtra("aspectY", cropAspectY);
            intent.putExtra("outputX", cropOutputX);
            intent.putExtra("outputY", cropOutputY);

            // These flags cover the source Uri given as the intent data; the output file is
            // granted separately below.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // If getExternalCacheDir returns null, createTempFile falls back to the default
            // temporary directory.
            File tempFile = File.createTempFile("crop-photo-temp-" + Double.toString(Math.random()), ".jpg", getExternalCacheDir());
            // A file Uri, unlike the FileProvider content Uri used for camera photos.
            cropUri = Uri.fromFile(tempFile);

            intent.putExtra("output", cropUri);

            // Every app that can handle the crop intent needs access to the output file
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            startActivityForResult(intent, CROP_PHOTO_REQUEST);

        } catch (ActivityNotFoundException anfe) {
            // No app handles the crop action. In this and the other caught cases the activity
            // stays open and returns nothing.
            Toast.makeText(this, "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        } catch (OutOfMemoryError outOfMemoryError) {
            System.out.println("out of memory");
        } catch (IOException e) {
            e.printStackTrace();
            // The temporary output file could not be created.
            DialogUtils.showLoginErrorDialog("مشکل در سیستم فایلی", "خطا");
        } catch (Exception ex) {
            Log.e("error", "performCrop: ", ex);
        }
    }

    void takePhoto() {
        // Cleared so that only a crop started after this capture can be returned.
        cropUri = null;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Asks the camera to write to the output Uri rather than return image data in the result.
        intent.putExtra("return-data", false);

        File cacheDir = getExternalCacheDir();

        try {
            File photo = File.createTempFile("temp-photo" + Double.toString(Math.random()), ".jpg", cacheDir);
            // The authority must match the one the FileProvider is registered under: the package
            // name followed by ".ir.quanoren.sdt.quanorenApp".
            photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".ir.quanoren.sdt.quanorenApp", photo);
            intent.putExtra("output", photoUri);

            // photoUri stays in the field until onActivityResult reads it.
            startActivityForResult(intent, TAKE_PHOTO_REQUEST);
        } catch (Exception ex) {
            ex.printStackTrace();
            DialogUtils.showLoginErrorDialog("مشکل در سیستم فایلی", "خطا");
        }
    }

    void pickFromGallery() {
        // Opens a picker over external images; the chosen image's Uri comes back as the result
        // intent's data.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_PHOTO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri imageUri;
        // Any result other than RESULT_OK leaves this activity open with no result set.
        switch (requestCode) {
            case PICK_PHOTO_REQUEST:
                if (resultCode == RESULT_OK) {
                    imageUri = data.getData();

                    if (useCrop) {
                        performCrop(imageUri);
                    } else {
                        returnResult(imageUri);
                    }
                }
                break;
            case TAKE_PHOTO_REQUEST:
                if (resultCode == RESULT_OK) {
                    // photoUri exists only in memory, so it is null when this activity was
                    // recreated while the camera was open.
                    if (photoUri == null) {
                        DialogUtils.showLoginErrorDialog("در دریافت تصویر مشکلی پیش آمده است.", "خطا");
                    } else {
                        imageUri = photoUri;

                        if (useCrop) {
                            performCrop(imageUri);
                        } else {
                            returnResult(photoUri);
                        }
                    }
                }
                break;
            case CROP_PHOTO_REQUEST:
                // A crop result is returned only when performCrop recorded an output file.
                if (resultCode == RESULT_OK && cropUri != null) {
                    returnResult(cropUri);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture_image);

        Intent intent = getIntent();
        // Each extra overrides its field; a missing extra keeps the default set in the field
        // declaration.
        useCrop = intent.getBooleanExtra("useCrop", useCrop);
        cropAspectX = intent.getIntExtra("cropAspectX", cropAspectX);
        cropAspectY = intent.getIntExtra("cropAspectY", cropAspectY);
        cropOutputX = intent.getIntExtra("cropOutputX", cropOutputX);
        cropOutputY = intent.getIntExtra("cropOutputY", cropOutputY);

        ((RippleView) findViewById(R.id.btn_camera)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The camera opens only from the permission callback, after CAMERA is granted.
                ActivityCompat.requestPermissions(CaptureImageActivity.this, new String[]{"android.permission.CAMERA"}, REQUEST_PERMISSION_CAMERA_CODE);
            }
        });

        ((RippleView) findViewById(R.id.btn_gallery)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Both storage permissions are requested, but the callback checks only the first
                // result.
                ActivityCompat.requestPermissions(CaptureImageActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_PERMISSION_GALLERY_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty result array, as when the request is interrupted, does nothing.
        if (grantResults.length > 0) {

            if (requestCode == REQUEST_PERMISSION_GALLERY_CODE) {
                // Only WRITE_EXTERNAL_STORAGE, the first entry, decides here. For example, write
                // granted with read denied still opens the picker.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                } else {
                    MessageDialog mdialog = new MessageDialog.Builder(this)
                            .setTitle("هشدار")
                            .setMessage("اجازه دسترسی به حافظه جانبی برای شما مسدود شده است. لطفا دسترسی خواندن حافظه را فعال نمایید.")
                            .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType type) {
                                    Intent intent = new Intent();
                                    // Opens this app's details page in system settings, where the
                                    // user can grant the permission.
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            })

                            .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType type) {
                                    dialog.dismiss();
                                }
                            }).create();

                    // The dialog is shown only while the activity is not finishing.
                    if (!isFinishing()) {
                        mdialog.show();
                    }
                }
            }

            if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    MessageDialog mdialog = new MessageDialog.Builder(this)
                            .setTitle("هشدار")
                            .setMessage("اجازه دسترسی به دوربین به برنامه داده نشده است.برای دسترسی به این قسمت به تنظیمات برنامه مراجعه نمایید.")
                            .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType type) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            })

                            .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType type) {
                                    dialog.dismiss();
                                }
                            }).create();

                    if (!isFinishing()) {
                        mdialog.show();
                    }
                }
            }
        }
    }
}
