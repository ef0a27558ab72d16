/*
 * Lets a fragment pick pictures through a system chooser that offers the gallery with the camera
 * beside it, and stores them as JPEG files in the app cache. start launches this activity for a
 * result with a limit and a crop flag. onCreate opens the chooser once; onActivityResult then
 * decodes up to limit pictures downscaled, crops them square when asked, and saves each one. It
 * returns their paths as TImage objects. The fragment passes its own onActivityResult arguments to
 * checkActivityResult to get that list back.
 */
package epd.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.model.TImage;

import epd.utils.log.PlatformLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures for a fragment: the system chooser offers the gallery and the camera; each
 * picture (at most "limit") is compressed into the cache as JPEG and handed back as a TImage.
 * The fragment reads them with checkActivityResult in its onActivityResult.
 */
public class EEETakePhotoActivity extends Activity {

    /**
     * Request code the fragment's result is matched against in checkActivityResult.
     */
    private static final int REQUEST_CODE = 0x7E01;
    public static final String EXTRA_IMAGES = "epd_take_photo_images";
    private static final String EXTRA_LIMIT = "epd_take_photo_limit";
    private static final String EXTRA_CROP = "epd_take_photo_crop";
    private static final int PICK = 1;
    /**
     * Downsampling bound for decode: pictures are halved in powers of two while the result stays
     * at least this long.
     */
    private static final int MAX_SIDE = 1920;

    private int limit;
    private boolean crop;

    /** One picture, cropped to a square (the avatar). */
    public static void startCropPicByTakePhoto(Fragment fragment) {
        start(fragment, 1, true);
    }

    /** Up to limit pictures. */
    public static void startCropPicByTakePhoto(int limit, Fragment fragment) {
        start(fragment, limit, false);
    }

    private static void start(Fragment fragment, int limit, boolean crop) {
        Intent intent = new Intent(fragment.getActivity(), EEETakePhotoActivity.class);
        intent.putExtra(EXTRA_LIMIT, limit);
        intent.putExtra(EXTRA_CROP, crop);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The pictures of a result of this activity; null for any other or a cancelled result. */
    @SuppressWarnings("unchecked")
    public static ArrayList<TImage> checkActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return null;
        }
        return (ArrayList<TImage>) data.getSerializableExtra(EXTRA_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or non-positive limit becomes one picture.
        limit = Math.max(1, getIntent().getIntExtra(EXTRA_LIMIT, 1));
        crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        // Runs only on first creation; after a recreation the chooser's result still arrives in
        // onActivityResult without a second chooser.
        if (savedInstanceState == null) {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.setType("image/*");
            // Multiple selection is asked for only when more than one picture may be returned.
            gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
            Intent chooser = Intent.createChooser(gallery, null);
            // The camera capture intent is added as an extra entry beside the gallery apps.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            startActivityForResult(chooser, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            List<Bitmap> bitmaps = new ArrayList<>();
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // Several selections come as ClipData; a single pick comes as the data URI.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // Decoding stops once limit pictures are kept. URIs that fail to decode don't
                // count, so a later one can take their place.
                if (bitmaps.size() < limit) {
                    Bitmap bitmap = decode(uri);
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
            }
            // A camera capture with no output URI returns only a Bitmap under the "data" extra; it
            // is used only when no URI came back.
            if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                bitmaps.add((Bitmap) data.getExtras().get("data")); // camera picture
            }
            for (Bitmap bitmap : bitmaps) {
                // The current list size is the file index, so pictures saved in the same
                // millisecond still get distinct names.
                String path = save(crop ? square(bitmap) : bitmap, images.size());
                if (path != null) {
                    images.add(new TImage(path));
                }
            }
        }
        // With nothing saved the result is cancelled, which makes checkActivityResult return null.
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGES, images));
        }
        finish();
    }

    /**
     * Decodes in two passes because the bounds-only pass consumes the stream: it reads the size,
     * then reopens the URI to decode at the chosen sample size. Any failure is logged and gives
     * null.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // E.g. a 4000-pixel side: 4000/2 = 2000 ≥ 1920, so the size becomes 2; 4000/4 = 1000 <
            // 1920 stops, giving about 2000 pixels. The decoded side stays below twice MAX_SIDE.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            PlatformLogUtil.logI("cannot read picture " + uri + ": " + e);
            return null;
        }
    }

    private static Bitmap square(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centre crop: a 1200x800 picture gives an 800 square starting at x 200, y 0.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    private String save(Bitmap bitmap, int index) {
        File file = new File(getCacheDir(), "epd_photo_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Writes a quality-85 JPEG; the returned absolute path is what TImage carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            PlatformLogUtil.logI("cannot save picture: " + e);
            return null;
        }
    }
}
