/*
 * Starts CaptureImageActivity as soon as it is created, with request code 1004. When that activity
 * returns, it reads the image URI from the "imageUri" extra and keeps a File for the URI's path in
 * pictureFile. Request codes 1004 and 1005 are handled the same way, although only 1004 is started
 * here.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import ir.quanoren.sdt.quanorenApp.R;

import java.io.File;
import java.io.IOException;

public class TestPictureActivity extends  BaseActivity {

    private File pictureFile = null;
    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri photoUri;
        switch (requestCode) {
            case 1004:
                // Only RESULT_OK is read, so a cancelled capture leaves pictureFile unchanged,
                // which is null at first.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    photoUri = (Uri)extras.get("imageUri");
                    if (photoUri != null)
                    {
                        try
                        {
                            // Decodes the image but does not keep the bitmap. If decoding throws
                            // IOException, the next line is skipped, so pictureFile is set only
                            // for a URI that opens as an image.
                            MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                            pictureFile = new File(photoUri.getPath());
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
                break;

            case 1005:
                // Same handling as request code 1004.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    photoUri = (Uri)extras.get("imageUri");
                    if (photoUri != null)
                    {
                        try
                        {
                            MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                            pictureFile = new File(photoUri.getPath());
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_picture);

        Intent intent = new Intent(this, CaptureImageActivity.class);
        // 1004 matches the first case in onActivityResult.
        startActivityForResult(intent, 1004);
    }
}
