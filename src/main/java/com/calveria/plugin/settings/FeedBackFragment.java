/*
 * Feedback screen where the user writes up to 300 characters and may attach one picture, submitted
 * through the title bar's right-hand action. Picking a picture first asks for storage permission,
 * then offers a two-choice dialog whose position selectActive maps to the gallery picker or to the
 * camera (after camera permission). onActivityResult turns the result into a file path,
 * setImageFromPath decodes it through ImageUtils.bitmapFromStream with 512 by 512, and
 * setImageFromBitmap writes that bitmap to a fixed temporary PNG, records its path in picPath and
 * shows a 100 by 100 thumbnail. onMenuClick sends the person id, the text, and that file when
 * picPath is set.
 */
package com.calveria.plugin.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.permission.OnSimplePermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.CameraPhotoUtil;
import com.calveria.common.utils.FileHelper;
import com.calveria.common.utils.ImageUtils;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.PhotoUtils;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/setting/FeedBackFragment")
public class FeedBackFragment extends BaseHeaderFragment implements View.OnClickListener {
    EditText mEtComment;
    TextView mTvGetImgs;
    TextView mTvClear;
    /**
     * 图片填充的整个布局
     */
    View mLyImage;
    /**
     * 删除当前图片的按钮
     */
    View mIvDel;
    ImageView mIvImage;
    /**
     * Path of the saved attachment, set by setImageFromBitmap and cleared by the delete button;
     * onMenuClick attaches a file only when it is non-empty.
     */
    private String picPath;
    /**
     * Set in toCamera before launching the camera and read back in onActivityResult, because the
     * camera result does not carry the path.
     */
    private String cameraPicPath;
    /**
     * selectActive treats the dialog position as one of these values, and the same values serve as
     * request codes for startActivityForResult, so onActivityResult can tell the sources apart.
     */
    public final static int ACTION_TYPE_ALBUM = 0;
    public final static int ACTION_TYPE_PHOTO = 1;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_feedback);
        getTitleBar().setRightText(com.calveria.lib.language.R.string.submit);
        // The submit text starts grey; the watcher in initData recolours it as the comment
        // changes.
        getTitleBar().getRightCtv().setTextColor(UIUtils.getColor(com.calveria.common.R.color.main_grey_light));
        mEtComment = (EditText) view.findViewById(R.id.et_comment);
        mTvGetImgs = (TextView) view.findViewById(R.id.tv_getImgs);
        mTvGetImgs.setOnClickListener(this);
        mTvClear = (TextView) view.findViewById(R.id.tv_clear);
        mTvClear.setOnClickListener(this);
        mLyImage = view.findViewById(R.id.rl_img);
        mIvDel = view.findViewById(R.id.iv_clear_img);
        mIvDel.setOnClickListener(this);
        mIvImage = (ImageView) view.findViewById(R.id.iv_img);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_getImgs) {
            preSelectPic();
        } else if (id == R.id.tv_clear) {
            // Clearing fires the comment watcher, which resets the counter to 300 and greys the
            // submit text.
            mEtComment.getText().clear();
        } else if (id == R.id.iv_clear_img) {
            // Clearing picPath ensures the next submit sends no file.
            mIvImage.setImageBitmap(null);
            picPath = null;
            mLyImage.setVisibility(View.GONE);
            mTvGetImgs.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        photoOperate = new PhotoUtils(getContext());
        InputFilter[] filters = {new InputFilter.LengthFilter(300), new NoBlankFilter(), new EmojiOutFilter()}; //限制为300字以内
        mEtComment.setFilters(filters);
        // Shows the remaining characters, starting from the same 300 as the length filter; after
        // typing 12 characters it reads 288.
        mTvClear.setText(String.valueOf(300));
        mEtComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvClear.setText(String.valueOf(300 - s.length()));
                // Only a visual cue, since onMenuClick itself ignores an empty comment.
                getTitleBar().getRightCtv().setTextColor(StringUtils.isEmpty(mEtComment.getText().toString()) ? getResources().getColor(com.calveria.common.R.color.main_grey_light) : getResources().getColor(com.calveria.common.R.color.nav_back_text));
            }
        });
    }

    private void handleSelectPicture() {
        // The tapped position is passed straight to selectActive.
        DialogHelper.getSelectDialog(getContext(),
                getResources().getStringArray(R.array.choose_picture),
                (dialog, position) -> selectActive(position)).show();
    }

    private void preSelectPic() {
        // Storage permission is needed before either source; the camera path also asks for camera
        // permission in requestCamera.
        PermissionHelper.requestPermission(this, new OnSimplePermissionResultListener(activity) {
            @Override
            protected void onPermissionsGranted() {
                handleSelectPicture();
            }
        }, PermissionsUtils.STORAGE);
    }

    /**
     * 选择照片的响应事件
     *
     * @param type 选择相册选择还是拍照
     */
    private void selectActive(int type) {
        // Positions other than 0 and 1 do nothing.
        switch (type) {
            case ACTION_TYPE_ALBUM:
                showToAlbum();
                break;
            case ACTION_TYPE_PHOTO:
                showToCamera();
                break;
        }
    }
    PhotoUtils photoOperate;

    /**
     * 开启相册
     */
    private void showToAlbum() {
        toAlbum();
    }

    /**
     * 跳转到相册
     */
    private void toAlbum() {
        // Before KitKat the picker uses ACTION_GET_CONTENT, and from KitKat on it uses ACTION_PICK
        // on external images. Both are wrapped in a chooser and return under ACTION_TYPE_ALBUM.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // 限制为image
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, UIUtils.getString(com.calveria.lib.language.R.string.choose_pics)),
                    ACTION_TYPE_ALBUM);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, UIUtils.getString(com.calveria.lib.language.R.string.choose_pics)),
                    ACTION_TYPE_ALBUM);
        }
    }
    /**
     * 开启相机
     */
    private void showToCamera() {
        requestCamera();
    }

    /**
     * 跳转到相机
     */
    private void toCamera() {
        String dir = CameraPhotoUtil.getCameraPath();
        File fileDir = new File(dir);
        // Creates the camera directory when absent so the output file has somewhere to go.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String fileName = CameraPhotoUtil.getSaveImageFullName();
        File file = new File(dir, fileName);
        // cameraPicPath is joined by plain concatenation, so it names the same file as `file` only when
        // dir ends with a separator. It is set before launch because the camera result carries no
        // path.
        cameraPicPath = dir + fileName;
        // The Uri is handed to the camera as EXTRA_OUTPUT; the camera writes the photo there, and
        // the result intent is never read.
        Uri uri = CameraPhotoUtil.file2Uri(activity, file);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, ACTION_TYPE_PHOTO);
    }


    @Override
    public void onMenuClick() {
        // 提交
        if (!StringUtils.isEmpty(mEtComment.getText().toString())) {
            // Does nothing when the comment is empty. The waiting dialog is hidden in both
            // callbacks, and fList stays null when no picture is attached.
            UIHelper.showWaitingDialog(getActivity());
            ArrayList<File> fList = null;
            if (!StringUtils.isEmpty(picPath)) {
                fList = new ArrayList<>();
                fList.add(new File(picPath));
            }
            BusinessApis.feedback(getContext(),
                    AccountCache.getPersonId(),
                    mEtComment.getText().toString(),
                    fList,
                    new ResponesCallBack<ResultBean<String>>() {
                        @Override
                        public void onResposeResult(ResultBean<String> result) {
                            UIHelper.hideWaitingDialog();
                            // Error code 0 means the feedback was accepted, and the screen closes;
                            // any other code only shows the server message.
                            if (result.getErrorCode() == 0) {
                                UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.commit_success));
                                getActivity().finish();
                            } else {
                                UIUtils.showToast(result.getMessage());
                            }
                        }

                        @Override
                        public void onRequestFailure(int stateCode, String errorMsg) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showToast(errorMsg);
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return early, so any previously attached picture remains.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ACTION_TYPE_ALBUM:
                if (data == null) return;
                Uri inputUri = data.getData();//inputUri为原图地址
                if (inputUri != null) {
                    // The path returned for the picked Uri is passed on; setImageFromPath ignores
                    // a null or empty result.
                    String path = ImageUtils.getImagePath(inputUri,getContext());
                    setImageFromPath(path);
                }
                break;
            case ACTION_TYPE_PHOTO:
                setImageFromPath(cameraPicPath);
                break;
        }
    }
    private void setImageFromPath(String path) {
        // A null or empty path leaves the current attachment unchanged.
        if (TextUtils.isEmpty(path)) return;
        try {
            // If the file cannot be opened, the exception is only printed and the view stays as it
            // was.
            setImageFromBitmap(ImageUtils.bitmapFromStream(new FileInputStream(path), 512, 512));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置图片绑定
     */
    private void setImageFromBitmap(Bitmap bitmapIn) {
        if (bitmapIn == null) return;
        // Every pick overwrites the same temporary file, so at most one attachment exists at a
        // time.
        String savePath = FileHelper.getSDCardPath() + "/calveria/tempfile.png";
        FileHelper.bitmapToFile(bitmapIn, savePath);
        picPath = savePath;
        // The thumbnail is made before recycle, because a recycled bitmap can no longer be drawn
        // or scaled.
        Bitmap thumbnail = ImageUtils.zoomBitmap(bitmapIn, 100, 100);
        bitmapIn.recycle();
        mIvImage.setImageBitmap(thumbnail);
        mLyImage.setVisibility(View.VISIBLE);
        mTvGetImgs.setVisibility(View.GONE);
    }
    /**
     * 获取相机权限
     */
    private void requestCamera() {
        // toCamera runs only after camera permission is granted.
        PermissionHelper.requestPermission(this, new OnSimplePermissionResultListener(activity) {
            @Override
            protected void onPermissionsGranted() {
                toCamera();
            }
        }, PermissionsUtils.CAMERA);
    }

}
