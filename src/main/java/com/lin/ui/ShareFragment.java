/*
 * Compose screen for sharing text and an image. initialize fills the text from an incoming share
 * intent's EXTRA_TEXT, decodes a downsampled preview from EXTRA_STREAM and saves it to imagePath.
 * ShareImageCallback updates the same fields when the user picks an image, and the clear button
 * resets them. imagePath and the text decide whether back asks for confirmation. uploadImage sends
 * a multipart post and closes the activity at once, leaving SaveImageCallback to report the
 * result.
 */
package com.lin.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lin.R;
import com.lin.app.MApplication;
import com.lin.cachedb.CacheEntry;
import com.lin.cachedb.CacheStore;
import com.lin.dialog.ConfirmDialog;
import com.lin.dialog.ImagePicker;
import com.lin.dialog.ListDialog;
import com.lin.entity.BaseListEntity;
import com.lin.entity.TypeEntity;
import com.lin.http.apache.FormRequest;
import com.lin.http.util.MultipartUtils;
import com.lin.social.ApiHelper;
import com.lin.utils.CommonUtils;
import com.lin.utils.DataUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;

public class ShareFragment extends BaseFragment implements OnClickListener {
    /**
     * These fields are package-visible because ShareImageCallback writes imagePath, previewView
     * and clearButton directly. A null imagePath means no image is attached.
     */
    EditText inputText;
    private ImagePicker imageChooser;
    String imagePath;
    ImageView previewView;
    ImageView clearButton;

    @Override
    public final View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.fragment_share, null);
        this.inputText = (EditText) view.findViewById(R.id.input_view);
        this.previewView = (ImageView) view.findViewById(R.id.preview_view);
        this.clearButton = (ImageView) view.findViewById(R.id.page_clear);
        return view;
    }

    @Override
    public final void bindView(View view) {
        view.findViewById(R.id.edit_image).setOnClickListener(this);
        view.findViewById(R.id.page_clear).setOnClickListener(this);
        this.inputText.setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    public final void initialize() {
        Intent intent = this.getActivity().getIntent();
        if (intent != null) {
            if (intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
                this.inputText.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
            }

            Uri uri;
            if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                ContentResolver contentResolver = this.getActivity().getContentResolver();

                try {
                    // first pass reads only the bounds to pick a sample size
                    Options options = new Options();
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Config.RGB_565;
                    InputStream bounds = contentResolver.openInputStream(uri);
                    BitmapFactory.decodeStream(bounds, null, options);
                    // The bounds pass consumes the first stream, so a second one is opened for the
                    // real decode.
                    bounds.close();
                    options.inJustDecodeBounds = false;
                    // The sample size comes from CommonUtils.calcLevel, given the measured width
                    // and height and 2. BitmapFactory shrinks each side of the image by this
                    // factor.
                    options.inSampleSize = CommonUtils.calcLevel(options.outWidth, options.outHeight, 2);
                    options.inPurgeable = true;
                    options.inPreferredConfig = Config.RGB_565;
                    InputStream picture = contentResolver.openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(picture, null, options);
                    picture.close();
                    // imagePath is taken from ApiHelper.saveBitmap on the decoded bitmap, not from
                    // the shared URI.
                    this.imagePath = ApiHelper.saveBitmap(bitmap, "cacheImage");
                    this.previewView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    Log.e("Exception", e.getMessage(), e);
                }

                // The clear button is shown whenever a stream was shared, even if decoding threw
                // above.
                this.clearButton.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public final String getTitle() {
        return this.getString(R.string.share);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_clear: {
                // Clearing drops imagePath and restores the placeholder icon, so back and upload
                // then treat the screen as having no image.
                this.imagePath = null;
                this.previewView.setImageResource(R.drawable.ico_image);
                this.clearButton.setVisibility(View.GONE);
                break;
            }

            case R.id.edit_image: {
                // The picker and its callback are created once and then reused. onActivityResult
                // forwards results to this same instance, which must still exist when the picked
                // image comes back.
                if (this.imageChooser == null) {
                    this.imageChooser = new ImagePicker(this);
                    this.imageChooser.setCallback(new ShareImageCallback(this));
                }

                this.imageChooser.showPickerDialog();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.imageChooser != null) {
            this.imageChooser.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Builds a multipart body with a random UUID as the boundary and adds the image under "photo"
     * when a path is given. It also adds "suffix" to the caller's map. The activity is finished
     * right after the request is queued, so only SaveImageCallback's toasts show the outcome.
     */
    public final void uploadImage(String path, HashMap<String, String> params) {
        FormRequest formRequest = null;

        try {
            String boundary = UUID.randomUUID().toString();
            InputStream inputStream;
            if (path != null) {
                // The suffix is the text after the last dot, so "/sdcard/a.jpg" gives "jpg". A
                // path with no dot yields the whole path, because lastIndexOf returns -1 and the
                // substring starts at 0.
                params.put("suffix", path.substring(path.lastIndexOf(".") + 1));
                inputStream = MultipartUtils.buildMultipartStream(params, path, "photo", boundary);
            } else {
                inputStream = MultipartUtils.buildMultipartStream(params, null, null, boundary);
            }

            formRequest = ApiHelper.buildPostRequest("http://www.api.example/napi.action?m=saveImage", inputStream, MultipartUtils.createHeaders(boundary));
        } catch (Exception e) {
            e.printStackTrace();
            // On any error while building, no request is made and the activity stays open.
            Toast.makeText(this.getActivity(), R.string.request_failure, Toast.LENGTH_SHORT).show();
        }

        if (formRequest != null) {
            MApplication.getApiService().execute(formRequest, new SaveImageCallback(this));
            this.getActivity().finish();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.select_type) {
            // getInstance is called for its side effect before the static load. If the cached
            // entry or its list is absent, no dialog appears, but the item still counts as
            // handled.
            CacheStore.getInstance(this.getActivity());
            CacheEntry entry = CacheStore.load("awkward_type_1");
            String[] items;
            if (entry != null && entry.value != null) {
                BaseListEntity list = DataUtils.getTypeEntity(entry.value);
                if (list.data != null) {
                    items = new String[list.data.size()];

                    // Names are copied in list order, so a chosen index matches list.data, which
                    // TypeSelectCallback also receives.
                    for (int i = 0; i < items.length; ++i) {
                        items[i] = ((TypeEntity) list.data.get(i)).name;
                    }

                    ListDialog listDialog = new ListDialog(this.getActivity(), this.getString(R.string.type_select), items, new TypeSelectCallback(this, list), null);
                    listDialog.show(this.getActivity().getSupportFragmentManager(), "type_dialog");
                }
            }

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public final boolean onBackPressed() {
        boolean result;
        // More than two characters of trimmed text, or any attached image, brings up the exit
        // dialog: "hi" alone closes at once, while "hey" asks first.
        if (this.inputText.getText().toString().trim().length() > 2 || this.imagePath != null) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setMessage(this.getString(R.string.warm_tip_exit_page), null);
            dialog.setCallback(new ExitConfirmCallback(this));
            dialog.show(this.getFragmentManager(), "CustomConfirmDialog");
            // Returns true only when the confirmation dialog has been shown.
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
