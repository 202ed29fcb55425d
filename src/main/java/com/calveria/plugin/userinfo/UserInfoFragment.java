/*
 * Shows and edits the signed-in user's profile (avatar, nickname, sex, birthday, signature and
 * authentication status), reading its starting values from AccountCache. loadUserInfo fills the
 * views and records a snapshot of the text values. On back, onBackClick compares the views with
 * that snapshot and writes only the changed values into the cache. Sex and birthday are sent to
 * the server at once through updateUserInfo. Nickname and signature are edited in separate screens
 * whose results only update the views. A new avatar goes through a permission check, then the
 * camera or gallery, then a 1:1 crop, and is finally uploaded.
 */
package com.calveria.plugin.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.CustomRegisterBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.ActionSheet;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.CameraPhotoUtil;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.ImageLoadTool;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.utils.Utils;
import com.calveria.common.widget.CircleImageView;
import com.calveria.common.widget.pickerview.TimePickerView;
import com.calveria.common.widget.pickerview.view.WheelTime;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 个人信息设置
 */
@Route(path = "/userInfo/UserInfoFragment")
public class UserInfoFragment extends BaseRefreshFragment implements View.OnClickListener {


    private CircleImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvSex;
    private TextView mTvBirth;
    private TextView mTvAuth;
    private TextView mTvSign;
    private TimePickerView pvTime;
    /**
     * Input image for the crop step. It holds the gallery's returned Uri, or the camera output Uri
     * made by getPhotoUri, which on N and later is rebuilt as a FileProvider content Uri after
     * capture.
     */
    private Uri fileUri;
    /**
     * Destination of the crop. After REQUEST_PHOTO_CROP returns, its resolved path is what
     * changeAvatar uploads.
     */
    private Uri fileCropUri;
    /**
     * The request codes let onActivityResult tell the five results apart, so each value must stay
     * distinct.
     */
    private final int REQUEST_PHOTO = 1005;
    private final int REQUEST_CAMERA = 1010;
    private final int REQUEST_PHOTO_CROP = 1006;
    private  final int REQUEST_NICKNAME = 1007;
    private  final int REQUEST_PERSONALSIGN = 1008;
    /**
     * Baseline values set by loadUserInfo. onBackClick writes a view's text to AccountCache only
     * when it differs from its baseline here.
     */
    private String originalNickname;
    private String originalSex;
    private String originalBirthday;
    private String originalSign;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_userinfo;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        mIvAvatar = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
        mTvNickname = (TextView) rootView.findViewById(R.id.tv_nickname);
        mTvSex = (TextView) rootView.findViewById(R.id.tv_sex);
        mTvBirth = (TextView) rootView.findViewById(R.id.tv_birth);
        mTvAuth = (TextView) rootView.findViewById(R.id.tv_auth);
        mTvSign = (TextView) rootView.findViewById(R.id.tv_sign);

        // Each row container is routed through onClick by its view id.
        rootView.findViewById(R.id.ly_avatar_content).setOnClickListener(this);
        rootView.findViewById(R.id.ly_nickname_content).setOnClickListener(this);
        rootView.findViewById(R.id.ly_sex_content).setOnClickListener(this);
        rootView.findViewById(R.id.ly_birth_content).setOnClickListener(this);
        rootView.findViewById(R.id.ly_sign_content).setOnClickListener(this);
        rootView.findViewById(R.id.ly_card_content).setOnClickListener(this);
        rootView.findViewById(R.id.ly_auth_content).setOnClickListener(this);

        //时间选择器
        pvTime = new TimePickerView(activity, WheelTime.Type.YEAR_MONTH_DAY, DateUtils.toDate("1910-01-01 00:00:00"), new Date());
//默认选中时间
        pvTime.setTime(DateUtils.toDate("1990-01-01 00:00:00"));
        // A picked date goes straight to modifyBirth. The picker allows dates from 1910-01-01 up
        // to the moment it was built, and starts at 1990-01-01.
        pvTime.setOnTimeSelectListener((Date date) -> modifyBirth(date));

        // Views must be bound before this call, because it fills them from the cache with no
        // network request.
        loadUserInfo();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_avatar_content) {
            requestStorage();
        } else if (id == R.id.ly_nickname_content) {
            doNickNameOperation();
        } else if (id == R.id.ly_sex_content) {
            doSexChoice();
        } else if (id == R.id.ly_birth_content) {
            pvTime.show();
        } else if (id == R.id.ly_sign_content) {
            doSignOperation();
        } else if (id == R.id.ly_card_content) {
            doMyCardOperation();
        } else if (id == R.id.ly_auth_content) {
            // The auth screen is opened with the status currently held in AccountCache, not a
            // freshly fetched one.
            UIHelper.showAuthenInfo(activity, AccountCache.getAuthenStatus());
        }
    }

    private void requestStorage() {
        // The photo choice sheet appears only once storage permission is granted. A denial shows a
        // toast and nothing else happens.
        AndPermission.with(UserInfoFragment.this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        doShowPhotoChoice();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // 权限被拒绝，提示用户授权
                        UIUtils.showToast("请允许使用手机文件相关权限。");
                    }
                })
                .start();
    }

    private void doMyCardOperation() {
        UIHelper.showMyCard(activity);
    }

    private void doSignOperation() {
        Bundle bundle = new Bundle();
        // The current signature goes in under "sign_key", with empty text sent as "". The edited
        // value comes back through REQUEST_PERSONALSIGN under "personsign".
        bundle.putString("sign_key", StringUtils.isEmpty(mTvSign.getText()) ? "" : mTvSign.getText().toString());
        UIHelper.showPersonalSign4Result(this,bundle,REQUEST_PERSONALSIGN);

    }

    private void doNickNameOperation() {
        Bundle bundle = new Bundle();
        // The current nickname goes in under "nickname_key", with empty text sent as "". The
        // edited value comes back through REQUEST_NICKNAME under "nickname".
        bundle.putString("nickname_key", StringUtils.isEmpty(mTvNickname.getText()) ? "" : mTvNickname.getText().toString());
        UIHelper.showNickName4Result(this,bundle,REQUEST_NICKNAME);
    }

    //选择性别
    private void doSexChoice() {
        // The chosen label string itself is passed to modifySex, which maps it to a code by
        // comparing it with the localized sex_boy string.
        String[] sexArray = activity.getResources().getStringArray(R.array.sexChoice);
        ActionSheet.show(activity, UIUtils.getString(com.calveria.lib.language.R.string.choose_sex), Arrays.asList(sexArray), new ActionSheet.SelecteItemListener() {
            @Override
            public void onSelecteItemListener(int position, String str) {
                modifySex(str);
            }
        });
    }

    private void doShowPhotoChoice() {
        String[] pickArray = activity.getResources().getStringArray(R.array.photoChoice);
        ActionSheet.show(activity, UIUtils.getString(com.calveria.lib.language.R.string.plz_choose), Arrays.asList(pickArray), new ActionSheet.SelecteItemListener() {
            @Override
            public void onSelecteItemListener(int position, String str) {
                // Position 0 of photoChoice starts the camera and position 1 the gallery. Any
                // other position does nothing.
                switch (position) {
                    case 0:
                        camera();
                        break;
                    case 1:
                        photo();
                        break;
                }
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On N and later the picked image is resolved to a file path and the crop output is
        // written back over that same file. Before N a new output file is made instead. If path
        // resolution throws, a toast is shown and no crop is launched.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The gallery returns the picked image's Uri in the result data. If data is null,
                // fileUri keeps whatever value it held before.
                fileUri = data.getData();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    String path = Utils.getPath(activity, fileUri);
                    fileCropUri = Uri.fromFile(new File(path));
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtils.showToast("图片修改失败..");
                    return;
                }
            } else {
                fileCropUri = CameraPhotoUtil.getOutputMediaFileUri(activity);
            }
            //下面部分可用Intent, 基于不同的尺寸比例 进行各种复杂的裁剪操作.
            cropImageUri(fileUri, fileCropUri, 640, 640, REQUEST_PHOTO_CROP);
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // A capture launched with EXTRA_OUTPUT may return no data Uri. In that case fileUri
            // stays the output Uri set in camera().
            if (data != null && data.getData() != null) {
                fileUri = data.getData();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // imgPath was set by getPhotoUri before the capture. The input is re-created
                    // as a content Uri under the package name plus ".fileprovider" so the crop app
                    // can read it. The output is a file Uri on that same path, so the crop
                    // overwrites the captured photo.
                    File tempFile = new File(imgPath);
                    //通过 FileProvider 创建一个 content 类型的 Uri
                    fileUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider", tempFile);
                    fileCropUri = Uri.fromFile(new File(imgPath));
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtils.showToast("图片修改失败..");
                    return;
                }
            } else {
                fileCropUri = CameraPhotoUtil.getOutputMediaFileUri(activity);
            }
            //下面部分可用Intent, 基于不同的尺寸比例 进行各种复杂的裁剪操作.
            cropImageUri(fileUri, fileCropUri, 640, 640, REQUEST_PHOTO_CROP);
        } else if (requestCode == REQUEST_PHOTO_CROP && resultCode == Activity.RESULT_OK) {
            // The crop has written its result into fileCropUri. That Uri is resolved to a file
            // path and uploaded as the new avatar.
            changeAvatar(Utils.getPath(activity, fileCropUri));
        } else if (requestCode == REQUEST_NICKNAME && resultCode == Activity.RESULT_OK) {
           // Only the view is updated here. The nickname reaches AccountCache later, in
           // onBackClick, when it differs from originalNickname.
           String nickname = data.getStringExtra("nickname");
            mTvNickname.setText(nickname);
        } else if (requestCode == REQUEST_PERSONALSIGN && resultCode == Activity.RESULT_OK) {
            String personsign = data.getStringExtra("personsign");
            // Like the nickname, the signature is written to the cache only in onBackClick.
            mTvSign.setText(personsign);
        }
    }

    /**
     * Full path of the most recent camera output file. getPhotoUri builds it and clears it to ""
     * at the start of each call.
     */
    String imgPath = "";

    private void camera() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // These flags give the camera app read and write access to the output Uri
                        // passed in EXTRA_OUTPUT.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        try {
                            // getPhotoUri has already shown a toast before throwing, so the catch
                            // just returns without launching the camera.
                            fileUri = getPhotoUri(activity);
                        } catch (IllegalArgumentException e) {
                            return;
                        }
                        // The camera writes the full image to this Uri instead of returning a
                        // thumbnail in the result.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        UIUtils.showToast("请允许使用手机文件相关权限。");
                    }
                })
                .start();
    }

    /**
     * This creates the camera directory if needed. When the camera path is empty it shows a toast
     * and throws IllegalArgumentException, which the permission callback catches.
     */
    private Uri getPhotoUri(Context context) {
        // Clearing first means a call that throws leaves no path from an earlier capture behind.
        imgPath = "";
        String photoPath = CameraPhotoUtil.getCameraPath();
        File dir = new File(photoPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An empty camera path fails here, after the directory step above has run.
        if (TextUtils.isEmpty(photoPath)) {
            UIUtils.showToast(context, "无法保存照片，请检查SD卡是否挂载");
            throw new IllegalArgumentException("无法保存照片，请检查SD卡是否挂载");
        }
        String saveImgName = CameraPhotoUtil.getSaveImageFullName();
        File photoFile = new File(photoPath, saveImgName);
        imgPath = photoPath+saveImgName;
        //将File对象转换为Uri
        return CameraPhotoUtil.file2Uri(context, photoFile);
    }

    private void photo() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, REQUEST_PHOTO);
    }


    /**
     * 裁减URI图片，将裁减后的路径存储在outUri中
     *
     * @param outputX 输出图片宽度
     * @param outputY 输出图片高度
     */
    private void cropImageUri(Uri inputUri, Uri outUri, int outputX, int outputY, int requestCode) {
        // The crop is requested as a square (aspect 1:1) scaled to outputX by outputY; callers
        // pass 640 by 640. With return-data false, the result is written to EXTRA_OUTPUT rather
        // than returned in the intent, which is why onActivityResult reads fileCropUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(inputUri, "image/*");
        //允许选择区域
        intent.putExtra("crop", "true");
        //设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置图片宽高度
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        //是否保留比例
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 图像格式
        intent.putExtra("noFaceDetection", true); // 取消人脸识别
        startActivityForResult(intent, requestCode);
    }


    @Override
    public boolean onBackClick() {
        // An open date picker takes the back press: it is closed, and true is returned so the
        // screen stays.
        if (pvTime.isShowing()) {
            pvTime.dismiss();
            return true;
        }
        // Each field is saved only if its text differs from the snapshot taken in loadUserInfo.
        // Returning false afterwards lets the back action go ahead.
        if(!mTvNickname.getText().toString().equals(originalNickname)){
            AccountCache.saveNickName(mTvNickname.getText().toString());
        }



        // The stored code is worked out the same way as in modifySex, and the displayed
        // description is saved with it.
        if(!mTvSex.getText().toString().equals(originalSex)){
            String UPDATE_SEX_MAN = "1048001";   //男性
            String UPDATE_SEX_WOMAN = "1048002";   //女性
            // Only the localized sex_boy label maps to 1048001; any other text is stored as 1048002.
            AccountCache.saveSexValue(UIUtils.getString(com.calveria.lib.language.R.string.sex_boy).equals(mTvSex.getText().toString()) ? UPDATE_SEX_MAN : UPDATE_SEX_WOMAN);
            AccountCache.saveSexDesc(mTvSex.getText().toString());
        }
        if(!mTvBirth.getText().toString().equals(originalBirthday)){
            AccountCache.saveBirthday(mTvBirth.getText().toString());
        }
        if(!mTvSign.getText().toString().equals(originalSign)){
            AccountCache.savePersonSign(mTvSign.getText().toString());
        }


        return false;
    }

    //修改性别
    private void modifySex(String sexName) {
        // Picking the label already shown sends no request.
        if (mTvSex.getText().toString().equals(sexName)) return;
        String UPDATE_SEX_MAN = "1048001";   //男性
        String UPDATE_SEX_WOMAN = "1048002";   //女性
        //参数
        String sex = UIUtils.getString(com.calveria.lib.language.R.string.sex_boy).equals(sexName) ? UPDATE_SEX_MAN : UPDATE_SEX_WOMAN;
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", AccountCache.getPersonId());
        params.put("sex", sex);

        // The waiting dialog is hidden in every callback path below, including a null result.
        UIHelper.showWaitingDialog(activity);
        //请求
        BusinessApis.updateUserInfo(activity, params, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                UIHelper.hideWaitingDialog();
                if (resultBean == null) return;
                // The displayed text changes only when errorCode is 0. Any other code shows the
                // server's message and leaves the old value; a null response shows nothing.
                if (resultBean.getErrorCode() == 0) {
                    mTvSex.setText(sexName);
                    //修改性别
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_success));

                } else {
                    UIUtils.showToast(resultBean.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errMsg);
            }
        });
    }

    //修改出生日期
    private void modifyBirth(final Date birth) {
        // The displayed text is compared with the picked date in yyyy.MM.dd form. For example,
        // picking 1990-01-01 gives "1990.01.01"; if the view already shows that, no request is
        // sent. The server is sent the date in DateUtils.toString's default format.
        if (mTvBirth.getText().equals(DateUtils.toString(birth, "yyyy.MM.dd")))
            return;
         //参数
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", AccountCache.getPersonId());
        params.put("birthday", DateUtils.toString(birth));
        UIHelper.showWaitingDialog(activity);

        //请求
        BusinessApis.updateUserInfo(activity, params, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                UIHelper.hideWaitingDialog();
                if (resultBean == null) return;
                if (resultBean.getErrorCode() == 0) {
                    // The view takes the new date only after errorCode is 0. Any other code shows
                    // the server's message.
                    mTvBirth.setText(DateUtils.toString(birth, "yyyy.MM.dd"));
                    //修改生日
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_success));
                } else {
                    UIUtils.showToast(resultBean.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errMsg);
            }
        });
    }

    //修改头像
    private void changeAvatar(String fileName) {
        // fileName is the local path of the cropped image, as resolved from fileCropUri.
        UIHelper.showWaitingDialog(activity);
        //上传指定用户头像
        BusinessApis.changeAvater(activity, AccountCache.getPersonId(), fileName, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                UIHelper.hideWaitingDialog();
                if (resultBean == null) return;
                if (resultBean.getErrorCode() == 0) {
                    mIvAvatar.setImageBitmap(ImageLoadTool.imageLoader.loadImageSync("file://" + fileName));
                    AccountCache.saveAvatar(AccountCache.getPersonId(), "file://" + fileName);
                    //通知头像发生改变
                    EventBus.getDefault().post(new Event.ChangeAvatarEvent());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errMsg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAuthen(Event.RefreshCardAuthenEvent event) {
        // An authentication change triggers the refresh, which runs onRequest again to fetch the
        // profile.
        onRefresh();
    }

    @Override
    protected void onRequest() {
        BusinessApis.getUserInfo(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<CustomRegisterBean>>() {

            @Override
            public void onResposeResult(ResultBean<CustomRegisterBean> customRegisterBeanResultBean) {
                // finishRefresh runs on both the result path and the failure path, so the refresh
                // indicator always ends.
                finishRefresh();
                // The profile is saved to the cache first, then loadUserInfo re-reads it, which
                // also resets the snapshot used by onBackClick. A non-zero code or null data
                // leaves the views unchanged.
                if (customRegisterBeanResultBean.getErrorCode() == 0 && customRegisterBeanResultBean.getData() != null) {
                    //保存用户信息
                    CalveriaUtils.savePersonDatas(customRegisterBeanResultBean.getData());
                    loadUserInfo();
                    //刷新
                    EventBus.getDefault().post(new Event.RefreshPersonCardEvent());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errMsg) {
                finishRefresh();
                UIUtils.showToast(errMsg);
            }
        });
    }

    private void loadUserInfo(){
        String avatar = StringUtils.toString(AccountCache.getAvatar(AccountCache.getPersonId()));
        if(avatar.startsWith("file://")){
            mIvAvatar.setImageBitmap(ImageLoadTool.imageLoader.loadImageSync(avatar));
        }else {
            ImageLoadTool.loadImage(mIvAvatar, avatar);
        }
        // Each reload makes the current cache values the new baseline, so edits saved before a
        // refresh are no longer treated as changes.
        originalNickname = AccountCache.getNickName();
        originalSex = AccountCache.getSexDesc();
        originalBirthday = StringUtils.toString(AccountCache.getBirthday());
        originalSign = AccountCache.getPersonSign();
        //昵称
        mTvNickname.setText(originalNickname);
        //性别
        mTvSex.setText(originalSex);
        //生日
        mTvBirth.setText(originalBirthday);
        //个性签名
        mTvSign.setText(originalSign);
        // The auth description is not part of the snapshot, because this screen never edits it.
        mTvAuth.setText(AccountCache.getAuthenDesc());


    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_userinfo;
    }
}
