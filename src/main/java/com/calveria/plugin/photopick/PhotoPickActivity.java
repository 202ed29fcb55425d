/*
 * Lets the user pick gallery images up to a limit, or take one photo, and posts the picks as an
 * ImageInfoFromPickEvent before closing. Picked items are held in mPickData as ImageInfo paths.
 * The grid adapter checks them through isPicked and changes them through clickPhoto, and the title
 * bar's right text shows the count against the limit. The title-bar action posts the picks; a
 * finished camera capture adds its file and posts the same way. The gallery cursor is handed to
 * the grid adapter and released on destroy.
 */
package com.calveria.plugin.photopick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ImageInfo;
import com.calveria.common.permission.OnSimplePermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.CameraPhotoUtil;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to EXTRA_MAX images from the gallery, or takes one with the camera, and posts them as
 * an ImageInfoFromPickEvent.
 */
@Route(path = "/photopick/PhotoPickActivity")
public class PhotoPickActivity extends BaseHeaderActivity {

    public static final String EXTRA_MAX = "EXTRA_MAX";
    private static final int RESULT_CAMERA = 1;

    /**
     * The limit is 6 when the intent carries no EXTRA_MAX.
     */
    private int mMaxPick = 6;
    /**
     * Holds the picks in the order they were made; paths are compared as strings.
     */
    private final ArrayList<ImageInfo> mPickData = new ArrayList<>();
    private AllPhotoAdapter mAdapter;
    private File mCameraFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_pick;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mMaxPick = getIntent().getIntExtra(EXTRA_MAX, mMaxPick);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.all_photos);
        GridView gridView = findViewById(R.id.gridView);
        // Only _ID is queried, newest first; the content URI for each cell is built from it.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        mAdapter = new AllPhotoAdapter(this, cursor, false, this);
        gridView.setAdapter(mAdapter);
        updateDoneText();
    }

    public boolean isPicked(String uri) {
        for (ImageInfo info : mPickData) {
            // Compares string forms, so the same image must be passed as the same URI string to
            // match.
            if (info.path.equals(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called after a cell's check box was toggled; a pick past the limit is undone.
     */
    public void clickPhoto(String uri, CheckBox check) {
        if (check.isChecked()) {
            // Example: with a limit of 6 and six picks, a seventh tap has already checked its box,
            // so the box is unchecked again and the limit toast is shown.
            if (mPickData.size() >= mMaxPick) {
                check.setChecked(false);
                showMaxToast();
                return;
            }
            mPickData.add(new ImageInfo(uri));
        } else {
            // Removes only the first entry with this URI.
            for (int i = 0; i < mPickData.size(); i++) {
                if (mPickData.get(i).path.equals(uri)) {
                    mPickData.remove(i);
                    break;
                }
            }
        }
        updateDoneText();
    }

    private void showMaxToast() {
        UIUtils.showToast(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_max_photos), mMaxPick));
    }

    private void updateDoneText() {
        // Refreshed after every change, so the title shows picks against the limit, for example 2
        // and 6 fed to the format string.
        getTitleBar().setRightText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_finish_photos), mPickData.size(), mMaxPick));
    }

    @Override
    public void onMenuClick() {
        // A new list is posted, so later changes to mPickData do not reach the receivers.
        EventBus.getDefault().post(new Event.ImageInfoFromPickEvent(new ArrayList<>(mPickData)));
        finish();
    }

    /**
     * The camera cell: the photo taken counts as one more pick and ends the screen.
     */
    public void camera() {
        // Checked before asking for the permission, so no camera starts when the limit is already
        // full.
        if (mPickData.size() >= mMaxPick) {
            showMaxToast();
            return;
        }
        PermissionHelper.requestPermission(this, new OnSimplePermissionResultListener(this) {
            @Override
            protected void onPermissionsGranted() {
                try {
                    File dir = new File(CameraPhotoUtil.getCameraPath());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Kept in a field because onActivityResult reads the photo from this file
                    // rather than from the returned intent.
                    mCameraFile = new File(dir, CameraPhotoUtil.getSaveImageFullName());
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The grants let the camera app write to the URI built by file2Uri.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraPhotoUtil.file2Uri(PhotoPickActivity.this, mCameraFile));
                    startActivityForResult(intent, RESULT_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtils.showToast(com.calveria.lib.language.R.string.error_open_camera);
                }
            }
        }, PermissionsUtils.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, another request code, or no file leaves the picks unchanged.
        if (requestCode == RESULT_CAMERA && resultCode == Activity.RESULT_OK && mCameraFile != null) {
            // The captured file is added as a file URI, and onMenuClick then posts all picks and
            // closes the screen at once.
            mPickData.add(new ImageInfo(Uri.fromFile(mCameraFile).toString()));
            onMenuClick();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            // changeCursor(null) closes the gallery cursor that the adapter holds.
            mAdapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
