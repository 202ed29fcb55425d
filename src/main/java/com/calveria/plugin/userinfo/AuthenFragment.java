/*
 * Lets the user file an identity check: a name, a card type, a card number and three photos (card
 * front, card back, face), sent through BusinessApis.authen. Tapping a photo area opens a
 * camera-or-gallery sheet, and that choice starts an activity under a photo-specific request code.
 * onActivityResult maps that code back to its preview ImageView and file field, scaling the image
 * through PhotoUtils. The photo fields plus imgPath, fileUri and idCardValue carry state between
 * these callbacks. When the cached status is 3, initData first fills the form from the last
 * submission.
 */
package com.calveria.plugin.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.AuthenInfo;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.ActionSheet;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.permission.OnSimplePermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.CameraPhotoUtil;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.PhotoUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.ChineseFilter;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.utils.editutil.NoIDFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/userInfo/AuthenFragment")
public class AuthenFragment extends BaseHeaderFragment implements View.OnClickListener {

    /**
     * The three base codes only route the choice sheet in showPhotoChoice; the camera and file
     * codes are the ones passed to startActivityForResult and matched in onActivityResult.
     */
    private final int REQUEST_CARD_UP = 1001;
    private final int REQUEST_CARD_BACK = 1002;
    private final int REQUEST_CARD_FACE = 1003;
    private final int REQUEST_CARD_UP_CAMERA = 1005;
    private final int REQUEST_CARD_UP_FILE = 1006;
    private final int REQUEST_CARD_BACK_CAMERA = 1007;
    private final int REQUEST_CARD_BACK_FILE = 1008;
    private final int REQUEST_CARD_FACE_CAMERA = 1009;
    private final int REQUEST_CARD_FACE_FILE = 1010;
    ImageView mIvImgup;
    ImageView mIvImgback;
    EditText mEtName;
    AppCompatCheckedTextView mTvCardtype;

    EditText mEtCardnumber;
    private ImageView mIvImgface;
    /**
     * Holds either the camera output Uri set in requestCamera or the gallery Uri taken from a
     * result intent; any non-null result intent overwrites it.
     */
    private Uri fileUri;
    /**
     * Scaled photo files for front, back and face; each stays null until a pick succeeds and
     * scaling does not throw, and onMenuClick refuses to submit while any is null.
     */
    private File fileup, fileback, fileFace;
    private PhotoUtils photoOperate;
    LinearLayout mTopContent;
    TextView mTopInfo;
    private final int TYPE_ID = 0;
    private final int TYPE_NAME = 1;
    private final int TYPE_OTHER = 2;
    /**
     * Path of the pending camera output, set by getPhotoUri just before the capture intent starts
     * and read by the camera branches of onActivityResult.
     */
    private String imgPath;
    /**
     * The default equals the code chosen by sheet index 0, which pairs with the TYPE_ID filters
     * that initView puts on the card-number field; it is sent as the card-type argument of authen.
     */
    private String idCardValue="1024001";//证件类型

    @Override
    public int getLayoutId() {
        return R.layout.fragment_certification;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mIvImgup = (ImageView) view.findViewById(R.id.iv_imgup);
        mIvImgback = (ImageView) view.findViewById(R.id.iv_imgback);
        mIvImgface = (ImageView) view.findViewById(R.id.iv_face);
        mEtName = (EditText) view.findViewById(R.id.et_name);
        mTvCardtype = (AppCompatCheckedTextView) view.findViewById(R.id.tv_cardtype);
        mTvCardtype.setOnClickListener(this);
        mEtCardnumber = (EditText) view.findViewById(R.id.et_cardnumber);
        mTopContent = (LinearLayout) view.findViewById(R.id.ly_authen_conent);
        mTopInfo = (TextView) view.findViewById(R.id.txt_authen_info);
        view.findViewById(R.id.content_up).setOnClickListener(this);
        view.findViewById(R.id.content_back).setOnClickListener(this);
        view.findViewById(R.id.content_face).setOnClickListener(this);
        // The name gets a 20-character limit with emoji removal; the card number starts with ID
        // filters to match the default idCardValue.
        setEtFilters(mEtName,TYPE_NAME);
        setEtFilters(mEtCardnumber,TYPE_ID);
    }

    /**
     * 设置输入框过滤
     *
     */
    private void setEtFilters(EditText et,int type) {
        // setFilters replaces the whole filter array, so calling this again on a field drops the
        // filters of its previous type.
        InputFilter[] filters ;
        switch (type){
            // ID type: at most 18 characters, further restricted by NoIDFilter.
            case TYPE_ID:
                filters = new InputFilter[]{
                        new InputFilter.LengthFilter(18), new NoIDFilter()
                };
                et.setFilters(filters);
                break;
            case TYPE_NAME:
                filters = new InputFilter[]{
                        new InputFilter.LengthFilter(20), new EmojiOutFilter(),
                };
                et.setFilters(filters);
                break;

            // Used for TYPE_OTHER: 20 characters, with blanks, emoji and Chinese input all
            // filtered out.
            default:
                filters = new InputFilter[]{
                        new InputFilter.LengthFilter(20), new NoBlankFilter(),
                        new EmojiOutFilter(), new ChineseFilter()};

                et.setFilters(filters);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three photo areas open the same chooser with different base codes; the card-type tap
        // flips the arrow up before showing its sheet, and getDialogDismissEvent flips it back
        // down.
        if (id == R.id.content_up) {
            showPhotoChoice(REQUEST_CARD_UP);
        } else if (id == R.id.content_back) {
            showPhotoChoice(REQUEST_CARD_BACK);
        } else if (id == R.id.content_face) {
            showPhotoChoice(REQUEST_CARD_FACE);
        } else if (id == R.id.tv_cardtype) {
            setRightDrawableUp();
            showCardChoice();
        }
    }

    private void setRightDrawableUp() {
        //设置ActionSheet打开时上箭头
        Drawable ic_arrow_label = getResources().getDrawable(com.calveria.common.R.drawable.nav_arrow_up);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is applied first.
        ic_arrow_label.setBounds(0, 0, ic_arrow_label.getMinimumWidth(), ic_arrow_label.getMinimumHeight());
        mTvCardtype.setCompoundDrawables(null, null, ic_arrow_label, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        getTitleBar().setRightText(UIUtils.getString(com.calveria.lib.language.R.string.submit));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must exist before any onActivityResult call, since both compressPhoto overloads use it.
        photoOperate = new PhotoUtils(activity);
        // Only a cached status of 3 triggers a fetch of the previous submission; a request failure
        // is ignored and the form stays empty.
        if (3 == AccountCache.getAuthenStatus()) {
            BusinessApis.getLastAuthen(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<AuthenInfo>>() {
                @Override
                public void onResposeResult(ResultBean<AuthenInfo> info) {
                    // The remark banner appears only for a non-empty remark, but the form is
                    // prefilled whenever data is present.
                    if (info.isSuccess() && info.getData() != null) {
                        if (!StringUtils.isEmpty(info.getData().getRemark())) {
                            mTopContent.setVisibility(View.VISIBLE);
                            mTopInfo.setText(info.getData().getRemark());
                        }
                        initLastAuthenInfo(info.getData());
                    }
                }

                @Override
                public void onRequestFailure(int code, String msg) {

                }
            });
        }
    }

    private void initLastAuthenInfo(AuthenInfo info) {
        mEtName.setText(StringUtils.toString(info.getCustomerName()));
        mEtCardnumber.setText(StringUtils.toString(info.getIdNo()));
        // Restores the saved type code with its label so a resubmission reuses it without
        // reopening the sheet.
        idCardValue = info.getIdType();
        mTvCardtype.setText(info.getIdTypeDesc());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the result-code check; gallery branches read this Uri, while camera branches
        // ignore it and read imgPath.
        if (data != null) {
            fileUri = data.getData();
        }
        // A cancelled result leaves the existing file fields and previews unchanged.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CARD_UP_CAMERA == requestCode) {
                fileup = compressPhoto(mIvImgup, new File(imgPath));
            } else if (REQUEST_CARD_BACK_CAMERA == requestCode) {
                fileback = compressPhoto(mIvImgback, new File(imgPath));
            } else if (REQUEST_CARD_UP_FILE == requestCode) {
                fileup = compressPhoto(mIvImgup, fileUri);
            } else if (REQUEST_CARD_BACK_FILE == requestCode) {
                fileback = compressPhoto(mIvImgback, fileUri);
            } else if (REQUEST_CARD_FACE_CAMERA == requestCode) {
                fileFace = compressPhoto(mIvImgface, new File(imgPath));
            } else if (REQUEST_CARD_FACE_FILE == requestCode) {
                fileFace = compressPhoto(mIvImgface, fileUri);
            }
        }
    }

    /**
     * Returns the scaled file after showing it as the preview; if scaling throws, the trace is
     * printed and null is returned, so the field stays empty and submission is blocked.
     */
    private File compressPhoto(ImageView imageView, Uri uri) {
        File file = null;
        try {
            file = photoOperate.scal(uri);
            imageView.setImageURI(Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private File compressPhoto(ImageView imageView, File file) {
        File scaledFile = null;
        try {
            scaledFile = photoOperate.scal(file);
            imageView.setImageURI(Uri.fromFile(scaledFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaledFile;
    }

    /**
     * Index 0 of the sheet leads to the camera, index 1 to the gallery. Example: tapping the back
     * area passes REQUEST_CARD_BACK; choosing index 0 calls camera(1007), and a 1007 result fills
     * fileback from imgPath.
     */
    private void showPhotoChoice(final int requestCode) {
        PermissionHelper.requestPermission(activity, new OnSimplePermissionResultListener(activity) {
            @Override
            protected void onPermissionsGranted() {
                String[] stringArray = activity.getResources().getStringArray(R.array.photoChoice);
                ActionSheet.show(activity, UIUtils.getString(com.calveria.lib.language.R.string.plz_choose),
                        Arrays.asList(stringArray), new ActionSheet.SelecteItemListener() {
                            @Override
                            public void onSelecteItemListener(int which, String value) {
                                switch (which) {
                                    case 0:
                                        if (requestCode == REQUEST_CARD_UP) {
                                            camera(REQUEST_CARD_UP_CAMERA);
                                        } else if (requestCode == REQUEST_CARD_BACK) {
                                            camera(REQUEST_CARD_BACK_CAMERA);
                                        } else if (requestCode == REQUEST_CARD_FACE) {
                                            camera(REQUEST_CARD_FACE_CAMERA);
                                        }
                                        break;
                                    case 1:
                                        if (requestCode == REQUEST_CARD_UP) {
                                            photo(REQUEST_CARD_UP_FILE);
                                        } else if (requestCode == REQUEST_CARD_BACK) {
                                            photo(REQUEST_CARD_BACK_FILE);
                                        } else if (requestCode == REQUEST_CARD_FACE) {
                                            photo(REQUEST_CARD_FACE_FILE);
                                        }
                                        break;
                                }
                            }
                        });
            }

            @Override
            public void onPermissionsDenied(List<String> permToRequest) {
                super.onPermissionsDenied(permToRequest);
                // Denial only shows this toast; no sheet opens.
                UIUtils.showToast("请同意相机和文件相关权限。");
            }
        }, PermissionsUtils.PHONE_CAMERA_STORAGE);
    }

    private void showCardChoice() {
        final String[] stringArray = activity.getResources().getStringArray(R.array.cardChoice);
        // Checked while the sheet is open and cleared once an item is chosen.
        mTvCardtype.setChecked(true);
        ActionSheet.show(activity, UIUtils.getString(com.calveria.lib.language.R.string.choose_idcard_type),
                Arrays.asList(stringArray), new ActionSheet.SelecteItemListener() {
                    @Override
                    public void onSelecteItemListener(int which, String value) {
                        // Starts as TYPE_OTHER, so index 3 and any unmatched index also get the
                        // other filter set. The number is cleared first so old text is not kept
                        // under new rules. Example: index 0 sets "1024001" and TYPE_ID, limiting
                        // input to 18 characters.
                        int filterType = TYPE_OTHER;
                        mEtCardnumber.setText("");
                        switch (which) {
                            case 0:
                                idCardValue = "1024001";
                                filterType = TYPE_ID;
                                break;
                            case 1:
                                idCardValue = "1024002";
                                filterType = TYPE_OTHER;
                                break;
                            case 2:
                                idCardValue = "1024006";
                                filterType = TYPE_OTHER;
                                break;
                            case 3:
                                idCardValue = "1024003";
                                break;
                            default:
                                break;
                        }
                        setEtFilters(mEtCardnumber,filterType);
                        mTvCardtype.setChecked(false);
                        mTvCardtype.setText(value);
                    }
                });
    }

    /**
     * 拍照请求码，拍照权限获取后用于启动相机
     */
    private int cameraRequestCode;

    /**
     * 拍照
     */
    private void camera(final int requestCode) {
        // Stored in a field because the permission callback in requestCamera runs later and reads
        // it from there.
        cameraRequestCode = requestCode;
        requestCamera();
    }

    private void requestCamera() {
        // A second request, for CAMERA alone, runs even after the chooser's own permission
        // request.
        PermissionHelper.requestPermission(this, new OnSimplePermissionResultListener(activity) {
            @Override
            protected void onPermissionsGranted() {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Lets the camera app write the capture to the output Uri and read it.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // getPhotoUri throws IllegalArgumentException when no folder is available; the
                    // catch below then adds an open-camera error toast after its own.
                    fileUri = getPhotoUri(activity);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, cameraRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtils.showToast(com.calveria.lib.language.R.string.error_open_camera);
                }
            }
        }, PermissionsUtils.CAMERA);
    }

    private Uri getPhotoUri(Context context) {
        // Cleared first, so a failed attempt leaves no path from an earlier capture.
        imgPath = "";
        String folder = CameraPhotoUtil.getCameraPath();
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (TextUtils.isEmpty(folder)) {
            UIUtils.showToast(context, "无法保存照片，请检查SD卡是否挂载");
            throw new IllegalArgumentException("无法保存照片，请检查SD卡是否挂载");
        }
        String imageName = CameraPhotoUtil.getSaveImageFullName();

        File file = new File(folder, imageName);
        // The camera branches of onActivityResult rebuild the File from this string.
        imgPath = folder + imageName;
        return CameraPhotoUtil.file2Uri(context, file);
    }

    /**
     * 调用系统相册
     */
    private void photo(final int requestCode) {
        // The picked image's Uri comes back in the result intent and becomes fileUri.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onMenuClick() {
        // Checks name, number, front, back and face in that order; the first missing one shows its
        // toast and stops submission.
        if (StringUtils.isEmpty(mEtName.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_name));
            return;
        }
        if (StringUtils.isEmpty(mEtCardnumber.getText().toString())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.input_idcard_number);
            return;
        }
        if (fileup == null) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.upload_front_idcard));
            return;
        }
        if (fileback == null) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.upload_back_idcard));
            return;
        }
        if (fileFace == null) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.upload_face_idcard));
            return;
        }
        // Files are passed to authen in the order front, back, face.
        List<File> list = new ArrayList<File>(3);
        list.add(fileup);
        list.add(fileback);
        list.add(fileFace);
        // Both callbacks below hide this dialog.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.authen(activity,
                StringUtils.toString(AccountCache.getOrgId()),
                AccountCache.getPersonId(),
                mEtName.getText().toString(),
                mEtCardnumber.getText().toString(),
                idCardValue,
                new ResponesCallBack<ResultBean<String>>() {
                    @Override
                    public void onResposeResult(ResultBean<String> result) {
                        UIHelper.hideWaitingDialog();
                        // On success the status is cached as 2 with its description, refresh and
                        // back events are posted, and the activity closes. A server-side failure
                        // also closes it and shows the message. A request failure keeps the form
                        // open and only shows a toast.
                        if (result.isSuccess()) {
                            EventBus.getDefault().post(new Event.RefreshCardAuthenEvent());
                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.authen_commit_success_wati_2_handler));
                            AccountCache.saveAuthenStatus(2);
                            AccountCache.saveAuthenDesc("认证中");
                            EventBus.getDefault().post(new Event.RefreshPersonCardEvent());
                            EventBus.getDefault().post(new Event.RefreshCardAuthenEvent());
                            EventBus.getDefault().post(new Event.OnBack());
                            activity.finish();
                        } else {
                            EventBus.getDefault().post(new Event.RefreshCardAuthenEvent());
                            activity.finish();
                            UIUtils.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailure(int code, String msg) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(msg);
                    }
                }, list);
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_certifation;
    }

    /**
     * Runs on the main thread; when a sheet reports dismissal, the card-type arrow is set back to
     * the down icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDialogDismissEvent(Event.DialogDismissEvent event) {
        if (event.isDismiss) {
            //设置ActionSheet关闭时下箭头
            Drawable ic_arrow_label = getResources().getDrawable(com.calveria.common.R.drawable.nav_arrow_down);
            ic_arrow_label.setBounds(0, 0, ic_arrow_label.getMinimumWidth(), ic_arrow_label.getMinimumHeight());
            mTvCardtype.setCompoundDrawables(null, null, ic_arrow_label, null);
        }
    }
}
